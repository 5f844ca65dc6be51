/*
 * Connects AnswerResultActivity's annotated fields to views in its layout and its onViewClicked
 * handler to three clickable views, and undoes that on unbind. The constructor looks up each view
 * by id, casts it to the field's type and stores it in the activity; the three click views get
 * listeners that forward to onViewClicked. unbind clears the activity's fields and those
 * listeners, and it can run only once.
 */
package com.sohu.kan.controllers.answerpage;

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

public class AnswerResultActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private AnswerResultActivity target;

  /**
   * Kept so unbind can detach the click listeners after the activity's fields are cleared.
   */
  private View viewBtnJump;
  private View viewTextgoon;
  private View viewTextother;

  @UiThread
  public AnswerResultActivity_ViewBinding(AnswerResultActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerResultActivity_ViewBinding(final AnswerResultActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the id is absent or the view has another type;
    // the string names the field in that error.
    target.mImgTop2 = Utils.findRequiredViewAsType(source, R.id.img_top_2, "field 'mImgTop2'", ImageView.class);
    target.mStar1 = Utils.findRequiredViewAsType(source, R.id.star1, "field 'mStar1'", ImageView.class);
    target.mStar2 = Utils.findRequiredViewAsType(source, R.id.star2, "field 'mStar2'", ImageView.class);
    target.mStar3 = Utils.findRequiredViewAsType(source, R.id.star3, "field 'mStar3'", ImageView.class);
    target.mStar4 = Utils.findRequiredViewAsType(source, R.id.star4, "field 'mStar4'", ImageView.class);
    target.mStar5 = Utils.findRequiredViewAsType(source, R.id.star5, "field 'mStar5'", ImageView.class);
    target.mStar6 = Utils.findRequiredViewAsType(source, R.id.star6, "field 'mStar6'", ImageView.class);
    target.mStar7 = Utils.findRequiredViewAsType(source, R.id.star7, "field 'mStar7'", ImageView.class);
    target.mStar8 = Utils.findRequiredViewAsType(source, R.id.star8, "field 'mStar8'", ImageView.class);
    target.mStar9 = Utils.findRequiredViewAsType(source, R.id.star9, "field 'mStar9'", ImageView.class);
    target.mStar10 = Utils.findRequiredViewAsType(source, R.id.star10, "field 'mStar10'", ImageView.class);
    target.mStars = Utils.findRequiredViewAsType(source, R.id.stars, "field 'mStars'", RelativeLayout.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", ImageView.class);
    target.mStatusOk = Utils.findRequiredViewAsType(source, R.id.status_ok, "field 'mStatusOk'", LinearLayout.class);
    target.mMyCardView = Utils.findRequiredViewAsType(source, R.id.myCardView, "field 'mMyCardView'", CardView.class);
    target.mMyCardLayout = Utils.findRequiredViewAsType(source, R.id.myCardLayout, "field 'mMyCardLayout'", RelativeLayout.class);
    target.mImgTitle = Utils.findRequiredViewAsType(source, R.id.imgTitle, "field 'mImgTitle'", ImageView.class);
    // findRequiredView followed by castView splits the lookup so the raw View can also take the
    // click listener; the description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.btn_jump, "field 'mBtnJump' and method 'onViewClicked'");
    target.mBtnJump = Utils.castView(view, R.id.btn_jump, "field 'mBtnJump'", Button.class);
    viewBtnJump = view;
    // DebouncingOnClickListener drops further clicks until its posted reset runs, so a fast double
    // tap reaches onViewClicked once; onViewClicked's isInAnimation check still guards later taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImgCameraOpen = Utils.findRequiredViewAsType(source, R.id.imgCameraOpen, "field 'mImgCameraOpen'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.textgoon, "field 'mTextgoon' and method 'onViewClicked'");
    target.mTextgoon = Utils.castView(view, R.id.textgoon, "field 'mTextgoon'", TextView.class);
    viewTextgoon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textother, "field 'mTextother' and method 'onViewClicked'");
    target.mTextother = Utils.castView(view, R.id.textother, "field 'mTextother'", TextView.class);
    viewTextother = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", RelativeLayout.class);
    target.mTvTagName = Utils.findRequiredViewAsType(source, R.id.tvTagName, "field 'mTvTagName'", TextView.class);
    target.mStar = Utils.findRequiredViewAsType(source, R.id.star, "field 'mStar'", ImageView.class);
    target.ivAnswerResultLeft = Utils.findRequiredViewAsType(source, R.id.iv_answer_result_left, "field 'ivAnswerResultLeft'", ImageView.class);
    target.tvAnswerResult = Utils.findRequiredViewAsType(source, R.id.tv_answer_result, "field 'tvAnswerResult'", TextView.class);
    target.ivAnswerResultRight = Utils.findRequiredViewAsType(source, R.id.iv_answer_result_right, "field 'ivAnswerResultRight'", ImageView.class);
    target.starCardView = Utils.findRequiredViewAsType(source, R.id.starCardView, "field 'starCardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerResultActivity target = this.target;
    // A second call throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbind.
    target.mImgTop2 = null;
    target.mStar1 = null;
    target.mStar2 = null;
    target.mStar3 = null;
    target.mStar4 = null;
    target.mStar5 = null;
    target.mStar6 = null;
    target.mStar7 = null;
    target.mStar8 = null;
    target.mStar9 = null;
    target.mStar10 = null;
    target.mStars = null;
    target.mBackground = null;
    target.mStatusOk = null;
    target.mMyCardView = null;
    target.mMyCardLayout = null;
    target.mImgTitle = null;
    target.mBtnJump = null;
    target.mImgCameraOpen = null;
    target.mTextgoon = null;
    target.mTextother = null;
    target.mRootView = null;
    target.mTvTagName = null;
    target.mStar = null;
    target.ivAnswerResultLeft = null;
    target.tvAnswerResult = null;
    target.ivAnswerResultRight = null;
    target.starCardView = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reference the activity.
    viewBtnJump.setOnClickListener(null);
    viewBtnJump = null;
    viewTextgoon.setOnClickListener(null);
    viewTextgoon = null;
    viewTextother.setOnClickListener(null);
    viewTextother = null;
  }
}
