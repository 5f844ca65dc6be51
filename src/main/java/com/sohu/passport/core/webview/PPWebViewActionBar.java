/*
 * Custom title bar for the passport web page. It inflates a layout holding a back icon and a
 * title, and forwards taps on the icon to an ActionListener. The host sets the title text and one
 * color shared by the icon and the title. Every constructor runs init, so both child views exist
 * before any setter is used.
 */
package com.sohu.passport.core.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sohu.passport.R;

/**
 * H5 Actionbar
 *
 */
public class PPWebViewActionBar extends FrameLayout implements View.OnClickListener {
    private View rootView;
    private ImageView backButton;
    private TextView titleView;

    private ActionListener actionListener;

    public PPWebViewActionBar(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PPWebViewActionBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PPWebViewActionBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PPWebViewActionBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setActionBarActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's children to this FrameLayout and
        // returns this, so rootView is the bar itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.pp_sdk_webview_actionbar, this);
        backButton = rootView.findViewById(R.id.pp_sdk_webview_actionbar_back);
        titleView = rootView.findViewById(R.id.pp_sdk_webview_actionbar_title);

        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener; taps made before a listener is set are
        // ignored.
        if (v.getId() == R.id.pp_sdk_webview_actionbar_back) {
            if (actionListener != null) {
                actionListener.onBack();
            }
        }
    }

    public void setTitle(String title) {
        // A null title is shown as empty text.
        titleView.setText(title == null ? "" : title);
    }

    public void setStyle(@DrawableRes int drawable,@Dimension int size, @ColorInt int color) {
        backButton.setImageResource(drawable);
        // One color both tints the icon and colors the title text. setTextSize with a plain number
        // uses sp units, so a size of 16 means 16sp.
        backButton.setColorFilter(color);
        titleView.setTextSize(size);
        titleView.setTextColor(color);
    }

    public interface ActionListener {
        void onBack();
    }
}
