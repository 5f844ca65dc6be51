/*
 * Static view helpers. The three setters skip a null view, and they print any exception from the
 * call instead of throwing it. Two accessors expose the placeholder drawable resource.
 */
package unnamed;

import hy.sohu.com.app.HyApp;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public abstract class ViewUtils2 {

   public static void setImageDrawableSafely(ImageView view, Drawable drawable) {
      if (view != null) {
         try {
            view.setImageDrawable(drawable);
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   public static void setBackgroundResourceSafely(View view, int resId) {
      if (view != null) {
         try {
            view.setBackgroundResource(resId);
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   public static void setBackgroundColorSafely(View view, int s) {
      if (view != null) {
         try {
            // s is a color resource id resolved through the view's resources. An unknown id
            // throws, and the catch below handles it.
            view.setBackgroundColor(view.getContext().getResources().getColor(s));
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   /**
    * Returns a drawable resource id, the same one getPlaceholderDrawable loads.
    */
   public static int getPlaceholderColorRes() {
      return ResourceIds.placeholderDrawable;
   }

   public static Drawable getPlaceholderDrawable() {
      // Loaded through the application context with no exception handling.
      return HyApp.context.getResources().getDrawable(ResourceIds.placeholderDrawable);
   }
}
