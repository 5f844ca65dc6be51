/*
 * A dialog that pages through a list of images in a ViewPager and shares or saves the image on
 * screen through the parent's share channels. The view fields must already be set (initRootView
 * assigns them) before the constructor runs its sizing steps, because their getters throw while
 * the fields are null. The constructor sizes the title and the pager from the first image's bounds
 * and posts a padding pass to run after layout. It then installs the default or given channels and
 * the first image's share URL, and attaches the pager adapter. currentPosition is shared state:
 * setCurrentPosition updates it together with the share URL, and dispatchShare reads it when
 * saving.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.dialog.DialogShareImage;
import hy.sohu.com.app.feeddetail.view.widgets.DetailViewPager;
import hy.sohu.com.app.feeddetail.view.widgets.ScrollViewWithBg;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.share_module.OnShareDialogClickListener;
import hy.sohu.com.share_module.ShareData;
import hy.sohu.com.share_module.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.UninitializedPropertyAccessException;
import kotlin.jvm.internal.Intrinsics;

/**
 * 以ViewPager展示图片并提供分享渠道的对话框
 */

public class ImageShareDialog extends ShareChannelDialog {
    /**
     * Images backing the pager; each one supplies a display image for its page and a share image
     * for the channels.
     */
    public List<DialogShareImage> items;
    /**
     * Only stored here; the constructor passes its parameter, not this field, to initShareItems,
     * which substitutes defaults without writing them back here.
     */
    public List<Integer> shareItems;
    /**
     * Width available to an image: the screen width minus 60dp. For example, 1080px minus 180px at
     * density 3 gives 900px.
     */
    public final int contentWidth;

    /**
     * Index of the image whose share URL is loaded; it starts at 0 and is written in this class
     * only by setCurrentPosition.
     */
    public int currentPosition = 0;
    /**
     * These views are found in initRootView; each getter below throws
     * UninitializedPropertyAccessException while its field is still null.
     */
    public LinearLayout topLayout;
    public ScrollViewWithBg scrollView;
    public DetailViewPager imagePager;
    public ViewGroup titleContainer;

    public ImageShareDialog(@NonNull Activity context, @NonNull String pageTag, @NonNull List<DialogShareImage> items) {
        this(context, pageTag, items, null);
    }

    public ImageShareDialog(@NonNull Activity context, @NonNull String pageTag, @NonNull List<DialogShareImage> items, @Nullable List<Integer> shareItems) {
        super(context, pageTag);
        this.items = items;
        this.shareItems = shareItems;

        contentWidth = (DensityUtils.getScreenWidth(context)) - DensityUtils.dp2px(context, 60.0F);

        // The first image drives the initial sizing and share URL, so items must be non-empty or
        // get throws IndexOutOfBoundsException.
        DialogShareImage image = items.get(currentPosition);
        BitmapFactory.Options imageOptions = ImageUtils.readImageBounds(image.getShowImage());

        //根据图片长宽比设定mImagePager的高度，当前最大高度没有限制
        int titleHeight = setupTitleContainer(imageOptions);
        // The pager height is contentWidth scaled by the image's aspect ratio; the title and pager
        // heights together feed the padding calculation below.
        int pagerHeight = resizeImagePager(imageOptions);

        //控制scrollView的padding，使得短的图片能显示完全，长的图片也不会被上下按钮挡住
        postScrollPadding(titleHeight, pagerHeight);

        // The parameter, which may be null, is passed on as is; null or empty selects the default
        // channel list.
        initShareItems(shareItems);
        setShareImageUrl((image).getShareImage());
        initPager();
        showInnerAnim(false);
    }

    /**
     * Hook for subclasses; returning null makes the adapter inflate and load the default full-size
     * image view for that position.
     */
    public View createItemView(@NonNull ViewGroup container, int position) {
        return null;
    }

    /**
     * Hook for subclasses; null selects the default title layout with a 15dp height, while a
     * returned view gets 58dp.
     */
    public View createTitleView() {
        return null;
    }

    public final int getCurrentPosition() {
        return currentPosition;
    }

    public final DetailViewPager getImagePager() {
        if (imagePager == null) {
            throw new UninitializedPropertyAccessException("imagePager");
        }
        return imagePager;
    }

    public final List<DialogShareImage> getItems() {
        return items;
    }

    public final ScrollViewWithBg getScrollView() {
        if (scrollView == null) {
            throw new UninitializedPropertyAccessException("scrollView");
        }
        return scrollView;
    }

    public final LinearLayout getTopLayout() {
        if (topLayout == null) {
            throw new UninitializedPropertyAccessException("topLlayout");
        }
        return topLayout;
    }

