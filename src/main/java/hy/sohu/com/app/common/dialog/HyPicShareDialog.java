/*
 * A share dialog that shows one or more images in a pager above the share grid and shares
 * whichever image page is current. The constructor sizes the title area and pager from the first
 * image's bitmap options, schedules the scroll padding, installs the share platforms and the first
 * share image, and attaches ImageAdapter. Subclasses change the title and page content through the
 * createTitleView and createPageView hooks. switchToPage keeps currentIndex, the share data and
 * the pager in step. The public share setters are overridden as no-ops, so share data and items
 * change only through this class's own calls to the superclass.
 */
package hy.sohu.com.app.common.dialog;

import unnamed.DialogHelper2;

import hy.sohu.com.share_module.ShareData;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import hy.sohu.com.app.R;
import hy.sohu.com.app.feeddetail.view.widgets.DetailViewPager;
import hy.sohu.com.app.feeddetail.view.widgets.ScrollViewWithBg;
import hy.sohu.com.share_module.ShareDialog;
import hy.sohu.com.share_module.ShareGridAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.DialogUtils2;
import unnamed.BitmapUtil;
import unnamed.ImageLoadUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger2;
import unnamed.PermissionUtils;
import hy.sohu.com.share_module.OnShareDialogClickListener;

public class HyPicShareDialog extends HyShareDialog {
    public DetailViewPager imagePager;
    public ViewGroup titleContainer;
    public LinearLayout topLayout;
    public ScrollViewWithBg scrollView;
    public final int imageWidth;
    /**
     * Index of the page whose share image is used; it is written by switchToPage and read when the
     * image is saved.
     */
    public int currentIndex;
    @Nullable public List<Integer> sharePlatforms;
    @NotNull public List<DialogShareImage> images;

    public HyPicShareDialog(@Nullable Activity act, @NotNull String circleId, @NotNull List<DialogShareImage> images,
            @Nullable List<Integer> sharePlatforms) {
        // The getters used in the steps below throw unless initRootView has assigned the views, so
        // this constructor relies on it having run by the time super(act, circleId) returns.
        super(act, circleId);
        this.images = images;
        this.sharePlatforms = sharePlatforms;
        // Pager width in pixels, the screen width less 60 dp, used to scale each image's height in
        // computeImageHeight.
        this.imageWidth = DensityUtils.getScreenWidth(act) - DensityUtils.dp2px(act, 60.0F);
        // currentIndex is still 0 here, so the first image drives the sizing; an empty list throws
        // IndexOutOfBoundsException.
        DialogShareImage image = this.images.get(this.currentIndex);
        BitmapFactory.Options options = BitmapUtil.getBitmapOptions(image.getShowImage());
        // The title is measured and inserted before the image height is computed, and both heights
        // are read only later inside the posted runnable.
        this.scheduleScrollPadding(this.computeTitleHeight(options), this.computeImageHeight(options));
        this.applySharePlatforms(this.sharePlatforms);
        this.setShareImage(image.getShareImage());
        this.initImageAdapter();
        this.setTitle(null);
    }

    // Default-argument constructor: bit 8 of the mask leaves the platform list unset.
    public HyPicShareDialog(Activity act, String circleId, List images, List sharePlatforms, int mask,
            DefaultConstructorMarker marker) {
        this(act, circleId, images, (mask & 8) != 0 ? null : sharePlatforms);
    }

    // Default-argument form of applySharePlatforms: bit 1 of the mask leaves the list unset.
    public static void applySharePlatforms$default(HyPicShareDialog dialog, List list, int mask, Object marker) {
        // A non-null marker is rejected with UnsupportedOperationException instead of applying the
        // list.
        if (marker == null) {
            dialog.applySharePlatforms((mask & 1) != 0 ? null : list);
            return;
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setSharePlatfroms");
    }

    /**
     * Ignores the items and returns this. Together with the overrides below, this means outside
     * callers cannot replace the share data or items that this dialog sets.
     */
    @Override
    @NotNull
    public ShareDialog setBusinessItems(@Nullable List<ShareGridAdapter.ShareItemInfo> items) {
        return this;
    }

    @Override
    @NotNull
    public ShareDialog setShareData(@Nullable  ShareData shareContent) {
        return (ShareDialog)this;
    }

    @Override
    @NotNull
    public ShareDialog setShareItems(@Nullable List<Integer> platforms) {
        return this;
    }

    @Override
    @NotNull
    public ShareDialog setShareItems(@Nullable int[] platforms) {
        return this;
    }

    public final int getCurrentIndex() {
        return this.currentIndex;
    }

    @Override
    public void setWindowFullScreen() {
        super.setWindowFullScreen();
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.pic_share_dialog_style);
    }

    /**
     * Static accessor that lets StoragePermissionCallback reach mContext.
     */
    public static final Activity getDialogActivity(HyPicShareDialog dialog) {
        return dialog.mContext;
    }

    @NotNull
    public final DetailViewPager getImagePager() {
        DetailViewPager pager = this.imagePager;
        if (pager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imagePager");
        }

        return pager;
    }

