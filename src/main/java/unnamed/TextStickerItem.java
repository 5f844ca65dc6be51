/*
 * Sticker item that renders text through a TextDraw bound to its transform and a BitmapCache.
 * updateText creates the TextDraw lazily and, only when the text changes, hands it to the
 * DrawManager and refreshes the frame. releaseDraw drops it so the next update builds a fresh one.
 * createTextDraw builds a separate TextDraw from stroke data and returns it without storing it in
 * textDraw.
 */
package unnamed;

import android.graphics.Matrix;
import android.text.TextUtils;

import hy.sohu.com.photoedit.draws.StrokeSource;

public class TextStickerItem extends ClipTransformBase {

    @Override
    public void reset(ClipTransformBase reference) {
        setVisible(true);
        setLocked(false);
    }

    @Override
    public void enable() {
        setVisible(true);
        setLocked(false);
    }

    public hy.sohu.com.photoedit.draws.TextDraw textDraw;
    public DrawManager editView;
    public BitmapCache drawSource;

    public void releaseDraw() {
        // Nulling after release prevents a second release and lets updateText create a new draw.
        if (textDraw != null) {
            textDraw.release();
            textDraw = null;
        }
    }

    public hy.sohu.com.photoedit.draws.TextDraw createTextDraw(StrokeSource data, BitmapCache fetcher) {
        hy.sohu.com.photoedit.draws.TextDraw textFrame = hy.sohu.com.photoedit.draws.TextDraw.create(data, transform, fetcher);
        textFrame.update(data.data);
        return textFrame;
    }

    public TextStickerItem(ItemContext w, Matrix transform, DrawManager editView, BitmapCache drawSource) {
        super(w, 107, transform);
        this.editView = editView;
        this.drawSource = drawSource;
    }

    public void updateText(String text) {
        // Null or empty text is ignored, so any current text stays in place.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (textDraw == null) {
            textDraw = new hy.sohu.com.photoedit.draws.TextDraw(transform, drawSource);
        }

        // Skipping identical text avoids a needless setFrame and refresh.
        if (!text.equals(textDraw.getText())) {
            textDraw.update(text);
            editView.setFrame(textDraw);
            editView.refreshFrame();
        }
    }
}
