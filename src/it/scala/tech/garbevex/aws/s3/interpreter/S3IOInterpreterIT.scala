/*
 * Integration test that interprets a small free-monad S3 program against a LocalStack container
 * holding only the S3 service. The program creates a bucket, stores a string object and reads it
 * back. It is built for any algebra into which S3 injects, then interpreted as S3 itself through a
 * resource-scoped natural transformation into IO.
 */
package tech.garbevex.aws.s3.interpreter

import cats.{InjectK, ~>}
import cats.effect.IO
import cats.effect.testing.scalatest.AsyncIOSpec
import cats.free.Free
import com.dimafeng.testcontainers.{ForAllTestContainer, LocalStackContainer}
import org.scalatest.matchers.must.Matchers
import org.scalatest.wordspec.AsyncWordSpec
import org.testcontainers.containers.localstack.LocalStackContainer.Service
import software.amazon.awssdk.core.sync.RequestBody
import tech.garbevex.aws.s3._
import tech.garbevex.aws.s3.S3._
import tech.garbevex.docker.aws.scalatest.AwsContainer
import tech.garbevex.fp.free.FreeOps.syntax._

class S3IOInterpreterIT extends AsyncWordSpec with AsyncIOSpec with Matchers with ForAllTestContainer with AwsContainer {
  override val container: LocalStackContainer = LocalStackContainer(services = List(Service.S3))

  "S3 Algebra" should {

    "be applied against an async interpreter" in
      withMonadS3(container) { s3Client =>
        def program[F[_]](implicit I: InjectK[S3, F]): Free[F, String] =
          // Each step runs only after the previous one, so the object is read after it is stored.
          bucket("my-bucket").liftFree[F].flatMap { bucket =>
            CreateBucket(createBucketRequest(bucket)).flatMap { _ =>
              PutObject(putObjectRequest(bucket, "foo"), RequestBody.fromString("Blah blah")).flatMap { _ =>
                GetObject[String](getObjectRequest(bucket, "foo"))
              }
            }
          }

        S3IOInterpreter
          .resource[IO](s3Client)
          .use { fk: S3 ~> IO =>
            // foldMap runs inside use, while the interpreter's resource is still open.
            program[S3].foldMap(fk)
          }
          .map { response: String =>
            // Passes only if the body read back equals the string that was stored.
            response mustEqual "Blah blah"
          }
      }

  }

}
