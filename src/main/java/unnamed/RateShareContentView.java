/*
 * Fills a share card for a rated object from a RateShareModel and reports, through one
 * Observable<Boolean>, whether its image loads succeeded. apply casts the incoming controller and
 * hands it to buildShareObservable. When that observable is subscribed, it styles the card
 * according to downloadImage and whether feeds exist, fills the texts and rating bars, and gathers
 * one loading Observable per image. Those observables are zipped with AllTrueFunction, so the
 * outer stream emits true only when every load reports true, and then completes. The work is
 * subscribed on the Android main thread because it touches views, which the constructor looks up
 * once and the build reads through getters.
 */
package unnamed;

import hy.sohu.com.app.feeddetail.view.comment.share.view.ApplyDataListner;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.rate.bean.RateObjectRatingRatioBean;
import hy.sohu.com.app.circle.rate.bean.RateObjectShareBean;
import hy.sohu.com.app.circle.rate.view.RateStarAndProgressView;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.ui_lib.widgets.HyRatingBar;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Each view field is filled once in the constructor from the inflated layout and then read by
 * buildShareObservable through its getter.
 */
public final class RateShareContentView extends FrameLayout implements ApplyDataListner {
    public HyUIRoundImageView bgImg;
    public HyUIRoundImageView bgImgMask;
    public TextView fromRateTopic;
    public ImageView rateIcon;
    public TextView rateObjName;
    public TextView circleName;
    public TextView avScoreTv;
    public TextView scoreCount;
    public RateStarAndProgressView starProgress1;
    public RateStarAndProgressView starProgress2;
    public RateStarAndProgressView starProgress3;
    public RateStarAndProgressView starProgress4;
    public RateStarAndProgressView starProgress5;
    public LinearLayout commentLayout;
    public View ratingLayout;
    public ViewGroup root;
    public ViewGroup objRoot;
    public final String tag;
    /**
     * true selects the download styling (root gets bottom padding and the download background);
     * false selects the feed-list styling (objRoot is padded on three sides).
     */
    public boolean downloadImage;

    /**
     * The layout is inflated with this view as parent and attached, so the findViewById calls
     * below search the freshly added children; they must come after inflation to find anything.
     */
    public RateShareContentView(Context context, AttributeSet attrs, int defStyleAttr, boolean downloadImage) {
        super(context, attrs, defStyleAttr);
        tag = "RateObjectShareContentView";
        LayoutInflater.from(context).inflate(R.layout.view_rate_object_share, this, true);
        setBgImg((HyUIRoundImageView) findViewById(R.id.bgImg));
        setBgImgMask((HyUIRoundImageView) findViewById(R.id.bgImgMask));
        setFromRateTopic((TextView) findViewById(R.id.fromRateTopic));
        setRateIcon((ImageView) findViewById(R.id.rateIcon));
        setRateObjName((TextView) findViewById(R.id.rateObjName));
        setCircleName((TextView) findViewById(R.id.circleName));
        setAvScoreTv((TextView) findViewById(R.id.avScoreTv));
        setScoreCount((TextView) findViewById(R.id.tv_object_header_count));
        setStarProgress1((RateStarAndProgressView) findViewById(R.id.view_star_progress_1));
        setStarProgress2((RateStarAndProgressView) findViewById(R.id.view_star_progress_2));
        setStarProgress3((RateStarAndProgressView) findViewById(R.id.view_star_progress_3));
        setStarProgress4((RateStarAndProgressView) findViewById(R.id.view_star_progress_4));
        setStarProgress5((RateStarAndProgressView) findViewById(R.id.view_star_progress_5));
        setCommentLayout((LinearLayout) findViewById(R.id.commentLayout));
        setRoot((ViewGroup) findViewById(R.id.root));
        setObjRoot((ViewGroup) findViewById(R.id.objRoot));
        setRatingLayout(findViewById(R.id.ratingLayout));
        this.downloadImage = downloadImage;
    }

    /**
     * Loads the object's image blurred into the background view. The BitmapLoadListener turns the
     * outcome into the one item the zip waits for from this source.
     */
    private void loadBgImage(RateObjectShareBean data, ObservableEmitter<Boolean> bitmapObserver) {
        ImageLoadUtils.loadImageBlurredDefault(
                getBgImg(),
                data.getObjectBean().getImageUrl(),
                new BitmapLoadListener(bitmapObserver));
    }

