/*
 * Binds twenty-two child views of a CircleTogetherHeaderView into its fields and releases them on
 * unbind: the background, title, avatar list, join button, counts, notice, level badge, activity
 * list and email verification row. The constructor fills every field in one pass. If any id is
 * absent from the source tree, or the view found has a different class, the lookup throws and the
 * header is left partly bound. unbind clears the same fields and the held target.
 */
package hy.sohu.com.app.circle.view.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

public final class CircleTogetherHeaderView_ViewBinding implements Unbinder {
  /**
   * Header whose fields are written. It is non-null from construction until unbind, which uses
   * null as the already-cleared marker.
   */
  private CircleTogetherHeaderView target;

  @UiThread
  public CircleTogetherHeaderView_ViewBinding(CircleTogetherHeaderView target) {
    // Searches the header's own subtree; the two-argument form allows another root view.
    this(target, target);
  }

  @UiThread
  public CircleTogetherHeaderView_ViewBinding(CircleTogetherHeaderView target, View source) {
    this.target = target;

    // Each call finds the view by id under source and casts it to the given class. The quoted
    // field name only appears in the error message thrown when the view is missing or of another
    // type. AvatarListView needs no import because it sits in this package.
    target.mAvatars = Utils.findRequiredViewAsType(source, R.id.avatars_circle_togethers, "field 'mAvatars'", AvatarListView.class);
    target.mBg = Utils.findRequiredViewAsType(source, R.id.circle_together_bg, "field 'mBg'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_circle_together_title, "field 'mTitle'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_circle_together_icon, "field 'mAvatar'", ImageView.class);
    target.mJoin = Utils.findRequiredViewAsType(source, R.id.btn_circle_together_join, "field 'mJoin'", HyNormalButton.class);
    target.mTvFeedCount = Utils.findRequiredViewAsType(source, R.id.tv_circle_together_feed_count, "field 'mTvFeedCount'", TextView.class);
    target.mTvMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_circle_together_member_count, "field 'mTvMemberCount'", TextView.class);
    // This lookup uses the com.sohu.sohuhy resource class rather than the app's R, so the notice
    // view must carry the id from that class.
    target.mTvNotice = Utils.findRequiredViewAsType(source, com.sohu.sohuhy.R.id.tv_notice, "field 'mTvNotice'", EmojiTextView.class);
    target.mRlTogetherAc = Utils.findRequiredViewAsType(source, R.id.rl_circle_together_activity, "field 'mRlTogetherAc'", RelativeLayout.class);
    target.mRlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'mRlBg'", RelativeLayout.class);
    target.mLlMember = Utils.findRequiredViewAsType(source, R.id.ll_member, "field 'mLlMember'", LinearLayout.class);
    target.mLlNotice = Utils.findRequiredViewAsType(source, R.id.ll_noticie, "field 'mLlNotice'", LinearLayout.class);
    target.mTvCirCleDays = Utils.findRequiredViewAsType(source, R.id.tv_circle_days, "field 'mTvCirCleDays'", TextView.class);
    target.mTvLevelTitle = Utils.findRequiredViewAsType(source, R.id.tv_level_title, "field 'mTvLevelTitle'", TextView.class);
    target.mIvLevelBg = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'mIvLevelBg'", ImageView.class);
    target.mRlLevelContainer = Utils.findRequiredViewAsType(source, R.id.rl_level_container, "field 'mRlLevelContainer'", RelativeLayout.class);
    target.mLlLevelRoot = Utils.findRequiredViewAsType(source, R.id.ll_level, "field 'mLlLevelRoot'", LinearLayout.class);
    target.mRvActivities = Utils.findRequiredViewAsType(source, R.id.rv_activities, "field 'mRvActivities'", RecyclerView.class);
    target.mIvNoticeArrow = Utils.findRequiredViewAsType(source, R.id.iv_notice_arrow, "field 'mIvNoticeArrow'", ImageView.class);
    target.mIvMask = Utils.findRequiredViewAsType(source, R.id.iv_mask_header, "field 'mIvMask'", ImageView.class);
    target.mLavAvatar = Utils.findRequiredViewAsType(source, R.id.lav_circle_together_avatar, "field 'mLavAvatar'", LottieAnimationView.class);
    target.mClCircleEmail = Utils.findRequiredViewAsType(source, R.id.cl_circle_verify_email, "field 'mClCircleEmail'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    CircleTogetherHeaderView target = this.target;
    // Throwing rather than returning makes a double unbind visible. The target is nulled before
    // the fields, so the check triggers on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the header's references to its children, so code in the header that
    // reads them after unbind sees null.
    target.mAvatars = null;
    target.mBg = null;
    target.mTitle = null;
    target.mAvatar = null;
    target.mJoin = null;
    target.mTvFeedCount = null;
    target.mTvMemberCount = null;
    target.mTvNotice = null;
    target.mRlTogetherAc = null;
    target.mRlBg = null;
    target.mLlMember = null;
    target.mLlNotice = null;
    target.mTvCirCleDays = null;
    target.mTvLevelTitle = null;
    target.mIvLevelBg = null;
    target.mRlLevelContainer = null;
    target.mLlLevelRoot = null;
    target.mRvActivities = null;
    target.mIvNoticeArrow = null;
    target.mIvMask = null;
    target.mLavAvatar = null;
    target.mClCircleEmail = null;
  }
}
