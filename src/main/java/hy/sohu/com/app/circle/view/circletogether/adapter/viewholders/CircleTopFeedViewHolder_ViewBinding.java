/*
 * Binds the eight views of a top feed list item, including text, image, button, both dividers and
 * the content layout, from the item view into the view holder's fields, and nulls them all on
 * unbind. The holder's fields are only valid between construction and unbind. Subclasses
 * overriding unbind must call this one, as @CallSuper requires.
 */
package hy.sohu.com.app.circle.view.circletogether.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

public class CircleTopFeedViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, which uses a null here to detect a repeated call.
   */
  private CircleTopFeedViewHolder target;

  @UiThread
  public CircleTopFeedViewHolder_ViewBinding(CircleTopFeedViewHolder target, View source) {
    this.target = target;

    // If any required id is missing or has a different view class, construction throws, naming the
    // field.
    target.tvCircleTop = Utils.findRequiredViewAsType(source, R.id.tv_circle_top, "field 'tvCircleTop'", EmojiTextView.class);
    target.ivCircleTop = Utils.findRequiredViewAsType(source, R.id.iv_circle_top, "field 'ivCircleTop'", ImageView.class);
    target.btnTop = Utils.findRequiredViewAsType(source, R.id.btn_top, "field 'btnTop'", HyNormalButton.class);
    // Both dividers are bound as plain Views without a type check.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.tvGif = Utils.findRequiredViewAsType(source, R.id.tv_gif, "field 'tvGif'", TextView.class);
    // tvCircleVideo is declared as an ImageView, so the view with this id must be an ImageView
    // despite the tv prefix.
    target.tvCircleVideo = Utils.findRequiredViewAsType(source, R.id.tv_circle_video, "field 'tvCircleVideo'", ImageView.class);
    target.topDivider = Utils.findRequiredView(source, R.id.top_divider, "field 'topDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleTopFeedViewHolder target = this.target;
    // A second unbind fails here with an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The holder's view fields are null from here on, so item code must not use them after unbind.
    target.tvCircleTop = null;
    target.ivCircleTop = null;
    target.btnTop = null;
    target.divider = null;
    target.rlContent = null;
    target.tvGif = null;
    target.tvCircleVideo = null;
    target.topDivider = null;
  }
}
