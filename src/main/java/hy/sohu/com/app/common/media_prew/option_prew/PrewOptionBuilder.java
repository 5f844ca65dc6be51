/*
 * Collects the inputs of a media preview screen and turns them into a PrewMediaOptions holding one
 * option per page. Callers fill in image paths or ImageEntry items, videos, or a mixed list of
 * entries, plus ImageViews or ImageInfos as animation sources. buildOptions then picks image mode
 * when paths exist, else video mode, else mixed mode, else an empty image set. Page i reads its
 * animation source at index i minus baseIndex. paths, thumbPaths, altPaths and items are read as
 * parallel lists by page index. Shared settings such as position, indicator and transition
 * animations are copied onto every result.
 */
package hy.sohu.com.app.common.media_prew.option_prew;

import kotlin.collections.CollectionsKt;
import android.widget.ImageView;

import com.valsaro.api.SohuScreenView;

import hy.sohu.com.ui_lib.image_prew.ImageInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import unnamed.ImageInfoFactory;
import unnamed.Logger2;
import unnamed.StringUtil2;
import unnamed.Transform;

public final class PrewOptionBuilder {
   /**
    * Static entry point: Companion.create runs a Transform on a fresh builder.
    */
   public static final OptionsFactory Companion = new OptionsFactory();
   /**
    * Per-page animation sources, offset by baseIndex; both bind methods consult them only when
    * views is empty.
    */
   public ArrayList imageInfos = new ArrayList();
   public boolean hasIndicator;
   /**
    * ImageViews the preview animates from; when non-empty they take precedence over imageInfos in
    * both bind methods.
    */
   public ArrayList views = new ArrayList();
   public int openEnterAnim;
   public int openExitAnim;
   public int position;
   public boolean dragAble = true;
   /**
    * Page number of the first view or image info. Each addViews, addViewList, addImageInfos or
    * addImageInfoList call overwrites it, so the last call wins. Example: with baseIndex 2, page 3
    * maps to views[1], and page 1 maps to index -1, which is skipped.
    */
   public int baseIndex;
   /**
    * Display paths, one per image page; their count sets how many pages buildImageOptions makes.
    */
   public ArrayList paths = new ArrayList();
   /**
    * thumbPaths and altPaths are used only when they have at least as many elements as paths.
    * Entries with a null thumb or secondary path add nothing, so three entries with two thumbs
    * give size 2 < 3, and no thumbs are used at all.
    */
   public ArrayList thumbPaths = new ArrayList();
   public ArrayList altPaths = new ArrayList();
   /**
    * ImageEntry objects that stay parallel to paths when filled through addImageEntries or
    * addImageEntryList. buildImageOption reads per-page metadata from them, and bindVideoAnim
    * reads sizes from them.
    */
   public ArrayList items = new ArrayList();
   /**
    * VideoEntry pages, read by buildVideoOptions when paths is empty.
    */
   public ArrayList videos = new ArrayList();
   /**
    * MediaEntry pages mixing images and videos, used only when both paths and videos are empty.
    */
   public ArrayList mixedItems = new ArrayList();
   public boolean fullSubmap;
   public boolean roundCorner;
   public boolean supportLongClickDownload;
   public int closeEnterAnim;
   public int closeExitAnim;
   public boolean useAnim = true;
   public boolean tapToClose = true;

