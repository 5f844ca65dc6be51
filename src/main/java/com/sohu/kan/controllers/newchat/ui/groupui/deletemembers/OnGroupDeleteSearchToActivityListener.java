/*
 * Callback through which the search view passes the tapped id and selection to its host.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.deletemembers;

import java.util.ArrayList;

public interface OnGroupDeleteSearchToActivityListener {

    void onGroupDeleteSearchToActivity(String clickId,ArrayList<String>selectUserIds);

}
