/*
 * Fills a share card for a rating topic and reports, through an Observable, whether all of its
 * images loaded. apply casts the controller to RateShareModel, and loadTopic wraps bindContent in
 * an Observable that is subscribed on the main thread. bindContent sets padding and colors from
 * the downloadImage flag, fills the topic name, the description and up to three rated objects,
 * then starts one image-load Observable per object plus one for the topic image. These are zipped
 * through BooleanAllFunction, and the combined result is emitted once before the outer emitter
 * completes. The view fields are set once in the constructor from the inflated layout.
 */
package unnamed;

import hy.sohu.com.app.feeddetail.view.comment.share.view.ApplyDataListner;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.rate.bean.RateObjectBean;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class RateTopicContentView extends FrameLayout implements ApplyDataListner {

    private final String tag = "RateTopicContentView";
    private HyUIRoundImageView topicImg;
    private HyUIRoundImageView topicImgMask;
    private TextView topicName;
    private TextView circleName;
    private LinearLayout objectLayout;
    private LinearLayout nameLayout;
    private ViewGroup root;
    /**
     * When true, bindContent uses the download styling: no side or top padding and a separate
     * object-list background.
     */
    private boolean downloadImage;

    /**
     * Inflates view_share_rate_topic directly into this frame and then caches its child views.
     * Each id must exist in that layout, or the matching getter throws later.
     */
    public RateTopicContentView(Context ctx, AttributeSet attributeSet, int defaultStyleAttr, boolean tdownloadImage)  {
        super(ctx,attributeSet,defaultStyleAttr);
        LayoutInflater.from(ctx).inflate(R.layout.view_share_rate_topic, this, true);
        setTopicImg((HyUIRoundImageView)findViewById(R.id.topicImg));
        setTopicImgMask((HyUIRoundImageView)findViewById(R.id.topicImgMask));
        setTopicName((TextView)findViewById(R.id.topicName));
        setObjectLayout((LinearLayout)findViewById(R.id.objectLayout));
        setRoot((ViewGroup) findViewById(R.id.rateTopicShareRoot));
        setCircleName((TextView)findViewById(R.id.circleName));
        setNameLayout((LinearLayout)findViewById(R.id.nameLayout));
        setDownloadImage(tdownloadImage);
    }



    @Override
    public Observable apply(ShareController controller) {
        // Throws ClassCastException when the controller is not a RateShareModel.
        return loadTopic((RateShareModel)controller);
    }

    public Observable loadTopic(final RateShareModel model) {
        // The Observable is cold, so nothing is bound until it is subscribed.
        // subscribeOn(mainThread) runs bindContent on the UI thread. Each new subscription binds
        // the views again and restarts every image load.
        Observable<Boolean> r = Observable.<Boolean>create(emitter -> bindContent(model,this,emitter)).subscribeOn(AndroidSchedulers.mainThread());
        return r;
    }


    /**
     * model must be non-null, but its topic may be null. In that case there are no objects, the
     * name is empty, and the topic image loads from an empty path.
     */
    private static void bindContent(RateShareModel model, RateTopicContentView content, ObservableEmitter emitter) {
        List<RateObjectBean> objectList = null;
        if (model.getTopic() != null) {
            objectList = model.getTopic().getObjectList();
        }
        int leftPadding = 0;
        int topPadding = 0;
        int rightPadding = 0;
        int bottomPadding = 0;
        // Example in dp: without download and with objects, root gets 12 on all four sides,
        // because the bottom argument is topPadding. Without download and without objects, it gets
        // 12, 12, 12 and a 30 bottom. With download, it gets only a bottom padding: 25 with
        // objects and 10 without.
        if (!content.getDownloadImage()) {
            topPadding = DensityUtils.dp2px(content.getContext(), 12);
            bottomPadding = DensityUtils.dp2px(content.getContext(), 30);
            if (objectList !=null && !objectList.isEmpty()) {
                leftPadding = topPadding;
                rightPadding = topPadding;
                content.getRoot().setPadding(leftPadding, topPadding, rightPadding, topPadding);
            } else {
                content.getRoot().setPadding(topPadding, topPadding, topPadding, bottomPadding);
            }
            content.getTopicImg().setRoundColor(content.getContext().getResources().getColor(R.color.color_FBDF44));
            content.getTopicImgMask().setRoundColor(content.getContext().getResources().getColor(R.color.color_FBDF44));
        } else {
            bottomPadding = DensityUtils.dp2px(content.getContext(), 25);
            if (objectList !=null && !objectList.isEmpty()) {
                content.getRoot().setPadding(0, 0, 0, bottomPadding);
            } else {
                content.getRoot().setPadding(0, 0, 0, DensityUtils.dp2px(content.getContext(), 10));
            }
            content.getTopicImg().setRoundColor(content.getContext().getResources().getColor(R.color.color_FBDF44));
            content.getTopicImgMask().setRoundColor(content.getContext().getResources().getColor(R.color.color_FBDF44));
            content.getObjectLayout().setBackgroundResource(R.drawable.bg_share_rate_topic_obj_list_download);
        }


        // Falls back to an empty string when the topic or its themeName is null.
        content.getTopicName().setText(model.getTopic() != null ? Optional.ofNullable(model.getTopic().getThemeName()).orElse("") : "");
        content.getCircleName().setText(model.getShareDesc());

        //每张图片的加载结果
        List<Observable> observableList = new ArrayList<>();

        // The object rows are shown only for a non-empty list. Otherwise observableList holds just
        // the topic image load.
        if (objectList !=null && !objectList.isEmpty()) {
            // Assumes nameLayout sits in a RelativeLayout, or the casts throw. With objects it
            // stops centering in the parent, centers horizontally instead and gets a 25dp top
            // margin.
            ViewGroup.LayoutParams params = content.getNameLayout().getLayoutParams();
            ((RelativeLayout.LayoutParams) params).removeRule(RelativeLayout.CENTER_IN_PARENT);
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_HORIZONTAL);
            ((RelativeLayout.LayoutParams) params).setMargins(0
                    , DensityUtils.dp2px(content.getContext(), 25)
                    , 0
                    , 0);

            // The count is capped at three. For example, 5 objects show 3 rows and 2 objects show
            // 2. objectLayout must have at least objectCount children, or getChildAt returns null
            // and the loop throws. Rows past the count keep their visibility from the layout.
            int objectCount = objectList.size();//最多显示三个对象
            if (objectList.size() > 3) {
                objectCount = 3;
            } else {
                objectCount = objectList.size();
            }
            content.getObjectLayout().setVisibility(VISIBLE);
            for (int i = 0; i < objectCount; i++) {
                View objRoot = content.getObjectLayout().getChildAt(i);
                objRoot.setVisibility(VISIBLE);
                HyUIRoundImageView rateObjectImageView = objRoot.findViewById(R.id.objectImg);
                TextView rateObjectTitle = objRoot.findViewById(R.id.objectName);
                TextView rateObjectScore = objRoot.findViewById(R.id.objectScore);
                TextView rateObjectRateCount = objRoot.findViewById(R.id.objectRateCount);
                rateObjectTitle.setText(objectList.get(i).getObjectTitle());
                // The score appears only when both the average score and the rating count are
                // positive. Otherwise the score view shows placeholder text at 12dp in Blk_5, and
                // the count view is hidden.
                if (objectList.get(i).getAverageScore() > 0 && objectList.get(i).getRatingCount() > 0) {
                    rateObjectScore.setText(String.valueOf(objectList.get(i).getAverageScore()));
                    rateObjectRateCount.setText(objectList.get(i).getRatingCount()+"人评分");
                } else {
                    rateObjectScore.setText("暂无评分");
                    rateObjectScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    rateObjectScore.setTextColor(content.getContext().getResources().getColor(R.color.Blk_5));
                    rateObjectRateCount.setVisibility(GONE);
                }


                // Adds one load per object, in display order. A null image URL becomes an empty
                // path.
                observableList.add(content.loadImageObservable(rateObjectImageView
                        , Optional.ofNullable(objectList.get(i).getImageUrl()).orElse("")));
            }
        }

        // The topic image load always comes last, so the list holds objectCount + 1 sources.
        // zipIterable runs with delayError false and a buffer equal to the list size. Each load
        // emits one Boolean and completes, so the zip emits one combined value. Example: two
        // objects loaded and the topic failed gives [true, true, false], which becomes false.
        // Through setDisposable, disposing the outer subscription also disposes the zip and its
        // loads.
        observableList.add(content.loadImageObservable(content.getTopicImg()
                , model.getTopic() != null ? Optional.ofNullable(model.getTopic().getThemeBgUrl()).orElse("") : ""));
        //所有图片都加载成功时结果才为true
        emitter.setDisposable(Observable.zipIterable((List) observableList, new BooleanAllFunction(), false, observableList.size()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    // The zipped value goes to emitResult as is, whether it is true or false.
                    Boolean r = (Boolean) v;
                    if (r)
                        emitResult(emitter, (Boolean) v);
                    else
                        emitResult(emitter, (Boolean) v);
                }));
    }

    /**
     * Sends the single result and completes the outer Observable. Callers ignore the returned
     * Unit.
     */
    private static Unit emitResult(ObservableEmitter emitter, Boolean r) {
        emitter.onNext(r);
        emitter.onComplete();
        return Unit.INSTANCE;
    }

    /**
     * Each load gets its own ImageLoadListener, which owns the emitter and emits exactly once per
     * callback.
     */
    private static void loadImage(ImageView img, String path, ObservableEmitter emitter) {
        ImageLoadUtils.loadImageDataWithListener(img, path,  new ImageLoadListener(emitter));
    }

    /**
     * Cold, like loadTopic: the load into img starts only when the zip subscribes, and subscribeOn
     * makes that happen on the UI thread.
     */
    private Observable loadImageObservable(ImageView img, String path) {
        Observable<Boolean> r = Observable.<Boolean>create(emitter -> loadImage(img, path, emitter)).subscribeOn(AndroidSchedulers.mainThread());
        return r;
    }

    /**
     * Each view getter throws through Intrinsics if the field is null, for example when the
     * layout lacks that id.
     */
    public final HyUIRoundImageView getTopicImg() {
        Object value = this.topicImg;
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("topicImg");
        }

        return (HyUIRoundImageView)value;
    }

    public final TextView getCircleName() {
        TextView value = this.circleName;
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("circleName");
        }

        return value;
    }

    public final LinearLayout getNameLayout() {
        LinearLayout value = this.nameLayout;
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nameLayout");
        }

        return value;
    }

    public final HyUIRoundImageView getTopicImgMask() {
        Object value = this.topicImgMask;
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("topicImgMask");
        }

        return (HyUIRoundImageView)value;
    }

    public final TextView getTopicName() {
        Object value = this.topicName;
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("topicName");
        }

        return (TextView)value;
    }

    public final LinearLayout getObjectLayout() {
        LinearLayout value = this.objectLayout;
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("objectLayout");
        }

        return value;
    }

    public final ViewGroup getRoot() {
        Object value = this.root;
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("root");
        }

        return (ViewGroup)value;
    }

    /**
     * Read by bindContent on each bind, so a value changed later applies to the next subscription.
     */
    public final boolean getDownloadImage() {
        return this.downloadImage;
    }

    /**
     * These setters accept null. A null stored here makes the matching getter throw the next time
     * bindContent runs.
     */
    public final void setTopicImg(HyUIRoundImageView topicImg) {
        this.topicImg = topicImg;
    }

    public final void setCircleName(TextView circleName) {
        this.circleName = circleName;
    }

    public final void setNameLayout(LinearLayout nameLayout) {
        this.nameLayout = nameLayout;
    }

    public final void setTopicImgMask(HyUIRoundImageView topicImgMask) {
        this.topicImgMask = topicImgMask;
    }

    public final void setTopicName(TextView topicName) {
        this.topicName = topicName;
    }

    public final void setObjectLayout(LinearLayout objectLayout) {
        this.objectLayout = objectLayout;
    }

    public final void setRoot(ViewGroup root) {
        this.root = root;
    }

    /**
     * Set from the constructor argument. Changing it does not restyle views that are already
     * bound.
     */
    public final void setDownloadImage(boolean downloadImage) {
        this.downloadImage = downloadImage;
    }


}
