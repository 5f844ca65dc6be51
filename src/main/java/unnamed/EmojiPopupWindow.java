package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.TextView;

import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * Enlarged preview of the emoji held in the emoji grid; EmojiAdapter shows it above the held item.
 */
public class EmojiPopupWindow extends PopupWindow {
    private final TextView emojiView;

    public EmojiPopupWindow(Context context) {
        super(context);
        emojiView = new TextView(context);
        emojiView.setGravity(Gravity.CENTER);
        emojiView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        int size = DensityUtils.dp2px(context, 76f);
        setContentView(emojiView);
        setWidth(size);
        setHeight(size);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * A bracketed emoji with a drawable ("[笑]", id > 0) shows its picture above its name; any
     * other emoji is shown as enlarged text.
     */
    public void setEmojiText(int id, String emoji) {
        if (id > 0 && emoji.length() > 2) {
            emojiView.setCompoundDrawablesWithIntrinsicBounds(0, id, 0, 0);
            emojiView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            emojiView.setText(emoji.substring(1, emoji.length() - 1));
        } else {
            emojiView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            emojiView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f);
            emojiView.setText(emoji);
        }
    }
}
