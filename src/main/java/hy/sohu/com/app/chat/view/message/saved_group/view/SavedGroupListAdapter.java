/*
 * Binds ChatConversationBean rows into HyRelationFaceHolderView items that show a title and a
 * member-count label. A group with no name gets a title built from up to five member names, and
 * that title is written back into the bean. Only listType 2 wires check handling. In that mode
 * selectedList tracks taps, initialList entries show as checked, and checkSelectLimit caps initial
 * plus selected plus extraCount at maxCount. updateSelection keeps selectedList free of duplicates
 * and then notifies the optional selectListener.
 */
package hy.sohu.com.app.chat.view.message.saved_group.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import unnamed.ToastUtil;

/**
 * Description:加载全部群组的UI
 */
public final class SavedGroupListAdapter extends HyBaseNormalAdapter<ChatConversationBean, SavedGroupListAdapter.ViewHolder> {
    @Nullable
    public HyRelationFaceHolderView.CheckChangeListener selectListener;
    /**
     * Defaults to 1, which binds rows without any check handling.
     */
    public int listType;
    public int maxCount;
    /**
     * getSelectedList returns this same list, so callers see live changes.
     */
    @NotNull
    public final ArrayList<ChatConversationBean> selectedList;
    /**
     * Stored as given by setInitialList; its entries render as checked and count toward the limit.
     */
    @NotNull
    public ArrayList<ChatConversationBean> initialList;
    /**
     * Counts against maxCount without appearing in either list.
     */
    public int extraCount;

    public SavedGroupListAdapter(@NotNull Context context) {
        super(context);
        listType = 1;
        maxCount = 1;
        selectedList = new ArrayList<>();
        initialList = new ArrayList<>();
    }

    @NotNull
    public final SavedGroupListAdapter setSelectListener(@NotNull HyRelationFaceHolderView.CheckChangeListener listener) {
        this.selectListener = listener;
        return this;
    }

    public final void setInitialList(@NotNull ArrayList<ChatConversationBean> list) {
        this.initialList = list;
    }

    public final void setExtraCount(int count) {
        this.extraCount = count;
    }

    @NotNull
    public final SavedGroupListAdapter setListType(@SavedGroupListType int type) {
        this.listType = type;
        return this;
    }

    @Override
    public void bindItem(@NotNull ViewHolder holder, @Nullable final ChatConversationBean entity, int pos, boolean isReloadData) {
        if (entity == null) {
            return;
        }
        int type = listType;
        // This evaluates true only for type 2: types 0 and 1 give false, and any other value fails
        // type != 2, so it equals type == 2.
        boolean selectable = (type == 0 || type == 1 || type != 2) ? false : true;
        if (type == 2) {
            // Each tap's selected flag goes to checkSelectLimit, and its result is returned to the
            // view.
            holder.getFaceView().setChecked2(selectedList.contains(entity) || initialList.contains(entity)).setSelectListener((selected -> {
                return checkSelectLimit(SavedGroupListAdapter.this, holder, selected);
            }));
            // The box is checked if the entity is in either list, and the check-change listener
            // records the new state through updateSelection.
            holder.getFaceView().setCheckVisible(selectable).setCheckEnabled(initialList.contains(entity)).setItemClickEnabled(true).setChecked2(selectedList.contains(entity) || initialList.contains(entity)).setCheckChangeListener((selected -> {
                updateSelection(SavedGroupListAdapter.this, entity, selected);
            }));
        }
        holder.getFaceView().bindConversation(entity, null);
        // The generated name is written into the entity, so later binds reuse it. If no member has
        // a name it stays "" and is rebuilt on every bind.
        if (TextUtils.isEmpty(entity.name)) {
            entity.name = "";
            Map<String, ChatGroupUserBean> map = entity.users;
            if (map != null) {
                int count = 0;
                Collection<ChatGroupUserBean> collection = map.values();
                if (collection != null) {
                    Iterator<ChatGroupUserBean> iterator=collection.iterator();

                    while (iterator.hasNext()) {
                        ChatGroupUserBean member = iterator.next();
                        if (!TextUtils.isEmpty(member.userName)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(entity.name);
                            sb.append(member.userName);
                            sb.append("，");
                            entity.name = sb.toString();
                            count++;
                            // Only named members count, and the five are taken in the map's
                            // iteration order.
                            if (count >= 5) {
                                break;
                            }
                        }
                    }
                }

            }
            String name = entity.name;
            // Removes the one trailing separator: members A and B give "A，B，" and then "A，B".
            if (name.endsWith("，")) {
                ChatConversationBean chatConversation = entity;
                String str = chatConversation.name;
                String substring = str.substring(0, entity.name.length() - 1);
                chatConversation.name = substring;
            }
        }
        holder.getFaceView().setTitleText(entity.name);
        // The count comes from userCount, not from the size of the users map.
        holder.getFaceView().setTitleLabel("（" + entity.userCount + "人）");
    }


