/*
 * Job subclass that fixes its X() answer at construction, after calling k0(parent), using
 * checkSupervisor's walk up the parent chain. Because the answer is cached in supervisor, later
 * changes in the chain do not change X(), and Z() always returns true.
 */
package unnamed;

public class SupervisedJob extends kotlinx.coroutines.o implements JobCompletion {

  public final boolean supervisor;
  
  public SupervisedJob(kotlinx.coroutines.n parent) {
    super(true);
    k0(parent);
    supervisor = checkSupervisor();
  }
  
  // 沿父任务链向上查找，只要有一个父任务的 X() 为 true 就返回 true
  public final boolean checkSupervisor() {
    ParentHandle state = c0();
    JobNodeBase node;
    if (state instanceof ParentHandleNode) {
      node = (ParentHandleNode) state;
    } else {
      node = null;
    }
    // The walk ends with false when a state is not a ParentHandleNode or a node has no job.
    if (node != null) {
      kotlinx.coroutines.o parent = node.getJob();
      if (parent != null) {
        do {
          if (parent.X()) {
            return true;
          }
          ParentHandle parentState = parent.c0();
          JobNodeBase parentNode;
          if (parentState instanceof ParentHandleNode) {
            parentNode = (ParentHandleNode) parentState;
          } else {
            parentNode = null;
          }
          if (parentNode == null) {
            return false;
          }
          parent = parentNode.getJob();
        } while (parent != null);
      }
    }
    return false;
  }
  
  @Override
  public boolean X() {
    return supervisor;
  }
  
  @Override
  public boolean Z() {
    return true;
  }
}
