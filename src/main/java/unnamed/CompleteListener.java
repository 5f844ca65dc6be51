/*
 * Callback that receives the Task3 instance once its work has finished.
 */
package unnamed;

public interface CompleteListener {

  // 任务执行完毕时触发
  void onComplete(Task3 task);
}
