/*
 * Reads and edits the current user's contacts through the repository returned by
 * Repo.getUserContact. It also supplies a transport user limit read from the activity intent, and
 * two 500 ms slide animations.
 */
package com.sohu.kan.bussinessmodels.models;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.sohu.kan.bussinessmodels.common.beans.TransportContactBean;
import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.text.PinyinUtils;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactModel extends BaseModel {

    public ContactModel() {
        super();
    }

    public ContactModel(Context context) {
        super(context);
    }

    public ArrayList<TransportContactBean> getContactsList(Context context) {
        // A null result from the repository becomes an empty list, so callers always get a list.
        ArrayList<TransportContactBean> result = Repo.getUserContact(context).getContactList(Global.getUserId());
        if (result == null) {
            result = new ArrayList<>();
        }
        for (TransportContactBean contactBean : result) {
            // Contacts with an empty pinyin get the placeholder "1".
            if (StringUtils.isEmpty(contactBean.pinyin)) {
                contactBean.pinyin = "1";
            }
        }
        // Recent users are read through the model's mContext, not the context argument, and the
        // contacts already loaded are passed in.
        List<TransportContactBean> recentUser = Repo.getUserContact(mContext).getRecentlyUser(Global.getUserId(), result);
        // Inserts at most five recent users at the front, keeping their order. For example, recent
        // users a to f give a, b, c, d, e followed by the contacts.
        for (int i = 0; i < 5 && i < CollectionUtils.size(recentUser); i++) {
            result.add(i, recentUser.get(i));
        }
        return result;
    }

    public void preAppend(Context context, ArrayList<String> newUserIds) {
        Repo.getUserContact(context).preAppendRecentUsers(Global.getUserId(), newUserIds);
    }

    public int getTransportUserMaxLength(Activity activity) {

        // The limit defaults to 6 when the intent is null or has no KEY_CHAR_REMAINED extra.
        // TransportModel.MaxSize is only the getIntExtra fallback.
        int currentMaxLengthEverTransport = 6;
        Intent intent = activity.getIntent();
        if (intent != null && intent.hasExtra("KEY_CHAR_REMAINED")) {
            currentMaxLengthEverTransport = intent.getIntExtra("KEY_CHAR_REMAINED",
                    TransportModel.MaxSize);
        }
        return currentMaxLengthEverTransport;
    }

    public TranslateAnimation getShowAnimation() {
        // The view slides down from one own height above its place to its normal position.
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);
        return mShowAction;
    }

    public TranslateAnimation getHideAnimation() {
        // The reverse of the show animation: the view slides up by its own height.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    //添加一个用户到联系人列表
    public void addUserToContact(String logUserId, UserBriefing user) {
        TransportContactBean contactBean = new TransportContactBean(user);
        // Pinyin is computed from the user name before the contact is stored.
        contactBean.pinyin = PinyinUtils.getContactName(contactBean.userName);
        Repo.getUserContact(mContext).addContactList(logUserId, contactBean);
    }

    public void removeUserFromContact(String userId, String contactId) {
        Repo.getUserContact(mContext).removeContact(userId, contactId);
    }

}
