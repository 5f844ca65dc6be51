/*
 * Inflates the network-error layout into this view so that it fills the parent. It exposes the
 * retry button's click listener, the loading bar and the error message view.
 */
package com.sohu.kan.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.loading.LoadingBarSns;

public class FailLoadingViewSns  extends RelativeLayout {
	private LoadingBarSns mLoadView;
	private Context context;
	private TextView mNetErrTextView;
	private Button button;
	private LinearLayout mRootView;

	public FailLoadingViewSns(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;
		// The layout is inflated without a parent and then added with explicit fill-parent params,
		// because params from the XML root are not kept without a parent.
		mRootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.common_network_error_layout,null);
		addView(mRootView,new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		button = (Button) mRootView.findViewById(R.id.layout_net_error_button);
		mRootView.setVisibility(View.VISIBLE);
		// findViewById searches the whole inflated tree, so these views may sit anywhere inside
		// it; each is null if the id is absent.
		mLoadView = (LoadingBarSns) findViewById(R.id.loading_view);
		mNetErrTextView = (TextView) findViewById(R.id.common_net_work_error_textview);
		
	}

	public void setClick(OnClickListener onClickListener)
	{
		button.setOnClickListener(onClickListener);
	}

	public LoadingBarSns getLoadView() {
		return mLoadView;
	}

    public TextView getNetErrTextView() {
        return mNetErrTextView;
    }

    public void setErrorText(String text)
    {
        mNetErrTextView.setText(text);
    }
}