   /**
    * In the views branch, the indexed view must be non-null or requireNonNull throws, and the view
    * is handed to the option. In the ImageInfo branch, null infos are skipped and the info's own
    * scale type decides animTop. An index outside the chosen list leaves the option untouched.
    */
   public final void bindImageAnim(PrewImageOption $this$bindImageAnim, int position) {
      if (this.hasViews()) {
         int index = position - this.baseIndex;
         if (index >= 0 && index < this.views.size()) {
            ImageView view = (ImageView) Objects.requireNonNull(this.views.get(index));
            $this$bindImageAnim.setImageInfo(view);
            ImageView.ScaleType scaleType = view.getScaleType();
            // images drawn from their top edge also animate from the top
            if (scaleType == ImageView.ScaleType.MATRIX || scaleType == ImageView.ScaleType.FIT_START) {
               $this$bindImageAnim.setAnimTop$app(true);
            } else {
               $this$bindImageAnim.setAnimTop$app(false);
            }

            Logger2.log("prew_debug", "scaleType = " + view.getScaleType());
         }
      } else if (this.hasImageInfos()) {
         int index = position - this.baseIndex;
         if (index >= 0 && index < this.imageInfos.size()) {
            ImageInfo iInfo = (ImageInfo) this.imageInfos.get(index);
            if (iInfo != null) {
               ImageView.ScaleType scaleType = iInfo.iScaleType;
               if (scaleType == ImageView.ScaleType.MATRIX || scaleType == ImageView.ScaleType.FIT_START) {
                  $this$bindImageAnim.setAnimTop$app(true);
               } else {
                  $this$bindImageAnim.setAnimTop$app(false);
               }

               $this$bindImageAnim.setAnimInfo$app(iInfo);
            }
         }
      }

   }

   /**
    * Builds the video's animation info from the view at position minus baseIndex. When items has
    * an ImageEntry at the same index, its width and height are used; otherwise ImageInfoFactory
    * gets only the view. Without views, the stored ImageInfo is passed through as it is, null
    * included.
    */
   public final void bindVideoAnim(PrewVideoOption $this$bindVideoAnim, int position) {
      if (this.hasViews()) {
         int index = position - this.baseIndex;
         if (index >= 0 && index < this.views.size()) {
            ImageView view = (ImageView) this.views.get(index);
            // items is indexed by the same offset as views, so the two must line up; a null entry
            // throws NullPointerException.
            if (index < this.items.size()) {
               PrewOptionBuilder.ImageEntry entry = (PrewOptionBuilder.ImageEntry) Objects.requireNonNull(this.items.get(index));
               $this$bindVideoAnim.setAnimInfo$app(ImageInfoFactory.create(view, false, entry.getWidth(), entry.getHeight()));
            } else {
               $this$bindVideoAnim.setAnimInfo$app(ImageInfoFactory.create(view, false));
            }

            Logger2.log("prew_debug", "scaleType = " + view.getScaleType());
         }
      } else if (this.hasImageInfos()) {
         int index = position - this.baseIndex;
         if (index >= 0 && index < this.imageInfos.size()) {
            $this$bindVideoAnim.setAnimInfo$app((ImageInfo) this.imageInfos.get(index));
         }
      }

   }

   public final void setOpenEnterAnim(int openEnterAnim) {
      this.openEnterAnim = openEnterAnim;
   }

   public final void setOpenExitAnim(int openExitAnim) {
      this.openExitAnim = openExitAnim;
   }

   public final void setPosition(int position) {
      this.position = position;
   }

   public final void setSupportLongClickDownload(boolean supportLongClickDownload) {
      this.supportLongClickDownload = supportLongClickDownload;
   }

   /**
    * Overwrites baseIndex and appends the infos, so a second call also shifts the offset for infos
    * added earlier.
    */
   public final void addImageInfos(final int position, ImageInfo... imageInfo) {
      this.baseIndex = position;
      this.imageInfos.addAll(CollectionsKt.listOf(Arrays.copyOf(imageInfo, imageInfo.length)));
   }

   public final void addImageInfoList(int position, List imageInfos) {
      this.baseIndex = position;
      this.imageInfos.addAll(imageInfos);
   }

   /**
    * Each entry's path always goes into paths, while thumb and secondary paths are added only when
    * non-null. One missing value therefore breaks the count match that hasThumbPaths or
    * hasAllAltPaths needs. The entries are then appended to items in the same order.
    */
   public final void addImageEntries(ImageEntry... imageEntries) {
      List entries = CollectionsKt.listOf(Arrays.copyOf(imageEntries, imageEntries.length));

      for (ImageEntry it : (List<ImageEntry>) entries) {
         this.paths.add(it.getPath());
         String thumbPath = it.getThumbPath();
         if (thumbPath != null) {
            this.thumbPaths.add(thumbPath);
         }

         String secondaryPath = it.getSecondaryPath();
         if (secondaryPath != null) {
            this.altPaths.add(secondaryPath);
         }
      }

      this.items.addAll(entries);
   }

