/*
 * Maps an integer view type to the chat message view holder that renders it, passing the inflater,
 * parent and the type itself to the holder's constructor. A switch picks one concrete
 * ChatBaseViewHolder subclass per listed type, and every branch builds a new holder, so the
 * adapter calling this never gets null.
 */
package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public class ChatItemViewHolderFactory {

    /**
     * Types 1 and 16 both build a ChatTextViewHolder but keep their own viewType value. Any type
     * not listed, such as 9 or 18, falls through to a ChatSystemViewHolder, the same class as type
     * 7, so an unknown type still gets a holder instead of an exception.
     */
    public static ChatBaseViewHolder createChatItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        ChatBaseViewHolder holder;
        switch (viewType) {
            case 1:
                holder = new ChatTextViewHolder(inflater, parent, viewType);
                break;
            case 2:
                holder = new ChatPicViewHolder(inflater, parent, viewType);
                break;
            case 3:
                holder = new ChatGifViewHolder(inflater, parent, viewType);
                break;
            case 4:
                holder = new ChatVoiceViewHolder(inflater, parent, viewType);
                break;
            case 5:
                holder = new ChatCardViewHolder(inflater, parent, viewType);
                break;
            case 7:
                holder = new ChatSystemViewHolder(inflater, parent, viewType);
                break;
            case 6:
                holder = new ChatNewOldLineViewHolder(inflater, parent, viewType);
                break;
            case 8:
                holder = new ChatUnsupportViewHolder(inflater, parent, viewType);
                break;
            case 10:
                holder = new ChatFeedViewHolder(inflater, parent, viewType);
                break;
            case 11:
                holder = new ChatTagViewHolder(inflater, parent, viewType);
                break;
            case 12:
                holder = new ChatWebLinkViewHolder(inflater, parent, viewType);
                break;
            case 16:
                holder = new ChatTextViewHolder(inflater, parent, viewType);
                break;
            case 17:
                holder = new ChatCircleHolder(inflater, parent, viewType);
                break;
            case 19:
                holder = new ChatFeedCommentHolder(inflater, parent, viewType);
                break;
            default:
                holder = new ChatSystemViewHolder(inflater, parent, viewType);
                break;
        }
        return holder;
    }
}
