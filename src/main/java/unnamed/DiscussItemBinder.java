/*
 * Maps the DiscussListItemBean held in mData to a BaseItemHolder.ItemData for display. A null
 * avatar, user name, content or user id becomes an empty string, and a null time id becomes 0L.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.circle.teamup.bean.DiscussListItemBean;

public final class DiscussItemBinder extends BaseItemHolder {
    public DiscussItemBinder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        super(layoutInflater, viewGroup);
    }

    @Override
    public ItemData createItemData() {
        // The first argument is always 0. The school authentication flag, badge and official mark
        // pass through with no null check. mData must be a DiscussListItemBean, or each cast
        // throws ClassCastException.
        return new BaseItemHolder.ItemData(
                0,
                ((DiscussListItemBean)mData).getAvatar() != null
                        ? ((DiscussListItemBean) mData).getAvatar()
                        : "",
                ((DiscussListItemBean) mData).getUserName() != null
                        ? ((DiscussListItemBean) mData).getUserName()
                        : "",
                ((DiscussListItemBean) mData).getTimeId() != null
                        ? ((DiscussListItemBean) mData).getTimeId()
                        : 0L,
                ((DiscussListItemBean) mData).getContent() != null
                        ? ((DiscussListItemBean) mData).getContent()
                        : "",
                ((DiscussListItemBean) mData).getUserId() != null
                        ? ((DiscussListItemBean) mData).getUserId()
                        : "",
                ((DiscussListItemBean) mData).getSchoolIdentAuthed(),
                ((DiscussListItemBean) mData).getBadge(),
                ((DiscussListItemBean) mData).getOfficialMark());
    }
}
