/*
 * Half-screen editor for writing a short post about one rated object, with a star bar above the
 * text box. The three with-methods store the circle info, host activity and object before the
 * fragment shows. setupViews configures the base editor, and createView inflates a header holding
 * the object's image, title and star bar. initData relies on that header existing: it hands the
 * circle and object to a fragment-scoped RateObjectFeedCreateViewModel and seeds the bar from the
 * stored score. Star changes are written back into the view model's object, and submit sends the
 * score and then either a picture upload or a text feed. A successful feed result closes the
 * fragment.
 */
package hy.sohu.com.app.feedoperation.view.halfscreen;

import hy.sohu.com.app.circle.bean.CircleBean;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.rate.viewmodel.RateObjectFeedCreateViewModel;
import hy.sohu.com.ui_lib.widgets.HyRatingBar;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ImageLoader;
import unnamed.ToastUtil;
import unnamed.ObjectItem;

public final class RateObjectUgcHalfScreenFragment extends BaseEditTextHalfScreenFragment {
    public RateObjectFeedCreateViewModel mViewModel;

    @Nullable
    public CircleBean mCircleInfo;
    @Nullable
    public ObjectItem mRateObject;
    public float rating;

    public HyRatingBar viewObjectRate;
    public HyUIRoundImageView ivRateIcon;
    public TextView tvObjectTitle;

    @NotNull
    public final RateObjectUgcHalfScreenFragment withListener(@Nullable CircleBean circleInfo) {
        this.mCircleInfo = circleInfo;
        return this;
    }

    @NotNull
    public final RateObjectUgcHalfScreenFragment withActivity(@Nullable FragmentActivity fragmentActivity) {
        this.mActivity = fragmentActivity;
        return this;
    }

    @NotNull
    public final RateObjectUgcHalfScreenFragment withRateObject(@Nullable ObjectItem rateObject) {
        this.mRateObject = rateObject;
        return this;
    }

    @Override
    public void initData() {
        super.initData();
        // ViewModelProvider(this) scopes the view model to this fragment, so the observer set up
        // in setupRatingBar and submit share one instance.
        mViewModel = new ViewModelProvider(this).get(RateObjectFeedCreateViewModel.class);
        mViewModel.setCircleInfo(mCircleInfo);
        mViewModel.setRatingObject(mRateObject);
        if (mRateObject != null) {
            // Stored scores use a doubled scale, so a score of 7 shows as 3.5 stars. Reading
            // rating back from the bar keeps the field in step with what the bar actually
            // accepted.
            viewObjectRate.setRating(mRateObject.getRatingScore() / 2.0F);
            rating = viewObjectRate.getRating();
        }
        setupRatingBar();
    }

    @Override
    public void setupViews() {
        // These flags and the initial height are set before super.setupViews so the base setup
        // reads the values chosen here.
        isEnableButtonLongClick = false;
        isEnableButtonMarquee = false;
        isEnableRVBackground = false;
        initialHeight = DensityUtils.dp2px(mContext, 100F);
        isEnableInitialHeight = true;
        super.setupViews();
        if (mOptionalView != null) {
            mOptionalView.setVisibility(View.GONE);
        }
        mPanelView.setVisibility(View.GONE);
        mEditText.setHint("等你来说TA什么水平");
        // The 300 ms delay lets the first layout pass finish before the content height is
        // measured.
        mRootView.postDelayed(()->adjustMinHeight(this), 300);
    }

    // Gives the content view a minimum height once the measured content takes up more than 60% of the screen
    private static void adjustMinHeight(RateObjectUgcHalfScreenFragment f) {
        f.measureContentHeight();
        // For example, 1300 px of content on a 2000 px screen gives 0.65, which is above 0.6, so
        // the 78 dp minimum is applied.
        double scale = f.mContentHeight * 1.0 / DensityUtils.getScreenHeight(f.mContext);
        if (0.6 < scale) {
            f.mContentView.setMinimumHeight(DensityUtils.dp2px(f.mContext, 78F));
        }
    }

    @NotNull
    @Override
    public View createView() {
        View view = View.inflate(mContext, R.layout.view_object_ugc_container, null);
        viewObjectRate = view.findViewById(R.id.view_object_rate);
        ivRateIcon = view.findViewById(R.id.iv_rate_icon);
        tvObjectTitle = view.findViewById(R.id.tv_object_title);
        // mRateObject must be set through withRateObject before the view is created, since its
        // image and title are read here.
        ImageLoader.loadImage(ivRateIcon, mRateObject.getImageUrl(), 10);
        tvObjectTitle.setText(mRateObject.getObjectTitle());
        return view;
    }

    private void setupRatingBar() {
        // Each star change updates both the view model's object and the local rating field that
        // submit reads.
        viewObjectRate.setmOnStarChangeListener((ratingBar, ratingCount) -> {
            ObjectItem ratingObject = mViewModel.getRatingObject();
            if (ratingObject != null) {
                // The star count is doubled before the cast, so 3.5 stars is stored as 7.
                ratingObject.setRatingScore((int) (ratingCount * 2));
            }
            rating = ratingCount;
            return true;
        });
        // Only results with an OK status act here; a failed result leaves the editor open with its
        // text and pictures.
        mViewModel.getFeedLiveData().observe(this, data -> {
            if (data.isStatusOk()) {
                ToastUtil.show(mContext, "发布成功");

                String newFeedId = data.data.getNewFeedId();
                mViewModel.notifyFeedCreated(newFeedId);
                this.isPublished = true;
                this.mPicList.clear();
                dismiss();
            }
        });
    }

    @Override
    public void updateSurplusCount(@Nullable CharSequence charSequence) {
        super.updateSurplusCount(charSequence);
        // A negative surplus means the text is over the limit; a surplus of -5 shows the count
        // label reading 已超5字.
        if (mEditText.getSurplusInputCount() >= 0) {
            this.tvSurplusCount.setVisibility(View.GONE);
        } else {
            this.tvSurplusCount.setVisibility(View.VISIBLE);
            this.tvSurplusCount.setTextColor(mActivity.getResources().getColor(R.color.Red_1));
            this.tvSurplusCount.setText("已超" + Math.abs(mEditText.getSurplusInputCount()) + "字");
        }
    }

    @Override
    public void submit() {
        // Any rating above zero, including 0.5 stars, sends a score.
        if (viewObjectRate.getRating() > 0) {
            // 如果评了分先把分给了，另发一条Feed
            mViewModel.submitRatingScore((int) (viewObjectRate.getRating() * 2), (int) rating);
        }
        // Only the first picture is uploaded, and the text travels with that upload, so no
        // separate text feed is created here.
        if (!mPicList.isEmpty()) {
            mViewModel.uploadImage(mPicList.get(0), String.valueOf(mEditText.getText()));
        } else {
            // With no picture and empty text no feed is sent, although a score may already have
            // been submitted above.
            if (String.valueOf(mEditText.getText()).length() > 0) {
                RateObjectFeedCreateViewModel.createFeed$default(mViewModel, String.valueOf(mEditText.getText()), null, null, 4, null);
            }
        }
    }

    @Override
    public void onPreview() {

    }
}
