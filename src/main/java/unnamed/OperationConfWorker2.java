/*
 * Startup work step that shows an agreement-update dialog when a saved privacy text exists and
 * this is not the first login. It reads the first-login flag and the stored UserPrivacyBean from
 * SpUtilMigrations, then either marks itself showing and leaves completion to
 * PrivacyDialogListener, or completes at once.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import android.text.SpannableStringBuilder;

import hy.sohu.com.app.home.bean.OperationConfigBean;

public final class OperationConfWorker2 extends WorkerUi {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void showWork() {
        Logger2.debug("kai-work", "showWork OperationConfWorkerUI");
        // A missing flag counts as a first login, which keeps the dialog hidden.
        boolean isFirstLogin = SpUtilMigrations.getInstance().getBooleanOrDefault("sp_key_isfrist_login", true);
        OperationConfigBean.UserPrivacyBean privacyBean = (OperationConfigBean.UserPrivacyBean)SpUtilMigrations.getInstance().getObject("sp_key_agreement_data", OperationConfigBean.UserPrivacyBean.class, (Object)null);
        String privacyContent = null;
        if (privacyBean != null) {
            privacyContent = privacyBean.getContent();
        }

        Logger2.info("xm====", "isFirstLogin=>" + isFirstLogin + "||privacyContent=>" + privacyContent);
        // Show the updated agreement to returning users only
        if (ActivityStack.getInstance().getTopActivity() != null && !isFirstLogin && StringUtil2.isNotBlank(privacyContent)) {
            // Marked showing before the dialog opens; completeWork is then called only from the
            // dialog's confirm callback.
            this.setShowing(true);
            SpannableStringBuilder content = TextLinkUtil.buildLinkedText(TextLinkUtil.parseActionString((String)privacyContent));
            // The top activity is cast to FragmentActivity, so the dialog needs a fragment-capable
            // host.
            DialogHelper2.showAgreementUpdateDialog((FragmentActivity) ActivityStack.getInstance().getTopActivity(), content, new PrivacyDialogListener(privacyBean,this));
        } else {
            this.completeWork();
        }

    }
}