   /**
    * List form of addImageEntries with the same null rules; elements must be ImageEntry or the
    * cast throws ClassCastException.
    */
   public final void addImageEntryList(List imageEntries) {
      for (ImageEntry it : (List<ImageEntry>) imageEntries) {
         this.paths.add(it.getPath());
         String thumbPath = it.getThumbPath();
         if (thumbPath != null) {
            this.thumbPaths.add(thumbPath);
         }

         String secondaryPath = it.getSecondaryPath();
         if (secondaryPath != null) {
            this.altPaths.add(secondaryPath);
         }
      }

      this.items.addAll(imageEntries);
   }

   public final void addViews(final int position, ImageView... imageViews) {
      this.baseIndex = position;
      this.views.addAll(CollectionsKt.listOf(Arrays.copyOf(imageViews, imageViews.length)));
   }

   public final void addViewList(int position, List imageViews) {
      this.baseIndex = position;
      this.views.addAll(imageViews);
   }

   public final void addMixedItems(List mediaItems) {
      this.mixedItems.addAll(mediaItems);
   }

   /**
    * Replaces paths with a new list and leaves thumbPaths, altPaths and items as they are.
    */
   public final void setPaths(String... imagePaths) {
      this.paths = CollectionsKt.arrayListOf(Arrays.copyOf(imagePaths, imagePaths.length));
   }

   public final void addPaths(List imagePaths) {
      this.paths.addAll(imagePaths);
   }

   /**
    * The mode is chosen by which list is non-empty, checked in the order paths, videos,
    * mixedItems. With none of them, buildImageOptions returns an option set with no pages. useAnim
    * and tapToClose are then set on whichever result came back.
    */
   public final PrewMediaOptions buildOptions() {
      PrewMediaOptions res;
      if (this.paths.size() <= 0) {
         if (this.videos.size() <= 0) {
            res = this.mixedItems.size() > 0 ? this.buildMixedOptions() : this.buildImageOptions();
         } else {
            res = this.buildVideoOptions();
         }
      } else {
         res = this.buildImageOptions();
      }
      res.setUseAnim(this.useAnim);
      res.setTapToClose(this.tapToClose);
      return res;
   }

   /**
    * index must be valid in paths, since createPathOption reads it directly. bindImageAnim runs
    * first, so when items has an entry at index, that entry's animTop, width and height overwrite
    * what the view or info set. Without an entry, the animTop taken from the scale type stays.
    */
   public final PrewImageOption buildImageOption(int index) {
      PrewImageOption option = this.createPathOption(index);
      this.bindImageAnim(option, index);
      if (index >= 0 && index < this.items.size()) {
         option.setFeedId(((PrewOptionBuilder.ImageEntry)this.items.get(index)).getFeedId());
         option.setAny(((PrewOptionBuilder.ImageEntry)this.items.get(index)).getAny());
         option.setFileSize$app(((PrewOptionBuilder.ImageEntry)this.items.get(index)).getFileSize());
         option.setGif$app(((PrewOptionBuilder.ImageEntry)this.items.get(index)).isGif());
         option.setAnimTop$app(((PrewOptionBuilder.ImageEntry)this.items.get(index)).isAnimTop());
         option.setW$app(((PrewOptionBuilder.ImageEntry)this.items.get(index)).getWidth());
         option.setH$app(((PrewOptionBuilder.ImageEntry)this.items.get(index)).getHeight());
         // The animation info's image size is replaced by the entry's width and height, overriding
         // what bindImageAnim stored.
         ImageInfo animInfo = option.getAnimInfo$app();
         if (animInfo != null) {
            animInfo.imageW = option.getW$app();
         }

         animInfo = option.getAnimInfo$app();
         if (animInfo != null) {
            animInfo.imageH = option.getH$app();
         }

         option.setImageId$app(((PrewOptionBuilder.ImageEntry)this.items.get(index)).getImageId());
         option.setRotate$app(((PrewOptionBuilder.ImageEntry)this.items.get(index)).getOrientation());

         option.setLivePhoto(((PrewOptionBuilder.ImageEntry)this.items.get(index)).isLivePhoto());
         option.setLivePhotoExtractedImagePath(((PrewOptionBuilder.ImageEntry)this.items.get(index)).getLivePhotoExtractedImagePath());
         option.setPlayUrl(((PrewOptionBuilder.ImageEntry)this.items.get(index)).getVideoUrl());
         option.setStartTimeMs(((PrewOptionBuilder.ImageEntry)this.items.get(index)).getStartTimeMs());
         option.setDurationMs(((PrewOptionBuilder.ImageEntry)this.items.get(index)).getDurationMs());
         option.setShikuangOn(((PrewOptionBuilder.ImageEntry)this.items.get(index)).isShikuangOn());
         option.setLiveSoundOn(((PrewOptionBuilder.ImageEntry)this.items.get(index)).isLiveSoundOn());
      }

      // Builder-wide settings are applied to every page, whether or not an entry exists at this
      // index.
      option.setFullSubmap$app(this.fullSubmap);
      option.setDragAble$app(this.dragAble);
      option.setRoundCorner$app(this.roundCorner);
      option.setSupportLongClickDownload$app(this.supportLongClickDownload);
      return option;
   }

