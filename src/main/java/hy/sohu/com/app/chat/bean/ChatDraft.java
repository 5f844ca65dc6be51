/*
 * Serializable chat draft holding the text, an at flag and the group users it mentions.
 */
package hy.sohu.com.app.chat.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 草稿相关类
 */
public class ChatDraft implements Serializable {
    public String content;
    public boolean at;
    public List<ChatGroupUserBean> users;
}
