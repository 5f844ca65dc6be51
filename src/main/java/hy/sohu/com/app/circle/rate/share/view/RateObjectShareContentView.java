/*
 * A FrameLayout that inflates the share card for a rated object and fills it from RateShareData.
 * bind wraps populate in an Observable that runs on the main thread. populate styles the card by
 * the downloadImage mode and by whether feeds exist, sets topic, title and score texts and the
 * five star bars, and fills at most two comment rows. Every image load becomes its own
 * single-value Observable. These are zipped through AllTrueFunction, and the one combined Boolean
 * is passed to bind's emitter, followed by completion. The view references are assigned once in
 * the constructor and read through getters.
 */
package hy.sohu.com.app.circle.rate.share.view;

import unnamed.FeedBeanUtils;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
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

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.rate.view.RateStarAndProgressView;
import hy.sohu.com.ui_lib.widgets.HyRatingBar;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.aob;
import unnamed.ar5;
import unnamed.ImageLoader;
import unnamed.TimeUtils;
import unnamed.ContentBinder;
import unnamed.RateShareInfo;
import unnamed.RateDistribution;
import unnamed.RateShareData;
import unnamed.CollectionUtils2;
import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * 评分对象内容view
 *
 */
public final class RateObjectShareContentView extends FrameLayout implements ContentBinder<RateShareData> {

    /**
     * Chains to the fuller constructors with null attributes, default style 0 and downloadImage
     * false.
     */
    public RateObjectShareContentView(@NotNull Context context) {
        this(context, null);
    }

