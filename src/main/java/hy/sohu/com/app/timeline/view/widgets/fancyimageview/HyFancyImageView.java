/*
 * Lays out one post's images, one to several, as a grid whose shape depends on how many images
 * there are and on the first image's aspect ratio. bindData reads the adapter's MediaFileBean
 * list, picks a layout mode and grid, reuses or creates one image view per item, sets each view's
 * badge and scaling, copies the list into mediaList and requests layout. onMeasure then sizes the
 * container from mediaList, fancyMode, pageFrom, contentWidth and maxHeight, and onLayout places
 * the children. onLayout also builds the pending/loaded key sets once per bind and starts each
 * Glide load, and loadCompleteListener finally reports whether every image loaded. Cell and
 * container sizes are shared fields written during measure and read during layout, so measure must
 * run before layout.
 */
package hy.sohu.com.app.timeline.view.widgets.fancyimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView;
import hy.sohu.com.ui_lib.avatar.AvatarBadgeDrawer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.Logger2;
import unnamed.ResultCallback3;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.BitmapSizeUtil;
import unnamed.NetworkUtil2;
import unnamed.StringUtil2;
import unnamed.ImageLoadUtils;
import unnamed.MediaUtils;

/**
 * @brief fancyview，显示1-9张图
 */
public class HyFancyImageView extends ViewGroup {
    /**
     * Created lazily by loadImage and shared by every request. Each Glide callback forwards
     * model.toString() and a success flag to onImageLoaded.
     */
    public RequestListener glideListener;
    /**
     * Every image view created so far, indexed by position and reused by getOrCreateImageView.
     * removeViews in bindData only detaches surplus children, so this list can hold more entries
     * than there are current children.
     */
    public List<HySignTypeImageView> childViews; //子view list
    /**
     * Set once by initSize to half the first nonzero measured width. It is the lower bound for
     * both margins in clampSpacing and the side length when mediaList is empty.
     */
    public int minSize;  // view可接受的最小宽度
    public int maxSize = 9; //支持放图数量
    /**
     * Pixels between neighbouring cells. A dimension at styleable index 0 overrides it in
     * initAttributes.
     */
    public int gridSpacing = 3; //每个view的间隔
    public int fullSize; // view的总容器宽度
    /**
     * Zero until initSize runs, and initSize uses that zero as its "not yet sized" guard.
     */
    public int halfSize; // view可占用的二分之一宽度
    public int initialMode = 0; // 初始排版类型 todo 改成枚举类
    /**
     * After clampSpacing, both margins are at least minSize.
     */
    public int marginEnd;  // view右边最大边距
    public int marginStart; // view左边最大边距
    /**
     * Written by onMeasure, and overwritten per child by onLayout in modes 3 to 6. layoutChildren
     * uses whatever values are current.
     */
    public int cellWidth, cellHeight; // 一个方格的宽高
    // 上一个方格的宽高
    public int previousCellWidth, previousCellHeight;
    /**
     * Never reassigned, only cleared and refilled at the end of bindData. onMeasure and onLayout
     * read this snapshot rather than the adapter's list.
     */
    public List<MediaFileBean> mediaList = new ArrayList<>(); // 图片媒体list
    /**
     * Set by updateGridForMode. layoutChildren divides by columnCount, which starts at 0, so a
     * mode must be applied before any non-empty layout.
     */
    public int rowCount, columnCount; // 一共有几行，几列
    public int containerWidth; // 绘制的图片最终撑开容器宽度
    /**
     * Starts as the measured width on each pass. For two to four images with pageFrom 1 it shrinks
     * to maxHeight when contentWidth exceeds maxHeight. onLayout derives the cells of modes 3 to 6
     * from it.
     */
    public int containerSize; //本容器宽（高，初始时高宽一致）
    public int containerHeight; //本容器高
    public HyFancyViewAdapter adapter;
    /**
     * True when either margin attribute is nonzero.
     */
    public boolean hasSpacing; // 是否有边距
    public boolean keepState = true;
    /**
     * 0 is the automatic state. setLocalFancyMode turns it into 1 to 7 for two to four images. 8
     * comes only from setFancyMode and selects the single-image sizing and gif handling. Because
     * the automatic choice happens only while this is 0, a chosen mode stays in place across later
     * binds until setFancyMode changes it.
     */
    public int fancyMode = 0; // fancyview的格式
    /**
     * 1 switches onMeasure and bindData to sizing based on contentWidth and maxHeight. The value
     * is also handed to the adapter when views are created and badged.
     */
    public int pageFrom = 0; // 显示来源
    /**
     * Set by bindData and cleared at the end of onLayout.
     */
    public boolean layoutPending = false; //布局流程是否挂起
    public boolean showEdit = false; //是否显示编辑按钮
    /**
     * Reset by bindData so that the next onLayout rebuilds the two key sets.
     */
    public boolean listBuilt = false; //是否已建立待加载图片的集合
    /**
     * 0 unless setMaxHeight is called. Only the pageFrom 1 branches of onMeasure and bindData
     * compare it with contentWidth.
     */
    public int maxHeight; // 最大高度
    /**
     * Screen width minus 28dp, computed once in initAttributes.
     */
    public int contentWidth; // 内容最大真实宽度
    public ResultCallback3 loadCompleteListener; //图片请求完成时回调
    public final Set<String> pendingKeys = new HashSet<>(); //还没请求回来的图片
    public final Set<String> loadedKeys = new HashSet<>(); // 尚未成功加载的图片
    public boolean debugLog = false;

    public HyFancyImageView(Context context) {
        this(context, null);
    }