    @Override
    @NotNull
    public ViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // The ViewHolder expects this layout to contain holder_view.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_saved_group_list, parent, false);
        return new ViewHolder(inflate);
    }

    @NotNull
    public final ArrayList<ChatConversationBean> getSelectedList() {
        return selectedList;
    }

    public final int getMaxCount() {
        return maxCount;
    }

    public final void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @NotNull
    public final ArrayList<ChatConversationBean> getInitialList() {
        return initialList;
    }

    public final int getExtraCount() {
        return extraCount;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public HyRelationFaceHolderView faceView;

        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.holder_view);
            HyRelationFaceHolderView hyRelationFaceHolderView = (HyRelationFaceHolderView)findViewById;
            this.faceView = hyRelationFaceHolderView;
            // Taps check nothing by default; bindItem sets the check listener only for list type 2.
            hyRelationFaceHolderView.setStyle(9);
            hyRelationFaceHolderView.setCheckVisible(false).setOperationVisible(false);
        }

        @NotNull
        public final HyRelationFaceHolderView getFaceView() {
            return this.faceView;
        }

        public final void setFaceView(@NotNull HyRelationFaceHolderView hyRelationFaceHolderView) {
            this.faceView = hyRelationFaceHolderView;
        }
    }

    // Returns true to block checking another item once the selection limit is reached
    public static final boolean checkSelectLimit(final SavedGroupListAdapter savedGroupListAdapter, final SavedGroupListAdapter.ViewHolder viewHolder, final boolean checked) {
        // Blocks only when checked is false. For example, maxCount 9 with 3 initial, 5 selected
        // and 1 extra gives 9 >= 9, which shows "最多只能选9个" and returns true.
        if (!checked && savedGroupListAdapter.initialList.size() + savedGroupListAdapter.selectedList.size() + savedGroupListAdapter.extraCount >= savedGroupListAdapter.maxCount) {
            Context context = viewHolder.getFaceView().getContext();
            StringBuilder sb = new StringBuilder();
            sb.append("最多只能选");
            sb.append(savedGroupListAdapter.maxCount);
            sb.append("个");
            ToastUtil.show(context, sb.toString());
            return true;
        }
        return false;
    }

    public static final void updateSelection(final SavedGroupListAdapter savedGroupListAdapter, final ChatConversationBean chatConversation, final boolean checked) {
        if (checked) {
            // The contains check stops a repeated true for the same entity from adding a
            // duplicate.
            if (!savedGroupListAdapter.selectedList.contains(chatConversation)) {
                savedGroupListAdapter.selectedList.add(chatConversation);
            }
        } else {
            // Removing an absent entity leaves the list unchanged.
            savedGroupListAdapter.selectedList.remove(chatConversation);
        }

        // The listener runs after selectedList is updated, so it sees the new selection.
        HyRelationFaceHolderView.CheckChangeListener listener = savedGroupListAdapter.selectListener;
        if (listener != null) {
            listener.onCheckChanged(checked);
        }
    }
}
