/*
 * Maps a RecyclerView view type to a chat holder with one switch. Eight party holder classes cover
 * types 101 to 109, and any other type goes to ChatItemViewHolderFactory unchanged. Each party
 * holder also receives the view type itself, so the picture holder, which serves both 102 and 109,
 * is told which of the two it got.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.chat.view.message.adapter.viewholders.ChatBaseViewHolder;
import hy.sohu.com.app.chat.view.message.adapter.viewholders.ChatItemViewHolderFactory;
import hy.sohu.com.app.chat.view.message.adapter.viewholders.PartyChatHeartViewHolder;
import hy.sohu.com.app.chat.view.message.adapter.viewholders.PartyChatNewOldLineViewHolder;
import hy.sohu.com.app.chat.view.message.adapter.viewholders.PartyChatOpenFailedHolder;
import hy.sohu.com.app.chat.view.message.adapter.viewholders.PartyChatOpenMaskViewHolder;
import hy.sohu.com.app.chat.view.message.adapter.viewholders.PartyChatPicViewHolder;
import hy.sohu.com.app.chat.view.message.adapter.viewholders.PartyChatSystemViewHolder;
import hy.sohu.com.app.chat.view.message.adapter.viewholders.PartyChatTextViewHolder;
import hy.sohu.com.app.chat.view.message.adapter.viewholders.PartyChatUnsupportViewHolder;

/**
 * Builds the holder for a chat list view type. The mask party types 101 to 109 (see
 * MaskPartyChatListAdapter.getItemViewType) get the party holders; every other type goes to
 * ChatItemViewHolderFactory.
 */
public final class ChatViewHolderFactory {

    public static ChatBaseViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        switch (viewType) {
            case 101:
                return new PartyChatTextViewHolder(inflater, parent, viewType);
            case 102:
            // 109 shares the picture holder with 102, which is why this is the one type with no
            // holder of its own.
            case 109:
                return new PartyChatPicViewHolder(inflater, parent, viewType);
            case 103:
                return new PartyChatSystemViewHolder(inflater, parent, viewType);
            case 104:
                return new PartyChatHeartViewHolder(inflater, parent, viewType);
            case 105:
                return new PartyChatOpenMaskViewHolder(inflater, parent, viewType);
            case 106:
                return new PartyChatNewOldLineViewHolder(inflater, parent, viewType);
            case 107:
                return new PartyChatUnsupportViewHolder(inflater, parent, viewType);
            case 108:
                return new PartyChatOpenFailedHolder(inflater, parent, viewType);
            // Every type not listed, including unknown ones, is left to the general chat factory,
            // which decides what it builds. A new party type needs its own case here, or it falls
            // into that factory.
            default:
                return ChatItemViewHolderFactory.createChatItemView(inflater, parent, viewType);
        }
    }
}
