/*
 * Binds chat conversations into selectable face rows. bindItem derives a title from the
 * conversation's highlight field, its name and the first user's alias, then configures the row's
 * avatar, title and check state. The base class holds the selection: data items are the rows
 * chosen here, and extra items are shown checked with checking enabled. The select listener
 * enforces the selection limit, and the check listener keeps data items in sync and notifies the
 * shared listener.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;
import hy.sohu.com.app.search.common.SearchUtil;

public final class ConversationSelectAdapter extends AbstractFaceAdapter {

    public ConversationSelectAdapter(Context context) {
        super(context);
    }

    public void bindItem(RelationFaceViewHolder holder, ChatConversationBean bean, int index, boolean payload) {
        String groupName = "";
        if (bean == null) return;
        // For non-group conversations (isGroup 0), users must be non-null. groupName takes the
        // alias of the first value in the map and otherwise stays empty.
        if (bean.isGroup == 0) {
            if (!bean.users.isEmpty()) {
                groupName = ((ChatGroupUserBean) CollectionsKt.first(bean.users.values())).alias;
            }
        }

        // highlightStyle is filled once, while empty, and written back into the bean, so later
        // binds reuse it. The order is the field named by highlightField, then name, then the
        // alias; if both are empty it stays empty.
        if (TextUtils.isEmpty(bean.highlightStyle)) {
            if ("userName".equals(bean.highlightField) && !TextUtils.isEmpty(bean.name)) {
                bean.highlightStyle = bean.name;
            } else if ("alias".equals(bean.highlightField) && !TextUtils.isEmpty(groupName)) {
                bean.highlightStyle = groupName;
            } else if (!TextUtils.isEmpty(bean.name)) {
                bean.highlightStyle = bean.name;
            } else if (!TextUtils.isEmpty(groupName)) {
                bean.highlightStyle = groupName;
            }
        }

        String desc = bean.name;
        if (bean.highlightField != null) {
            // Example: "alias" with name "Team" and style "Ann" gives "Team(Ann)", and "userName"
            // with style "Bob" and alias "Ann" gives "Bob(Ann)". A null field or any other field
            // keeps the plain name.
            switch (bean.highlightField) {
                case "circleName":
                    desc = SearchUtil.Companion.highlightKeywords(bean.highlightStyle, bean.name);
                    break;
                case "userName": {
                    desc = bean.highlightStyle;
                    if (!TextUtils.isEmpty(groupName)) {
                        desc += "(" + groupName + ")";
                    }
                }
                break;
                case "alias": {
                    desc = bean.name + "(" + bean.highlightStyle + ")";
                }
                break;
            }
        }

        holder.getView().setStyleIfChanged(0).setOperationVisible(false).loadAvatar(bean.avatarPath).setAvatarVisible(getActionType() == 0).setTitleTextAsync(desc).setItemClickEnabled(true).setCheckEnabled(getExtraItems().contains(bean)).setChecked2(getDataItems().contains(bean) || getExtraItems().contains(bean)).setSelectListener((check) -> {
            // Returning true blocks the change. When called with false while data items plus
            // getSelectedIndex() already reach getLimit(), for example 7 + 2 against a limit of 9,
            // a toast names the limit.
            if (!check) {
                if (getDataItems().size() + getSelectedIndex() >= getLimit()) {
                    ToastUtil.showToastText(holder.getView().getContext(), "最多只能选" + getLimit() + "个");
                    return true;
                }
            }
            return false;
        }).setCheckChangeListener((check) -> {
            // The contains checks keep data items free of duplicates and make removal of an absent
            // bean a no-op.
            if (check && !getDataItems().contains(bean)) {
                getDataItems().add(bean);
            } else if (!check && getDataItems().contains(bean)) {
                getDataItems().remove(bean);
            }
            HyRelationFaceHolderView.CheckChangeListener listener = getListener();
            if (listener != null) {
                listener.onCheckChanged(check);
            }
        });
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean isLast) {
        bindItem((RelationFaceViewHolder) holder, (ChatConversationBean) data, position, isLast);
    }

    @Override
    public RelationFaceViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the default view, whatever viewType is.
        return new RelationFaceViewHolder(getDefaultView());
    }

    @Override
    public boolean isHeaderEnabled() {
        return true;
    }

    @Override
    public boolean isShowDefaultBlankPage() {
        return false;
    }
}
