/*
 * Wraps a new WorkBean given a work name and worker UI at construction, plus a parent node that
 * stays null until setParent is called.
 */
package unnamed;

import hy.sohu.com.app.common.workmanager.bean.WorkBean;

public final class WorkNode {

    public WorkBean workBean;
    public WorkNode parent;

    public WorkNode(String workName, WorkerUi workerUI) {
        workBean = new WorkBean();
        workBean.setWorkName(workName);
        workBean.setWorkerUI(workerUI);
    }


    public final WorkBean getWorkBean() {
        return workBean;
    }

    public final WorkNode getParent() {
        return this.parent;
    }

    public final void setParent(WorkNode workNode) {
        this.parent = workNode;
    }
}
