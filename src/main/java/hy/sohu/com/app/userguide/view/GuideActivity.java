/*
 * Abstract base for full-screen onboarding steps that share one layout. initView binds the title,
 * subtitle, counter and three buttons, keeps the launching intent's data Uri, turns off
 * swipe-back, obtains the activity-scoped UserGuideModel and then asks the subclass to place its
 * fragment in the container. setListener routes the top button to onTopAction.
 * updateButtonVisibility shows either the next arrow or the finish button, and both route to
 * onNextAction. Subclasses fill in the two empty action hooks and choose the button through
 * shouldShowNextButton.
 */
package hy.sohu.com.app.userguide.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.userguide.viewmodel.UserGuideModel;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;

import unnamed.ClickListenerWrapper;

public abstract class GuideActivity extends BaseActivity {
   public UserGuideModel guideModel;
   public TextView titleView;
   public TextView subtitleView;
   public TextView countView;
   public TextView topButton;
   public ImageView nextButton;
   public HyNormalButton finishButton;
   /**
    * Stays null when the launching intent carries no data.
    */
   public Uri uri = null;

   private void onTopButtonClick(View it) {
      this.onTopAction();
   }

   public final void onNextButtonClick(View it) {
      this.onNextAction();
   }

   public final void onFinishButtonClick(View it) {
      this.onNextAction();
   }

   public void onNextAction() {
   }

   public void onTopAction() {
   }

   /**
    * These view setters dereference fields assigned in initView, so they must not run before it.
    */
   public void setTopButtonText(String text) {
      this.topButton.setText(text);
   }

   public void setSubtitle(String text) {
      this.subtitleView.setText(text);
   }

   public void setTitle(String text) {
      this.titleView.setText(text);
   }

   public void setNextEnabled(boolean enabled) {
      this.nextButton.setEnabled(enabled);
   }

   /**
    * The result is unboxed in updateButtonVisibility, so returning null throws
    * NullPointerException there.
    */
   public abstract Boolean shouldShowNextButton();

   public void updateButtonVisibility() {
      if (this.shouldShowNextButton()) {
         // 0 is View.VISIBLE and 8 is View.GONE, so exactly one of the two buttons shows. Each
         // call installs a new listener, replacing the previous one on that button.
         this.nextButton.setVisibility(0);
         this.finishButton.setVisibility(8);
         this.nextButton.setOnClickListener(new ClickListenerWrapper(v -> onNextButtonClick(v)));
      } else {
         this.finishButton.setVisibility(0);
         this.nextButton.setVisibility(8);
         this.finishButton.setOnClickListener(new ClickListenerWrapper(v -> onFinishButtonClick(v)));
      }

   }

   @Override
   public int getOpenEnterAnim() {
      return 0;
   }

   @Override
   public int getOpenExitAnim() {
      return 0;
   }

   @Override
   public int getCloseEnterAnim() {
      return 0;
   }

   @Override
   public int getCloseExitAnim() {
      return 0;
   }

   @Override
   public int getContentViewResId() {
      return R.layout.activity_user_guide;
   }

   @Override
   public void goToHome() {
      try {
         // Sends the user to the launcher; 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. A
         // SecurityException from startActivity is swallowed, so the call then does nothing.
         Intent startMain = new Intent("android.intent.action.MAIN");
         startMain.setFlags(268435456);
         startMain.addCategory("android.intent.category.HOME");
         this.startActivity(startMain);
      } catch (SecurityException e) {
      }

   }

   @Override
   public void initView() {
      this.titleView = (TextView)this.findViewById(R.id.title);
      this.subtitleView = (TextView)this.findViewById(R.id.subtitle);
      this.countView = (TextView)this.findViewById(R.id.count_select);
      this.topButton = (TextView)this.findViewById(R.id.top_btn);
      this.nextButton = (ImageView)this.findViewById(R.id.next_btn);
      this.finishButton = (HyNormalButton)this.findViewById(R.id.finish_btn);
      if (this.getIntent().getData() != null) {
         this.uri = this.getIntent().getData();
      }

      this.setSwipeBackEnabled(false);
      // ViewModelProvider(this) scopes UserGuideModel to this activity, so fragments that request
      // it through the activity get the same instance.
      this.guideModel = new ViewModelProvider(this).get(UserGuideModel.class);
      // Runs last in initView, after the views and guideModel exist, so the subclass's fragment
      // setup can use them.
      this.addContainerFragment(this, R.id.container);
   }

   public abstract void addContainerFragment(FragmentActivity activity, @IdRes int containerId);

   @Override
   public void initData() {
   }

   @Override
   public void setListener() {
      // The next and finish buttons get their listeners in updateButtonVisibility, not here.
      this.topButton.setOnClickListener(new ClickListenerWrapper(v -> onTopButtonClick(v)));
   }
}
