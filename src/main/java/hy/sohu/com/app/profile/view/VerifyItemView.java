/*
 * Builds a row view by inflating layout_verify_item into itself and keeping references to its
 * title, content, description and line views. Callers set it up through chained setters. An
 * optional height in dp is applied to the line's parent container when the view is attached to a
 * window. The $default helpers and the marker constructor fill in Kotlin default arguments from
 * bit masks.
 */
package hy.sohu.com.app.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hy.sohu.com.app.R;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * One labeled row with title, content, description and a divider line. Setters return this for
 * chaining, and each one makes its view visible, except showLine(false), which hides the line.
 */
public final class VerifyItemView extends FrameLayout {
   @NotNull
   public final String tag = "VerifyItemView";
   /**
    * Zero means no height override; any other value is converted to pixels when the view is
    * attached.
    */
   public float heightDp;
   @Nullable
   public TextView titleView;
   @Nullable
   public TextView desView;
   @Nullable
   public View lineView;
   @Nullable
   public TextView contentView;

   @JvmOverloads
   public VerifyItemView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // With this as the parent, the layout's views become children of this FrameLayout. Any id
      // the layout lacks leaves its field null, and the matching setter then does nothing.
      LayoutInflater.from(context).inflate(R.layout.layout_verify_item, (ViewGroup)this);
      this.titleView = (TextView)this.findViewById(R.id.tv_title);
      this.contentView = (TextView)this.findViewById(R.id.tv_content);
      this.desView = (TextView)this.findViewById(R.id.tv_des);
      this.lineView = this.findViewById(R.id.line);
   }

   public VerifyItemView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      // Bit 2 of mask replaces attrs with null and bit 4 replaces defStyleAttr with 0; for
      // example, mask 6 from the one-argument constructor yields (context, null, 0).
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   @JvmOverloads
   public VerifyItemView(@NotNull Context context, @Nullable AttributeSet attrs) {
      // Mask 4 keeps the given attrs and only defaults defStyleAttr to 0.
      this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
   }

   @JvmOverloads
   public VerifyItemView(@NotNull Context context) {
      this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
   }

   public static VerifyItemView setTitle$default(VerifyItemView view, String title, int colorRes, int mask, Object marker) {
      // Bit 2 means colorRes was left out, so the title falls back to R.color.Blk_2.
      if ((mask & 2) != 0) {
         colorRes = R.color.Blk_2;
      }

      return view.setTitle(title, colorRes);
   }

   @NotNull
   public final VerifyItemView setTitle(@NotNull String title, int colorRes) {
      TextView textView = this.titleView;
      if (textView != null) {
         textView.setVisibility(0);
      }

      textView = this.titleView;
      if (textView != null) {
         textView.setText((CharSequence)title);
      }

      textView = this.titleView;
      if (textView != null) {
         // colorRes is a color resource id resolved against this view's context, not a color
         // value.
         textView.setTextColor(ContextCompat.getColor(this.getContext(), colorRes));
      }

      return this;
   }

   @NotNull
   public final VerifyItemView setContent(@NotNull String content) {
      TextView textView = this.contentView;
      if (textView != null) {
         textView.setVisibility(0);
      }

      textView = this.contentView;
      if (textView != null) {
         textView.setText((CharSequence)content);
      }

      return this;
   }

   @NotNull
   public final VerifyItemView setDes(@NotNull String des) {
      TextView textView = this.desView;
      if (textView != null) {
         textView.setVisibility(0);
      }

      textView = this.desView;
      if (textView != null) {
         textView.setText((CharSequence)des);
      }

      return this;
   }

   public static VerifyItemView showLine$default(VerifyItemView view, boolean show, int mask, Object marker) {
      // Bit 1 means show was left out, which defaults to showing the line.
      if ((mask & 1) != 0) {
         show = true;
      }

      return view.showLine(show);
   }

   @NotNull
   public final VerifyItemView showLine(boolean show) {
      View line = this.lineView;
      if (line != null) {
         // GONE rather than INVISIBLE, so a hidden line takes up no space in the layout.
         line.setVisibility(show ? 0 : View.GONE);
      }

      return this;
   }

   @NotNull
   public final VerifyItemView setHeightDp(float heightDp) {
      // The value is only stored here and takes effect on the next onAttachedToWindow, so it must
      // be set before the view is attached to apply to that attachment.
      this.heightDp = heightDp;
      return this;
   }

   // Applies the configured height to the container holding the line view.
   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      // An exact zero skips the override and leaves the layout's own height in place.
      if (this.heightDp == 0.0F) {
         return;
      }

      View line = this.lineView;
      ViewParent parent;
      if (line != null) {
         parent = line.getParent();
      } else {
         parent = null;
      }

      ((ViewGroup)parent).getLayoutParams().height = DensityUtils.dp2px(this.getContext(), this.heightDp);
      // Only the parent's existing params object was changed, so requestLayout is what makes the
      // new height take effect.
      this.requestLayout();
   }
}