    /**
     * Wraps one image load in a cold Observable: nothing loads until subscription, and the load
     * starts on the main thread because it targets a view. The emitted value comes from
     * ImageLoadListener.
     */
    public final Observable<Boolean> loadImage(ImageView img, String url) {
        return Observable.<Boolean>create(imgObserver ->
                        ImageLoadUtils.loadImageDataWithListener(img, url, new ImageLoadListener(imgObserver)))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> apply(ShareController contentModel) {
        // The cast throws ClassCastException for any other ShareController type, and it does so
        // when apply is called, before any Observable exists.
        return buildShareObservable((RateShareModel) contentModel);
    }

    /**
     * Nothing here runs until subscription. With null share data the stream emits false and
     * completes without touching any view; otherwise it emits the combined image result once the
     * zip has produced it.
     */
    public Observable<Boolean> buildShareObservable(RateShareModel contentModel) {
        return Observable.<Boolean>create(e -> {
            RateObjectShareBean data = contentModel.getShareBean();
            // hasFeed is false for null data, a null feed list or an empty one. It drives both the
            // styling branches and whether any comment rows are filled.
            boolean hasFeed = data != null && data.getFeeds() != null && !data.getFeeds().isEmpty();
            // padding8 holds 25dp converted to pixels and is used only as root's bottom padding in
            // download mode.
            int padding8 = DensityUtils.dp2Px(getContext(), 25f);
            int padding12 = DensityUtils.dp2Px(getContext(), 12f);
            if (data != null) {
                if (!downloadImage) {
                    // In feed-list mode the rounding mode changes only when there are no feeds,
                    // while colour, background and objRoot padding are set in both cases.
                    if (!hasFeed) {
                        getBgImg().setRoundModelWithInvlide(268435456);
                        getBgImgMask().setRoundModelWithInvlide(268435456);
                    }
                    getBgImg().setRoundColor(getContext().getResources().getColor(R.color.color_FBDF44));
                    getBgImgMask().setRoundColor(getContext().getResources().getColor(R.color.color_FBDF44));
                    getRoot().setBackgroundResource(R.drawable.bg_share_rate_topic_obj_feedlist);
                    getObjRoot().setPadding(padding12, padding12, padding12, 0);

                } else {
                    getBgImg().setRoundColor(getContext().getResources().getColor(R.color.color_FBDF44));
                    getBgImgMask().setRoundColor(getContext().getResources().getColor(R.color.color_FBDF44));
                    // In download mode root gets the same padding and background whether or not
                    // there are feeds. Only without feeds are the corner radii and rounding mode
                    // also changed.
                    getObjRoot().setPadding(0, 0, 0, 0);

                    if (hasFeed) {
                        getRoot().setPadding(0, 0, 0, padding8);
                        getRoot().setBackgroundResource(R.drawable.bg_share_rate_topic_obj_list_download);
                    } else {
                        getRoot().setPadding(0, 0, 0, padding8);
                        getRoot().setBackgroundResource(R.drawable.bg_share_rate_topic_obj_list_download);
                        // The radii are applied to both the image and its mask, so the two keep
                        // the same shape.
                        getBgImg().setCornerRadii(12f, 0f, 12f, 0f);
                        getBgImg().setRoundModelWithInvlide(268435456);
                        getBgImgMask().setCornerRadii(12f, 0f, 12f, 0f);
                        getBgImgMask().setRoundModelWithInvlide(268435456);
                    }
                }
                String topicName;
                // Names longer than 10 characters are cut to their first 10 plus three dots; for
                // example, a 14-character name shows 10 characters followed by "...". A null or
                // empty name passes through unchanged.
                if (!TextUtils.isEmpty(data.getFromTopicName()) && data.getFromTopicName().length() > 10) {
                    topicName = data.getFromTopicName().substring(0, 10) + "...";
                } else {
                    topicName = data.getFromTopicName();
                }

                // An empty or null topic name gives blank text instead of the fixed prefix and
                // suffix around nothing.
                getFromRateTopic().setText(!TextUtils.isEmpty(topicName) ? "来自" + topicName + "主题" : "");

                getRateObjName().setText(data.getObjectBean().getObjectTitle());
                getCircleName().setText(!TextUtils.isEmpty(data.getCircleName()) ? data.getCircleName() : "");
                // A score is shown only when the average is above zero, and the count test
                // excludes only negative counts. Otherwise a fixed placeholder at 18dp replaces
                // the score and the count view is hidden.
                if (data.getObjectBean().getAverageScore() > 0 && data.getObjectBean().getRatingCount() >= 0) {
                    getAvScoreTv().setText(String.valueOf(data.getObjectBean().getAverageScore()));
                    getScoreCount().setText(data.getObjectBean().getRatingCount() + "个评分");
                } else {
                    getAvScoreTv().setText("暂无评分");
                    getAvScoreTv().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                    getScoreCount().setVisibility(View.GONE);
                }

                // Distribution entries are matched by score: 10 fills starProgress1, 8 fills
                // starProgress2, and so on down to 2, which fills starProgress5. Any other score
                // is skipped, and a bar with no matching entry is left as it was. Each bar gets
                // its own count against the object's total; for example, 3 ratings of 8 out of 12
                // in total go to starProgress2 as (3, 12).
                List<RateObjectRatingRatioBean> distribution = data.getObjectBean().getRatingDistribution();
                if (distribution != null && !distribution.isEmpty()) {
                    for (int i = 0; i < distribution.size(); i++) {
                        int totalCount = data.getObjectBean().getRatingCount();
                        int randomCount = distribution.get(i).getRatingCount();
                        int ratingScore = distribution.get(i).getRatingScore();
                        switch (ratingScore) {
                            case 2:
                                getStarProgress5().setProgress(randomCount, totalCount);
                                break;
                            case 4:
                                getStarProgress4().setProgress(randomCount, totalCount);
                                break;
                            case 6:
                                getStarProgress3().setProgress(randomCount, totalCount);
                                break;
                            case 8:
                                getStarProgress2().setProgress(randomCount, totalCount);
                                break;
                            case 10:
                                getStarProgress1().setProgress(randomCount, totalCount);
                                break;
                        }
                    }
                }

                // The background and icon loads are always queued, so the list holds at least two
                // sources. Order does not affect the result, because AllTrueFunction only checks
                // that every value is true.
                List<Observable<Boolean>> imgObservables = new ArrayList<>();
                imgObservables.add(Observable.<Boolean>create(bitmapObserver -> loadBgImage(data, bitmapObserver))
                        .subscribeOn(AndroidSchedulers.mainThread()));

                String imageUrl = data.getObjectBean().getImageUrl();
                // A null icon URL is replaced by an empty string before loading. The avatar URLs
                // below are passed as they are.
                imgObservables.add(loadImage(getRateIcon(), imageUrl == null ? "" : imageUrl));

                if (hasFeed) {
                    List<NewFeedBean> feeds = data.getFeeds();
                    // At most the first two feeds are shown, each in the commentLayout child at
                    // the same index. The layout must hold at least that many children, because
                    // getChildAt returns null past the end and setVisibility would then throw.
                    int loopSize = feeds.size() > 2 ? 2 : feeds.size();
                    for (int i = 0; i < loopSize; i++) {
                        View view = getCommentLayout().getChildAt(i);
                        // Rows are only made visible here; a row beyond the number of feeds shown
                        // keeps whatever visibility it already had.
                        view.setVisibility(View.VISIBLE);

                        ImageView avatar = view.findViewById(R.id.avatar);
                        TextView userName = view.findViewById(R.id.userName);
                        TextView time = view.findViewById(com.sohu.scad.R.id.time);
                        HyRatingBar ratingBar = view.findViewById(R.id.ratingBar);
                        TextView content = view.findViewById(com.sohu.scad.R.id.content);
                        ImageView picImg = view.findViewById(R.id.commentImg);
                        userName.setText(feeds.get(i).sourceFeed.userName);

                        if (TextUtils.isEmpty(feeds.get(i).sourceFeed.content)) {
                            content.setText("");
                        } else {
                            content.setText(feeds.get(i).sourceFeed.content);
                        }
                        // The feed's score is halved for the bar, so 7 shows 3.5 stars. A null
                        // rating or a score of 0 hides the bar.
                        if (feeds.get(i).sourceFeed.rating != null && feeds.get(i).sourceFeed.rating.getRatingScore() != 0) {
                            ratingBar.setVisibility(View.VISIBLE);
                            ratingBar.setRating(feeds.get(i).sourceFeed.rating.getRatingScore() / 2f);
                        } else {
                            ratingBar.setVisibility(View.GONE);
                        }

                        time.setText(TimeUtils.formatTodayYesterdayTime(
                                FeedBeanUtils.getPostTime(
                                        feeds.get(i)
                                )
                        ));
                        // Each shown feed adds an avatar load, plus a picture load when a first
                        // picture URL exists. The zip therefore waits on between 2 and 6 sources.
                        imgObservables.add(loadImage(
                                avatar,
                                feeds.get(i).sourceFeed.avatar
                        ));

                        if (feeds.get(i).sourceFeed.picFeed != null && !CollectionUtils2.isEmpty(
                                feeds.get(i).sourceFeed.picFeed.pics
                        )) {
                            // Only the first picture of a feed is shown, and only its tp value is
                            // used as the URL.
                            String url = feeds.get(i).sourceFeed.picFeed.pics.get(0).tp;

                            if (!TextUtils.isEmpty(url)) {
                                picImg.setVisibility(View.VISIBLE);
                                imgObservables.add(loadImage(picImg, url));
                            } else {
                                picImg.setVisibility(View.GONE);
                            }
                        } else {
                            picImg.setVisibility(View.GONE);
                        }
                    }
                }

                // zipIterable combines one item from every source, with delayError false and a
                // buffer sized to the source count. AllTrueFunction reduces each combined array to
                // one Boolean, which the outer emitter forwards before completing. Registering the
                // subscription with setDisposable means disposing the outer stream also disposes
                // the zip and its pending loads.
                e.setDisposable(Observable.zipIterable(
                                imgObservables,
                                new AllTrueFunction(),
                                false, imgObservables.size()
                        ).subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            e.onNext(result);
                            e.onComplete();
                        }));
            } else {
                // Null data ends the stream with a single false and leaves every view unchanged.
                e.onNext(false);
                e.onComplete();
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * These getters give plain access to the view references set in the constructor;
     * buildShareObservable reads the views through them.
     */
    public final TextView getAvScoreTv() {
        return avScoreTv;
    }

    public final HyUIRoundImageView getBgImg() {
        return bgImg;
    }

    public final HyUIRoundImageView getBgImgMask() {
        return bgImgMask;
    }

    public final TextView getCircleName() {
        return circleName;
    }

    public final LinearLayout getCommentLayout() {
        return commentLayout;
    }

    public final boolean getDownloadImage() {
        return downloadImage;
    }

    public final TextView getFromRateTopic() {
        return fromRateTopic;
    }

    public final ViewGroup getObjRoot() {
        return objRoot;
    }

    public final ImageView getRateIcon() {
        return rateIcon;
    }

    public final TextView getRateObjName() {
        return rateObjName;
    }

    public final View getRatingLayout() {
        return ratingLayout;
    }

    public final ViewGroup getRoot() {
        return root;
    }

    public final TextView getScoreCount() {
        return scoreCount;
    }

    public final RateStarAndProgressView getStarProgress1() {
        return starProgress1;
    }

    public final RateStarAndProgressView getStarProgress2() {
        return starProgress2;
    }

    public final RateStarAndProgressView getStarProgress3() {
        return starProgress3;
    }

    public final RateStarAndProgressView getStarProgress4() {
        return starProgress4;
    }

    public final RateStarAndProgressView getStarProgress5() {
        return starProgress5;
    }

    /**
     * Setters only replace the stored reference. A view swapped in after a build is not styled or
     * filled until the next subscription.
     */
    public final void setAvScoreTv(TextView avScoreTv) {
        this.avScoreTv = avScoreTv;
    }

    public final void setBgImg(HyUIRoundImageView bgImg) {
        this.bgImg = bgImg;
    }

    public final void setBgImgMask(HyUIRoundImageView bgImgMask) {
        this.bgImgMask = bgImgMask;
    }

    public final void setCircleName(TextView circleName) {
        this.circleName = circleName;
    }

    public final void setCommentLayout(LinearLayout commentLayout) {
        this.commentLayout = commentLayout;
    }

    /**
     * The flag is read inside the create callback, so a change affects only builds subscribed
     * after it.
     */
    public final void setDownloadImage(boolean downloadImage) {
        this.downloadImage = downloadImage;
    }

    public final void setFromRateTopic(TextView fromRateTopic) {
        this.fromRateTopic = fromRateTopic;
    }

    public final void setObjRoot(ViewGroup objRoot) {
        this.objRoot = objRoot;
    }

    public final void setRateIcon(ImageView rateIcon) {
        this.rateIcon = rateIcon;
    }

    public final void setRateObjName(TextView rateObjName) {
        this.rateObjName = rateObjName;
    }

    public final void setRatingLayout(View ratingLayout) {
        this.ratingLayout = ratingLayout;
    }

    public final void setRoot(ViewGroup root) {
        this.root = root;
    }

    public final void setScoreCount(TextView scoreCount) {
        this.scoreCount = scoreCount;
    }

    public final void setStarProgress1(RateStarAndProgressView starProgress1) {
        this.starProgress1 = starProgress1;
    }

    public final void setStarProgress2(RateStarAndProgressView starProgress2) {
        this.starProgress2 = starProgress2;
    }

    public final void setStarProgress3(RateStarAndProgressView starProgress3) {
        this.starProgress3 = starProgress3;
    }

    public final void setStarProgress4(RateStarAndProgressView starProgress4) {
        this.starProgress4 = starProgress4;
    }

    /**
     * The distribution mapping assigns score 2 to this bar.
     */
    public final void setStarProgress5(RateStarAndProgressView starProgress5) {
        this.starProgress5 = starProgress5;
    }
}
