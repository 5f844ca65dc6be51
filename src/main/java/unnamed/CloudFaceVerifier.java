/*
 * Runs a face verification through the face-verify SDK and reports the outcome to a callback
 * supplied by the caller. startCloudFaceVerify copies the identity fields of a VerifyIdentityBean
 * into the SDK's input data, fills a Bundle of display and upload options and calls initSdk. The
 * listener starts the verification only after login succeeds. Its result goes through
 * handleVerifyResult, which reports (true, result) or (false, null). On the normal and null-result
 * paths it then finishes the hosting activity and releases the SDK. The stored context supplies
 * strings and toasts, and it must be a FragmentActivity for that final step.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.sohu.sohuhy.R;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.user.bean.VerifyIdentityBean;

import facelistener.LoginListener;
import facemodel.FaceError;
import facemodel.FaceResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CloudFaceVerifier {
   public final Context context;

   public final String tag;

   public CloudFaceVerifier(Context context) {
      this.context = context;
      this.tag = CloudFaceVerifier.class.getSimpleName();
   }

   /**
    * Static accessor that the anonymous listener uses to reach the tag for its log calls.
    */
   public static final String getTag(CloudFaceVerifier verifier) {
      return verifier.tag;
   }

   public static final void callFinishAndRelease(CloudFaceVerifier verifier, FragmentActivity activity) {
      verifier.finishAndRelease(activity);
   }

   /**
    * Finishes the activity only when it is a BaseActivity, but releases the SDK in every case.
    */
   public final void finishAndRelease(FragmentActivity activity) {
      if (activity instanceof BaseActivity) {
         ((BaseActivity) activity).finish();
      }

      WbCloudFaceVerifySdk.getInstance().release();
   }

   public final Context getContext() {
      return this.context;
   }

   public final void startCloudFaceVerify(VerifyIdentityBean bean, Function2<Boolean, FaceResult, Unit> onResult) {
      Logger2.debug(this.tag, "openCloudFaceService");
      Bundle bundle = new Bundle();
      String faceId = bean.getFaceId();
      String orderNo = bean.getOrderNo();
      String appid = bean.getAppid();
      String version = bean.getVersion();
      String nonce = bean.getNonce();
      String userId = bean.getUserId();
      String sign = bean.getSign();
      // The seven identity fields are taken from the bean as they are, with no null checks, and
      // are passed with mode GRADE and the fixed string literal.
      WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(faceId, orderNo, appid, version, nonce, userId, sign, FaceVerifyStatus.Mode.GRADE, "t5j9m6AuVy1C/pcZpn454rvRDgNy/un4dt0vqe9lAzs+85BN3FM3JngY7vbiybDG/27s2Y2kbDoMClQz7hdxtie+3mqdkxyMK9nNg7gao8IzetlPFGr0S1tFqb7lx7nBlfpaB0nl5K2O4cSa37kd5ogcCdJhA4X0WMUMobC8rFUTVPS+5xZVhOtdyhfhy7HmW+KO723EnrEY1vsq3b/Ib6LuWExWsJRBsLBecg3TieQuTRWu8pMT7jR4gvhyeynhlpqemXSCX/dZERHlFkPhEB+k1i8sgZdSJ4bzp6CkNzCIyPz19DLM/6ElVEJ5bnSdcpXMrJOMiVykOz9brsrZQA==");
      bundle.putSerializable("inputData", inputData);
      bundle.putString("WBFaceVerifyLanguage", "WBFaceVerifyLanguage_zh_cn");
      bundle.putString("colorMode", "custom");
      // Video upload and voice prompts are turned off, and the next three tip strings are set to
      // empty.
      bundle.putBoolean("videoUpload", false);
      bundle.putBoolean("playVoice", false);
      bundle.putString("customerTipsInLive", "");
      bundle.putString("customerTipsInUpload", "");
      bundle.putString("customerLongTip", "");
      bundle.putString("compareType", "idCard");
      // The dialog text comes from resources through the stored context, so the context must be
      // able to resolve app strings.
      bundle.putString("dialogText", this.context.getString(R.string.face_verify_dialog_tips));
      Logger2.debug(this.tag, "WbCloudFaceVerifySdk initSdk");
      WbCloudFaceVerifySdk.getInstance().initSdk(this.context, bundle, new LoginListener() {
         private void handleVerifyResult(FaceResult result) {
            if (result != null) {
               // 41007: verification timed out
               if (result.getError() != null && "41007".equals(result.getError().getCode())) {
                  ToastUtil.showToastText(CloudFaceVerifier.this.getContext(), CloudFaceVerifier.this.getContext().getString(R.string.face_verify_time_out_tips));
                  // On a timeout the caller gets (false, null) and the SDK is released. The return
                  // skips finishAndRelease, so the activity is not finished on this path.
                  onResult.invoke(Boolean.FALSE, null);
                  WbCloudFaceVerifySdk.getInstance().release();
                  return;
               }

               // Any non-null result other than the timeout code counts as a completed run, even
               // when it carries a different error.
               onResult.invoke(Boolean.TRUE, result);
            } else {
               Logger2.error(CloudFaceVerifier.getTag(CloudFaceVerifier.this), "========sdk\u8fd4\u56de\u7ed3\u679c\u4e3a\u7a7a\uff01");
               onResult.invoke(Boolean.FALSE, null);
            }

            // Only the success and null-result paths reach this point. The cast needs the
            // constructor's context to be a FragmentActivity.
            Context context = CloudFaceVerifier.this.getContext();
            CloudFaceVerifier.callFinishAndRelease(CloudFaceVerifier.this, (FragmentActivity) context);
         }

         @Override
         public void onLoginFailed(FaceError error) {
            // A login failure reports (false, null) and logs the error fields, but it neither
            // releases the SDK nor finishes the activity.
            ToastUtil.showToastText(CloudFaceVerifier.this.getContext(), CloudFaceVerifier.this.getContext().getString(R.string.face_verify_start_fail_tips));
            onResult.invoke(Boolean.FALSE, null);
            Logger2.debug(CloudFaceVerifier.getTag(CloudFaceVerifier.this), "========\u767b\u5f55\u5931\u8d25\uff01domain=" + error.getDomain() + " ;code= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
         }

         @Override
         public void onLoginSuccess() {
            Logger2.info(CloudFaceVerifier.getTag(CloudFaceVerifier.this), "========onLoginSuccess");
            // Verification starts only once login has succeeded, and every result it returns goes
            // to handleVerifyResult.
            WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(CloudFaceVerifier.this.getContext(), result -> handleVerifyResult(result));
         }
      });
   }
}
