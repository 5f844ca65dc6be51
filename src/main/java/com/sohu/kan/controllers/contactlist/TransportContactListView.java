package com.sohu.kan.controllers.contactlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The contact list of the @ picker: a list with fast scrolling, which is left out while the list
 * shows search results.
 */
public class TransportContactListView extends ListView {

    private boolean mFastScrollWanted;
    private boolean mInSearchMode;

    public TransportContactListView(Context context) {
        super(context);
    }

    public TransportContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        mFastScrollWanted = enabled;
        super.setFastScrollEnabled(enabled && !mInSearchMode);
    }

    public void setInSearchMode(boolean inSearchMode) {
        mInSearchMode = inSearchMode;
        super.setFastScrollEnabled(mFastScrollWanted && !inSearchMode);
    }
}