    public HyFancyImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. initAttributes must run first because it creates childViews,
     * which every later method reads.
     */
    public HyFancyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }


    /**
     * Picks a layout from the item count and the first image's height/width ratio, but only while
     * fancyMode is still 0. One image, or more than four, leaves it at 0. Example: two images
     * whose first is 1080x720 give ratio 0.667, which is at most 1, so mode 1 (two stacked rows)
     * is chosen.
     */
    private void setLocalFancyMode(List<MediaFileBean> imageAttrs) {
        //默认模式
        if (fancyMode == 0) {
            //多图模式
            if (imageAttrs.size() > 1) {
                // 首图宽高缺失时从文件读取
                if (imageAttrs.get(0).bh == 0 || imageAttrs.get(0).bw == 0) {
                    // Index 0 becomes the width and index 1 the height, matching bw and bh.
                    int size[] = MediaUtils.getMediaSize(imageAttrs.get(0).getAbsolutePath());
                    imageAttrs.get(0).bw = size[0];
                    imageAttrs.get(0).bh = size[1];
                }

                // Float division: if bw is still 0 this gives Infinity, or NaN when bh is also 0.
                // Both fail the "<= 1" test and fall to the portrait branches, with no exception.
                float ratio = imageAttrs.get(0).bh * 1.0f / imageAttrs.get(0).bw * 1.0f;
                // Mode 1 stacks the two images in rows and mode 2 places them in two columns.
                if (imageAttrs.size() == 2) {
                    //1，2
                    if (ratio <= 1) {
                        //1a 两行
                        fancyMode = 1;
                    } else {
                        //1b 两列
                        fancyMode = 2;
                    }
                } else if (imageAttrs.size() == 3) {
                    //2，3
                    if (ratio <= 1) {
                        fancyMode = 3;
                    } else {
                        fancyMode = 4;
                    }
                } else if (imageAttrs.size() == 4) {
                    //4.1，4.2，4.3
                    if (ratio <= 0.8f) {
                        fancyMode = 5;
                    } else if (ratio >= 1.2f) {
                        fancyMode = 6;
                    } else {
                        fancyMode = 7;
                    }

                }
            }
        }
    }

    /**
     * Called from the Glide listener with the request model as key, and directly by loadImage
     * for a resource image. A key always leaves
     * pendingKeys but leaves loadedKeys only on success. So once pendingKeys is empty, an empty
     * loadedKeys means every image loaded. The listener then gets that result and both sets are
     * cleared for the next round. Both sets are guarded by the lock on pendingKeys.
     */
    public final void onImageLoaded(String key, boolean loaded) {
        // A key that is not pending still triggers the report when pendingKeys is already empty,
        // and the listener then receives true because loadedKeys is empty as well.
        synchronized (pendingKeys) {
            pendingKeys.remove(key);
            if (loaded) {
                loadedKeys.remove(key);
            }
            if (loadCompleteListener != null && pendingKeys.isEmpty()) {
                loadCompleteListener.onResult(loadedKeys.isEmpty());
                pendingKeys.clear();
                loadedKeys.clear();
            }
        }
    }

    /**
     * Returns the cached view at position i, or asks the adapter for a new one and appends it.
     * Appending puts the view at index i only when i equals childViews.size(), and bindData
     * creates views in ascending order from the current count. Positions 0 to 3 get fixed resource
     * ids; higher positions keep the adapter's id.
     */
    public final HySignTypeImageView getOrCreateImageView(int i, int itemWidth, int itemHeight, int pageFrom) {
        HySignTypeImageView imageView = i < childViews.size() ? childViews.get(i) : null;

        if (imageView == null) {
            imageView = adapter.generateImageView(getContext(), itemWidth, itemHeight, pageFrom);
            // Captured by both listeners as the position they report. They read the current
            // adapter and its image list at click time, not at creation.
            int itemIndex = i;
            switch (i) {
                case 0:
                    imageView.setId(R.id.feed_image_view_0);
                    break;
                case 1:
                    imageView.setId(R.id.feed_image_view_1);
                    break;
                case 2:
                    imageView.setId(R.id.feed_image_view_2);
                    break;
                case 3:
                    imageView.setId(R.id.feed_image_view_3);
                    break;
            }
            //fancyview 内部图片点击事件
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onImageItemClick(getContext(), HyFancyImageView.this, itemIndex, adapter.getImageAttrs());
                }
            });

            //图片角标的点击事件
            imageView.setOnSignTypeClickListener(new AvatarBadgeDrawer.OnSignTypeClickListener() {
                @Override
                public void onClick() {
                    adapter.onItemSignTypeClick(getContext(), HyFancyImageView.this, itemIndex, adapter.getImageAttrs());
                }
            });
            childViews.add(imageView);
        }
        return imageView;
    }

    /**
     * Reads styleable values by index: 0 is spacing, 1 is maxSize, 2 is initialMode, 3 is
     * marginEnd and 4 is marginStart. Defaults are the field initialisers. childViews is created
     * here, before any binding.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        childViews = new ArrayList<>();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HyFancyImageView);
        maxSize = a.getInt(1, maxSize);
        initialMode = a.getInt(2, initialMode);
        gridSpacing = (int) a.getDimension(0, gridSpacing);
        marginStart = (int) a.getDimension(4, 0);
        marginEnd = (int) a.getDimension(3, 0);
        if (marginStart != 0 || marginEnd != 0) {
            hasSpacing = true;
        }
        contentWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 28);
        // Returns the TypedArray to the framework's pool; it must not be read after this.
        a.recycle();
    }

    /**
     * Runs effectively once, on the first measure whose width is at least 2. Example: a width of
     * 1000 gives halfSize 500, minSize 500 and fullSize 1000, after which the margins are clamped.
     */
    public final void initSize(int containerSize) {
        if (halfSize == 0) {
            halfSize = containerSize / 2;
            minSize = halfSize;
            fullSize = containerSize;
            clampSpacing();
        }
    }

    /**
     * Uniform grid used by modes 0, 1, 2, 7 and 8. Item i goes to row i/columnCount and column
     * i%columnCount, each step adding one cell plus a gap. Example: columnCount 2, cellWidth 300
     * and spacing 3 put item 3 at l=303, t=cellHeight+3. Children are looked up by index, so child
     * order must match mediaList.
     */
    public final void layoutChildren() {
        if (mediaList != null) {
            for (int i = 0, size = mediaList.size(); i < size; i++) {
                ImageView imageView = (ImageView) getChildAt(i);
                MediaFileBean imageAttr = mediaList.get(i);
                if (imageView != null) {
                    int rowNum = i / columnCount;
                    int columnNum = i % columnCount;
                    int l = (cellWidth + gridSpacing) * columnNum;
                    int t = (cellHeight + gridSpacing) * rowNum;
                    int r = l + cellWidth;
                    int b = t + cellHeight;
                    imageView.layout(l, t, r, b);
                }
            }
        }
    }

    public HyFancyViewAdapter getAdapter() {
        return adapter;
    }

    public int getFancyMode() {
        return fancyMode;
    }

    public int getMaxSize() {
        return maxSize;
    }

    /**
     * Chooses a loader by source. A lone gif in mode 8 loads rp. A local file goes through the
     * gallery loader at the view's current size. A blank path with a resource id loads the
     * resource and reports success at once. Anything else loads remotely with a placeholder. The
     * key each Glide request reports must equal the one onLayout added, so the two places must
     * change together.
     */
    public final void loadImage(HySignTypeImageView imageView, MediaFileBean imageAttr) {
        // Built once and reused, so all requests in this view report into the same key sets.
        if (glideListener == null) {
            glideListener = new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    // Returning false leaves Glide to deliver the error or resource to the target
                    // as usual.
                    onImageLoaded(model.toString(), false);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    onImageLoaded(model.toString(), true);
                    return false;
                }
            };
        }
        // gif图单独处理
        if (mediaList.size() == 1 && imageAttr.isGif() && fancyMode == 8) {
            // Returns early, so a gif loaded this way is never preloaded below.
            ImageLoadUtils.loadImageDataWithListener(imageView, imageAttr.rp, glideListener);
            return;
        } else if (ImageLoadUtils.isLocalPath(imageAttr.getAbsolutePath())) {
            if (fancyMode == 8) {
                // onLayout calls this after laying out the children, so getWidth and getHeight
                // already hold the cell size. Mode 8 passes 0 where other modes pass the image
                // orientation.
                ImageLoadUtils.loadGalleryImageWithListener(imageView, imageAttr.getAbsolutePath(), R.color.Bg_1, glideListener, imageView.getWidth(), imageView.getHeight(), 0);
            } else {
                ImageLoadUtils.loadGalleryImageData(imageView, imageAttr.getAbsolutePath(), R.color.Bg_1, glideListener, imageView.getWidth(), imageView.getHeight(), imageAttr.getOrientation());
            }
        } else if (StringUtil2.isBlankText(imageAttr.getAbsolutePath())) {
            // With a src of 0 nothing is loaded and onImageLoaded is not called, so this key stays
            // in pendingKeys for the round.
            if (imageAttr.src != 0) {
                ImageLoadUtils.loadResourceId(imageView, imageAttr.src);
                onImageLoaded(imageAttr.getAbsolutePath(), true);
            }
        } else {
            ImageLoadUtils.loadImageWithPlaceholderResized(imageView, imageAttr.getAbsolutePath(), R.color.Bg_1, glideListener, imageView.getWidth(), imageView.getHeight());
        }


        // On Wi-Fi, remote images also warm the cache with bp, or with rp for gifs; blank URLs are
        // skipped.
        if (NetworkUtil2.INSTANCE.isWifiNet()) {
            if (!ImageLoadUtils.isLocalPath(imageAttr.getAbsolutePath())) {
                // 预加载一张图
                String url = imageAttr.isGif() ? imageAttr.rp : imageAttr.bp;
                if (!StringUtil2.isBlankText(url))
                    ImageLoadUtils.preloadImage(getContext(), url);
            }

        }
    }

    /***
     * mediaList.size() = 1，根据首图宽高比赋值containerWidth、containerHeight、cellHeight
     */
    public final void measureSingleImage() {
        // Ratio is height over width. mediumWidth is three quarters of the screen width minus
        // 28dp. Example: a measured containerWidth of 1000 and a 1000x200 image give height 200,
        // which is raised to the 17/72 floor of 236. Portraits are capped at 4:3, and landscapes
        // are clamped between that floor and a square.
        float ratio = (float) mediaList.get(0).bh / mediaList.get(0).bw;
        int mediumWidth = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 28)) * 3 / 4;
        if (ratio > 1 && ratio <= 4.0f / 3.0f) {
            containerWidth = mediumWidth;
            containerHeight = (int) (mediumWidth * ratio);
            cellHeight = containerHeight;
        } else if (ratio > 4.0f / 3.0f) {
            //限高
            containerWidth = mediumWidth;
            // Ratios above 4/3 keep the medium width and stop at a 3:4 box.
            containerHeight = (int) (mediumWidth * 4.0f / 3.0f);
            cellHeight = containerHeight;
        } else {
            //高度跟随宽度按比例变化
            containerHeight = (int) (containerWidth / (mediaList.get(0).bw * 1.0f) * mediaList.get(0).bh);
            cellHeight = containerHeight;
            int minHeight = (int) (containerWidth * 17 * 1.0f / 72);
            if (cellHeight < minHeight) {
                //如果小于基准线，就以基准线大小显示
                containerHeight = minHeight;
                cellHeight = minHeight;
            } else if (cellHeight > containerWidth) {
                //如果高度超超过1：1，不允许，高度 = 宽度 再次显示
                containerHeight = containerWidth;
                cellHeight = containerHeight;
            }

        }
    }

    /**
     * Forwards to bindData with a fixed parentSizeSpec value. parentWidth and that value reach
     * getOrCreateImageView as the new views' item width and height.
     */
    public void setAdapter(HyFancyViewAdapter adapter, boolean keepState, int parentWidth) {
        bindData(adapter, keepState, parentWidth, 268435456);
    }

    /**
     * @param parentWidth    父 容器宽度
     * @param parentSizeSpec 父容器约束
     */
    public void bindData(HyFancyViewAdapter adapter, boolean keepState, int parentWidth, int parentSizeSpec) {
        this.adapter = adapter;
        this.keepState = keepState;
        // Marks a new bind so that the next onLayout rebuilds the key sets.
        layoutPending = true;
        listBuilt = false;
        List<MediaFileBean> imageAttrs = adapter.getImageAttrs();
        // An empty list hides the view and returns before children or mediaList are touched, so
        // mediaList keeps the previous images.
        if (imageAttrs == null || imageAttrs.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The mode must be chosen before updateGridForMode reads it.
        setLocalFancyMode(imageAttrs);
        updateGridForMode();
        int newSize = imageAttrs.size();

        // Reconciles children with the new count. Surplus children are removed from the end, and
        // missing ones are added at positions currentSize onward. This assumes the child count
        // equals the previous mediaList size.
        if (mediaList == null) {
            //第一次创建
            for (int i = 0; i < newSize; i++) {
                HySignTypeImageView imageView = getOrCreateImageView(i, parentWidth, parentSizeSpec, pageFrom);
                imageView.setTag(i);
                addView(imageView, generateDefaultLayoutParams());
            }
        } else {
            int currentSize = mediaList.size();
            if (currentSize > newSize) {
                removeViews(newSize, currentSize - newSize);
            } else if (currentSize < newSize) {
                for (int i = currentSize; i < newSize; i++) {
                    HySignTypeImageView imageView = getOrCreateImageView(i, parentWidth, parentSizeSpec, pageFrom);
                    addView(imageView, generateDefaultLayoutParams());
                }
            }
        }

        // Clears the old picture so a reused view shows nothing until its new load finishes.
        for (int i = 0; i < imageAttrs.size(); i++) {
            HySignTypeImageView imageView = childViews.get(i);
            imageView.setImageBitmap(null);
            imageView.setImageDrawable(null);

            Matrix matrix = null;
            // Runs for modes 1 to 8. ratio is width over height. realHeight is the image height
            // when drawn at realWidth, which is the screen width minus 28dp.
            if (fancyMode != 0) {

                double ratio = 0;
                if (imageAttrs.get(i).bw != 0 && imageAttrs.get(i).bh != 0) {
                    ratio = imageAttrs.get(i).bw * 1.0f / imageAttrs.get(i).bh * 1.0f;
                }
                int realWidth = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 14) * 2;
                int realHeight = 0;
                if (ratio != 0) {
                    realHeight = (int) ((realWidth) / ratio);
                }
                // This local shadows the maxHeight field. It is 4/3 of realWidth for one image and
                // 3 times realWidth for several. Example: realWidth 1000 and a single 1000x2000
                // image give realHeight 2000, which exceeds 1333, so a matrix is used.
                int maxHeight = realWidth * 4 / 3;
                if (imageAttrs.size() > 1) {
                    maxHeight = realWidth * 3;
                }
                if (realHeight != 0 && realHeight > maxHeight) {
                    // Only local long images are scaled, so their width becomes three quarters of
                    // realWidth. Remote ones get an identity matrix, which draws them at intrinsic
                    // size from the top-left under MATRIX.
                    matrix = new Matrix();
                    if (ImageLoadUtils.isLocalPath(imageAttrs.get(i).getAbsolutePath())) {
                        if (BitmapSizeUtil.isLongImage(imageAttrs.get(i).bw, imageAttrs.get(i).bh)) {
                            float scale = (realWidth * 3 / 4) * 1.0f / (imageAttrs.get(i).bw * 1.0f);
                            matrix.postScale(scale, scale);
                        }
                    }
                    // Badge codes here: 1 for gif, 2 for a long image, 0 otherwise. Edit mode
                    // defers to setImageType.
                    if (imageAttrs.get(i).isGif()) {
                        imageView.setType(1);
                    } else if (showEdit) {
                        setImageType(imageAttrs, i, imageView);
                    } else if (BitmapSizeUtil.isLongImage(imageAttrs.get(i).bw, imageAttrs.get(i).bh)) {
                        imageView.setType(2);
                    } else {
                        imageView.setType(0);
                    }
                } else {
                    setImageType(imageAttrs, i, imageView);
                }
                if (matrix != null) {
                    childViews.get(i).setScaleType(ImageView.ScaleType.MATRIX);
                    childViews.get(i).setImageMatrix(matrix);
                } else {
                    childViews.get(i).setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            } else {
                // Mode 0 covers a single image and counts of more than four. The badge is set
                // first, then scaling is decided.
                setImageType(imageAttrs, i, imageView);

                double ratio = 0;
                if (imageAttrs.get(i).bw != 0 && imageAttrs.get(i).bh != 0) {
                    ratio = imageAttrs.get(i).bw * 1.0f / imageAttrs.get(i).bh * 1.0f;
                }
                int realWidth = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 14) * 2;
                int realHeight = 0;
                if (ratio != 0) {
                    realHeight = (int) ((realWidth) / ratio);
                }
                float scale = 1;
                // With pageFrom 1, an image at least three times taller than wide at realWidth is
                // scaled. When contentWidth exceeds the maxHeight field, its width becomes 3/4 of
                // maxHeight; otherwise it becomes contentWidth. Example: maxHeight 800 and a local
                // 500x4000 image give scale 600/500 = 1.2.
                if (pageFrom == 1) {
                    if (realHeight != 0 && realHeight >= realWidth * 3) {
                        if (contentWidth > maxHeight) {
                            matrix = new Matrix();
                            if (ImageLoadUtils.isLocalPath(imageAttrs.get(i).getAbsolutePath())) {
                                scale = maxHeight * 0.75f / (imageAttrs.get(i).bw * 1.0f);
                                Logger2.debug("chao", " wide scale:" + scale);
                                matrix.postScale(scale, scale);
                            }
                        } else {
                            matrix = new Matrix();
                            if (ImageLoadUtils.isLocalPath(imageAttrs.get(i).getAbsolutePath())) {
                                scale = (contentWidth) * 1.0f / (imageAttrs.get(i).bw * 1.0f);
                                Logger2.debug("chao", " wide scale:" + scale);
                                matrix.postScale(scale, scale);
                            }
                        }
                    }
                } else {
                    // On other pages the same long images are scaled so their width becomes three
                    // quarters of realWidth.
                    if (realHeight != 0 && realHeight >= realWidth * 3) {
                        matrix = new Matrix();
                        if (ImageLoadUtils.isLocalPath(imageAttrs.get(i).getAbsolutePath())) {
                            scale = (realWidth * 3 / 4) * 1.0f / (imageAttrs.get(i).bw * 1.0f);
                            matrix.postScale(scale, scale);
                        }
                    }
                }
                if (matrix != null) {
                    childViews.get(i).setScaleType(ImageView.ScaleType.MATRIX);
                    childViews.get(i).setImageMatrix(matrix);
                } else {
                    childViews.get(i).setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
        }
        // The snapshot is replaced only after every view is configured. It is what the coming
        // measure and layout passes will read.
        mediaList.clear();
        mediaList.addAll(imageAttrs);

        //requestLayout不会立即调用到onMeasure
        requestLayout();
        if (debugLog)
            Logger2.debug("zfc", "toString() = " + toString() + "; addMediaList = ");
    }


    /***
     * 根据媒体类型，设置图片的角标
     */
    public final void setImageType(List<MediaFileBean> imageAttrs, int i, HySignTypeImageView imageView) {
        // Badge codes here: 1 for gif. In edit mode, 4 for an editable image that was edited and 3
        // for one that was not. Outside edit mode, 0. An uneditable image in edit mode gets 2 if
        // long, else 0, and only that case also gets the adapter's icon parameters. Long-image
        // detection uses getWidth/getHeight rather than bw/bh.
        MediaFileBean mediaC = imageAttrs.get(i);
        if (mediaC.isGif()) {
            imageView.setType(1);
            return;
        }
        if (showEdit && mediaC.isAllowEdit()) {
            //如果允许修改
            if (mediaC.isEdited()) {
                imageView.setType(4);
            } else {
                imageView.setType(3);
            }
        } else if (!showEdit) {
            imageView.setType(0);
        } else {
            if (BitmapSizeUtil.isLongImage(mediaC.getWidth(), mediaC.getHeight())) {
                imageView.setType(2);
            } else {
                imageView.setType(0);
            }
            adapter.setIconParameters(imageView, pageFrom);
        }
    }

    /**
     * Upper bounds are applied first and the minSize floor last, so the floor wins any conflict.
     * Since minSize equals halfSize, marginStart always ends at halfSize and marginEnd ends
     * between halfSize and fullSize. Example: fullSize 1000 turns marginStart 0 into 500 and
     * marginEnd 1200 into 1000.
     */
    public final void clampSpacing() {
        if (marginEnd > fullSize) {
            marginEnd = fullSize;
        }
        if (marginStart > halfSize) {
            marginStart = halfSize;
        }
        if (marginEnd < minSize) {
            marginEnd = minSize;
        }
        if (marginStart < minSize) {
            marginStart = minSize;
        }
    }

    /**
     * Modes 3 to 6 position their children with their own formulas and only use columnCount to
     * derive indexes. onMeasure uses rowCount to add gaps for modes 1, 2 and 7. Unknown modes fall
     * back to 2x2.
     */
    public final void updateGridForMode() {
        switch (fancyMode) {
            case 0:
                rowCount = 1;
                columnCount = 1;
                break;
            case 1:
                rowCount = 2;
                columnCount = 1;
                break;
            case 2:
                rowCount = 1;
                columnCount = 2;
                break;
            case 3:
                rowCount = 2;
                columnCount = 2;
                break;
            case 4:
                rowCount = 2;
                columnCount = 2;
                break;
            case 5:
                rowCount = 2;
                columnCount = 3;
                break;
            case 6:
                rowCount = 3;
                columnCount = 2;
                break;
            case 7:
                rowCount = 2;
                columnCount = 2;
                break;
            case 8:
                rowCount = 1;
                columnCount = 1;
                break;
            default:
                rowCount = 2;
                columnCount = 2;
        }
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Modes 0, 1, 2, 7 and 8 use the uniform grid with the cell size from onMeasure.
        if (fancyMode == 0 || fancyMode == 1 || fancyMode == 2 || fancyMode == 7 || fancyMode == 8) {
            layoutChildren();
        } else if (fancyMode == 3) {
            // Mode 3: the first child fills the top half, and the others sit side by side below
            // it. With columnCount 2, i/columnCount yields column 0 for i=1 and column 1 for i=2.
            // Example: size 603 and spacing 3 give a 603x300 top cell, then 300x300 cells at t=303
            // with l=0 and l=303.
            for (int i = 0; i < mediaList.size(); i++) {
                if (i == 0) {
                    cellWidth = containerSize;
                    cellHeight = (containerSize - gridSpacing) / 2;

                    ImageView imageView = (ImageView) getChildAt(i);
                    MediaFileBean imageAttr = mediaList.get(i);
                    if (imageView != null) {
                        int rowNum = i / columnCount;
                        int columnNum = i % columnCount;
                        int ll = (cellWidth + gridSpacing) * columnNum;
                        int tt = (cellHeight + gridSpacing) * rowNum;
                        int rr = ll + cellWidth;
                        int bb = tt + cellHeight;
                        imageView.layout(ll, tt, rr, bb);
                        previousCellWidth = cellWidth;
                        previousCellHeight = cellHeight;
                    }
                } else {
                    cellWidth = (containerSize - gridSpacing) / 2;
                    cellHeight = (containerSize - gridSpacing) / 2;
                    ImageView imageView = (ImageView) getChildAt(i);
                    MediaFileBean imageAttr = mediaList.get(i);
                    if (imageView != null) {
                        int rowNum = i / columnCount;
                        int columnNum = rowNum;
                        int ll = (cellWidth + gridSpacing) * columnNum;
                        int tt = (previousCellHeight + gridSpacing);
                        int rr = ll + cellWidth;
                        int bb = tt + cellHeight;
                        imageView.layout(ll, tt, rr, bb);
                    }
                }
            }
        } else if (fancyMode == 4) {
            // Mode 4: the first child fills the left half at full height. Later children are
            // forced into column 1 and use row i/2. Example: size 603 gives a 300x603 first cell,
            // then 300x300 cells at (303,0) and (303,303).
            for (int i = 0; i < mediaList.size(); i++) {
                if (i == 0) {
                    cellWidth = (containerSize - gridSpacing) / 2;
                    cellHeight = containerSize;
                    ImageView imageView = (ImageView) getChildAt(i);
                    MediaFileBean imageAttr = mediaList.get(i);
                    if (imageView != null) {
                        int rowNum = i / columnCount;
                        int columnNum = i % columnCount;
                        int ll = (cellWidth + gridSpacing) * columnNum;
                        int tt = (cellHeight + gridSpacing) * rowNum;
                        int rr = ll + cellWidth;
                        int bb = tt + cellHeight;
                        imageView.layout(ll, tt, rr, bb);
                        previousCellWidth = cellWidth;
                        previousCellHeight = cellHeight;
                    }
                } else {
                    cellWidth = (containerSize - gridSpacing) / 2;
                    cellHeight = (containerSize - gridSpacing) / 2;
                    ImageView imageView = (ImageView) getChildAt(i);
                    MediaFileBean imageAttr = mediaList.get(i);
                    if (imageView != null) {
                        int rowNum = i / columnCount;
                        int columnNum = i % columnCount;
                        if (columnNum == 0) {
                            columnNum = 1;
                        }
                        int ll = (previousCellWidth + gridSpacing) * columnNum;
                        int tt = (cellHeight + gridSpacing) * rowNum;
                        int rr = ll + cellWidth;
                        int bb = tt + cellHeight;
                        imageView.layout(ll, tt, rr, bb);
                        previousCellWidth = cellWidth;
                        previousCellHeight = cellHeight;
                    }
                }
            }
        } else if (fancyMode == 5) {
            // Mode 5: the first child is full width and two thirds high. The rest form one row
            // below; i/3 is 0 for i=1 to 3, and i=2 and i=3 are bumped to columns 1 and 2.
            // Example: size 606 and spacing 3 give a first height of 402, then 200x201 cells at
            // t=405 with l=0, 203 and 406.
            for (int i = 0; i < mediaList.size(); i++) {
                if (i == 0) {
                    cellWidth = containerSize;
                    cellHeight = (containerSize - gridSpacing) / 3 * 2;
                    ImageView imageView = (ImageView) getChildAt(i);
                    MediaFileBean imageAttr = mediaList.get(i);
                    if (imageView != null) {
                        int rowNum = i / columnCount;
                        int columnNum = i % columnCount;
                        int ll = (cellWidth + gridSpacing) * columnNum;
                        int tt = (cellHeight + gridSpacing) * rowNum;
                        int rr = ll + cellWidth;
                        int bb = tt + cellHeight;
                        imageView.layout(ll, tt, rr, bb);
                        previousCellWidth = cellWidth;
                        previousCellHeight = cellHeight;
                    }
                } else {
                    cellWidth = (containerSize - gridSpacing * 2) / 3;
                    cellHeight = (containerSize - gridSpacing) / 3;
                    ImageView imageView = (ImageView) getChildAt(i);
                    MediaFileBean imageAttr = mediaList.get(i);
                    if (imageView != null) {
                        // 首图下方一行依次排列
                        int columnNum = i / columnCount;
                        if (i == 2 || i == 3) {
                            columnNum++;
                        }
                        int ll = (cellWidth + gridSpacing) * columnNum;
                        int tt = (previousCellHeight + gridSpacing);
                        int rr = ll + cellWidth;
                        int bb = tt + cellHeight;
                        imageView.layout(ll, tt, rr, bb);
                        previousCellWidth = cellWidth;
                    }
                }
            }
        } else if (fancyMode == 6) {
            // Mode 6: the first child is two thirds wide at full height. The rest stack in one
            // column to its right; row i/2 gives 0 and 1, i=3 is forced to row 2, and column 0 is
            // forced to 1. Example: size 606 gives a 402x606 first cell, then 201x200 cells at
            // l=405 with t=0, 203 and 406.
            for (int i = 0; i < mediaList.size(); i++) {
                if (i == 0) {
                    cellWidth = (containerSize - gridSpacing) / 3 * 2;
                    cellHeight = containerSize;
                    ImageView imageView = (ImageView) getChildAt(i);
                    MediaFileBean imageAttr = mediaList.get(i);
                    if (imageView != null) {
                        int rowNum = i / columnCount;
                        int columnNum = i % columnCount;
                        int ll = (cellWidth + gridSpacing) * columnNum;
                        int tt = (cellHeight + gridSpacing) * rowNum;
                        int rr = ll + cellWidth;
                        int bb = tt + cellHeight;
                        imageView.layout(ll, tt, rr, bb);
                        previousCellWidth = cellWidth;
                        previousCellHeight = cellHeight;
                    }
                } else {
                    cellWidth = (containerSize - gridSpacing) / 3;
                    cellHeight = (containerSize - gridSpacing * 2) / 3;
                    ImageView imageView = (ImageView) getChildAt(i);
                    MediaFileBean imageAttr = mediaList.get(i);
                    if (imageView != null) {
                        int rowNum = i / columnCount;
                        int columnNum = i % columnCount;
                        if (i == 3) {
                            rowNum = 2;
                        }
                        if (columnNum == 0) {
                            columnNum = 1;
                        }
                        int ll = (previousCellWidth + gridSpacing) * columnNum;
                        int tt = (cellHeight + gridSpacing) * rowNum;
                        int rr = ll + cellWidth;
                        int bb = tt + cellHeight;
                        imageView.layout(ll, tt, rr, bb);
                    }
                }
            }
        }
        // The key sets are filled only while listBuilt is false, and listBuilt is set true right
        // after; bindData resets it to false. Keys must equal model.toString() in the Glide
        // listener: rp for a single gif in mode 8, otherwise getAbsolutePath().
        if (!listBuilt) {
            pendingKeys.clear();
            loadedKeys.clear();
            if (mediaList.size() == 1 && mediaList.get(0).isGif() && fancyMode == 8) {
                pendingKeys.add(mediaList.get(0).rp);
                loadedKeys.add(mediaList.get(0).rp);
            } else {
                for (MediaFileBean mediaFileBean : mediaList) {
                    pendingKeys.add(mediaFileBean.getAbsolutePath());
                    loadedKeys.add(mediaFileBean.getAbsolutePath());
                }
            }
            listBuilt = true;
        }
        // Loads start on every layout pass, after the children have their bounds, so each relayout
        // issues the requests again.
        for (int i = 0; i < mediaList.size(); i++) {
            HySignTypeImageView imageView = childViews.get(i);
            MediaFileBean imageAttr = mediaList.get(i);
            loadImage(imageView, imageAttr);
        }
        layoutPending = false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure records a provisional size, which is what getMeasuredHeight returns in
        // the single-image branch. The width fields restart from the spec each pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int defaultWidth = MeasureSpec.getSize(widthMeasureSpec);
        containerWidth = defaultWidth;
        containerSize = containerWidth;
        initSize(defaultWidth);

        // Zero images give a square of minSize. More than four images match no branch, so
        // containerHeight keeps its previous value.
        if (mediaList.size() == 0) {
            containerWidth = minSize;
            containerHeight = minSize;
        } else if (mediaList.size() == 1) {
            cellWidth = containerSize;
            // Mode 8 uses measureSingleImage; pageFrom 1 uses the banded sizing below; other pages
            // use the provisional height.
            if (fancyMode == 8) {
                measureSingleImage();
            } else if (pageFrom == 1) {
                // Ratio is width over height. Wide images use the full width with a clamped
                // height. Near-square and portrait bands use maxHeight as the reference when
                // contentWidth exceeds it, and contentWidth otherwise. maxHeight must be set
                // beforehand: with its default 0 the clamps can end at a height of 0 or the 17/72
                // floor.
                float ratio = mediaList.get(0).bw * 1.0f / (mediaList.get(0).bh * 1.0f);
                int minHeight = (int) (containerWidth * 17 * 1.0f / 72);
                if (ratio >= 4.0f / 3.0f) {
                    containerHeight = (int) (cellWidth / ratio);
                    if (containerHeight <= minHeight) {
                        containerHeight = minHeight;
                    } else if (containerHeight >= maxHeight) {
                        containerHeight = maxHeight;
                    }
                    Logger2.debug("chao", "super wide pic" + containerWidth + ":" + containerHeight);
                    cellHeight = containerHeight;
                } else if (ratio >= 1 && ratio < 4.0f / 3.0f) {
                    if (contentWidth > maxHeight) {
                        //以高度为基准
                        containerHeight = maxHeight;
                        containerWidth = (int) (ratio * containerHeight);
                        if (containerWidth > contentWidth) {
                            containerWidth = contentWidth;
                        }
                        Logger2.debug("chao", "wide pic wide container" + containerWidth + ":" + containerHeight);
                    } else {
                        containerWidth = contentWidth;
                        containerHeight = (int) (containerWidth / ratio);
                        if (containerHeight <= minHeight) {
                            containerHeight = minHeight;
                        } else if (containerHeight >= maxHeight) {
                            containerHeight = maxHeight;
                        }
                        Logger2.debug("chao", "wide pic long container" + containerWidth + ":" + containerHeight);
                    }
                    cellHeight = containerHeight;
                } else if (ratio <= 3.0f / 4.0f) {
                    if (contentWidth > maxHeight) {
                        containerHeight = maxHeight;
                        containerWidth = (int) (maxHeight * 0.75f);
                        Logger2.debug("chao", "super long pic wide container" + containerWidth + ":" + containerHeight + ":" + contentWidth + ":" + maxHeight);
                    } else {
                        containerWidth = contentWidth;
                        containerHeight = (int) (containerWidth * (4.0f / 3.0f));
                        if (containerHeight > maxHeight) {
                            containerHeight = maxHeight;
                        }
                        Logger2.debug("chao", "super long pic long container" + containerWidth + ":" + containerHeight + ":" + contentWidth + ":" + maxHeight);
                    }
                    cellHeight = containerHeight;
                } else if (ratio > 3.0f / 4.0f && ratio < 1) {
                    if (contentWidth > maxHeight) {
                        //以高度为基准
                        containerHeight = maxHeight;
                        containerWidth = (int) (ratio * containerHeight);
                        Logger2.debug("chao", "long pic wide container" + containerWidth + ":" + containerHeight + ":" + contentWidth + ":" + maxHeight);
                    } else {
                        // Example: contentWidth 1000, maxHeight 1200 and a 900x1000 image give
                        // ratio 0.9, width 1000 and height 1111, with no clamping in this band.
                        containerWidth = contentWidth;
                        containerHeight = (int) (containerWidth / ratio);
                        Logger2.debug("chao", "long pic long container" + containerWidth + ":" + containerHeight + ":" + contentWidth + ":" + maxHeight);
                    }
                    cellHeight = containerHeight;
                }
            } else {
                // Uses the provisional height from super.onMeasure, and only falls back to the
                // image's aspect when that is 0. Example: width 1000 and a 2000x500 image give
                // scale 0.5 and height 250, which lies within the [236, 1000] clamp.
                int height = getMeasuredHeight();
                cellHeight = height;
                containerHeight = height;
                if (cellHeight == 0 || containerHeight == 0) {
                    int imgWidth = mediaList.get(0).bw;
                    int imgHeight = mediaList.get(0).bh;
                    int measureWidth = containerWidth;
                    float scale = measureWidth * 1.0f / imgWidth;
                    cellHeight = (int) (imgHeight * scale);
                    int minHeight = (int) (containerWidth * 17 * 1.0f / 72);
                    containerHeight = (int) (mediaList.get(0).bh * scale);
                    if (containerHeight < minHeight) {
                        containerHeight = minHeight;
                        cellHeight = minHeight;
                    } else if (containerHeight > containerWidth) {
                        containerHeight = containerWidth;
                        cellHeight = containerHeight;
                    } else {
                        containerHeight = (int) (mediaList.get(0).bh * scale);
                        cellHeight = (int) (mediaList.get(0).bh * scale);
                    }

                }
            }
        } else if (mediaList.size() == 2) {
            // Two images: with pageFrom 1 and contentWidth above maxHeight, the square shrinks to
            // maxHeight.
            if (pageFrom == 1) {
                if (contentWidth > maxHeight) {
                    containerSize = maxHeight;
                    Logger2.debug("chao", "2 wide screen");
                }
            }
            // Example: size 600 and spacing 3 give two 600x300 rows and a height of 603. Mode 2
            // has rowCount 1, so its width stays at size.
            if (fancyMode == 1) {
                //两行布局
                cellWidth = containerSize;
                cellHeight = containerSize / 2;
                containerWidth = containerSize;
                containerHeight = cellHeight * 2 + gridSpacing * (rowCount - 1);
                Logger2.debug("chao", "2 a");

            } else if (fancyMode == 2) {
                //两列布局
                cellWidth = (containerSize - gridSpacing) / 2;
                cellHeight = containerSize;
                containerWidth = containerSize + gridSpacing * (rowCount - 1);
                containerHeight = containerSize;
                Logger2.debug("chao", "2 b");
            }
        } else if (mediaList.size() == 3) {
            if (pageFrom == 1) {
                if (contentWidth > maxHeight) {
                    containerSize = maxHeight;
                    Logger2.debug("chao", "3 wide screen");
                }
            }
            // Three images always measure as a square; onLayout splits it by mode.
            containerWidth = containerSize;
            containerHeight = containerWidth;
        } else if (mediaList.size() == 4) {
            if (pageFrom == 1) {
                if (contentWidth > maxHeight) {
                    containerSize = maxHeight;
                    Logger2.debug("chao", "4 wide screen" );
                }
            }
            // Modes 5 and 6 are square. Mode 7 uses 2x2 square cells of (size - gap)/2, so the
            // height is two cells plus one gap.
            if (fancyMode == 5 || fancyMode == 6) {
                containerWidth = containerSize;
                containerHeight = containerWidth;
                Logger2.debug("chao", "4 b");
            } else if (fancyMode == 7) {
                //平方的一列，每个div都是平方的
                cellWidth = (containerSize - gridSpacing) / 2;
                cellHeight = (containerSize - gridSpacing) / 2;
                containerWidth = containerSize;
                containerHeight = cellHeight * 2 + gridSpacing * (rowCount - 1);
                Logger2.debug("chao", "4 c");
            }
        }
        //完成测量
        setMeasuredDimension(containerWidth, containerHeight);


    }

    /**
     * setLocalFancyMode only chooses while the mode is 0, so resetting to 0 before bindData brings
     * back the automatic choice. Set it before bindData, which derives the grid from it.
     */
    public void setFancyMode(int mode) {
        this.fancyMode = mode;
    }

    /**
     * Set before bindData; it affects how views are created and badged and how images are scaled.
     */
    public void setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }

    /**
     * Read by setImageType and bindData, so it must be set before binding.
     */
    public void setShowEdit(boolean showEdit) {
        this.showEdit = showEdit;
    }

    /**
     * Called once per round, when the last pending key reports.
     */
    public void setLoadCompleteListener(ResultCallback3 loadCompleteListener) {
        this.loadCompleteListener = loadCompleteListener;
    }

    /**
     * Overrides the attribute value; the new gap applies on the next measure and layout.
     */
    public void setGridSpacing(int gridSpacing) {
        this.gridSpacing = gridSpacing;
    }

    /**
     * Read by the pageFrom 1 branches of onMeasure and bindData.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
