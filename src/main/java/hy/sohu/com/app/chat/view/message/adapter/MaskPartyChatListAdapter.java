/*
 * Picks a row view type for each chat message by checks in a fixed order, where the first match
 * returns: null or status-1 messages get 103, fixed types map directly, unsupported extended types
 * get 103, and feed types fall back to 107 when their data is incomplete.
 */
package hy.sohu.com.app.chat.view.message.adapter;

import android.content.Context;
import android.text.TextUtils;

import hy.sohu.com.app.chat.dao.ChatMsgBean;

public class MaskPartyChatListAdapter extends ChatListAdapter {

  public MaskPartyChatListAdapter(Context context) {
    super(context);
  }

  @Override
  public int getItemViewType(int position) {
    ChatMsgBean messageBean = getItem(position);
    if (messageBean == null) {
      return 103;
    }

    if (messageBean.status == 1) {
      return 103;
    }

    if (messageBean.type == 0) {
      return 101;
    }

    if (messageBean.type == 14) {
      return 101;
    }

    // Type 116 must be tested here, before the extended-type filter below would turn it into 103.
    if (messageBean.type == 116) {
      return 101;
    }

    if (messageBean.type == 1) {
      return 102;
    }

    if (messageBean.type == 8) {
      return 109;
    }

    if (messageBean.type == 2) {
      return 4;
    }

    if (messageBean.type == 5) {
      return 5;
    }

    // extended types other than the supported party ones are not shown
    if (Math.abs(messageBean.type) >= 100
        && messageBean.type != 117 && messageBean.type != 118 && messageBean.type != 119) {
      return 103;
    }

    // Reached because Math.abs(-1) is below 100; by contrast -117 has an absolute value of 117 and
    // is not 117 itself, so it already returned 103.
    if (messageBean.type == -1) {
      return 106;
    }

    if (messageBean.type == 3) {
      // A shared feed shows as 10 only when it has a user name or an avatar; with neither, or no
      // feed at all, it gets 107.
      if (messageBean.feed == null || (TextUtils.isEmpty(messageBean.feed.feedUserName) && TextUtils.isEmpty(messageBean.feed.feedUserAvatar))) {
        return 107;
      }
      return 10;
    }

    if (messageBean.type == 7) {
      if (messageBean.feed != null && !TextUtils.isEmpty(messageBean.feed.feedContent) && !TextUtils.isEmpty(messageBean.feed.feedTitle)) {
        return 11;
      } else {
        return 107;
      }
    }

    if (messageBean.type == 4) {
      if (messageBean.feed != null && !TextUtils.isEmpty(messageBean.feed.feedContent) && !TextUtils.isEmpty(messageBean.feed.feedTitle)) {
        return 12;
      } else {
        return 107;
      }
    }

    if (messageBean.type == 117) {
      return 104;
    }

    if (messageBean.type == 118) {
      return 105;
    }

    if (messageBean.type == 119) {
      // Type 119 with code 1 or 2 gives 103 and code 3 gives 108; any other code or null extraData
      // falls through to 107.
      if (messageBean.extraData != null && (messageBean.extraData.code == 1 || messageBean.extraData.code == 2)) {
        return 103;
      } else if (messageBean.extraData != null && (messageBean.extraData.code == 3)) {
        return 108;
      }
    }
    return 107;
  }
}
