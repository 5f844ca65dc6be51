/*
 * Shows or hides a view on the main thread through messages, some of them delayed. It holds the
 * view weakly so a pending message does not keep it alive, and once the view has been collected,
 * messages do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class VisibilityHandler extends Handler {
   public WeakReference<View> viewRef;

   public VisibilityHandler(View view) {
      super(Looper.getMainLooper());
      this.viewRef = new WeakReference<>(view);
   }

   public void showAfter(int delayMillis) {
      this.sendEmptyMessageDelayed(100, (long) delayMillis);
   }

   public void show() {
      this.showAfter(0);
   }

   public void showDelayed() {
      this.showAfter(245);
   }

   /**
    * Dropping every pending message first keeps a queued delayed show from undoing this hide.
    */
   public void hide() {
      this.removeCallbacksAndMessages((Object) null);
      this.sendEmptyMessage(101);
   }

   // Message 100 makes the view visible, 101 hides it.
   @Override
   public void handleMessage(Message message) {
      Reference<View> ref = this.viewRef;
      if (ref != null && ref.get() != null) {
         int what = message.what;
         if (what != 100) {
            if (what == 101) {
               ((View) this.viewRef.get()).setVisibility(8);
            }
         } else {
            ((View) this.viewRef.get()).setVisibility(0);
         }

      }
   }
}
