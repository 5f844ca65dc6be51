/*
 * Routes each BaseResponse from an RxJava stream to onSuccess, onLogout or onError according to
 * its status field, and shows a toast for statuses that are not listed. Statuses that end a
 * session go through the static doLogout, which resets two stored chat values, posts an
 * ApiErrorResult on RxBus, clears group notify types and calls the one static LogoutListener if it
 * is set. Errors raised here carry the display message as their message and the status as their
 * cause's message, which getErrorStatus reads back. The two toast helpers repost their work to the
 * main looper when called from another thread.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseIntArray;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observer;

public abstract class BaseResponseObserver2 implements Observer<BaseResponse<? extends Object>> {
   /**
    * Static, so one listener is shared by all observers; setOnLogoutListener keeps only the latest
    * value and removeLogoutListener clears it.
    */
   private static BaseResponseObserver2.LogoutListener mLogoutListener;
   /**
    * Defaults to true, so the no-arg constructor gets full status handling in onNext.
    */
   private boolean interruptBizCode = true;
   /**
    * SparseIntArray.get returns 0 for an absent key, so only statuses stored with the value 1
    * count as success, and they win over the switch below.
    */
   private SparseIntArray codeArr = new SparseIntArray();

   public BaseResponseObserver2(boolean interruptBizCode) {
      super();
      this.interruptBizCode = interruptBizCode;
   }

   public BaseResponseObserver2() {
   }

   public abstract void onSuccess(BaseResponse t);

   public abstract void onLogout(String message);

   /**
    * Returns false for a null context or when there is no active network; otherwise returns
    * isAvailable of the active network.
    */
   public final boolean isNetworkAvailable(Context context) {
      if (context != null) {
         NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
         if (activeNetworkInfo != null) {
            return activeNetworkInfo.isAvailable();
         }
      }

      return false;
   }

   public void onNext(final BaseResponse result) {
      // Without interruption only the logout statuses are handled here, everything else counts as success
      if (!this.interruptBizCode && result.status != 401 && result.status != 800100 && result.status != 800101) {
         this.onSuccess(result);
         return;
      }

      // Statuses registered in codeArr are treated as success
      if (this.codeArr != null && this.codeArr.get(result.status) == 1) {
         this.onSuccess(result);
      } else {
         // Example: 200 goes to onSuccess, 800101 logs out with code 800101, 401 and 800100 both
         // log out with code 800100, and an unlisted status such as 500 shows a toast and then
         // fails.
         switch (result.status) {
            case 200:
            case 100000:
            case 801407:
            case 802420:
            case 802430:
               this.onSuccess(result);
               break;
            case 401:
            case 800100:
               // The shared reset and bus event run first, then the subclass's own onLogout gets
               // the same message.
               doLogout(result.getShowMessage(), 800100);
               this.onLogout(result.getShowMessage());
               break;
            case 800101:
               doLogout(result.getShowMessage(), 800101);
               this.onLogout(result.getShowMessage());
               break;
            case 801413:
            case 801500:
            case 801501:
            case 801502:
            case 802428:
               // These statuses fail without a toast; the status is stored as the cause's message
               // so getErrorStatus can recover it.
               this.onError(new Throwable(result.getShowMessage(), new Throwable("" + result.status)));
               break;
            default:
               // The toast is queued on the common executor instead of being shown here; with no
               // message, setDefaultErrorMsg moves its own work to the main looper.
               HyApp.getExecutors().commonExecutor().execute(new Runnable() {
                  public final void run() {
                     if (result != null && !TextUtils.isEmpty(result.getShowMessage())) {
                        ToastUtil.showToastText(HyApp.getContext(), result.getShowMessage());
                     } else {
                        BaseResponseObserver2.this.setDefaultErrorMsg();
                     }

                  }
               });
               // onError is called at once, without waiting for the queued toast.
               this.onError(new Throwable(result.getShowMessage(), new Throwable("" + result.status)));
         }
      }
   }

   /**
    * Picks the toast by connectivity: showEmptyToast with a network, showRetryToast without one.
    * Off the main thread the check and the toast are posted to the main looper, so they run later.
    */
   public void setDefaultErrorMsg() {
      if (Looper.myLooper() != Looper.getMainLooper()) {
         (new Handler(Looper.getMainLooper())).post(new Runnable() {
            public final void run() {
               if (BaseResponseObserver2.this.isNetworkAvailable(HyApp.getContext())) {
                  ToastUtil.showEmptyToast(HyApp.getContext());
               } else {
                  ToastUtil.showRetryToast(HyApp.getContext());
               }

            }
         });
      } else if (this.isNetworkAvailable(HyApp.getContext())) {
         ToastUtil.showEmptyToast(HyApp.getContext());
      } else {
         ToastUtil.showRetryToast(HyApp.getContext());
      }

   }

   /**
    * Same dispatch as setDefaultErrorMsg, but with no network it shows msg instead of the retry
    * toast; with a network msg is ignored.
    */
   public void setDefaultServerMsgAndSpecialNetMsg(final String msg) {
      if (Looper.myLooper() != Looper.getMainLooper()) {
         (new Handler(Looper.getMainLooper())).post(new Runnable() {
            public final void run() {
               if (BaseResponseObserver2.this.isNetworkAvailable(HyApp.getContext())) {
                  ToastUtil.showEmptyToast(HyApp.getContext());
               } else {
                  ToastUtil.showToastText(HyApp.getContext(), msg);
               }

            }
         });
      } else if (this.isNetworkAvailable(HyApp.getContext())) {
         ToastUtil.showEmptyToast(HyApp.getContext());
      } else {
         ToastUtil.showToastText(HyApp.getContext(), msg);
      }

   }

   /**
    * Reads back the status that onNext stores as the cause's message. Returns -1 when e or its
    * cause is null or the message is not an integer: a cause message of "801500" gives 801500,
    * "abc" gives -1.
    */
   public static final int getErrorStatus(Throwable e) {
      if (e != null && e.getCause() != null) {
         try {
            return Integer.parseInt(e.getCause().getMessage());
         } catch (Exception parseError) {
            return -1;
         }
      } else {
         return -1;
      }
   }

   /**
    * Static, so it can be called without an observer. A null or empty message leaves event.message
    * at its default, and the listener gets "" in its place.
    */
   public static final void doLogout(String message, int code) {
      SpUtilMigrations.getInstance().putInt("chat_status", 0);
      SpUtilMigrations.getInstance().putInt("chat_banned", -1);
      ApiErrorResult event = new ApiErrorResult();
      if (!TextUtils.isEmpty(message)) {
         event.message = message;
      }

      event.code = code;
      RxBus.getDefault().post(event);
      ChatMsgHelper.clearGroupNotifyTypes();
      // Read once into a local, so a removeLogoutListener call between the null check and the call
      // cannot make it dereference null.
      BaseResponseObserver2.LogoutListener listener = mLogoutListener;
      if (listener != null) {
         listener.onLogout(TextUtils.isEmpty(message) ? "" : message, code);
      }

   }

   public static final void removeLogoutListener() {
      mLogoutListener = null;
   }

   public static final void setOnLogoutListener(BaseResponseObserver2.LogoutListener listener) {
      mLogoutListener = listener;
   }

   /**
    * Gets the message and the logout code that were passed to doLogout.
    */
   public interface LogoutListener {
      void onLogout(String message, int code);
   }
}
