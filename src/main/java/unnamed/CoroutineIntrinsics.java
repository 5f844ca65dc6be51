/*
 * Exposes the Kotlin COROUTINE_SUSPENDED marker, the value a suspending function returns when it
 * has suspended instead of producing a result.
 */
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt;

public abstract class CoroutineIntrinsics extends IntrinsicsKt__IntrinsicsJvmKt {
   public static Object getCoroutineSuspended() {
      return CoroutineSingletons.COROUTINE_SUSPENDED;
   }
}
