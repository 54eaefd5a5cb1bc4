package tech.garbevex.aws.s3.interpreter

import cats.~>
import cats.effect.{Resource, Sync}
import software.amazon.awssdk.services.s3.S3Client
import tech.garbevex.aws.s3.S3, S3._

object S3IOInterpreter {
  /**
   * Runs each operation on the caller's client as a blocking call in F; the client is not closed.
   */
  def resource[F[_]: Sync](client: S3Client): Resource[F, S3 ~> F] =
    Resource.pure(new (S3 ~> F) {
      def apply[A](op: S3[A]): F[A] = Sync[F].blocking(op match {
        case CreateBucket(request) => client.createBucket(request)
        case PutObject(request, body) => client.putObject(request, body)
        case get @ GetObject(request) => client.getObject(request, get.transformer)
      })
    })
}