    public RateObjectShareContentView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateObjectShareContentView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, false);
    }

    /**
     * Inflates the card into this view, keeps references to its children through the setters, and
     * records downloadImage, which populate reads to pick the card style. Each setter calls
     * getClass on its argument, so a layout missing one of these ids makes construction throw
     * NullPointerException.
     */
    public RateObjectShareContentView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean downloadImage) {
        super(context, attrs, defStyleAttr);
        // Attaching to this (true) is what lets the following findViewById calls on this view find
        // the inflated children.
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
        setDownloadImage(downloadImage);
    };

    @NotNull
    public final String tag = "RateObjectShareContentView";

    @NotNull
    public HyUIRoundImageView bgImg;

    @NotNull
    public HyUIRoundImageView bgImgMask;

    @NotNull
    public TextView fromRateTopic;

    @NotNull
    public ImageView rateIcon;

    @NotNull
    public TextView rateObjName;

    @NotNull
    public TextView circleName;

    @NotNull
    public TextView avScoreTv;

    @NotNull
    public TextView scoreCount;

    @NotNull
    public RateStarAndProgressView starProgress1;

    @NotNull
    public RateStarAndProgressView starProgress2;

    @NotNull
    public RateStarAndProgressView starProgress3;

    @NotNull
    public RateStarAndProgressView starProgress4;

    @NotNull
    public RateStarAndProgressView starProgress5;

    @NotNull
    public LinearLayout commentLayout;

    @NotNull
    public ViewGroup root;

    @NotNull
    public ViewGroup objRoot;

    @NotNull
    public View ratingLayout;

    /**
     * Chooses between the feed-list style (false) and the download style (true) in populate. It is
     * read on every bind, so a change must be made before subscribing to bind's Observable.
     */
    public boolean downloadImage;

    public final boolean getDownloadImage() {
        return this.downloadImage;
    }

    public final void setDownloadImage(boolean downloadImage) {
        this.downloadImage = downloadImage;
    }

    /**
     * 绑定分享数据，所有图片加载完成后发送是否全部成功
     */
    @Override
    @NotNull
    public Observable<Boolean> bind(@NotNull RateShareData shareData) {
        // Observable.create runs populate once per subscriber, so each subscription rebinds the
        // views and restarts every image load. The emitted value is true only if all loads
        // succeeded. An exception thrown inside populate, for example from a null object bean,
        // reaches the subscriber through onError, which is how RxJava's create handles errors
        // thrown by its callback.
        return Observable.<Boolean>create(emitter -> populate(shareData, this, emitter))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads the object's image URL as a bitmap into the background image. The listener emits true
     * or false and completes, so this source contributes exactly one value to the zip.
     * getObjectBean() must not be null here.
     */
    public static final void loadBgImageWithEmitter(RateObjectShareContentView view, RateShareInfo shareInfo, ObservableEmitter emitter) {
        emitter.getClass();
        ImageLoader.loadBitmap(view.getBgImg(), shareInfo.getObjectBean().getImageUrl(), new BitmapLoadListener(emitter));
    }

    /**
     * A cold source: the load starts only on subscription, on the main thread, because it touches
     * the ImageView. It emits one Boolean and then completes.
     */
    public final Observable<Boolean> loadIconObservable(final ImageView imageView, final String url) {
        return Observable.<Boolean>create(emitter -> loadImageWithEmitter(imageView, url, emitter)).subscribeOn(AndroidSchedulers.mainThread());
    }

    public static final void invokeFunction(Function1 function, Object p1) {
        function.invoke(p1);
    }

    /**
     * Passes the combined result to bind's emitter and completes it, which ends the Observable
     * that bind returned. aob.a is returned only to satisfy the Function1 return type.
     */
    public static final aob emitResult(ObservableEmitter emitter, Boolean isReady) {
        emitter.onNext(isReady);
        emitter.onComplete();
        return aob.a;
    }

    /**
     * Starts the Glide load for the given view and URL; the listener reports one Boolean to the
     * emitter.
     */
    public static void loadImageWithEmitter(final ImageView imageView, final String url, ObservableEmitter emitter) {
        emitter.getClass();
        ImageLoader.loadImage(imageView, url, new ImageLoadListener(emitter));
    }

    /**
     * Runs on the main thread through bind. It sets every view synchronously, collects one
     * Observable per image load, then zips them so that emitter receives a single Boolean. When
     * shareInfo is null, nothing is touched and false is emitted at once.
     */
    public static void populate(RateShareData dataExtend, RateObjectShareContentView view, ObservableEmitter emitter) {
        emitter.getClass();
        RateShareInfo shareInfo = dataExtend.getShareInfo();
        Collection collection = shareInfo != null ? shareInfo.getFeeds() : null;
        // isEmpty is true when the feed list is null or has no items. It decides both the corner
        // styling of the images and whether the comment rows are filled.
        boolean isEmpty = collection == null || collection.isEmpty();
        // Both sizes are converted from dp to pixels for the current screen: 25dp serves as the
        // bottom padding in download mode and 12dp as the side and top padding in list mode.
        int roundPixel = DensityUtils.dpToPx(view.getContext(), 25F);
        int padding = DensityUtils.dpToPx(view.getContext(), 12F);
        if (shareInfo != null) {
            // List mode: the feed-list background, and 12dp padding on the left, top and right of
            // objRoot with none at the bottom. Only when there are no feeds do both images also
            // receive the round-model value.
            if (!view.getDownloadImage()) {
                if (isEmpty) {
                    view.getBgImg().setRoundModelWithInvlide(268435456);
                    view.getBgImgMask().setRoundModelWithInvlide(268435456);
                }
                view.getBgImg().setRoundColor(view.getContext().getResources().getColor(R.color.color_FBDF44));
                view.getBgImgMask().setRoundColor(view.getContext().getResources().getColor(R.color.color_FBDF44));
                view.getRoot().setBackgroundResource(R.drawable.bg_share_rate_topic_obj_feedlist);
                view.getObjRoot().setPadding(padding, padding, padding, 0);
            } else {
                view.getBgImg().setRoundColor(view.getContext().getResources().getColor(R.color.color_FBDF44));
                view.getBgImgMask().setRoundColor(view.getContext().getResources().getColor(R.color.color_FBDF44));
                view.getObjRoot().setPadding(0, 0, 0, 0);
                if (!isEmpty) {
                    view.getRoot().setPadding(0, 0, 0, roundPixel);
                    view.getRoot().setBackgroundResource(R.drawable.bg_share_rate_topic_obj_list_download);
                } else {
                    view.getRoot().setPadding(0, 0, 0, roundPixel);
                    view.getRoot().setBackgroundResource(R.drawable.bg_share_rate_topic_obj_list_download);
                    view.getBgImg().setCornerRadius(12F, 0F, 12F, 0F);
                    view.getBgImg().setRoundModelWithInvlide(268435456);
                    view.getBgImgMask().setCornerRadius(12F, 0F, 12F, 0F);
                    view.getBgImgMask().setRoundModelWithInvlide(268435456);
                }
            }
            // Topic names longer than 10 characters are cut to their first 10 characters plus
            // "...". A 13-character name therefore shows 10 characters and then "...", while a
            // 10-character name is kept whole.
            String fromRateTopicDesc = shareInfo.getFromTopicName();
            if (!TextUtils.isEmpty(shareInfo.getFromTopicName())) {
                if (shareInfo.getFromTopicName().length() > 10) {
                    String ogName = shareInfo.getFromTopicName();
                    if (ogName.length() > 10) {
                        fromRateTopicDesc = ogName.substring(0, 10) + "...";
                    }
                }
            }
            // A null or empty topic clears the label; otherwise the name is wrapped in the "来自…主题"
            // text.
            view.getFromRateTopic().setText(!TextUtils.isEmpty(fromRateTopicDesc) ? "来自" + fromRateTopicDesc + "主题" : "");
            view.getRateObjName().setText(shareInfo.getObjectBean().getObjectTitle());
            view.getCircleName().setText(!TextUtils.isEmpty(shareInfo.getCircleName()) ? shareInfo.getCircleName() : "");
            // The average and the count show only when the average is above 0 and the count is not
            // negative. An average of 0 shows "暂无评分" at 18dip and hides the count. The first
            // branch does not restore the text size or visibility, so those keep whatever an
            // earlier bind on the same view set.
            if (shareInfo.getObjectBean().getAverageScore() > 0 && shareInfo.getObjectBean().getRatingCount() >= 0) {
                view.getAvScoreTv().setText(String.valueOf(shareInfo.getObjectBean().getAverageScore()));
                view.getScoreCount().setText(shareInfo.getObjectBean().getRatingCount() + "个评分");
            } else {
                view.getAvScoreTv().setText("暂无评分");
                view.getAvScoreTv().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F);
                view.getScoreCount().setVisibility(GONE);
            }
            // The sources are added in this order: background, icon, then for each comment row its
            // avatar and, if present, its picture. There are always at least two entries, so the
            // zip below always emits.
            List<Observable<Boolean>> observerBeans = new ArrayList<>();
            List<RateDistribution> ratingDistribution = shareInfo.getObjectBean().getRatingDistribution();
            if (ratingDistribution != null && !ratingDistribution.isEmpty()) {
                List<RateDistribution> list = shareInfo.getObjectBean().getRatingDistribution();
                int ratingCount = shareInfo.getObjectBean().getRatingCount();
                int len = list.size();
                // Scores 10, 8, 6, 4 and 2 map to bars 1 to 5, and any other score is ignored.
                // Each bar gets its own count and the object's total. For example, score 8 with 3
                // of 10 ratings calls starProgress2.setProgress(3, 10). A bar with no matching
                // entry keeps its earlier state.
                for (int i = 0; i < len; i++) {
                    int starNum = list.get(i).getRatingCount();
                    int ratingScore = list.get(i).getRatingScore();
                    switch (ratingScore) {
                        case 10:
                            view.getStarProgress1().setProgress(starNum, ratingCount);
                            break;
                        case 8:
                            view.getStarProgress2().setProgress(starNum, ratingCount);
                            break;
                        case 6:
                            view.getStarProgress3().setProgress(starNum, ratingCount);
                            break;
                        case 4:
                            view.getStarProgress4().setProgress(starNum, ratingCount);
                            break;
                        case 2:
                            view.getStarProgress5().setProgress(starNum, ratingCount);
                            break;
                    }
                }
            }
            // The background and the icon load the same object image URL, one as a bitmap into
            // bgImg and one as an image into rateIcon.
            Observable<Boolean> bgIconObservable = Observable.<Boolean>create(emitter1 -> loadBgImageWithEmitter(view, shareInfo, emitter1))
                    .subscribeOn(AndroidSchedulers.mainThread());
            observerBeans.add(bgIconObservable);
            String url = shareInfo.getObjectBean().getImageUrl();
            // Only the icon load has a null URL replaced with the empty string; the background
            // load gets the raw value.
            if (url == null) {
                url = "";
            }
            observerBeans.add(view.loadIconObservable(view.getRateIcon(), url));
            if (!isEmpty) {
                List<NewFeedBean> feeds = shareInfo.getFeeds();
                // At most two feeds are shown. They use children 0 and 1 of commentLayout, so the
                // layout must hold at least that many rows, because getChildAt returns null past
                // the end. Rows are made visible here but never hidden.
                int size = feeds.size() > 2 ? 2 : feeds.size();
                for (int i = 0; i < size; i++) {
                    View itemView = view.getCommentLayout().getChildAt(i);
                    itemView.setVisibility(VISIBLE);
                    ImageView commentHeader = itemView.findViewById(R.id.avatar);
                    TextView commentUserName = itemView.findViewById(R.id.userName);
                    TextView commentTimeTv = itemView.findViewById(R.id.time);
                    HyRatingBar commentRatingbar = itemView.findViewById(R.id.ratingBar);
                    TextView commentContentTv = itemView.findViewById(R.id.content);
                    ImageView commentImg = itemView.findViewById(R.id.commentImg);
                    commentUserName.setText((shareInfo.getFeeds().get(i).sourceFeed.userName));
                    // A null or empty content clears the row's text, so that a reused row does not
                    // keep earlier text.
                    if (TextUtils.isEmpty(shareInfo.getFeeds().get(i).sourceFeed.content)) {
                        commentContentTv.setText("");
                    } else {
                        commentContentTv.setText(shareInfo.getFeeds().get(i).sourceFeed.content);
                    }
                    // The bar shows only when a rating exists and is nonzero. The score is halved
                    // for the bar, so a score of 7 shows 3.5 stars.
                    if (shareInfo.getFeeds().get(i).sourceFeed.rating != null && shareInfo.getFeeds().get(i).sourceFeed.rating.getRatingScore() != 0) {
                        commentRatingbar.setVisibility(VISIBLE);
                        commentRatingbar.setRating(shareInfo.getFeeds().get(i).sourceFeed.rating.getRatingScore() * 1f / 2);
                    } else {
                        commentRatingbar.setVisibility(GONE);
                    }

                    commentTimeTv.setText(TimeUtils.formatTime(FeedBeanUtils.getFeedTime(shareInfo.getFeeds().get(i))));

                    String pic = shareInfo.getFeeds().get(i).sourceFeed.avatar;
                    // The avatar load is always added, even when the avatar URL is null, so its
                    // success or failure always counts toward the result.
                    observerBeans.add(view.loadIconObservable(commentHeader, pic));

                    // Only the first picture's tp URL is used. The picture view shows, and its
                    // load joins the zip, only when that URL is non-empty; otherwise the view is
                    // hidden and adds no source.
                    if (shareInfo.getFeeds().get(i).sourceFeed.picFeed != null &&
                            !CollectionUtils2.isEmpty(shareInfo.getFeeds().get(i).sourceFeed.picFeed.pics)) {
                        String commentImgUrl = shareInfo.getFeeds().get(i).sourceFeed.picFeed.pics.get(0).tp;
                        if (!TextUtils.isEmpty(commentImgUrl)) {
                            commentImg.setVisibility(VISIBLE);
                            observerBeans.add(view.loadIconObservable(commentImg, commentImgUrl));
                        } else {
                            commentImg.setVisibility(GONE);
                        }

                    } else {
                        commentImg.setVisibility(GONE);
                    }

                }
            }
            // zipIterable waits for one value from each source. Since every source emits exactly
            // once and then completes, the zip emits a single Boolean: true only when every load
            // reported success. The buffer size equals the number of sources, and with delayError
            // false an error from any source ends the zip at once.
            Observable result = Observable.zipIterable(observerBeans, new AllTrueFunction(), false, observerBeans.size())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread());
            // The zipped value is forwarded to bind's emitter through emitResult, which completes
            // the Observable that bind returned.
            Function1 tmp = (Function1<Boolean, aob>) (it) -> emitResult(emitter, it);
            result.subscribe(o -> invokeFunction(tmp, o));
        } else {
            // With no share info, no views are changed and the result is false.
            emitter.onNext(false);
            emitter.onComplete();
        }
    }

    /**
     * Each getter returns its field when set. Otherwise it hands the field name to ar5.S and
     * returns null. The constructor assigns every field, so the null path is reached only if a
     * public field is later set to null.
     */
    @NotNull
    public final HyUIRoundImageView getBgImg() {
        HyUIRoundImageView bgImg = this.bgImg;
        if (bgImg != null) {
            return bgImg;
        }
        ar5.S("bgImg");
        return null;
    }

    /**
     * getClass throws NullPointerException on a null argument, so every view reference stays
     * non-null as long as it is assigned through its setter.
     */
    public final void setBgImg(@NotNull HyUIRoundImageView img) {
        img.getClass();
        bgImg = img;
    }

    @NotNull
    public final HyUIRoundImageView getBgImgMask() {
        HyUIRoundImageView bgImgMask = this.bgImgMask;
        if (bgImgMask != null) {
            return bgImgMask;
        }
        ar5.S("bgImgMask");
        return null;
    }

    public final void setBgImgMask(@NotNull HyUIRoundImageView mask) {
        mask.getClass();
        bgImgMask = mask;
    }

    @NotNull
    public final TextView getFromRateTopic() {
        TextView fromRateTopic = this.fromRateTopic;
        if (fromRateTopic != null) {
            return fromRateTopic;
        }
        ar5.S("fromRateTopic");
        return null;
    }

    public final void setFromRateTopic(@NotNull TextView topic) {
        topic.getClass();
        fromRateTopic = topic;
    }

    @NotNull
    public final ImageView getRateIcon() {
        ImageView rateIcon = this.rateIcon;
        if (rateIcon != null) {
            return rateIcon;
        }
        ar5.S("rateIcon");
        return null;
    }

    public final void setRateIcon(@NotNull ImageView icon) {
        icon.getClass();
        rateIcon = icon;
    }

    @NotNull
    public final TextView getRateObjName() {
        TextView rateObjName = this.rateObjName;
        if (rateObjName != null) {
            return rateObjName;
        }
        ar5.S("rateObjName");
        return null;
    }

    public final void setRateObjName(@NotNull TextView name) {
        name.getClass();
        rateObjName = name;
    }

    @NotNull
    public final TextView getCircleName() {
        TextView circleName = this.circleName;
        if (circleName != null) {
            return circleName;
        }
        ar5.S("circleName");
        return null;
    }

    public final void setCircleName(@NotNull TextView cName) {
        cName.getClass();
        circleName = cName;
    }

    @NotNull
    public final TextView getAvScoreTv() {
        TextView avScoreTv = this.avScoreTv;
        if (avScoreTv != null) {
            return avScoreTv;
        }
        ar5.S("avScoreTv");
        return null;
    }

    public final void setAvScoreTv(@NotNull TextView tv) {
        tv.getClass();
        avScoreTv = tv;
    }

    @NotNull
    public final TextView getScoreCount() {
        TextView scoreCount = this.scoreCount;
        if (scoreCount != null) {
            return scoreCount;
        }
        ar5.S("scoreCount");
        return null;
    }

    public final void setScoreCount(@NotNull TextView count) {
        count.getClass();
        scoreCount = count;
    }

    /**
     * Bar 1 shows score 10; bars 2 to 5 show scores 8, 6, 4 and 2 in turn, as mapped in populate.
     */
    @NotNull
    public final RateStarAndProgressView getStarProgress1() {
        RateStarAndProgressView starProgress1 = this.starProgress1;
        if (starProgress1 != null) {
            return starProgress1;
        }
        ar5.S("starProgress1");
        return null;
    }

    public final void setStarProgress1(@NotNull RateStarAndProgressView pb) {
        pb.getClass();
        starProgress1 = pb;
    }

    @NotNull
    public final RateStarAndProgressView getStarProgress2() {
        RateStarAndProgressView starProgress2 = this.starProgress2;
        if (starProgress2 != null) {
            return starProgress2;
        }
        ar5.S("starProgress2");
        return null;
    }

    public final void setStarProgress2(@NotNull RateStarAndProgressView pb) {
        pb.getClass();
        starProgress2 = pb;
    }

    @NotNull
    public final RateStarAndProgressView getStarProgress3() {
        RateStarAndProgressView starProgress3 = this.starProgress3;
        if (starProgress3 != null) {
            return starProgress3;
        }
        ar5.S("starProgress3");
        return null;
    }

    public final void setStarProgress3(@NotNull RateStarAndProgressView pb) {
        pb.getClass();
        starProgress3 = pb;
    }

    @NotNull
    public final RateStarAndProgressView getStarProgress4() {
        RateStarAndProgressView starProgress4 = this.starProgress4;
        if (starProgress4 != null) {
            return starProgress4;
        }
        ar5.S("starProgress4");
        return null;
    }

    public final void setStarProgress4(@NotNull RateStarAndProgressView pb) {
        pb.getClass();
        starProgress4 = pb;
    }

    @NotNull
    public final RateStarAndProgressView getStarProgress5() {
        RateStarAndProgressView starProgress5 = this.starProgress5;
        if (starProgress5 != null) {
            return starProgress5;
        }
        ar5.S("starProgress5");
        return null;
    }

    public final void setStarProgress5(@NotNull RateStarAndProgressView pb) {
        pb.getClass();
        starProgress5 = pb;
    }

    /**
     * Its first two children are the comment rows that populate fills by index, and each must
     * contain the avatar, userName, time, ratingBar, content and commentImg views.
     */
    @NotNull
    public final LinearLayout getCommentLayout() {
        LinearLayout commentLayout = this.commentLayout;
        if (commentLayout != null) {
            return commentLayout;
        }
        ar5.S("commentLayout");
        return null;
    }

    public final void setCommentLayout(@NotNull LinearLayout layout) {
        layout.getClass();
        commentLayout = layout;
    }

    /**
     * root receives the card background, and in download mode also the 25dp bottom padding.
     */
    @NotNull
    public final ViewGroup getRoot() {
        ViewGroup root = this.root;
        if (root != null) {
            return root;
        }
        ar5.S("root");
        return null;
    }

    /**
     * The parameter shadows the field, hence the explicit this.root assignment.
     */
    public final void setRoot(@NotNull ViewGroup root) {
        root.getClass();
        this.root = root;
    }

    /**
     * objRoot gets 12dp padding on the left, top and right in list mode and no padding in download
     * mode.
     */
    @NotNull
    public final ViewGroup getObjRoot() {
        ViewGroup objRoot = this.objRoot;
        if (objRoot != null) {
            return objRoot;
        }
        ar5.S("objRoot");
        return null;
    }

    public final void setObjRoot(@NotNull ViewGroup root) {
        root.getClass();
        objRoot = root;
    }

    @NotNull
    public final View getRatingLayout() {
        View ratingLayout = this.ratingLayout;
        if (ratingLayout != null) {
            return ratingLayout;
        }
        ar5.S("ratingLayout");
        return null;
    }

    /**
     * Like the other setters, this rejects null through getClass before storing the reference.
     */
    public final void setRatingLayout(@NotNull View view) {
        view.getClass();
        this.ratingLayout = view;
    }
}
