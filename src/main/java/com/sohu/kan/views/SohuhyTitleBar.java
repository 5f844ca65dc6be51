/*
 * A reusable title bar that inflates sohuhy_simple_titlebar into itself and finds its children
 * once in init. These are the back button, title, right image, left and right texts, right button,
 * web close text and divider, each kept in a field. The public methods forward text, color, image,
 * visibility, enabled state or click listeners to those children, so init must find each id in the
 * layout. setDefaultGoBackClickListener gives the back button a handler that finishes a weakly
 * held activity.
 */
package com.sohu.kan.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.EmojiTextView;

import java.lang.ref.WeakReference;

/**
 * 通用titleBar
 */
public class SohuhyTitleBar extends RelativeLayout {

    /**
     * findViewById returns null for an id missing from the layout, and the setter using that field
     * would then throw.
     */
    private ImageView goBack;
    private EmojiTextView title;
    private ImageView imgRight1;
    private TextView tvRight;
    private TextView tvCloseForWeb;
    private View divider;
    private WeakReference<Activity> weakReference;
    private NormalButton normalButtonRight;
    private TextView tvLeft;

    public SohuhyTitleBar(Context context) {
        this(context, null);
    }

    public SohuhyTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SohuhyTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sohuhy_simple_titlebar, this);
        goBack = findViewById(R.id.imgGoBack);
        title = findViewById(R.id.tvTitle);
        title.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);//加粗
        // A 1 px stroke drawn with the fill-and-stroke style set above.
        title.getPaint().setStrokeWidth(1);
        tvCloseForWeb = findViewById(R.id.tvClose_for_webview);
        divider = findViewById(R.id.divider);
        imgRight1 = findViewById(R.id.imgRight1);
        normalButtonRight = findViewById(R.id.nbRight);
        tvRight = findViewById(R.id.tvRight);
        tvLeft = findViewById(R.id.tvLeft);
    }

    public void setTitle(String titleText) {
        title.setText(titleText);
    }

    public void setTitleClickListener(OnClickListener onClickListener) {
        title.setOnClickListener(onClickListener);
    }

    public void setLeftText(String leftText) {
        tvLeft.setText(leftText);
    }


    public void setRightText(String rightText) {
        tvRight.setText(rightText);
    }

    public void setRightNormalButtonText(String rightText) {
        normalButtonRight.setText(rightText);
    }

    public void setRightNormalButtonEnabled(boolean enabled) {
        normalButtonRight.setEnabled(enabled);
    }

    public NormalButton getRightNormalButton() {
        return normalButtonRight;
    }

    /**
     * 默认的后退事件点击
     */
    public void setDefaultGoBackClickListener(Activity activity) {
        // Holding the activity weakly keeps the click listener from holding a strong reference to
        // it; a later call replaces the reference.
        weakReference = new WeakReference<Activity>(activity);
        goBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes only while the activity is still reachable and not already finishing.
                if (weakReference != null && weakReference.get() != null && !weakReference.get().isFinishing()) {
                    weakReference.get().finish();
                }
            }
        });
    }


    public void setRightTextColor(int color) {
        // color is a color resource id resolved through the resources, not an ARGB value.
        tvRight.setTextColor(getContext().getResources().getColor(color));
    }

    public void setGoBackClickListener(OnClickListener onClickListener) {
        // A view keeps one click listener, so this and setDefaultGoBackClickListener replace each
        // other.
        goBack.setOnClickListener(onClickListener);
    }

    public void setDividerVisibility(int visibility) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE, as do the other visibility setters.
        divider.setVisibility(visibility);
    }

    public void setGoBackVisibility(int visibility) {
        goBack.setVisibility(visibility);
    }

    public void setImageRight1Resource(@DrawableRes int id) {
        imgRight1.setImageResource(id);
    }

    public void setImageRight1Visibility(int visibility) {
        imgRight1.setVisibility(visibility);
    }

    public void setImageRight1Enable(boolean isEnable) {
        imgRight1.setEnabled(isEnable);
    }

    public void setImageRight1ClickListener(OnClickListener onClickListener) {
        imgRight1.setOnClickListener(onClickListener);
    }

    /**
     * Same effect as setImageRight1Resource.
     */
    public void setImgRight1Resourse(int resourse) {
        imgRight1.setImageResource(resourse);
    }

    /**
     * Sets a drawable directly instead of a resource id.
     */
    public void setImgRight1Drawble(Drawable resourse) {
        imgRight1.setImageDrawable(resourse);
    }


    public void setTextRightVisibility(int visibility) {
        tvRight.setVisibility(visibility);
    }

    public void setTextLeftVisibility(int visibility) {
        tvLeft.setVisibility(visibility);
    }

    public void setnormalButtonRightVisibility(int visibility) {
        normalButtonRight.setVisibility(visibility);
    }


    public void setTextRightClickListener(OnClickListener onClickListener) {
        tvRight.setOnClickListener(onClickListener);
    }

    public void setTextLeftClickListener(OnClickListener onClickListener) {
        tvLeft.setOnClickListener(onClickListener);
    }

    public void setTextCloseForWebClickListener(OnClickListener onClickListener) {
        tvCloseForWeb.setOnClickListener(onClickListener);
    }

    public void showTextForWeb(boolean isShowTextForWeb) {
        // Shows or hides the web close text through the ViewUtils helpers.
        if (isShowTextForWeb) {
            ViewUtils.show(tvCloseForWeb);
        } else {
            ViewUtils.dismiss(tvCloseForWeb);
        }
    }

    /**
     * 隐藏分割线
     */
    public void hideDivider() {
        // GONE also removes the divider from layout, unlike INVISIBLE.
        divider.setVisibility(GONE);
    }

    public void showDivider() {
        divider.setVisibility(VISIBLE);
    }
}
