/*
 * Holds the state of a chat search: the current user id, read once at construction, the query text
 * and a list that collects matching conversations.
 */
package unnamed;

import hy.sohu.com.app.chat.dao.ChatConversationBean;

import java.util.ArrayList;

public final class ChatSearchState extends DeviceRequestParams {

    private final String user_id = UserManager2.getInstance().getUserIdOrAlternative();

    private String flag = "1";

    private final ArrayList<ChatConversationBean> totalSearchList = new ArrayList<>();

    private String query = "";

    private String page_index = "";

    /**
     * Returns the list field itself, not a copy, so changes made by callers are seen by every
     * holder of this object.
     */
    public final ArrayList<ChatConversationBean> getTotalSearchList() {
        return this.totalSearchList;
    }

    public final String getQuery() {
        return this.query;
    }

    public final void setQuery(String str) {
        this.query = str;
    }
}
