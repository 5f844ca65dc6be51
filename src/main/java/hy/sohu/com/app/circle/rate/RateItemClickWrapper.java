/*
 * Passes a RateItemClickListener to ClickListenerWrapper unchanged.
 */
package hy.sohu.com.app.circle.rate;

import unnamed.ClickListenerWrapper;

public final class RateItemClickWrapper extends ClickListenerWrapper {

	public RateItemClickWrapper(RateItemClickListener clickListener) {
		super(clickListener);
	}
}
