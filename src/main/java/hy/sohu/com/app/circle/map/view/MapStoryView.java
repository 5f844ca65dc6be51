/*
 * Marker view for a story point. It shows a story count badge and a rounded cover image from the
 * cover story, in a frame whose size and background depend on the story count. onBindFinish works
 * out the cover URL and queues a deferred load, which StoryImageTarget ends. onBindImage sends the
 * MapMarker an added or updated callback based on the local update type, then clears that type to
 * INVALIDE.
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

import unnamed.MapMarker;
import unnamed.MarkerTarget;
import unnamed.MapMarkerBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.ImageLoader2;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class MapStoryView extends MapBaseMarkerView {
    public ImageView storyImageView;
    public TextView numView;
    public ConstraintLayout storyLayout;

    public MapStoryView(@NotNull Context context) {
        super(context);
    }

    public MapStoryView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MapStoryView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapStoryView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.view_map_story;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // The view fields are assigned only here, so the onBind methods need this method to have
        // run first.
        storyImageView = findViewById(R.id.iv_story);
        numView = findViewById(R.id.iv_num);
        storyLayout = findViewById(R.id.cl_story);
    }

    @Override
    public void onBindImage(@NotNull MapMarkerBean.MarkerInfo markerInfo, @NotNull MarkerTarget markerTarget) {
        // UPDATE and NEW lead to different callbacks, and any other type sends nothing; the cast
        // assumes the target is a MapMarker.
        if (markerInfo.getLocalInfo().getUpdateType() == MapMarkerBean.UpdateType.UPDATE) {
            ((MapMarker) markerTarget).onStoryUpdated();
        }else if (markerInfo.getLocalInfo().getUpdateType() == MapMarkerBean.UpdateType.NEW){
            ((MapMarker) markerTarget).onStoryAdded();
        }
        // The type is cleared even when no callback was sent, so a change is reported at most
        // once.
        markerInfo.getLocalInfo().setUpdateType(MapMarkerBean.UpdateType.INVALIDE);
    }

    @Override
    public void onBindStart(@NotNull MapMarkerBean.MarkerInfo markerInfo) {
        // Zero or one story hides the badge; three stories show "3".
        if (markerInfo.getStoryCount() <= 1){
            numView.setVisibility(GONE);
        }else {
            numView.setText(String.valueOf(markerInfo.getStoryCount()));
            numView.setVisibility(VISIBLE);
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
                // Only the first picture is used; if anything along the path is missing, the URL
                // stays empty.
                MediaFileBean image =  pics.get(0);
                if (image != null && image.bp != null) {
                    url = image.bp;
                }
            }
        }
        // Several stories use the stacked card at 88dp, and one story or none uses the normal card
        // at 85dp.
        if (markerInfo.getStoryCount()>1){
            storyLayout.getLayoutParams().height = DensityUtils.dp2px(getContext(), 88);
            storyLayout.setBackgroundResource(R.drawable.card_story_multiple);
        }else {
            storyLayout.getLayoutParams().height = DensityUtils.dp2px(getContext(), 85);
            storyLayout.setBackgroundResource(R.drawable.card_story_normal);
        }
        // This only queues the Observable in the list from getSetImageViewList; the image loads
        // when that Observable is subscribed.
        getSetImageViewList().add(loadSignImage(url, storyImageView));
    }

    @NotNull
    @Override
    public Observable<String> loadSignImage(@NotNull String url, @NotNull ImageView imageView) {
        // The load is deferred until a subscription, and each subscription starts a new loadImage
        // call.
        Observable<String> stringObservable = Observable.create(emitter -> loadImage(imageView, url, this, emitter));
        return stringObservable;
    }

    /**
     * Loads a bitmap with a corner radius of 12, cached by Glide in both original and transformed
     * form, into StoryImageTarget, which sets the image and drives the emitter.
     */
    public static void loadImage(ImageView imageView, String url, MapStoryView view, ObservableEmitter<String> emitter){

        ImageLoader2.getInstance().with(imageView, url).cornerRadius(12).asBitmap().load(url, DiskCacheStrategy.ALL).into(new StoryImageTarget(imageView,view,emitter,url));

    }
}
