/*
 * Draws a story marker on the map. bindViews looks up the image, count badge and card container.
 * onBindMarker plays a pulse animation for an update or an enter animation for a new item, then
 * marks the update as handled. onBindOverlay picks the first picture of the cover story's source
 * video feed as the image URL, sizes and skins the card by story count, and queues an
 * image-loading observable. onBindBase shows the count badge only for more than one story.
 * ImageTarget puts the loaded bitmap on the image and signals the emitter.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.map.bean.MapLayersBean;
import hy.sohu.com.app.circle.map.view.AnimationMarker;
import hy.sohu.com.app.timeline.bean.BaseMediaFileBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.bean.VideoFeedBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public final class StoryMapMarkerView extends MapSignView {
   public ImageView ivStory;
   public TextView ivNum;
   public ConstraintLayout clStory;

   public StoryMapMarkerView(Context context) {
      super(context);
   }

   /**
    * Loads the URL as a bitmap at size 12, cached under the URL with every disk strategy. The
    * emitter emits on success and completes on success or failure.
    */
   public static void loadImage(ImageView ivStory, String url, StoryMapMarkerView markerView, ObservableEmitter subscriber) {
      ImageLoader2.getInstance().with(ivStory, url).cornerRadius(12).asBitmap().signature(url, DiskCacheStrategy.ALL).into(new ImageTarget(ivStory, markerView, subscriber, url));
   }

   @Override
   public int getLayoutResId() {
      return R.layout.view_map_story;
   }

   @Override
   public void bindViews() {
      super.bindViews();
      // Must run before any onBind method, which throws when these fields are still unset.
      View view = this.findViewById(R.id.iv_story);
      this.ivStory = (ImageView) view;
      view = this.findViewById(R.id.iv_num);
      this.ivNum = (TextView) view;
      view = this.findViewById(R.id.cl_story);
      this.clStory = (ConstraintLayout) view;
   }

   @Override
   public void onBindMarker(MapLayersBean.BuildingLayers mapLayerBean, MapMarker marker) {
      // The marker must be an AnimationMarker for these casts.
      if (mapLayerBean.getLocalInfo().getUpdateType() == MapLayersBean.UpdateType.UPDATE) {
         ((AnimationMarker) marker).playPulseAnimation();
      } else if (mapLayerBean.getLocalInfo().getUpdateType() == MapLayersBean.UpdateType.NEW) {
         ((AnimationMarker) marker).playEnterAnimation();
      }

      // Resetting the type means binding the same data again does not replay the animation.
      mapLayerBean.getLocalInfo().setUpdateType(MapLayersBean.UpdateType.INVALIDE);
   }

   @Override
   public Observable createImageObservable(String url, ImageView imageView) {
      // Observable.create is cold, so nothing loads until subscription and each subscription
      // starts a new load.
      Observable observable = Observable.create(emitter -> loadImage(imageView, url, this, emitter));
      return observable;
   }

   @Override
   public void onBindOverlay(MapLayersBean.BuildingLayers mapLayerBean, MapMarker marker) {
      NewFeedBean story = mapLayerBean.getCoverStory();
      NewSourceFeedBean sourceFeed;
      VideoFeedBean videoFeed;
      List<MediaFileBean> pics;
      BaseMediaFileBean cover;
      String defUrl;
      // Any missing link in the chain, or an empty pics list, falls back to an empty URL.
      if (story == null || (sourceFeed = story.sourceFeed) == null
              || (videoFeed = sourceFeed.videoFeed) == null || (pics = videoFeed.pics) == null
              || pics.isEmpty() || (cover = pics.get(0)) == null || (defUrl = cover.bp) == null) {
         defUrl = "";
      }

      long storyCount = mapLayerBean.getStoryCount();
      ConstraintLayout storyLayout = this.clStory;
      // More than one story gives an 88dp card with the multiple background. One or none gives
      // 85dp with the normal background.
      if (storyCount > 1L) {
         if (storyLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clStory");
         }

         // Changes the height on the existing layout params object.
         storyLayout.getLayoutParams().height = DensityUtils.dpToPx(this.getContext(), 88.0F);
         storyLayout = this.clStory;
         if (storyLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clStory");
         }

         storyLayout.setBackgroundResource(R.drawable.card_story_multiple);
      } else {
         if (storyLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clStory");
         }

         storyLayout.getLayoutParams().height = DensityUtils.dpToPx(this.getContext(), 85.0F);
         storyLayout = this.clStory;
         if (storyLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clStory");
         }

         storyLayout.setBackgroundResource(R.drawable.card_story_normal);
      }

      // The observable is only queued here, and no load starts until it is subscribed.
      ArrayList<Observable<String>> imageObservables = this.getSetImageViewList();
      ImageView storyImage = this.ivStory;
      if (storyImage == null) {
         Intrinsics.throwUninitializedPropertyAccessException("ivStory");
      }

      // An empty URL is queued as well, so every overlay gets an image entry.
      imageObservables.add(this.createImageObservable(defUrl, storyImage));
   }

   @Override
   public void onBindBase(MapLayersBean.BuildingLayers mapLayerBean) {
      long storyCount = mapLayerBean.getStoryCount();
      TextView numView = this.ivNum;
      if (storyCount > 1L) {
         if (numView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivNum");
         }

         // Shows the count as decimal text, so 3 becomes "3".
         numView.setText(String.valueOf(mapLayerBean.getStoryCount()));
         numView = this.ivNum;
         if (numView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivNum");
         }

         // 0 is View.VISIBLE.
         numView.setVisibility(0);
         return;
      }

      if (numView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("ivNum");
      }

      // 8 is View.GONE, so a single story takes no badge space.
      numView.setVisibility(8);
   }

   // Shows the loaded bitmap and completes the emitter with the image url
   public static final class ImageTarget extends CustomViewTarget {
      public final ImageView imageView;
      public final StoryMapMarkerView markerView;
      public final ObservableEmitter emitter;
      public final String url;

      public ImageTarget(ImageView imageView, StoryMapMarkerView markerView, ObservableEmitter emitter, String url) {
         super(imageView);
         this.imageView = imageView;
         this.markerView = markerView;
         this.emitter = emitter;
         this.url = url;
      }

      public void onBitmapReady(Bitmap bitmap, Transition transition) {
         // The bitmap is wrapped with the marker view's resources so it takes the correct density.
         imageView.setImageDrawable(new BitmapDrawable(markerView.getResources(), bitmap));
         // The URL is emitted before completion so subscribers learn which image finished.
         emitter.onNext(url);
         emitter.onComplete();
      }

      /**
       * A failure completes the emitter without a value, so the marker is still drawn. Clears
       * are ignored.
       */
      @Override
      public void onLoadFailed(Drawable drawable) {
         emitter.onComplete();
      }

      @Override
      public void onResourceCleared(Drawable drawable) {}

      @Override
      public void onResourceReady(Object resource, Transition transition) {
         // The request asked for a bitmap, so the resource is cast to Bitmap.
         onBitmapReady((Bitmap) resource, transition);
      }
   }
}
