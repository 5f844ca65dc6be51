/*
 * Checks and starts chat through AppSettingsHelper: isChatAvailable reads the enabled flag, and
 * initChat clears that flag before sending a request with the global application, user token and
 * channel. Only the result callback does anything; it passes the chat address to the app config's
 * onTokenResult on status 0, and an empty address otherwise.
 */
package unnamed;

import android.content.Context;

public abstract class InitHelper {

   public static boolean isChatAvailable(Context context) {
      return AppSettingsHelper.isEnabled(context);
   }

   public static void initChat() {
      // Chat reads as disabled from here on; nothing in this method sets it back.
      AppSettingsHelper.setEnabled(AppGlobals.application, false);
      AppSettingsHelper.sendRequest(AppGlobals.application, AppGlobals.userToken, AppGlobals.appChannel, new InitCallback() {
         @Override
         public void onStart(int i) {

         }

         @Override
         public void onProgress(int status, int ease) {

         }

         @Override
         public void onStateChanged(int status, int ease) {

         }

         @Override
         public void onFailed(int status, String reason) {

         }

         @Override
         public void onResult(int status, String chatAddr) {
            // Any non-zero status discards chatAddr.
            if (status == 0) {
               AppGlobals.appConfig.onTokenResult(chatAddr, status);
            } else {
               AppGlobals.appConfig.onTokenResult("", status);
            }
         }

         @Override
         public void onError(int status, String error) {

         }
      });
   }
}
