/*
 * Defines a face-verification UI layer. It holds a status code and is set up with an activity
 * context. It is started with a fragment manager, a will parameter and three listeners, and is fed
 * camera frames and on-screen tips. It reports the record, upload, liveness and verification steps
 * back through an SdkCallback, exposes its SdkConfig2, and ends its work with release.
 */
package unnamed;

import android.app.FragmentManager;
import android.content.Context;

import com.tencent.cloud.huiyansdkface.facelight.net.model.request.actlight.FlashReq;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbUiTips;
import com.tencent.cloud.huiyansdkface.facelight.provider.WillParam;

public interface FaceLightUi {

  /**
   * 设置当前状态码
   */
  public void setStatus(int status);

  /**
   * 获取当前状态码
   */
  public int getStatusCode();

  /**
   * The context given here is the one the implementation works with for its UI.
   */
  public void initSdk(Context mActivityContext);

  /**
   * The openType and WillParam select how the flow runs; results and errors come back through the
   * separate listeners passed here.
   */
  public void startSdk(FragmentManager supportFragmentManager, int openType, WillParam willParam,
      SdkListener2 listener, ResultListener resultListener,ErrorListener errorListener);

  /**
   * 发送image数据给UI
   */
  public void sendImageData(byte[] data);
  /**
   * 显示当前ui状态
   */
  public void showTips(WbUiTips uiTips);

  public void showPermissionDialog(FragmentManager supportFragmentManager);

  /**
   * The submission outcome comes back through the SdkCallback, not a return value.
   */
  public void submitRecord(String faceId, String bizSeqNo, long time,
      SdkCallback sdkCallback);

  /**
   * 上传结果
   */
  public void uploadResult(int resultCode, String userId, String bizSeqNo,
      SdkCallback sdkCallback);

  /**
   * 验证结果
   */
  public void onVerifyResult(boolean ifSuccess, String userId, SdkCallback sdkCallback);
  //开始刷脸
  public void startLiveness(int largeGps, byte[] platformToken,byte[] nfcImg,String nfcSignature,
      String nonce, String signNo, FlashReq flashReq, String userId, String token,
      String checkLivenessType, String txnId, String openapiAppId, SdkCallback sdkCallback);

  public SdkConfig2 getSdkConfig();

  /**
   * Release is the last call, for letting go of what the implementation holds.
   */
  public void release();

}
