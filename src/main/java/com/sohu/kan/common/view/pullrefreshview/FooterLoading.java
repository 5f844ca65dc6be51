/*
 * Inflates the footer layout into this frame and keeps references to its content area, progress
 * view and time text; the progress view is the only one callers can reach, through a public final
 * field.
 */
package com.sohu.kan.common.view.pullrefreshview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.loading.FooterLoadingSns;

public class FooterLoading extends FrameLayout {
	private RelativeLayout pullToRefreshLayout;
	public final FooterLoadingSns mFooterProgress;
	private TextView mFooterTimeText;
	private Context mContext;

	public void setTextColor(int color) {
	}

	public FooterLoading(Context context) {
		super(context);
		mContext = context;
		// Inflating with this frame as root attaches the layout and returns this frame, so the
		// lookups below search the newly inflated children.
		ViewGroup header = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.pull_to_refresh_footer_sns, this);

		pullToRefreshLayout = (RelativeLayout) header.findViewById(R.id.pull_to_refresh_layout);
		mFooterProgress = (FooterLoadingSns) header.findViewById(R.id.pull_to_refresh_progress);
		mFooterTimeText = (TextView) header.findViewById(R.id.pull_to_refresh_time_text);

	}

}
