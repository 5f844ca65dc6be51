/*
 * Callback for the agreement-update dialog opened by OperationConfWorker2. Confirming blanks the
 * saved privacy text and stores the bean again, so the worker's blank check skips the dialog next
 * time, then finishes the worker. Cancelling exits the app.
 */
package unnamed;

import hy.sohu.com.app.home.bean.OperationConfigBean;

public final class PrivacyDialogListener implements BaseDialogFragment.DialogListener {

    public final OperationConfigBean.UserPrivacyBean bean;

    public final OperationConfWorker2 worker;


    public PrivacyDialogListener(OperationConfigBean.UserPrivacyBean bean, OperationConfWorker2 worker) {
        this.bean = bean;
        this.worker = worker;
    }

    @Override
    public void onConfirm(BaseDialogFragment dialog) {
        OperationConfigBean.UserPrivacyBean bean = this.bean;
        if(bean != null){
            bean.setContent("");
        }
        // This write also runs when the bean is null, storing null under the key.
        SpUtilMigrations.getInstance().putObject("sp_key_agreement_data", this.bean);
        this.worker.completeWork();
    }

    @Override
    public void onCancel(BaseDialogFragment dialog) {
        ActivityStack.getInstance().exitApp();
    }

}