   /**
    * Used by mixed mode. The option is built from the entry itself instead of the parallel path
    * lists. position is the index in mixedItems, so views or infos must be laid out over the whole
    * mixed list.
    */
   public final PrewImageOption buildImageOptionAt(PrewOptionBuilder.ImageEntry element, int position) {
      PrewImageOption option = this.createImageOption(element);
      this.bindImageAnim(option, position);
      option.setFullSubmap$app(this.fullSubmap);
      option.setDragAble$app(this.dragAble);
      option.setRoundCorner$app(this.roundCorner);
      return option;
   }

   /**
    * Creates one page for each index of paths, 0 through size minus 1. An empty paths list gives
    * no pages but still copies the shared settings. Each call gets a new random UUID as its id.
    */
   public final PrewMediaOptions buildImageOptions() {
      PrewMediaOptions res = new PrewMediaOptions(UUID.randomUUID().toString());
      int lastIndex = this.paths.size() - 1;
      if (lastIndex >= 0) {
         int i = 0;

         while(true) {
            res.addOption(this.buildImageOption(i));
            if (i == lastIndex) {
               break;
            }

            ++i;
         }
      }

      res.setPosition(this.position);
      res.setHasIndicator(this.hasIndicator);
      res.setOpenEnterAnim$app(this.openEnterAnim);
      res.setOpenExitAnim$app(this.openExitAnim);
      res.setCloseEnterAnim$app(this.closeEnterAnim);
      res.setCloseExitAnim$app(this.closeExitAnim);
      return res;
   }

   /**
    * Walks mixedItems in order, building an image page for each ImageEntry and a video page for
    * each VideoEntry. Any other MediaEntry subtype is skipped, and a non-MediaEntry element throws
    * ClassCastException. Skipped items add no option, so page numbers in the result can drift from
    * indexes in mixedItems.
    */
   public final PrewMediaOptions buildMixedOptions() {
      PrewMediaOptions res = new PrewMediaOptions(UUID.randomUUID().toString());
      int size = this.mixedItems.size();

      for(int i = 0; i < size; ++i) {
         PrewOptionBuilder.MediaEntry item = (PrewOptionBuilder.MediaEntry)this.mixedItems.get(i);
         if (item instanceof PrewOptionBuilder.ImageEntry) {
            res.addOption(this.buildImageOptionAt((PrewOptionBuilder.ImageEntry)item, i));
         } else if (item instanceof PrewOptionBuilder.VideoEntry) {
            // The option's key path falls back from playPath to path and then to the duration as
            // text; for example, playPath "" and path "" with durationMs 15000 give "15000".
            String playPath = item.getPlayPath();
            if (StringUtil2.isBlankText(playPath)) {
               playPath = item.getPath();
            }

            if (StringUtil2.isBlankText(playPath)) {
               playPath = String.valueOf(((PrewOptionBuilder.VideoEntry)item).getDurationMs());
            }

            PrewVideoOption videoOption = PrewVideoOption.Companion.create(playPath);
            videoOption.setFeedId(item.getFeedId());
            videoOption.setAny(item.getAny());
            videoOption.getVideoInfo$app().setPath(item.getPath());
            PrewOptionBuilder.VideoEntry video = (PrewOptionBuilder.VideoEntry)item;
            videoOption.setMScreenView$app(video.getScreenView());
            videoOption.getVideoInfo$app().setTitle(video.getTitle());
            videoOption.getVideoInfo$app().setVideoWidth(video.getVideoWidth());
            videoOption.getVideoInfo$app().setVideoHeight(video.getVideoHeight());
            videoOption.getVideoInfo$app().setDurationMs(video.getDurationMs());
            // The video info keeps the item's raw playPath, not the fallback chosen above.
            videoOption.getVideoInfo$app().setPlayPath(item.getPlayPath());
            videoOption.setAutoPlay$app(video.isAutoPlay());
            videoOption.setRestartPlay$app(video.isRestartPlay());
            videoOption.getVideoInfo$app().setWidth(item.getWidth());
            videoOption.getVideoInfo$app().setHeight(item.getHeight());
            // i is the index in mixedItems, so the animation source is looked up against the whole
            // mixed list.
            this.bindVideoAnim(videoOption, i);
            res.addOption(videoOption);
         }
      }

      res.setPosition(this.position);
      res.setHasIndicator(this.hasIndicator);
      res.setOpenEnterAnim$app(this.openEnterAnim);
      res.setOpenExitAnim$app(this.openExitAnim);
      res.setCloseEnterAnim$app(this.closeEnterAnim);
      res.setCloseExitAnim$app(this.closeExitAnim);
      return res;
   }

