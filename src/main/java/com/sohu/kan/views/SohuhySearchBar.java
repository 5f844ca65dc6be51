/*
 * A search bar that inflates the sohuhy_simple_searchbar layout into itself and lets ButterKnife
 * fill its public view fields from that layout. The one- and two-argument constructors chain to
 * the three-argument one, so inflation and binding happen once per instance. Callers set the QR
 * icon's click handler through a DoubleOnClickListener wrapper and can drop the background's
 * margins.
 */
package com.sohu.kan.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.DoubleOnClickListener;

import java.lang.ref.WeakReference;

public class SohuhySearchBar extends RelativeLayout {

    @BindView(R.id.rootView)
    public RelativeLayout mRootView;

    @BindView(R.id.imgSearch)
    public ImageView mImgSearch;
    @BindView(R.id.text)
    public TextView mText;
    @BindView(R.id.imgQr)
    public ImageView mImgQr;
    @BindView(R.id.background)
    public View mBackground;
    private WeakReference<Activity> weakReference;

    public SohuhySearchBar(Context context) {
        this(context, null);
    }

    public SohuhySearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SohuhySearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);

    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sohuhy_simple_searchbar, this);
        // Must follow inflation, since binding looks the ids up among the children just added.
        ButterKnife.bind(this);
    }

    public void setImgQrClickListener(View.OnClickListener onClickListener) {
        // The caller's listener is wrapped, not set directly on the icon.
        mImgQr.setOnClickListener(new DoubleOnClickListener(onClickListener));

    }

    /**
     * 把搜索框的背景对齐屏幕
     */
    public void alignBackground() {
        // The cast requires mBackground to sit in a RelativeLayout; all four margins become 0.
        RelativeLayout.LayoutParams params = (LayoutParams) mBackground.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        mBackground.setLayoutParams(params);
    }
}
