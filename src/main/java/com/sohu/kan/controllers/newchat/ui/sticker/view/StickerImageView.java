/*
 * Shows a sticker from a local file path, playing it as an animated GIF when it decodes as one and
 * otherwise as a still bitmap, and tints it for the night theme. applyTheme acts on the drawable
 * set at that moment, so call it after setImageResource; a drawable set later does not carry the
 * tint.
 */
package com.sohu.kan.controllers.newchat.ui.sticker.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 贴图：按本地文件显示动图（gif）或静态图，夜间模式下加一层蒙色。
 */
public class StickerImageView extends GifImageView {

    public StickerImageView(Context context) {
        super(context);
    }

    public StickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示本地文件：能按gif解码时播放动图，否则按普通图片显示
     */
    public void setImageResource(String path) {
        try {
            // A null path clears the image. GifDrawable throws IOException for a file it cannot
            // read as a GIF, which sends control to the still-image branch.
            setImageDrawable(path == null ? null : new GifDrawable(path));
        } catch (IOException e) {
            LogUtils.d("StickerImageView", "not a gif: " + path);
            // decodeFile returns null when the file cannot be decoded here either, and that leaves
            // the view empty.
            setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    /**
     * 背景色按主题取bgLight或bgNight；夜间模式给图片加nightMask的蒙色
     */
    public void applyTheme(int bgLight, int bgNight, int nightMask) {
        ThemeUtility.setColorBackground(this, bgLight, bgNight);
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        if (SnsUtil.isThemeDefaultSimple()) {
            drawable.clearColorFilter();
        } else {
            // nightMask is resolved as a color resource id. SRC_ATOP paints the color only over
            // the image's opaque pixels, so transparent areas stay clear.
            drawable.setColorFilter(getResources().getColor(nightMask), PorterDuff.Mode.SRC_ATOP);
        }
    }
}
