package com.sohu.kan.common.view.pullrefreshview;

import android.view.View;

/**
 * An interface used for the one Pull-to-Refresh library, so that it can correctly handle Empty
 * Views on Adapter Views.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls the <code>public void setEmptyView(View)</code> method on the real underlying View. The
	 * problem with it being <code>public</code> at this point is that does not wrap the empty view
	 * in any Pull-to-Refresh fields meaning that PTR view will not work.
	 * 
	 * @param emptyView
	 *            - The Empty View to call the real method with
	 */
	void setEmptyViewInternal(View emptyView);

	/**
	 * Should call PullToRefreshAdapterViewBase.this.setEmptyView(emptyView)
	 * 
	 * @param emptyView
	 */
	void setEmptyView(View emptyView);

}