    public final ViewGroup getTitleContainer() {
        if (titleContainer == null) {
            throw new UninitializedPropertyAccessException("titleContainer");
        }
        return titleContainer;
    }

    /**
     * 根据图片实际大小比例设置ViewPager的高度，以获得最合适的显示效果
     *
     * @param imageOptions 图片选项，包含图片的实际宽度和高度
     * @return 返回ViewPager调整后的实际高度
     */
    public final int resizeImagePager(@NonNull BitmapFactory.Options imageOptions) {
        // Example: bounds of 1000x2000 give a ratio of 2.0, so with contentWidth 900 the pager
        // becomes 1800px tall.
        float ratio = (float) imageOptions.outHeight / imageOptions.outWidth;
        float width = contentWidth;
        float height = ratio * width;
        // 设置ViewPager的高度
        ViewGroup.LayoutParams imagePagerLayoutParams = getImagePager().getLayoutParams();
        // The pager's parent must be a LinearLayout, otherwise this cast throws
        // ClassCastException.
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) imagePagerLayoutParams;
        imageParams.height = (int) height;
        getImagePager().setLayoutParams(imageParams);
        return imageParams.height;
    }

    public final int setupTitleContainer(@NonNull BitmapFactory.Options imageOptions) {
        // 设置标题容器的布局参数
        ViewGroup.LayoutParams titleContainerLayoutParams = getTitleContainer().getLayoutParams();
        // createTitleView is called twice, once to test and once to add, so an override should
        // return the same view on each call.
        if (createTitleView() == null) {
            // 如果没有创建自定义标题视图，使用默认布局
            View.inflate(mContext, R.layout.share_pic_title, getTitleContainer());
            // 设置默认高度
            titleContainerLayoutParams.height = DensityUtils.dp2px(mContext, 15.0F);
        } else {
            // 如果创建了自定义标题视图，使用自定义布局
            getTitleContainer().addView(createTitleView());
            // 设置自定义标题的高度
            titleContainerLayoutParams.height = DensityUtils.dp2px(mContext, 58.0F);
        }
        getTitleContainer().setLayoutParams(titleContainerLayoutParams);
        return titleContainerLayoutParams.height;
    }

    /**
     * The check is posted to the scroll view because its height reads as zero before the first
     * layout pass.
     */
    public final void postScrollPadding(int titleHeight, int pagerHeight) {
        getScrollView().post(() -> {
            Logger2.debug("lm", "scrollViewHeight = " + getScrollView().getHeight());
            // Content counts as short when it fits within the scroll view height minus the status
            // bar and 40dp. Example: a height of 2000, a status bar of 75 and 40dp = 120 give a
            // limit of 1805, and a title of 45 plus a pager of 1500 fits.
            if (titleHeight + pagerHeight <
                    getScrollView().getHeight() - DensityUtils.getStatusBarHeight(mContext) - DensityUtils.dp2px(getContext(), 40.0F)) {
                // Short content is centred with top padding only: (2000 - 1545) / 2 = 227px in the
                // example.
                int padding = (getScrollView().getHeight() - (titleHeight + pagerHeight)) / 2;
                getTopLayout().setPadding(0, padding, 0, 0);
            } else {
                // Tall content instead gets 74dp of padding at both top and bottom and scrolls
                // within the view.
                int padding = DensityUtils.dp2px(getContext(), 74.0F);
                getTopLayout().setPadding(0, padding, 0, padding);
            }
        });
    }

    /**
     * Keeps the index, the share URL and the visible page in step; the page jump is instant, and a
     * position outside items throws from get.
     */
    public final void setCurrentPosition(int position) {
        currentPosition = position;
        setShareImageUrl(items.get(position).getShareImage());
        getImagePager().setCurrentItem(position, false);
    }

    public final void setImagePager(DetailViewPager imagePager) {
        this.imagePager = imagePager;
    }

    public final void setScrollView(ScrollViewWithBg scrollView) {
        this.scrollView = scrollView;
    }

    public final void setShareImageUrl(@NonNull String url) {
        // A fresh ShareData replaces the previous one, so only the given URL is carried, at index
        // 0.
        ShareData shareData = new ShareData();
        shareData.setContentType(1, 0);
        shareData.setImageUrl(url, 0);
        // super is needed here because this class's own setShareData override ignores its
        // argument.
        super.setShareData(shareData);
    }

    public final void initShareItems(@Nullable List<Integer> shareItems) {
        // Null or empty input falls back to a fixed channel list in the order 2, 1, 4, 3, 9.
        if (shareItems == null || shareItems.isEmpty()) {
            List<Integer> temp = new ArrayList<>();
            temp.clear();
            temp.add(2);
            temp.add(1);
            temp.add(4);
            temp.add(3);
            temp.add(9);
            shareItems = temp;
        }
        // Goes straight to the parent because the overrides below discard calls made on this
        // dialog.
        super.setShareItems(shareItems);
    }

    public final void setTitleContainer(ViewGroup titleContainer) {
        this.titleContainer = titleContainer;
    }

    public final void setTopLayout(LinearLayout topLayout) {
        this.topLayout = topLayout;
    }

    @Override
    public View initRootView(@NonNull Context context, boolean fullScreenMode) {
        // Inflated without a parent view, so the root layout attributes of the XML are not applied
        // at this point.
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_pic_share, null, false);
        setImagePager((DetailViewPager) rootView.findViewById(R.id.image_pager));
        setTitleContainer((ViewGroup) rootView.findViewById(R.id.title_container));
        setTopLayout((LinearLayout) rootView.findViewById(R.id.top_llayout));
        setScrollView((ScrollViewWithBg) rootView.findViewById(R.id.scroll_view));
        // Setting even a null listener marks the root clickable, so taps on the background are
        // consumed by it.
        rootView.setOnClickListener(null);
        return rootView;
    }

    public final void initPager() {
        getImagePager().setAdapter(new ImagePagerAdapter());
    }

    @Override
    public void setWindowFullScreen() {
        // The parent's full-screen setup runs first, and then the window animation is replaced
        // with the dialog's own style.
        super.setWindowFullScreen();
        Window window = getWindow();
        window.setWindowAnimations(R.style.pic_share_dialog_style);
    }

    /**
     * These overrides return this without touching any state, so outside callers cannot change the
     * channels, business items or share data; the class uses super for its own updates.
     */
    @Override
    public ShareDialog setShareItems(List shareItemList) {
        return this;
    }

    @Override
    public ShareDialog setShareItems(int[] shareItems) {
        return this;
    }

    @Override
    public ShareDialog setBusinessItems(List shareItemList) {
        return this;
    }

    @Override
    public ShareDialog setShareData(ShareData shareData) {
        return this;
    }

    /**
     * Channel 9 saves the current share image to the gallery after a storage permission check.
     * Channel 3 from pages tagged "my" or "other" gets fixed invitation text before the normal
     * dispatch. Every other channel is dispatched unchanged.
     */
    @Override
    public void dispatchShare(int channel, @NonNull ShareData shareData) {
        // 保存图片需要存储权限
        if (channel == 9) {
            if (!PermissionUtils.checkStoragePermission(mContext, true)) {
                // When permission is missing, an explanation dialog is shown first, and the system
                // request starts only from its confirm callback.
                DialogHelper2.showPermissionDialog((FragmentActivity) mContext, mContext.getResources().getString(R.string.permission_storage_media), () -> {
                    PermissionUtils.requestStoragePermissionSimple((FragmentActivity) mContext, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onAllow() {
                            // currentPosition is read when permission is granted, so this saves
                            // whichever image is current at that moment.
                            saveImageToGallery(items.get(currentPosition).getShareImage(), ImageShareDialog.this, channel, shareData);
                        }

                        @Override
                        public void onDeny() {
                            // A denial counts as a failed share: the listener, if any, is notified
                            // and a save-failure toast appears.
                            OnShareDialogClickListener listener = mShareListener;
                            if (listener != null) {
                                listener.onClickFail(ImageShareDialog.this, channel, shareData);
                            }
                            ToastUtil.showToastText(mContext, StringUtil2.getStringRes(R.string.tip_save_fail));
                        }
                    });
                });
            } else {
                saveImageToGallery(items.get(currentPosition).getShareImage(), this, channel, shareData);
            }


        } else if (channel == 3 &&
                (Intrinsics.areEqual(getPageTag(), "my") || Intrinsics.areEqual(getPageTag(),"other"))) {
            // The content is overwritten on the ShareData passed in, so the caller's object is
            // modified as well.
            shareData.setContent("ta在狐友很受欢迎，和我一起认识ta吧～@狐友", 0);
            super.dispatchShare(channel, shareData);
        } else {
            super.dispatchShare(channel, shareData);
        }
    }

    /**
     * Builds one page per item, reading items and the createItemView hook from the enclosing
     * dialog.
     */
    public final class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view,
                                        @NonNull Object object) {
            // Each page's key object is its view itself, so the two are matched by equality.
            return Intrinsics.areEqual(view, object);
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A view returned by a subclass is used as is and is not added here, so an override
            // must add it to container itself.
            View view = createItemView(container, position);
            if (view == null) {
                // Default page: full_imageview inflated to fill the pager, loading the item's
                // display image, and added to the container.
                view = LayoutInflater.from(getContext()).inflate(R.layout.full_imageview, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                ImageLoadUtils.loadImageLogError((ImageView) view, items.get(position).getShowImage());
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }
}
