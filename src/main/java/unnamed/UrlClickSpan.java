/*
 * Makes a span of text open url through WebPageLauncher when tapped and colours it with the app's
 * blue.
 */
package unnamed;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sohu.sohuhy.R;
import com.valsaro.player.base.AppContext;

import hy.sohu.com.app.HyApp;

public final class UrlClickSpan extends ClickableSpan {
    public String url;

    public final String getUrl() {
        return this.url;
    }

    @Override // android.text.style.ClickableSpan
    public void onClick( View view) {
        // Taps that ClickGuard.isFastClick reports as too quick are ignored.
        if (ClickGuard.isFastClick()) {
            return;
        }
        WebPageLauncher.openWithBundle(HyApp.getContext(), this.url, null);
    }

    @Override // android.text.style.CharacterStyle, android.text.style.ClickableSpan, android.text.style.UpdateAppearance
    public void updateDrawState( TextPaint textPaint) {
        // Only the colour is set and super is not called, so the link shows no underline.
        final Context context = AppContext.getContext();
        textPaint.setColor(context.getResources().getColor(R.color.Blu_1));
    }

    public UrlClickSpan( String str) {
        this.url = str;
    }
}
