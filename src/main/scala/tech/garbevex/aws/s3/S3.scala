/*
 * Describes S3 calls as data for Free programs: each case class wraps an SDK request and fixes its
 * result type, and nothing runs until an interpreter handles the value. GetObject takes its result
 * type from its implicit transformer, and utf8 supplies the String one. The helpers below build
 * the SDK requests these cases take.
 */
package tech.garbevex.aws.s3

import cats.InjectK
import cats.free.Free
import scala.language.implicitConversions
import software.amazon.awssdk.core.sync.{RequestBody, ResponseTransformer}
import software.amazon.awssdk.services.s3.model._

/** The S3 operations, as an algebra for `Free`. */
sealed trait S3[A]

object S3 {
  case class CreateBucket(request: CreateBucketRequest) extends S3[CreateBucketResponse]
  case class PutObject(request: PutObjectRequest, body: RequestBody) extends S3[PutObjectResponse]
  /** Gets an object, its content turned into A by the transformer. */
  case class GetObject[A](request: GetObjectRequest)(implicit val transformer: ResponseTransformer[GetObjectResponse, A])
    extends S3[A]

  /**
   * Reads the whole object into memory before decoding it as UTF-8.
   */
  implicit val utf8: ResponseTransformer[GetObjectResponse, String] = (_, in) => new String(in.readAllBytes, "UTF-8")

  /**
   * Implicit conversion, so an S3 value can stand as a Free[F, A] step whenever InjectK[S3, F] is
   * in scope.
   */
  implicit def liftS3[F[_], A](op: S3[A])(implicit I: InjectK[S3, F]): Free[F, A] = Free.liftInject[F](op)

  def bucket(name: String): String = name
  def createBucketRequest(bucket: String): CreateBucketRequest = CreateBucketRequest.builder.bucket(bucket).build
  def putObjectRequest(bucket: String, key: String): PutObjectRequest = PutObjectRequest.builder.bucket(bucket).key(key).build
  def getObjectRequest(bucket: String, key: String): GetObjectRequest = GetObjectRequest.builder.bucket(bucket).key(key).build
}
