package unnamed;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import com.sohu.sohuhy.R;
import com.valsaro.player.base.AppContext;

/**
 * Marks the activity status text of the tag header: a light background behind it, blue while the
 * activity runs ("DOING") and grey once it has ended.
 */
public class StatusSpan extends CharacterStyle {
    public final String status;

    public StatusSpan(String status) {
        this.status = status;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        int color = AppContext.getContext().getResources().getColor("DOING".equals(status) ? R.color.Blu_2 : R.color.Blk_10);
        textPaint.bgColor = color;
    }
}
