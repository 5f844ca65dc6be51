/*
 * Wraps one TaskImpl so a producer completes it, while consumers see only Task3.
 */
package unnamed;

public class TaskHolder {
   public final TaskImpl task = new TaskImpl();

   public TaskHolder() {
   }

   public Task3 getTask() {
      return this.task;
   }

   public void setException(Exception e) {
      this.task.setException(e);
   }

   public void setResult(Object result) {
      this.task.setResult(result);
   }
}
