/*
 * Stateless comparator for sorting chat conversation beans; one instance can be reused across any
 * number of sorts.
 */
package unnamed;

import java.util.Comparator;

import hy.sohu.com.app.chat.dao.ChatConversationBean;

/**
 * Newest conversation first, by updateTime.
 */
public final class ConversationComparator implements Comparator<ChatConversationBean> {
    @Override
    public int compare(ChatConversationBean a, ChatConversationBean b) {
        // Swapping the arguments reverses the order, and Long.compare avoids the overflow that
        // subtracting timestamps could cause.
        return Long.compare(b.updateTime, a.updateTime);
    }
}