   /**
    * Same video mapping as the mixed branch, run over videos. A null element throws
    * NullPointerException, and animation is bound by the index in videos.
    */
   public final PrewMediaOptions buildVideoOptions() {
      PrewMediaOptions res = new PrewMediaOptions(UUID.randomUUID().toString());

      for(int i = 0; i < this.videos.size(); ++i) {
         PrewOptionBuilder.VideoEntry $this$buildVideoOptions = (PrewOptionBuilder.VideoEntry)Objects.requireNonNull(this.videos.get(i));
         String playPath = $this$buildVideoOptions.getPlayPath();
         if (StringUtil2.isBlankText(playPath)) {
            playPath = $this$buildVideoOptions.getPath();
         }

         if (StringUtil2.isBlankText(playPath)) {
            playPath = String.valueOf($this$buildVideoOptions.getDurationMs());
         }

         PrewVideoOption videoOption = PrewVideoOption.Companion.create(playPath);
         videoOption.setFeedId($this$buildVideoOptions.getFeedId());
         videoOption.setAny($this$buildVideoOptions.getAny());
         videoOption.getVideoInfo$app().setPath($this$buildVideoOptions.getPath());
         videoOption.setMScreenView$app($this$buildVideoOptions.getScreenView());
         videoOption.getVideoInfo$app().setTitle($this$buildVideoOptions.getTitle());
         videoOption.getVideoInfo$app().setVideoWidth($this$buildVideoOptions.getVideoWidth());
         videoOption.getVideoInfo$app().setVideoHeight($this$buildVideoOptions.getVideoHeight());
         videoOption.getVideoInfo$app().setDurationMs($this$buildVideoOptions.getDurationMs());
         videoOption.getVideoInfo$app().setPlayPath($this$buildVideoOptions.getPlayPath());
         videoOption.setAutoPlay$app($this$buildVideoOptions.isAutoPlay());
         videoOption.setRestartPlay$app($this$buildVideoOptions.isRestartPlay());
         videoOption.getVideoInfo$app().setWidth($this$buildVideoOptions.getWidth());
         videoOption.getVideoInfo$app().setHeight($this$buildVideoOptions.getHeight());
         this.bindVideoAnim(videoOption, i);
         res.addOption(videoOption);
      }

      res.setPosition(this.position);
      res.setHasIndicator(this.hasIndicator);
      res.setOpenEnterAnim$app(this.openEnterAnim);
      res.setOpenExitAnim$app(this.openExitAnim);
      res.setCloseEnterAnim$app(this.closeEnterAnim);
      res.setCloseExitAnim$app(this.closeExitAnim);
      return res;
   }

   /**
    * True when altPaths has at least as many elements as paths, including when both are empty.
    */
   public final boolean hasAllAltPaths() {
      return this.altPaths.size() >= this.paths.size();
   }

