package officialaccounts.editor.view.image;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * The first frame of a video in the editor, cropped to fill its frame.
 */
public class VideoCoverImageView extends AbsRichImageView {

    public VideoCoverImageView(Context context) {
        super(context);
    }

    public VideoCoverImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoCoverImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        setScaleType(ScaleType.CENTER_CROP);
    }
}
