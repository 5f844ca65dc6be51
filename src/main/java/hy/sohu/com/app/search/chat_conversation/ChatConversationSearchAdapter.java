/*
 * Renders chat conversation search results as checkable rows and tracks which conversations are
 * ticked. bindItem first fills in a missing highlightStyle on the bean. It then builds the row
 * text from highlightField, the conversation name and, for one-to-one chats, the first member's
 * alias. Last, it configures the shared face view. Preselected rows are checked and locked, and an
 * interceptor blocks ticks once the preselected plus selected count reaches maxSelectCount. Check
 * changes update the inherited selectedItems list and are passed on to the selection listener.
 */
package hy.sohu.com.app.search.chat_conversation;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;
import hy.sohu.com.app.search.base.BaseLimitSearchAdapter;
import hy.sohu.com.app.search.common.SearchUtil;
import hy.sohu.com.app.search.common.view.DefaultViewHolder;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.chat.dao.ChatConversationBean;
import unnamed.CollectionUtil;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import unnamed.ToastUtil;

public final class ChatConversationSearchAdapter extends BaseLimitSearchAdapter<ChatConversationBean, DefaultViewHolder> {
    public ChatConversationSearchAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public boolean isCheckable() {
        return true;
    }

    @Override
    public boolean isActionTypeVisible() {
        return false;
    }

    @Override
    public void bindItem(@NotNull DefaultViewHolder holder, @Nullable ChatConversationBean data, int viewType, boolean isExpose) {
        if (data == null) {
            return;
        }
        String oriName = "";
        // oriName is set only when isGroup is 0 and the users map is non-empty; it takes the alias
        // of the map's first value. Otherwise it stays empty.
        if (data.isGroup == 0 && data.users != null && !data.users.isEmpty()) {
            Collection<ChatGroupUserBean> values = data.users.values();
            oriName = CollectionUtil.first(values).alias;
        }

        // The result is written into the bean, so it is chosen only once and later binds reuse it.
        // Order of choice: name if the match is on userName, oriName if the match is on alias,
        // otherwise name, then oriName. If both are empty, highlightStyle stays empty.
        if (TextUtils.isEmpty(data.highlightStyle)) {
            if ("userName".equals(data.highlightField) && !TextUtils.isEmpty(data.name)) {
                data.highlightStyle = data.name;
            } else if ("alias".equals(data.highlightField) && !TextUtils.isEmpty(oriName)) {
                data.highlightStyle = oriName;
            } else {
                if (!TextUtils.isEmpty(data.name)) {
                    data.highlightStyle = data.name;
                } else if (!TextUtils.isEmpty(oriName)) {
                    data.highlightStyle = oriName;
                }
            }
        }
        String displayText = data.name;
        String highlightField = data.highlightField;
        if (highlightField != null) {
            // Example: for alias with name "Tom" and highlightStyle "T", the text is "Tom(T)".
            // circleName goes through the shared highlighter. userName shows highlightStyle, plus
            // "(oriName)" when oriName is set. A null or other field shows the plain name.
            switch (highlightField) {
                case "alias":
                    displayText = data.name + "(" + data.highlightStyle + ")";
                    break;
                case "circleName":
                    SearchUtil.Highlighter highlighter = SearchUtil.HIGHLIGHTER;
                    displayText = highlighter.highlight(data.highlightStyle,data.name);
                    break;
                case "userName":
                    displayText = data.highlightStyle;
                    if (!TextUtils.isEmpty(oriName)) {
                        displayText = displayText + "(" + oriName + ")";
                    }
                    break;
                default:
                    break;
            }
        }
        // The interceptor and the listener are attached again on every bind. setChecked also
        // counts preselected items, so a locked row always shows as checked.
        holder.getView().
                setMode(0).
                setDividerVisible(false).
                setAvatar(data.avatarPath).
                setActionTypeVisible(getActionType() == 0).
                setName(displayText).
                setCheckBoxVisible(true).
                setCheckLocked(getPreselectedItems().contains(data)).
                setChecked(selectedItems.contains(data) || getPreselectedItems().contains(data)).setOnCheckInterceptor(isCheck -> {
                    // A true return stops the change. Example: preselectedCount 2, 3 selected, max
                    // 5; 2 + 3 = 5 >= 5, so a call with isCheck false shows the toast and is
                    // blocked. A call with isCheck true always passes.
                    if (!isCheck && (getPreselectedCount() + selectedItems.size()) >= getMaxSelectCount()) {
                        ToastUtil.show(holder.getView().getContext(), "最多只能选" + getMaxSelectCount() + "个");
                        return true;
                    }
                    return false;
                }).setOnCheckChangeListener(isCheck -> {
                    // An item is added only when absent, so the list holds no duplicates; in every
                    // other case an item already present is removed.
                    if (isCheck && !selectedItems.contains(data)) {
                        selectedItems.add(data);
                    } else if (selectedItems.contains(data)) {
                        selectedItems.remove(data);
                    }
                    // The listener is read when the change happens, so one set after binding still
                    // gets the event.
                    HyRelationFaceHolderView.CheckChangeListener selectionListener = getSelectionListener();
                    if (selectionListener != null) {
                        selectionListener.onCheckChanged(isCheck);
                    }
                });
    }

    /**
     * Every row uses the face view from createFaceView, whatever the viewType.
     */
    @Override
    public @NotNull DefaultViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new DefaultViewHolder(createFaceView());
    }


}
