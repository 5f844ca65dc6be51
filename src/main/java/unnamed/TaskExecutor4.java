/*
 * Exposes an Executor, a coroutine dispatcher and a la8 task executor; executeTask forwards a
 * runnable to the la8 one.
 */
package unnamed;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

public interface TaskExecutor4 {
   Executor getExecutor();

   CoroutineDispatcher getDispatcher();

   la8 getTaskExecutor();

   default void executeTask(Runnable runnable) {
      this.getTaskExecutor().execute(runnable);
   }
}
