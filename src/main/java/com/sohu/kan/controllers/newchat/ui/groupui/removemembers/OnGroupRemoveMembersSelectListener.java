/*
 * Callback that receives the int position of a selected list entry.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.removemembers;

public interface OnGroupRemoveMembersSelectListener {
	public void onGroupRemoveMembersSelected(int position);
}
