/*
 * Map sign view that shows a building's cover-story image with badges for its story and sign
 * counts. bindViews looks up the four child views that the bind hooks use, so it has to run before
 * any of them. Each hook reads one BuildingLayers, and a count badge appears only when its count
 * is above one. onBindOverlay sizes and styles the story frame, then adds a lazy image Observable
 * to the base class's list instead of loading the image at once.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.map.bean.MapLayersBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * 展示故事图像
 * */
public  final class StorySignView extends MapSignView {
    public StorySignView(@NonNull Context context) {
        super(context);
    }

    /**
     * These views stay null until bindViews runs.
     */
    public ImageView storyImage;
    public TextView storyNumView;
    public TextView signNumView;
    public ConstraintLayout storyLayout;
    @Override
    public int getLayoutResId() {
        return R.layout.view_map_story_sign;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        storyNumView = findViewById(R.id.iv_story_num);
        storyImage = findViewById(R.id.iv_story);
        signNumView = findViewById(R.id.iv_sign_num);
        storyLayout = findViewById(R.id.cl_story);
    }

    @Override
    public Observable createImageObservable(@NonNull String url, @NonNull ImageView ivImageView) {
        // Emits the url once the bitmap is set; a failed load completes without emitting.
        return Observable.create(e -> loadStoryImage(ivImageView, url, this, e));
    }

    @Override
    public void onBindLayers(MapLayersBean.BuildingLayers layers) {
        // A count of 0 or 1 hides the badge, while 3 shows "3".
        if (layers.getSignCount() > 1) {
            signNumView.setText(String.valueOf(layers.getSignCount()));
            signNumView.setVisibility(VISIBLE);
        } else {
            signNumView.setVisibility(GONE);
        }
    }

    @Override
    public void onBindOverlay(MapLayersBean.BuildingLayers layers, MapMarker mapMarker) {
        // The url stays empty unless the cover story, its source feed, that feed's video feed, a
        // non-empty pics list and a non-null first bp all exist; the Observable is added either
        // way.
        String url = "";
        NewFeedBean coverStory = layers.getCoverStory();
        if (coverStory != null && coverStory.sourceFeed != null && coverStory.sourceFeed.videoFeed != null &&
                coverStory.sourceFeed.videoFeed.pics != null && !coverStory.sourceFeed.videoFeed.pics.isEmpty()) {
            MediaFileBean pic = coverStory.sourceFeed.videoFeed.pics.get(0);
            if (pic != null && pic.bp != null) {
                url = pic.bp;
            }
        }
        // Several stories get an 85 dp frame with the multi-story background and a single story
        // gets 84 dp; at a density of 3 that is about 255 px against 252 px.
        if (layers.getStoryCount() > 1) {
            storyLayout.getLayoutParams().height = DensityUtils.dp2px(getContext(), 85.0F);
            storyLayout.setBackgroundResource(R.drawable.ic_manystory_normal);
        } else {
            storyLayout.getLayoutParams().height = DensityUtils.dp2px(getContext(), 84.0F);
            storyLayout.setBackgroundResource(R.drawable.ic_singlestory_normal);
        }
        // Nothing loads here: the Observable starts a Glide request only when the list is
        // subscribed.
        getSetImageViewList().add(createImageObservable(url, storyImage));
    }

    @Override
    public void onBindBase(MapLayersBean.BuildingLayers layers) {
        if (layers.getStoryCount() > 1) {
            storyNumView.setText(String.valueOf(layers.getStoryCount()));
            storyNumView.setVisibility(VISIBLE);
        } else {
            storyNumView.setVisibility(GONE);
        }
    }

    /**
     * Each call starts a bitmap request with corner radius 12, a url-based signature and
     * DiskCacheStrategy.ALL, and hands the result to a new StoryImageTarget bound to e.
     */
    public static void loadStoryImage(ImageView imageView, String url, StorySignView storySignView, ObservableEmitter e) {
        ImageLoader2.getInstance().load(imageView, url).cornerRadius(12)
                .asBitmap()
                .signature(url, DiskCacheStrategy.ALL)
                .into(new StoryImageTarget(imageView, storySignView, e, url));
    }
}
