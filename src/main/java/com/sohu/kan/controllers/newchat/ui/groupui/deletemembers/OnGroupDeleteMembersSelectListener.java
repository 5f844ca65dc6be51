/*
 * Callback that receives the list of selected member user ids.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.deletemembers;

import java.util.ArrayList;

public interface OnGroupDeleteMembersSelectListener {

    void onGroupDeleteMembersSelected(ArrayList<String> selectUserIds);

}
