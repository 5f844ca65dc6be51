/*
 * Wraps a UserBriefing as a contact-list item and adds a checked flag and a pinyin form of the
 * user name, which getItemForIndex returns as the item's index key. The copying constructor fills
 * pinyin through PinyinUtils. The no-argument constructor leaves pinyin null until it is set.
 */
package com.sohu.kan.bussinessmodels.common.beans;

import com.sohu.kan.common.utils.text.PinyinUtils;
import com.sohu.kan.common.view.contactlist.ContactItemInterface;

public class TransportContactBean extends UserBriefing implements ContactItemInterface{

    public TransportContactBean() {

    }

    /**
     * Copies only the fields listed here from the source; any other inherited fields keep their
     * defaults in the new object.
     */
    public TransportContactBean(UserBriefing bean) {
        this.userId = bean.userId;
        this.userName = bean.userName;
        this.avatar = bean.avatar;
        this.pinyin = PinyinUtils.getContactName(bean.userName);
        this.description = bean.description;
        this.bilateral = bean.bilateral;
        this.createTime = bean.createTime;
        this.reason = bean.reason;
    }

    public boolean isChecked = false;

    public String pinyin;

    @Override
    public String getItemForIndex() {
        return pinyin;
    }

    @Override
    public String toString() {
        // Joins the fields as "label: value" pairs separated by single spaces.
        StringBuffer sb = new StringBuffer();
        sb.append("pinyin: ");
        sb.append(this.pinyin);
        sb.append(" ");
        sb.append("userId: ");
        sb.append(this.userId);
        sb.append(" ");
        sb.append("userName: ");
        sb.append(this.userName);
        sb.append(" ");
        sb.append("avatar: ");
        sb.append(this.avatar);
        sb.append(" ");
        sb.append("description: ");
        sb.append(this.description);
        sb.append(" ");
        sb.append("bilateral: ");
        sb.append(this.bilateral);
        sb.append(" ");
        sb.append("createTime: ");
        sb.append(this.createTime);
        sb.append(" ");
        sb.append("reason: ");
        sb.append(this.reason);
        return sb.toString();
    }
}
