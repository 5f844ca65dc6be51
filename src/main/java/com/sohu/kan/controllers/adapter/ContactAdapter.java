/*
 * Shows TransportContactBean rows through ContactListAdapter and keeps an index from userId to
 * every bean with that id, so a contact listed several times can be checked or unchecked in one
 * call.
 */
package com.sohu.kan.controllers.adapter;

import android.content.Context;

import com.sohu.kan.bussinessmodels.common.beans.TransportContactBean;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.contactlist.ContactListAdapter;
import com.sohu.kan.controllers.contactlist.ContactItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactAdapter extends ContactListAdapter {

  private static final String TAG = ContactAdapter.class.getSimpleName();
  public List<TransportContactBean> dataList;
  private HashMap<String, ArrayList<TransportContactBean>> userMap;

  public ContactAdapter(Context context, int textViewResourceId,
      List<TransportContactBean> objects) {
    super(context, textViewResourceId, objects);
    dataList = objects;
    LogUtils.d(TAG, "dataList: " + dataList.toString());
    hashKey();
  }

  @Override
  public void setItemView(ContactItemViewHolder childViewHolder, TransportContactBean item,
      int position) {
    childViewHolder.setViews(item);
  }

  /**
   * Builds the index from dataList once, in the constructor; beans added to the list later are not
   * indexed unless this is called again.
   */
  public void hashKey() {
    userMap = new HashMap<String, ArrayList<TransportContactBean>>();
    for (TransportContactBean user : dataList) {
      if (userMap.containsKey(user.userId)) {
        userMap.get(user.userId).add(user);
      } else {
        userMap.put(user.userId, new ArrayList<TransportContactBean>());
        userMap.get(user.userId).add(user);
      }
    }
  }

  /**
   * Sets isChecked on every bean sharing userId; an unknown id does nothing, and no views are
   * refreshed here.
   */
  public void updateUserState(String userId, boolean state) {
    if (userMap.containsKey(userId)) {
      for (TransportContactBean user : userMap.get(userId)) {
        user.isChecked = state;
      }
    }
  }
}
