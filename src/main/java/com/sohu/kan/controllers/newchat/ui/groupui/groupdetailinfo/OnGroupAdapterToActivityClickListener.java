/*
 * Carries a clicked position from the adapter up to the activity.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.groupdetailinfo;

public interface OnGroupAdapterToActivityClickListener {

    void onGroupAdapterToActivityClicked(int position);
}
