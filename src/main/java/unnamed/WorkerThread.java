/*
 * Named thread that runs its controller's runner and passes any Exception to the controller's
 * onError with code 9.
 */
package unnamed;

public class WorkerThread extends Thread {
   public final TaskController controller;

   public WorkerThread(TaskController controller, String name) {
      super(name);
      this.controller = controller;
   }

   @Override
   public void run() {
      try {
         TaskController.getRunner(this.controller).execute();
      } catch (Exception e) {
         this.controller.onError(9, e);
      }

   }
}
