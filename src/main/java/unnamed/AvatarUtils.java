/*
 * Builds avatar names for chat: a numbered default image file name, and a cache key made from a
 * conversation's id and some of its user-map keys.
 */
package unnamed;

import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.app.chat.dao.ChatConversationBean;

import java.util.Map;

public abstract class AvatarUtils {

    /**
     * For i = 3 the result is avatar_default3.png.
     */
    public static final String defaultAvatarName(int i) {
        StringBuilder sb = new StringBuilder("avatar_default");
        sb.append(String.valueOf(i));
        sb.append(".png");
        return sb.toString();
    }

    public static final String buildAvatarKey(ChatConversationBean chatConversationBean) {
        StringBuilder sb = new StringBuilder();
        sb.append("avatar_");
        sb.append(chatConversationBean.conversationId);
        Map<String, ChatGroupUserBean> users = chatConversationBean.users;
        int i = 0;
        // At most the first five user-map keys are appended, in the map's iteration order, so the
        // key depends on that order.
        for (Map.Entry<String, ChatGroupUserBean> key : users.entrySet()) {
            if (i >= 5) {
                break;
            }
            sb.append(key.getKey());
            i++;
        }
        String sb2 = sb.toString();
        return sb2;
    }
}
