package hy.sohu.com.app.chat.view.widgets;

import android.content.Context;
import android.util.AttributeSet;

import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;

/**
 * Picture with rounded corners in chat bubbles and recommendation cards; the name the layouts
 * and holders use for HyRoundedImageView.
 */
public class RoundAngleImageView extends HyRoundedImageView {
    public RoundAngleImageView(Context context) {
        super(context);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
