/*
 * A list view that installs an AtMembersIndexScroller with its dark container background turned
 * off. It then shows or hides the scroller at once, according to the inherited autoHide flag.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.atgroupmembers;

import android.content.Context;
import android.util.AttributeSet;

public class AtMembersContactListView extends AtMembersListView {
	public AtMembersContactListView(Context context) {
		super(context);
	}

	public AtMembersContactListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void createScroller() {
		// The scroller reads this view's adapter in its constructor, so sections load only if a
		// ContactsSectionIndexerFacatoy adapter is already set.
		mScroller = new AtMembersIndexScroller(getContext(), this);
		mScroller.setAutoHide(autoHide);
		mScroller.setShowIndexContainer(false);

		if (autoHide) {
			mScroller.hide();
		} else {
			mScroller.show();
		}
	}
}