   /**
    * The full path is playPath when not blank, else path. Holders are passed only for non-null
    * thumb and secondary paths: with neither, create is used; with one or both, createWithHolders
    * is used with null for any missing one. The entry's metadata and the builder's long-press
    * setting are then copied.
    */
   public final PrewImageOption createImageOption(PrewOptionBuilder.ImageEntry imageEntry) {
      String it;
      if (!StringUtil2.isBlankText(imageEntry.getPlayPath())) {
         it = imageEntry.getPlayPath();
      } else {
         it = "";
      }

      if (StringUtil2.isBlankText(it)) {
         it = imageEntry.getPath();
      }

      String fullPath = it;
      PrewImageOption option;
      if (imageEntry.getSecondaryPath() == null && imageEntry.getThumbPath() == null) {
         option = PrewImageOption.Companion.create(fullPath, imageEntry.getPath(), true);
      } else if (imageEntry.getThumbPath() == null) {
         option = PrewImageOption.Companion.createWithHolders(fullPath, imageEntry.getPath(), true, (String)null, imageEntry.getSecondaryPath());
      } else if (imageEntry.getSecondaryPath() == null) {
         option = PrewImageOption.Companion.createWithHolders(fullPath, imageEntry.getPath(), true, imageEntry.getThumbPath(), (String)null);
      } else {
         option = PrewImageOption.Companion.createWithHolders(fullPath, imageEntry.getPath(), true, imageEntry.getThumbPath(), imageEntry.getSecondaryPath());
      }

      option.setFeedId(imageEntry.getFeedId());
      option.setAny(imageEntry.getAny());
      option.setFileSize$app(imageEntry.getFileSize());
      option.setGif$app(imageEntry.isGif());
      option.setAnimTop$app(imageEntry.isAnimTop());
      option.setW$app(imageEntry.getWidth());
      option.setH$app(imageEntry.getHeight());
      option.setRotate$app(imageEntry.getOrientation());
      option.setImageId$app(imageEntry.getImageId());
      option.setSupportLongClickDownload$app(this.supportLongClickDownload);

      option.setLivePhoto(imageEntry.isLivePhoto());
      option.setLivePhotoExtractedImagePath(imageEntry.getLivePhotoExtractedImagePath());
      option.setPlayUrl(imageEntry.getVideoUrl());
      option.setStartTimeMs(imageEntry.getStartTimeMs());
      option.setDurationMs(imageEntry.getDurationMs());
      option.setShikuangOn(imageEntry.isShikuangOn());
      option.setLiveSoundOn(imageEntry.isLiveSoundOn());
      return option;
   }

   public final boolean isHasIndicator() {
      return this.hasIndicator;
   }

   /**
    * Reads paths[index] directly, so an out-of-range index throws IndexOutOfBoundsException and a
    * null path throws NullPointerException. A non-blank playPath on items[index] replaces the full
    * path, while paths[index] stays the second argument.
    */
   public final PrewImageOption createPathOption(int index) {
      String fullPath = (String)Objects.requireNonNull(this.paths.get(index));
      if (index >= 0 && index < this.items.size() && !StringUtil2.isBlankText(((PrewOptionBuilder.ImageEntry)this.items.get(index)).getPlayPath())) {
         fullPath = ((PrewOptionBuilder.ImageEntry)this.items.get(index)).getPlayPath();
      }

      PrewImageOption option;
      PrewImageOption.Companion companion;
      // The holder choice is made once for the whole list, not per page. thumbPaths and altPaths
      // are read at the same index as paths, which lines up only when every entry contributed one
      // value.
      if (!this.hasThumbPaths() && !this.hasAllAltPaths()) {
         companion = PrewImageOption.Companion;
         option = companion.create(fullPath, (String)Objects.requireNonNull(this.paths.get(index)), true);
      } else if (!this.hasThumbPaths()) {
         companion = PrewImageOption.Companion;
         option = companion.createWithHolders(fullPath, (String)Objects.requireNonNull(this.paths.get(index)), true, (String)null, (String)this.altPaths.get(index));
      } else if (!this.hasAllAltPaths()) {
         companion = PrewImageOption.Companion;
         option = companion.createWithHolders(fullPath, (String)Objects.requireNonNull(this.paths.get(index)), true, (String)this.thumbPaths.get(index), (String)null);
      } else {
         companion = PrewImageOption.Companion;
         option = companion.createWithHolders(fullPath, (String)Objects.requireNonNull(this.paths.get(index)), true, (String)this.thumbPaths.get(index), (String)this.altPaths.get(index));
      }

      option.setSupportLongClickDownload$app(this.supportLongClickDownload);
      return option;
   }

