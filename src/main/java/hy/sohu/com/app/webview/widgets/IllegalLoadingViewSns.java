/*
 * Full-size error view for a page that cannot be shown. It inflates a layout with an image and two
 * tip lines, styles them through the shared color and image helpers, and lets callers replace the
 * second line's text.
 */
package hy.sohu.com.app.webview.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.comm_lib.style.TextColorHelper;
import hy.sohu.com.comm_lib.style.ViewStyleHelper;

/**
 * @description: 自定义非法网页显示
 */
public class IllegalLoadingViewSns extends RelativeLayout {
    private Context context;
    private LinearLayout loadingView;
    private LinearLayout contentLayout;
    private ImageView illegalImage;
    private TextView tipText1;
    private TextView tipText2;

    /**
     * Only the attribute-set constructor exists, so creating this view needs an AttributeSet
     * argument, as XML inflation supplies.
     */
    public IllegalLoadingViewSns(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout root's own params are dropped; the explicit
        // MATCH_PARENT params below make it fill this view.
        loadingView = (LinearLayout) inflater.inflate(R.layout.layout_illegal_view, null);
        addView(loadingView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView.setVisibility(View.VISIBLE);
        // These lookups work only because the inflated layout was added as a child first.
        contentLayout = (LinearLayout) findViewById(R.id.ll_illegal_view);
        illegalImage = (ImageView) findViewById(R.id.iv_illegal);
        tipText1 = (TextView) findViewById(R.id.tv_illegal_tip1);
        tipText2 = (TextView) findViewById(R.id.tv_illegal_tip2);
        applyStyles();
    }

    private void applyStyles() {
        TextColorHelper.setTextColor(tipText1, R.color.Blk_2);
        TextColorHelper.setTextColor(tipText2, R.color.Blk_4);
        ViewStyleHelper.setImageResource(illegalImage, R.drawable.ic_error_normal);
        ViewStyleHelper.setBackgroundColor(contentLayout, R.color.Blk_12);
    }

    public void setErrorText(String errorText){
        tipText2.setText(errorText);
    }
}
