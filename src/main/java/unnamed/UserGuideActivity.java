/*
 * Abstract base screen for a guide flow: it binds the title, subtitle, counter and button views,
 * creates a GuideCircleViewModel scoped to the activity, and then lets the subclass fill the
 * container through setupFragmentContainer. The subclass supplies the top action, the next action
 * and shouldShowNext; bindButtons uses shouldShowNext to show either the next arrow or the finish
 * button, and both run onNextAction. Back presses send the user to the home screen instead of
 * closing the screen.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;

public abstract class UserGuideActivity extends BaseActivity {
    public TextView title;
    public TextView subtitle;
    public TextView countSelect;
    public TextView topButton;
    public ImageView nextButton;
    public HyNormalButton finishButton;
    public Uri intentData = null;
    public GuideCircleViewModel guideViewModel;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_user_guide;
    }

    @Override
    public void initView() {
        title = findViewById(com.sohu.scad.R.id.title);
        subtitle = findViewById(R.id.subtitle);
        countSelect = findViewById(R.id.count_select);
        topButton = findViewById(R.id.top_btn);
        nextButton = findViewById(R.id.next_btn);
        finishButton = findViewById(R.id.finish_btn);
        // intentData stays null unless the launching intent carries a data Uri.
        if (getIntent().getData() != null) {
            intentData = getIntent().getData();
        }
        setSwipeBackEnable(false);

        guideViewModel = new ViewModelProvider(this).get(GuideCircleViewModel.class);

        // Called last so the subclass can rely on the views and guideViewModel already being set.
        setupFragmentContainer(this, R.id.container);
    }

    public abstract void setupFragmentContainer(FragmentActivity activity, int containerViewId);

    @Override
    public void initData() {

    }

    @Override
    public void onActivityBackPressed() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } catch (SecurityException e) {
        }
    }

    @Override
    public void setListener() {
        topButton.setOnClickListener(new ClickListenerWrapper(this::onTopButtonClick));
    }

    private void onTopButtonClick(View v) {
        onTopAction();
    }

    public abstract void onTopAction();

    public abstract void onNextAction();

    /**
     * Exactly one of the two buttons is visible, both end in onNextAction, and this class itself
     * never calls bindButtons.
     */
    public void bindButtons() {
        if (shouldShowNext()) {
            nextButton.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.GONE);
            nextButton.setOnClickListener(new ClickListenerWrapper(this::onNextButtonClick));
        } else {
            finishButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
            finishButton.setOnClickListener(new ClickListenerWrapper(this::onFinishButtonClick));
        }
    }

    public final void onNextButtonClick(View v) {
        onNextAction();
    }

    public final void onFinishButtonClick(View v) {
        onNextAction();
    }

    /**
     * Returning null would throw a NullPointerException when bindButtons unboxes it.
     */
    public abstract Boolean shouldShowNext();

    public void setNextEnabled(boolean enable) {
        // Affects only the next arrow; the finish button's enabled state is never changed here.
        nextButton.setEnabled(enable);
    }

    public void setSubtitleText(String string) {
        subtitle.setText(string);
    }

    public void setMainTitle(String string) {
        title.setText(string);
    }

    public void setTopButtonText(String string) {
        topButton.setText(string);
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
}