   public final boolean hasImageInfos() {
      return this.imageInfos.size() > 0;
   }

   public final boolean hasViews() {
      return this.views.size() > 0;
   }

   /**
    * True when thumbPaths is at least as long as paths; with both empty it is also true.
    */
   public final boolean hasThumbPaths() {
      return this.thumbPaths.size() >= this.paths.size();
   }

   public final void setCloseEnterAnim(int closeEnterAnim) {
      this.closeEnterAnim = closeEnterAnim;
   }

   public final void setCloseExitAnim(int closeExitAnim) {
      this.closeExitAnim = closeExitAnim;
   }

   public final void setUseAnim(boolean useAnim) {
      this.useAnim = useAnim;
   }

   public final void setTapToClose(boolean tapToClose) {
      this.tapToClose = tapToClose;
   }

   public final void setDragAble(boolean dragAble) {
      this.dragAble = dragAble;
   }

   public final void setHasIndicator(boolean hasIndicator) {
      this.hasIndicator = hasIndicator;
   }

   public static final class OptionsFactory {
      public OptionsFactory() {
      }

      /**
       * Hands a new builder to block.invoke and casts the return value to PrewMediaOptions. The
       * block must therefore return built options, for example from buildOptions; any other return
       * type throws ClassCastException.
       */
      public final PrewMediaOptions create(Transform block) {
         return (PrewMediaOptions)block.invoke(new PrewOptionBuilder());
      }
   }

   /**
    * Video page data read by buildVideoOptions and buildMixedOptions. The width and height
    * inherited from MediaEntry are set on the video info separately from videoWidth and
    * videoHeight.
    */
   public static final class VideoEntry extends MediaEntry {
      public SohuScreenView screenView;
      public int videoWidth;
      public long durationMs;
      public int videoHeight;
      public boolean autoPlay;
      public boolean restartPlay;
      /**
       * The title defaults to empty rather than null.
       */
      public String title = "";

      public final boolean isAutoPlay() {
         return this.autoPlay;
      }

      public final SohuScreenView getScreenView() {
         return this.screenView;
      }

      public final String getTitle() {
         return this.title;
      }

      public final boolean isRestartPlay() {
         return this.restartPlay;
      }

      public final int getVideoWidth() {
         return this.videoWidth;
      }

      public final int getVideoHeight() {
         return this.videoHeight;
      }

      public final long getDurationMs() {
         return this.durationMs;
      }

      public final void setAutoPlay(boolean autoPlay) {
         this.autoPlay = autoPlay;
      }

      public final void setTitle(String title) {
         this.title = title;
      }

      public final void setVideoHeight(int videoHeight) {
         this.videoHeight = videoHeight;
      }

      public final void setDurationMs(long durationMs) {
         this.durationMs = durationMs;
      }

      public VideoEntry(String path) {
         super(path);
      }
   }

   /**
    * Image page data read by createImageOption and buildImageOption. thumbPath and secondaryPath
    * may stay null, which makes createImageOption pass no holder for them.
    */
   public static final class ImageEntry extends MediaEntry {
      public String thumbPath;
      public String secondaryPath;
      public long imageId;
      public int orientation;
      public long fileSize;
      public boolean isGif;
      public boolean animTop;
      public boolean livePhoto;
      public String livePhotoExtractedImagePath;
      public String videoUrl;
      public int startTimeMs;
      public int durationMs;
      public boolean liveSoundOn;
      /**
       * Starts true, unlike the other flags, which start false.
       */
      public boolean shikuangOn = true;



      public final String getLivePhotoExtractedImagePath() {
         return this.livePhotoExtractedImagePath;
      }

