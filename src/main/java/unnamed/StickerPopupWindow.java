/*
 * A square popup whose only content is one ImageView; setSticker gives that view and the sticker
 * to the shared StickerDownloader instance, which loads the sticker's image into it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.PopupWindow;

import hy.sohu.com.app.sticker.bean.StickerBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * Enlarged preview of the sticker held in the sticker panel; StickerPageAdapter shows it above the
 * held item.
 */
public class StickerPopupWindow extends PopupWindow {
    private final ImageView stickerView;

    public StickerPopupWindow(Context context) {
        super(context);
        stickerView = new ImageView(context);
        // The same 100dp value, converted to this device's pixels, sets both width and height, so
        // the preview is always square.
        int size = DensityUtils.dp2px(context, 100f);
        setContentView(stickerView);
        setWidth(size);
        setHeight(size);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setSticker(StickerBean bean) {
        StickerDownloader.Companion.getInstance().loadSticker(stickerView, bean);
    }
}