    @NotNull
    public final List<DialogShareImage> getImages() {
        return this.images;
    }

    /**
     * Static accessor that lets StoragePermissionCallback reach mShareListener.
     */
    public static final OnShareDialogClickListener getClickListener(HyPicShareDialog dialog) {
        return dialog.mShareListener;
    }

    /**
     * Hook for subclasses: returning null makes ImageAdapter build its default image page.
     */
    @Nullable
    public View createPageView(@NotNull ViewGroup container, int position) {
        return null;
    }

    @Nullable
    public final List<Integer> getSharePlatforms() {
        return this.sharePlatforms;
    }

    @NotNull
    public final ScrollViewWithBg getScrollView() {
        ScrollViewWithBg view = this.scrollView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollView");
        }

        return view;
    }

    public final int getImageWidth() {
        return this.imageWidth;
    }

    @NotNull
    public final ViewGroup getTitleContainer() {
        ViewGroup container = this.titleContainer;
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleContainer");
        }

        return container;
    }

    /**
     * Hook for subclasses: returning null makes computeTitleHeight inflate share_pic_title instead
     * of adding a custom title view.
     */
    @Nullable
    public View createTitleView() {
        return null;
    }

    @NotNull
    public final LinearLayout getTopLayout() {
        LinearLayout layout = this.topLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("topLlayout");
        }

        return layout;
    }

    public final int computeImageHeight(@NotNull BitmapFactory.Options options) {
        // Scales the bitmap's aspect ratio to imageWidth: with an imageWidth of 960 and a 1000 by
        // 1500 bitmap, 960 × 1.5 gives a pager height of 1440. An outWidth of 0 gives a non-finite
        // ratio, which the int cast turns into 0 or Integer.MAX_VALUE.
        float picHeight = (float)this.imageWidth * ((float)options.outHeight / (float)options.outWidth);
        ViewGroup.LayoutParams params = (ViewGroup.LayoutParams)this.getImagePager().getLayoutParams();
        // The cast requires the pager's layout params to be LinearLayout params, so in
        // dialog_pic_share it must sit directly in a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)params;
        lp.height = (int)picHeight;
        this.getImagePager().setLayoutParams((ViewGroup.LayoutParams)lp);
        return lp.height;
    }

    public final int computeTitleHeight(@NotNull BitmapFactory.Options options) {
        ViewGroup.LayoutParams lp = (ViewGroup.LayoutParams)this.getTitleContainer().getLayoutParams();
        // createTitleView runs twice here, once for this null test and once for the view that is
        // added. A subclass that builds a new view on each call therefore creates two views and
        // inserts the second.
        if (this.createTitleView() == null) {
            View.inflate(this.mContext, R.layout.share_pic_title, this.getTitleContainer());
            // Without a custom title the container is 15 dp high; with one it is 58 dp.
            lp.height = DensityUtils.dp2px(this.mContext, 15.0F);
        } else {
            this.getTitleContainer().addView(this.createTitleView());
            lp.height = DensityUtils.dp2px(this.mContext, 58.0F);
        }

        this.getTitleContainer().setLayoutParams(lp);
        return lp.height;
    }

    // Once laid out, centre short content vertically, otherwise use a fixed top and bottom padding.
    public final void scheduleScrollPadding(final int titleHeight, final int imageHeight) {
        // Posting defers the measurement until the scroll view has been laid out, when getHeight
        // returns its real size.
        this.getScrollView().post(new Runnable() {
            public final void run() {
                Logger2.e("zf", "scrollViewHeight = " + HyPicShareDialog.this.getScrollView().getHeight());
                // Example: a scroll height of 2000, a status bar of 60 and 40 dp as 120 give a
                // limit of 1820. Content of 1500 is below that, so the top padding is (2000 -
                // 1500) / 2 = 250. The centring uses the full scroll height, not the reduced
                // limit.
                if (titleHeight + imageHeight < HyPicShareDialog.this.getScrollView().getHeight() - DensityUtils.getStatusBarHeight(HyPicShareDialog.this.mContext) - DensityUtils.dp2px(HyPicShareDialog.this.getContext(), 40.0F)) {
                    int topPadding = (HyPicShareDialog.this.getScrollView().getHeight() - (titleHeight + imageHeight)) / 2;
                    HyPicShareDialog.this.getTopLayout().setPadding(0, topPadding, 0, 0);
                } else {
                    // Content at or above the limit gets 74 dp of padding at both top and bottom.
                    int topPadding = DensityUtils.dp2px(HyPicShareDialog.this.getContext(), 74.0F);
                    HyPicShareDialog.this.getTopLayout().setPadding(0, topPadding, 0, topPadding);
                }

            }
        });
    }

    public final void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    public final void switchToPage(int type) {
        // currentIndex is updated first so that a later save reads the new page. An index outside
        // images throws before the pager moves. The pager then jumps to the page without smooth
        // scrolling.
        this.currentIndex = type;
        this.setShareImage(((DialogShareImage)this.images.get(type)).getShareImage());
        this.getImagePager().setCurrentItem(type, false);
    }

    public final void setImagePager(@NotNull DetailViewPager pager) {
        this.imagePager = pager;
    }

    public final void setImages(@NotNull List<DialogShareImage> images) {
        this.images = images;
    }

    public final void setSharePlatforms(@Nullable List<Integer> platforms) {
        this.sharePlatforms = platforms;
    }

    public final void setScrollView(@NotNull ScrollViewWithBg view) {
        this.scrollView = view;
    }

    public final void setShareImage(@NotNull String url) {
        ShareData sc = new ShareData();
        // A new ShareData replaces the previous one on every call. super.setShareData is used
        // because this class's own override ignores its argument.
        sc.setContentType(1, 0);
        sc.setImageUrl(url, 0);
        super.setShareData(sc);
    }

    public final void applySharePlatforms(@Nullable  List<Integer> itms) {
        // Null or empty input falls back to a fixed list of five platform ids, which is passed to
        // the superclass in this order.
        if (itms != null && !itms.isEmpty()) {
            super.setShareItems(itms);
        } else {
            List<Integer> defaultList = new ArrayList<>();
            defaultList.clear();
            defaultList.add(2);
            defaultList.add(1);
            defaultList.add(4);
            defaultList.add(3);
            defaultList.add(9);
            super.setShareItems(defaultList);
        }
    }

    public final void setTitleContainer(@NotNull ViewGroup container) {
        this.titleContainer = container;
    }

    public final void setTopLayout(@NotNull LinearLayout layout) {
        this.topLayout = layout;
    }

    public final void initImageAdapter() {
        this.getImagePager().setAdapter(new ImageAdapter());
    }

    @Override
    @SuppressLint({"ResourceType", "InflateParams"})
    @NotNull
    public View initRootView(@Nullable Context context, boolean transparent) {
        // Inflated without a parent; the four lookups below assign the views that the constructor
        // and the throwing getters depend on.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pic_share, null, false);
        View child = view.findViewById(R.id.image_pager);
        this.setImagePager((DetailViewPager)child);
        child = view.findViewById(R.id.title_container);
        this.setTitleContainer((ViewGroup)child);
        child = view.findViewById(R.id.top_llayout);
        this.setTopLayout((LinearLayout)child);
        child = view.findViewById(R.id.scroll_view);
        this.setScrollView((ScrollViewWithBg)child);
        // Setting a null listener still marks the root clickable, so taps on it are consumed
        // rather than passed to the views behind it.
        view.setOnClickListener(null);
        return view;
    }

    @Override
    public boolean clickDialogItem(int type, @NotNull ShareData sc) {
        switch(type) {
            case 9:
                // Saving the image needs storage access; explain and request it first when missing.
                if (!PermissionUtils.checkStoragePermission(this.mContext, true)) {
                    DialogHelper2.showPermissionDialog((FragmentActivity)this.mContext,
                            this.mContext.getResources().getString(R.string.permission_storage_media),
                            () -> PermissionUtils.requestStoragePermissionSimple((FragmentActivity)HyPicShareDialog.this.mContext,
                                    new StoragePermissionCallback(HyPicShareDialog.this, type, sc)));
                    // Returns true while the permission flow runs; StoragePermissionCallback later
                    // either saves and shares or reports failure.
                    return true;
                }

                // With permission already granted, the current page's share image is saved and
                // shared at once.
                this.saveImageThenShare(this.images.get(this.currentIndex).getShareImage(), (HyShareDialog)this, type, sc);
                return true;
            case 3:
                // For the my and other share sources, the content text is replaced before the base
                // handling; any other source reaches the same base call with sc unchanged.
                if (Intrinsics.areEqual(this.getShareSource(), "my") || Intrinsics.areEqual(this.getShareSource(), "other")) {
                    sc.setContent("ta在星语很受欢迎，和我一起认识ta吧～@星语", 0);
                    return super.clickDialogItem(type, sc);
                }
                // falls through
            default:
                return super.clickDialogItem(type, sc);
        }

    }

    public final class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Reads the current images list on each call, so the count follows whatever list
            // setImages last stored.
            return HyPicShareDialog.this.getImages().size();
        }

        @Override
        public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
            // Pages are identified by the view itself, which instantiateItem returns as the page
            // object.
            return Intrinsics.areEqual((Object)view, object);
        }

        @Override
        @NotNull
        public Object instantiateItem(@NotNull ViewGroup container, int position) {
            Object page = HyPicShareDialog.this.createPageView(container, position);
            if (page == null) {
                // The default page's layout root is cast to ImageView, so full_imageview must have
                // an ImageView as its root.
                View view = LayoutInflater.from(HyPicShareDialog.this.getContext()).inflate(R.layout.full_imageview, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                ImageLoadUtils.loadImageSimple((ImageView) view, HyPicShareDialog.this.getImages().get(position).getShowImage());
                container.addView(view);
                page = view;
            }

            return page;
        }

        /**
         * Removes the page view that instantiateItem added; the container is cast to ViewPager.
         */
        @Override
        public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
            ((ViewPager)container).removeView((View)object);
        }
    }
}
