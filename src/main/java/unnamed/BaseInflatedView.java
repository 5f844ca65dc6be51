/*
 * Inflates a layout resource into a detached view tree, keeps the child with the given id as the
 * content view, then hands control to the subclass's initialize. Both constructors follow the same
 * order: copy settings, inflate, then initialize, so initialize can already use rootView and
 * contentView. Builder collects the settings for the first constructor, and its subclasses supply
 * build.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseInflatedView {
   public Context context;
   public int viewId;
   public int layoutRes;
   public Object tag;
   public Object data;
   public int itemTag;
   public View rootView;
   public View contentView;
   public int mode;

   /**
    * Copies every builder setting before inflating, because inflateLayout reads context, layoutRes
    * and viewId. initialize runs inside this superclass constructor, so subclass fields assigned
    * in their own declarations or constructors are not yet set when it runs.
    */
   public BaseInflatedView(Builder builder) {
      this.context = builder.context;
      this.tag = builder.tag;
      this.mode = builder.mode;
      this.layoutRes = builder.layoutRes;
      this.viewId = builder.viewId;
      this.data = builder.data;
      this.itemTag = builder.itemTag;
      inflateLayout();
      this.initialize();
   }

   public void inflateLayout() {
      // Inflating with a null parent leaves rootView unattached. If the layout has no view with
      // viewId, findViewById returns null and contentView stays null.
      this.rootView = LayoutInflater.from(this.context).inflate(this.layoutRes, null);
      this.contentView = this.rootView.findViewById(this.viewId);
   }

   public abstract void initialize();

   public View getContentView() {
      return this.contentView;
   }

   public View getRootView() {
      return this.rootView;
   }

   /**
    * Leaves tag, data, mode and itemTag at null or 0.
    */
   public BaseInflatedView(Context context, int layoutRes, int viewId) {
      this.context = context;
      this.layoutRes = layoutRes;
      this.viewId = viewId;
      this.inflateLayout();
      this.initialize();
   }

   public abstract static class Builder {
      public Context context;
      public int viewId;
      public int layoutRes;
      public Object tag;
      public int mode;
      public Object data;
      public int itemTag;

      public abstract BaseInflatedView build();

      public Builder(Context context, int layoutRes, int viewId) {
         this.context = context;

         this.layoutRes = layoutRes;
         this.viewId = viewId;
      }

      public Builder setTag(Object tag) {
         this.tag = tag;
         return this;
      }

      public Builder setMode(int mode) {
         this.mode = mode;
         return this;
      }

      /** The object a menu hands back with a click on this item. */
      public Builder setData(Object data) {
         this.data = data;
         return this;
      }

      /** Tells the items of one menu apart in its click listener. */
      public Builder setItemTag(int itemTag) {
         this.itemTag = itemTag;
         return this;
      }

   }
}
