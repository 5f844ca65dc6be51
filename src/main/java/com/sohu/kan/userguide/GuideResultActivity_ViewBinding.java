/*
 * ButterKnife binder for GuideResultActivity. On construction it looks up each view by id under a
 * source view and stores it in the activity's fields. It also wires four clickable views to the
 * activity's onViewClicked through debouncing listeners. It keeps its own references to those four
 * views so unbind can detach their listeners later. unbind works once: it clears the target and
 * every bound field, then removes the listeners; a second call throws.
 */
package com.sohu.kan.userguide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.kan.R;
import com.sohu.kan.sns_pay.widget.cardview.CardView;
import com.sohu.kan.userguide.view.CareCardView;

public class GuideResultActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks a binder that was already unbound.
   */
  private GuideResultActivity target;

  /**
   * Kept only so unbind can remove the click listener; the other three view fields below serve the
   * same purpose.
   */
  private View findYourFriendView;

  private View btnJumpView;

  private View nextView;

  private View careView;

  @UiThread
  public GuideResultActivity_ViewBinding(GuideResultActivity target) {
    // Searches from the window's decor view, so it needs the activity's content view set first;
    // otherwise the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideResultActivity_ViewBinding(final GuideResultActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent or the view has the wrong type, and the
    // quoted description names the field in that error.
    target.mImgTop2 = Utils.findRequiredViewAsType(source, R.id.img_top_2, "field 'mImgTop2'", ImageView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'mUserName'", TextView.class);
    target.mUserSex = Utils.findRequiredViewAsType(source, R.id.userSex, "field 'mUserSex'", ImageView.class);
    target.mUserNameLayout = Utils.findRequiredViewAsType(source, R.id.userNameLayout, "field 'mUserNameLayout'", LinearLayout.class);
    target.mUserSchool = Utils.findRequiredViewAsType(source, R.id.userSchool, "field 'mUserSchool'", TextView.class);
    // Bound as a plain View with no cast, as the field needs no narrower type.
    target.mDividerSchoolAddress = Utils.findRequiredView(source, R.id.divider_school_address, "field 'mDividerSchoolAddress'");
    target.mUserAddress = Utils.findRequiredViewAsType(source, R.id.userAddress, "field 'mUserAddress'", TextView.class);
    target.mUserDescLayout = Utils.findRequiredViewAsType(source, R.id.userDescLayout, "field 'mUserDescLayout'", LinearLayout.class);
    target.mOtherCardView = Utils.findRequiredViewAsType(source, R.id.otherCardView, "field 'mOtherCardView'", CareCardView.class);
    target.mOtherCardLayout = Utils.findRequiredViewAsType(source, R.id.otherCardLayout, "field 'mOtherCardLayout'", RelativeLayout.class);
    target.mMyAvatar = Utils.findRequiredViewAsType(source, R.id.myAvatar, "field 'mMyAvatar'", ImageView.class);
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'mTip'", TextView.class);
    target.mMyGuideResultTagLayout = Utils.findRequiredViewAsType(source, R.id.myGuideResultTagLayout, "field 'mMyGuideResultTagLayout'", RelativeLayout.class);
    // For each clickable view, the view is fetched once, cast for the field, and kept in a binder
    // field so unbind can later clear that same view's listener.
    view = Utils.findRequiredView(source, R.id.findYourFriend, "field 'mFindYourFriend' and method 'onViewClicked'");
    target.mFindYourFriend = Utils.castView(view, R.id.findYourFriend, "field 'mFindYourFriend'", RelativeLayout.class);
    findYourFriendView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been handled. It passes the clicked view, so a single onViewClicked serves all four
    // clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mMyCardView = Utils.findRequiredViewAsType(source, R.id.myCardView, "field 'mMyCardView'", CardView.class);
    target.mMyCardLayout = Utils.findRequiredViewAsType(source, R.id.myCardLayout, "field 'mMyCardLayout'", RelativeLayout.class);
    target.mImgTitle = Utils.findRequiredViewAsType(source, R.id.imgTitle, "field 'mImgTitle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_jump, "field 'mBtnJump' and method 'onViewClicked'");
    target.mBtnJump = Utils.castView(view, R.id.btn_jump, "field 'mBtnJump'", Button.class);
    btnJumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImgCameraOpen = Utils.findRequiredViewAsType(source, R.id.imgCameraOpen, "field 'mImgCameraOpen'", ImageView.class);
    target.mTextNext = Utils.findRequiredViewAsType(source, R.id.textNext, "field 'mTextNext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'mNext' and method 'onViewClicked'");
    target.mNext = Utils.castView(view, R.id.next, "field 'mNext'", RelativeLayout.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.care, "field 'mCare' and method 'onViewClicked'");
    target.mCare = Utils.castView(view, R.id.care, "field 'mCare'", RelativeLayout.class);
    careView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", RelativeLayout.class);
    // The six result placeholders are bound as plain Views, like the divider above.
    target.mMyGuideResult1 = Utils.findRequiredView(source, R.id.myGuideResult1, "field 'mMyGuideResult1'");
    target.mMyGuideResult2 = Utils.findRequiredView(source, R.id.myGuideResult2, "field 'mMyGuideResult2'");
    target.mMyGuideResult3 = Utils.findRequiredView(source, R.id.myGuideResult3, "field 'mMyGuideResult3'");
    target.mGuideResult1 = Utils.findRequiredView(source, R.id.guideResult1, "field 'mGuideResult1'");
    target.mGuideResult2 = Utils.findRequiredView(source, R.id.guideResult2, "field 'mGuideResult2'");
    target.mGuideResult3 = Utils.findRequiredView(source, R.id.guideResult3, "field 'mGuideResult3'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and then nulled, so a second unbind hits the null check and
    // throws instead of clearing the activity again.
    GuideResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the activity drop its references to these views after
    // unbinding.
    target.mImgTop2 = null;
    target.mAvatar = null;
    target.mUserName = null;
    target.mUserSex = null;
    target.mUserNameLayout = null;
    target.mUserSchool = null;
    target.mDividerSchoolAddress = null;
    target.mUserAddress = null;
    target.mUserDescLayout = null;
    target.mOtherCardView = null;
    target.mOtherCardLayout = null;
    target.mMyAvatar = null;
    target.mTip = null;
    target.mMyGuideResultTagLayout = null;
    target.mFindYourFriend = null;
    target.mMyCardView = null;
    target.mMyCardLayout = null;
    target.mImgTitle = null;
    target.mBtnJump = null;
    target.mImgCameraOpen = null;
    target.mTextNext = null;
    target.mNext = null;
    target.mCare = null;
    target.mRootView = null;
    target.mMyGuideResult1 = null;
    target.mMyGuideResult2 = null;
    target.mMyGuideResult3 = null;
    target.mGuideResult1 = null;
    target.mGuideResult2 = null;
    target.mGuideResult3 = null;

    // Listeners are cleared before the references are dropped. All four views are non-null here
    // because the constructor's required lookups either set them or threw before the binder
    // existed.
    findYourFriendView.setOnClickListener(null);
    findYourFriendView = null;
    btnJumpView.setOnClickListener(null);
    btnJumpView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    careView.setOnClickListener(null);
    careView = null;
  }
}
