package officialaccounts.editor.view.image;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * The cover picture of an article in the editor, cropped to fill its frame.
 */
public class ArticleCoverImageView extends AbsRichImageView {

    public ArticleCoverImageView(Context context) {
        super(context);
    }

    public ArticleCoverImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleCoverImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        setScaleType(ScaleType.CENTER_CROP);
    }
}
