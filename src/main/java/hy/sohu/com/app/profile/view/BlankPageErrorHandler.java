/*
 * Maps a response error code to a blank-page status: code -10 sets status -2 and code -2 sets
 * status -1, each returning true; any other code returns false and leaves the page as it was.
 */
package hy.sohu.com.app.profile.view;

import hy.sohu.com.ui_lib.loading.HyBlankPage;

import org.jetbrains.annotations.NotNull;

import unnamed.ErrorHandler;
import hy.sohu.com.app.common.net.ResponseThrowable;

public final class BlankPageErrorHandler implements ErrorHandler {
   @Override
   public boolean handleError(@NotNull ResponseThrowable error, @NotNull HyBlankPage page) {
      boolean handled;
      switch (error.getErrorCode()) {
         case -10:
            page.setStatus(-2);
            handled = true;
            break;
         case -2:
            page.setStatus(-1);
            handled = true;
            break;
         default:
            handled = false;
      }

      return handled;
   }
}
