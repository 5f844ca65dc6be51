/*
 * Carries a clicked slot's index from the holder to the adapter.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.groupdetailinfo;

public interface OnGroupHolderToAdapterUserClickListener {

    void  onGroupHolderToAdapterUserClicked(int position);
}
