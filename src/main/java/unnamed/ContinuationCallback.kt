/*
 * Interface for a callback that carries a coroutine context and receives a result.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface ContinuationCallback<in T> {
  val context: CoroutineContext
  
  fun resumeWith(result: Any?)
}