      public final void setLivePhotoExtractedImagePath(String livePhotoExtractedImagePath) {
         this.livePhotoExtractedImagePath = livePhotoExtractedImagePath;
      }

      public final long getFileSize() {
         return this.fileSize;
      }

      public final boolean isGif() {
         return this.isGif;
      }

      public final long getImageId() {
         return this.imageId;
      }

      public final int getOrientation() {
         return this.orientation;
      }

      public final boolean isAnimTop() {
         return this.animTop;
      }

      public final void setFileSize(long fileSize) {
         this.fileSize = fileSize;
      }

      public final void setGif(boolean isGif) {
         this.isGif = isGif;
      }

      public final void setImageId(long imageId) {
         this.imageId = imageId;
      }

      public final void setOrientation(int orientation) {
         this.orientation = orientation;
      }

      public final void setAnimTop(boolean animTop) {
         this.animTop = animTop;
      }
      public final String getVideoUrl() {
         return this.videoUrl;
      }

      public final void setVideoUrl(String videoUrl) {
         this.videoUrl = videoUrl;
      }

      public final int getStartTimeMs() {
         return this.startTimeMs;
      }

      public final void setStartTimeMs(int startTimeMs) {
         this.startTimeMs = startTimeMs;
      }

      public final int getDurationMs() {
         return this.durationMs;
      }

      public final void setDurationMs(int durationMs) {
         this.durationMs = durationMs;
      }

      public final boolean isShikuangOn() {
         return this.shikuangOn;
      }

      public final void setShikuangOn(boolean shikuangOn) {
         this.shikuangOn = shikuangOn;
      }

      public final boolean isLiveSoundOn() {
         return this.liveSoundOn;
      }

      public final boolean isLivePhoto() {
         return this.livePhoto;
      }

      public final void setLivePhoto(boolean livePhoto) {
         this.livePhoto = livePhoto;
      }

      public final void setLiveSoundOn(boolean liveSoundOn) {
         this.liveSoundOn = liveSoundOn;
      }

      public final String getThumbPath() {
         return this.thumbPath;
      }

      public final void setThumbPath(String thumbPath) {
         this.thumbPath = thumbPath;
      }

      public final String getSecondaryPath() {
         return this.secondaryPath;
      }

      public ImageEntry(String path) {
         super(path);
      }

      /** Shape class and permission type (img_perm_type) of a chat picture. */
      public int shapeType;
      public int permType;

      public final void setShapeType(int shapeType) {
         this.shapeType = shapeType;
      }

      public final void setPermType(int permType) {
         this.permType = permType;
      }
   }

   /**
    * Fields shared by image and video entries; any is an opaque value passed on to each option
    * through setAny.
    */
   public abstract static class MediaEntry {

      public int width;
      public int height;

      public Object any;

      public String path;
      public String playPath;
      public String feedId;
      public String id;
      public long vid;
      public String coverUrl;
      public boolean playable;

      public final void setId(String id) {
         this.id = id;
      }

      public final void setVid(long vid) {
         this.vid = vid;
      }

      public final void setCoverUrl(String coverUrl) {
         this.coverUrl = coverUrl;
      }

      public final void setPlayable(boolean playable) {
         this.playable = playable;
      }

      public final Object getAny() {
         return this.any;
      }

      public final String getFeedId() {
         return this.feedId;
      }

      public final int getHeight() {
         return this.height;
      }

      public final String getPlayPath() {
         return this.playPath;
      }

      public final String getPath() {
         return this.path;
      }

      public final int getWidth() {
         return this.width;
      }

      public final void setAny(Object any) {
         this.any = any;
      }

      public final void setFeedId(String feedId) {
         this.feedId = feedId;
      }

      public final void setHeight(int height) {
         this.height = height;
      }

      public final void setPlayPath(String playPath) {
         this.playPath = playPath;
      }

      public final void setPath(String path) {
         this.path = path;
      }

      public final void setWidth(int width) {
         this.width = width;
      }

      /**
       * playPath and feedId start as empty strings, so the blank checks on playPath fall through
       * to path. path itself is stored as given, null included.
       */
      public MediaEntry(String path) {
         this.path = path;
         this.playPath = "";
         this.feedId = "";
      }
   }
}
