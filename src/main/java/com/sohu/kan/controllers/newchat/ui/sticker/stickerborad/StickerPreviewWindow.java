/*
 * Shows a sticker in a popup preview. The caller either hands over a StickerBean with setData or
 * passes an image URL, then calls one of the showAsDropDown overloads. Each overload first shows
 * the window, then loads the image into the StickerImageView and applies its light and night theme
 * colors. The window wraps its content, but getWidth and getHeight report a 110dp default until a
 * positive size is set, so callers can get a usable size before the window is measured.
 */
package com.sohu.kan.controllers.newchat.ui.sticker.stickerborad;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sohu.kan.R;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.controllers.newchat.core.ChatBasePopupWindow;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerBean;
import com.sohu.kan.controllers.newchat.ui.sticker.view.StickerImageView;

import java.io.File;

/**
 * 长按表情弹框
 */
public class StickerPreviewWindow extends ChatBasePopupWindow {
    //宽度
    private int defWidth;
    //高度
    private int defHeight;
    //表情大小
    private int mIconSize;

    //表情view
    private StickerImageView mStickerView;
    private StickerBean mStickerBean;

    private Context context;


    public StickerPreviewWindow(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getContentLayoutResources() {
        return R.layout.pop_window_sticker;
    }

    @Override
    protected void initUtils() {

    }

    @Override
    protected void initSettings() {
        // A non-null background drawable is what lets a PopupWindow dismiss on outside touches and
        // the back key on older Android versions; without it setOutsideTouchable has no effect
        // there.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }

    @Override
    protected void initViews(View baseView) {
        mStickerView = (StickerImageView) findViewById(R.id.sticker_show);

    }

    @Override
    protected void initData() {
        // All three sizes are taken from the content view's context, so this needs the content
        // view to exist when it is called.
        defWidth = ScreenUtils.dp2Px(getContentView().getContext(), 110.0F);
        defHeight = ScreenUtils.dp2Px(getContentView().getContext(), 110.0F);
        mIconSize = ScreenUtils.dp2Px(getContentView().getContext(), 110.0F);

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public int getWidth() {
        // setWidth(WRAP_CONTENT) in initSettings stores -2, so super.getWidth() is not positive
        // and the 110dp default is returned; only an explicitly set positive width is reported as
        // is.
        return super.getWidth() > 0 ? super.getWidth() : defWidth;
    }

    @Override
    public int getHeight() {
        // Same fallback as getWidth: WRAP_CONTENT (-2) yields the 110dp default height.
        return super.getHeight() > 0 ? super.getHeight() : defHeight;
    }

    /**
     * 长按实体类
     *
     * @param sticker
     */
    public void setData(StickerBean sticker) {
        mStickerBean = sticker;
    }

    /**
     * 长按用View的位置
     *
     * @param parent
     */
    @Override
    public void showAsDropDown(View parent) {
        // This overload and the three-argument one read mStickerBean without a check, so setData
        // must have been called before showing through them.
        super.showAsDropDown(parent);
        mStickerView.setImageResource(mStickerBean.download_path_gif);
        mStickerView.applyTheme(R.color.white, R.color.default_background_night, R.color.default_background_night_alpha_50);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        mStickerView.setImageResource(mStickerBean.download_path_gif);
        mStickerView.applyTheme(R.color.white, R.color.default_background_night, R.color.default_background_night_alpha_50);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        // A missing bean leaves the view with whatever image it already had; the window is still
        // shown, because super was called first.
        if (mStickerBean == null) {
            return;
        }
        mStickerView.setImageResource(mStickerBean.download_path_gif);
        mStickerView.applyTheme(R.color.white, R.color.default_background_night, R.color.default_background_night_alpha_50);
    }

    /**
     * 长按用View的位置，下载url对应的图片后显示
     *
     * @param anchor
     * @param url
     */
    public void showAsDropDown(View anchor, int xoff, int yoff, String url) {
        super.showAsDropDown(anchor, xoff, yoff);
        // An empty URL still shows the window, with whatever image the view already holds.
        if (!TextUtils.isEmpty(url)) {
            // Glide downloads the file into its cache and calls back on the main thread with the
            // local file, whose path is given to the view, so the image appears some time after
            // the window does.
            Glide.with(mContext).load(url).downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File file, Transition<? super File> glideAnimation) {
                    mStickerView.setImageResource(file.getPath());
                    mStickerView.applyTheme(R.color.white, R.color.default_background_night, R.color.default_background_night_alpha_50);

                }

            });
        }
    }


}
