/*
 * Callback through which the search-result adapter reports a tapped row's id and current
 * selection.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.deletemembers;

import java.util.ArrayList;

public interface OnGroupDeleteAdapterToSearchListener {

    void onGroupDeleteAdapterToSearch(String clickId, ArrayList<String> selectUserIds);
}
