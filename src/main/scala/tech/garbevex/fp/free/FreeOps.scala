/*
 * Adds liftFree syntax, which wraps any value as a pure Free program.
 */
package tech.garbevex.fp.free

import cats.free.Free

object FreeOps {
  object syntax {
    implicit class LiftFree[A](private val value: A) extends AnyVal {
      def liftFree[F[_]]: Free[F, A] = Free.pure(value)
    }
  }
}
