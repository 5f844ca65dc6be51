/*
 * Marker view for a map point that has both sign-ins and stories. It shows a sign count badge, a
 * story count badge and a rounded cover image taken from the cover story. onBindFinish works out
 * the cover URL and sizes and skins the story frame by story count. It then queues a deferred
 * Observable for the image load, and SignStoryImageTarget ends that Observable. The view fields
 * are assigned only in bindViews, so the onBind methods need bindViews to have run first.
 */
package hy.sohu.com.app.circle.map.view;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import hy.sohu.com.app.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.MarkerTarget;
import unnamed.MapMarkerBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.ImageLoader2;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class MapSignStoryView extends MapBaseMarkerView {

    /**
     * Badge showing the story count; it is visible only when there are at least two stories.
     */
    public TextView storyNumView;
    public ImageView storyImageView;
    /**
     * Badge showing the sign count, with the same two-or-more rule as the story badge.
     */
    public TextView signNumView;
    public ConstraintLayout storyLayout;

    public MapSignStoryView(@NotNull Context context) {
        super(context);
    }

    public MapSignStoryView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MapSignStoryView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapSignStoryView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_map_story_sign;
    }

    @Override
    public void bindViews() {
        // The base implementation runs before these lookups, and these fields stay null until this
        // method has run.
        super.bindViews();
        storyNumView = findViewById(R.id.iv_story_num);
        storyImageView = findViewById(R.id.iv_story);
        signNumView = findViewById(R.id.iv_sign_num);
        storyLayout = findViewById(R.id.cl_story);
    }

    @NotNull
    @Override
    public Observable<String> loadSignImage(@NotNull String url, @NotNull ImageView imageView) {
        // Observable.create defers the work: nothing loads until a subscription, and each
        // subscription calls loadImage again, starting a separate load.
        Observable<String> stringObservable = Observable.create(emitter -> loadImage(imageView, url, this, emitter));
        return stringObservable;
    }

    @Override
    public void onBindInfo(@NotNull MapMarkerBean.MarkerInfo markerInfo) {
        // A count of 0 or 1 hides the badge; for example, a sign count of 3 shows the text "3".
        if (markerInfo.getSignCount() <= 1){
            signNumView.setVisibility(GONE);
        }else {
            signNumView.setText(String.valueOf(markerInfo.getSignCount()));
            signNumView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onBindStart(@NotNull MapMarkerBean.MarkerInfo markerInfo) {
        // Same rule for stories: a story count of 1 hides the badge, and a count of 4 shows "4".
        if (markerInfo.getStoryCount() <= 1){
            storyNumView.setVisibility(GONE);
        }else {
            storyNumView.setText(String.valueOf(markerInfo.getStoryCount()));
            storyNumView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onBindFinish(@NotNull MapMarkerBean.MarkerInfo markerInfo,@NotNull MarkerTarget markerTarget) {
        NewFeedBean story = markerInfo.getCoverStory();
        String url = "";
        // any missing part of the cover story path leaves the url empty
        if (story != null && story.sourceFeed != null && story.sourceFeed.videoFeed != null) {
            List<MediaFileBean> pics = story.sourceFeed.videoFeed.pics;
            if (pics != null && !pics.isEmpty()) {
                // Only the first picture serves as the cover, and only its bp value is used.
                MediaFileBean image =  pics.get(0);
                if (image != null && image.bp != null) {
                    url = image.bp;
                }
            }
        }
        // Two or more stories switch to the stacked background with an 85dp frame; a single story
        // or none uses the single background at 84dp. The height is written straight into the
        // existing LayoutParams.
        if (markerInfo.getStoryCount()>1){
            storyLayout.getLayoutParams().height = DensityUtils.dp2px(getContext(), 85);
            storyLayout.setBackgroundResource(R.drawable.ic_manystory_normal);
        }else {
            storyLayout.getLayoutParams().height = DensityUtils.dp2px(getContext(), 84);
            storyLayout.setBackgroundResource(R.drawable.ic_singlestory_normal);
        }
        // The load is not started here; the Observable is only appended to the list from
        // getSetImageViewList, and the load begins when that Observable is subscribed.
        getSetImageViewList().add(loadSignImage(url, storyImageView));
    }

    /**
     * Requests a bitmap with a corner radius of 12 that Glide caches on disk in both original and
     * transformed form, and delivers it to SignStoryImageTarget, which drives the emitter.
     */
    public static void loadImage(ImageView imageView, String url, MapSignStoryView view, ObservableEmitter<String> emitter){

        ImageLoader2.getInstance().with(imageView, url).cornerRadius(12).asBitmap().load(url, DiskCacheStrategy.ALL).into(new SignStoryImageTarget(imageView,view,emitter,url));

    }
}
