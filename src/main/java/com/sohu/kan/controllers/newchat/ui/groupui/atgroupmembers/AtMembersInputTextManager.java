/*
 * Tracks the group members @-mentioned in a chat input box and keeps each "@name " token behaving
 * as one unit. A single shared instance holds the mentions in a map by id plus an ordered id list.
 * addAtUser fills them, the text-watcher entry points beforeTextChange and onTextChange route
 * deletions and replacements through excuteText and replaceText, and resetUserList drops mentions
 * whose text is gone. A replacement is split across the two callbacks: the before call saves the
 * text with the touched mentions removed, and the on call splices in the new characters.
 * finishGoback and getDraftContainAt write and read the mentions through the conversation draft
 * string.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.atgroupmembers;

import android.app.Activity;
import android.content.Context;

import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.view.emotion.EmojiEditText;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AtMembersInputTextManager {

    /**
     * Created lazily by getInstance and shared by every caller, so the mention state below
     * persists across screens until clearAtUserInfo or getDraftContainAt resets it.
     */
    private static volatile AtMembersInputTextManager defaultInstance = null;
    private ChatUserDataManager mUserDataManager;

    /**
     * 用户真实数据
     */
    private HashMap<String,ChatUserBean> atUsers = new HashMap<>();                  //@用户
    /**
     * Mention ids in insertion order. Loops elsewhere size by atUsers but index this list, so
     * every add and remove updates both collections together.
     */
    private ArrayList<String> atUserIDs = new ArrayList<>();                         //@用户的ID
    /**
     * Selects the insertion branch or the deletion branch in excuteText and replaceText.
     */
    private final int ADD_TEXT = 1, BACK_TEXT = 2;                                   //输入和删除
    /**
     * Text saved by replaceText during beforeTextChange of a replacement, with the replaced range
     * widened to whole mentions and removed; consumed and reset by the following onTextChange.
     */
    private String replaceStr = "";                                                  //选中文字
    /**
     * Index in replaceStr where the new characters are spliced in; -1 means no replacement is
     * pending.
     */
    private int replacePosition = -1;                                                //选中起始位置
    /**
     * When true, the next plain insertion is treated as automatic input: it is ignored once and
     * the flag is cleared.
     */
    private boolean firstIn = false;
    /**
     * Cleared just before replaceText calls setText, so the watcher callbacks fired by that
     * setText are skipped; the next ADD_TEXT replacement sets it again.
     */
    private boolean isFirstIn = true;

    /**
     * 单例
     *
     * @param mContext
     * @return
     */
    public static AtMembersInputTextManager getInstance(Context mContext) {
        // Double-checked locking: the volatile field lets the unsynchronized first check see a
        // fully built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (defaultInstance == null) {
            synchronized (AtMembersInputTextManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new AtMembersInputTextManager(mContext);
                }
            }
        }
        return defaultInstance;
    }


    /**
     * 构造器
     *
     * @param mContext
     */
    private AtMembersInputTextManager(Context mContext) {
        // The application context is what the data manager receives, not the passed context, which
        // may be an Activity.
        mUserDataManager = ChatUserDataManager.getInstance(mContext.getApplicationContext());
    }


    public void setFirstIn(boolean firstIn){
        this.firstIn = firstIn;
    }


    /**
     * -----------------------------------------------------------------------------
     * 找到带@草稿
     *
     * @param draftBefore 草稿内容
     * @return 剩余的内容（不包含@数据）
     */
    public String getDraftContainAt(String draftBefore) {
        // Existing mentions are cleared first, so a draft without mention data leaves the manager
        // empty.
        clearAtUserInfo();
        // Draft format written by finishGoback: text, "=#-", then ids joined by "-#=". E.g. "hi
        // @Tom =#-7-#=9" splits into "hi @Tom " and "7-#=9", giving ids 7 and 9. Any other number
        // of pieces returns the whole input unchanged.
        String[] draftInfo = draftBefore.split("=#-");
        if (draftInfo.length == 2) {//有@草稿
            String draft = draftInfo[0];   //文字内容
            String[] idsInfo = draftInfo[1].split("-#=");
            for (int i = 0; i < idsInfo.length; i++) {
                // Ids not found in the user cache are skipped, so the restored set can be smaller
                // than the id list in the draft.
                ChatUserBean chatUserBean = mUserDataManager.getUserDataFromCache(idsInfo[i]);
                if (chatUserBean != null) {
                    atUsers.put(chatUserBean.uId, chatUserBean);
                    atUserIDs.add(chatUserBean.uId);
                }
            }
            return draft;
        } else {//没有@草稿
            return draftBefore;
        }
    }


    /**
     * 添加@管理
     *
     * @param mEditTextInput    输入框
     * @param item              插入数据
     * @param mConversationData 会话数据
     * @return 是否产生数据
     */
    public Boolean addAtUser(EmojiEditText mEditTextInput, ChatUserBean item, ChatConversationBean mConversationData) {
        Boolean isAtRecentContacts;
        // Returns false when item is null, when the group nickname would bring the text to 1999
        // characters or more, or when the member is already mentioned; true after a successful
        // insert at the cursor read here.
        int currentPosition = mEditTextInput.getSelectionStart();
        if (item == null) {
            return false;
        } else {
            if ((mConversationData.groupUserNicknames.get(item.uId)) != null) {  //有群昵称
                int length = mEditTextInput.getText().length();
                // The length check runs only when a group nickname exists; e.g. 1990 characters
                // plus a 9-character nickname gives 1999 and is refused.
                if (length + mConversationData.groupUserNicknames.get(item.uId).length() >= 1999) {  //防止字符过长
                    return false;
                }
            }
            if (!atUsers.containsKey(item.uId)) { //不重名
                // The name goes in without an "@" but with a trailing space; the other methods
                // match "@" + name + " ", so the "@" is expected to be already typed before the
                // cursor. insert edits the field's Editable in place and returns it, and that is
                // set back as the text.
                CharSequence addUserName = mEditTextInput.getText().insert(currentPosition, (mConversationData.groupUserNicknames.get(item.uId) != null ? mConversationData.groupUserNicknames.get(item.uId) : item.userName) + " ");
                atUserIDs.add(item.uId);
                atUsers.put(item.uId, item);
                mEditTextInput.setText(addUserName);
                int position;
                if (mConversationData.groupUserNicknames.get(item.uId) != null) {  //有群昵称
                    // Cursor goes right after the inserted space: cursor 4 and nickname "Tom" give
                    // 4 + 3 + 1 = 8.
                    position = currentPosition + mConversationData.groupUserNicknames.get(item.uId).length() + 1;
                } else {
                    position = currentPosition + item.userName.length() + 1;
                }
                // Clamped to the text end when the computed position falls outside the text.
                if (position < 0 || position > addUserName.length()) {  //专业的健壮代码
                    mEditTextInput.setSelection(addUserName.length());
                } else {
                    mEditTextInput.setSelection(position);
                }
                isAtRecentContacts = true;
            } else { //重名
                // For an already mentioned member nothing is inserted, and a trailing "@" typed to
                // start the mention is removed.
                String content = mEditTextInput.getText().toString();
                if (content.endsWith("@")) {
                    mEditTextInput.setText(content.substring(0, content.length() - 1));
                }
                isAtRecentContacts = false;
            }
            return isAtRecentContacts;
        }
    }


    //方向退格键盘回退
    private void excuteText(final Activity activity, ChatConversationBean mConversationData, EmojiEditText mEditTextInput, final CharSequence charSequence, int start, int count, int after, int inputType, int REQUEST_AT_MEMBERS, final boolean isLongClick) {
        // Handles a pure insertion (ADD_TEXT, from onTextChange) or a pure deletion (BACK_TEXT,
        // from beforeTextChange); charSequence is whatever text that watcher callback passed in.
        switch (inputType) {
            case ADD_TEXT://添加加了@的数据 add = delete + insert，导致文本发生变化
                // With REQUEST_AT_MEMBERS equal to RESULT_CANCELED, the inserted characters are
                // spliced into replaceStr at replacePosition, as in replaceText's ADD_TEXT branch.
                if (REQUEST_AT_MEMBERS == Activity.RESULT_CANCELED) {
                    if (start == 0 && count == after && count > 0) {
                    } else {
                        String str = charSequence.toString().substring(start, start + count);
                        CharSequence sequence = replaceStr.substring(0, replacePosition) + str + replaceStr.substring(replacePosition, replaceStr.length());
                        resetUserList(sequence, mConversationData);
                        mEditTextInput.setText(sequence);
                        // Cursor goes after the inserted characters, or to the end when that index
                        // falls outside the new text.
                        if (replacePosition == -1 || replacePosition + count < 0 || replacePosition + count > sequence.length()) {
                            mEditTextInput.setSelection(sequence.length());
                        } else {
                            mEditTextInput.setSelection(replacePosition + count);
                        }
                        replaceStr = "";
                        replacePosition = -1;
                    }
                } else if (mConversationData.draft != null && mConversationData.draft.endsWith(String.valueOf('\uFEFF')) && start == 0 && count == mConversationData.draft.length()) {
                    //带@字草稿添加@导致的文本变化
                    mConversationData.draft = mConversationData.draft.substring(0, mConversationData.draft.length() - 1);
                    // A draft ending in the U+FEFF character that arrives whole at index 0 has
                    // that last character stripped; it is then written back with the cursor at its
                    // end.
                    mEditTextInput.setText(mConversationData.draft);
                    if (mConversationData.draft.length() < 0 || mConversationData.draft.length() > mConversationData.draft.length()) {
                        mEditTextInput.setSelection(mConversationData.draft.length());
                    } else {
                        mEditTextInput.setSelection(mConversationData.draft.length());
                    }
                }
                else if (firstIn) { //该文字来源于自动输入,不用处理
                    // Only the first automatic insertion after setFirstIn(true) is skipped.
                    firstIn = false;
                }
                else {
                    // An insertion ending in "@" starts a mention. The field stops taking focus
                    // and, unless the change came from a long-click, the member picker opens with
                    // REQUEST_AT_MEMBERS passed on.
                    if (count >= 1 && charSequence.toString().substring(start, start + count).endsWith("@")) {//添加@
                        mEditTextInput.setFocusable(false);
                        mEditTextInput.setFocusableInTouchMode(false);
                        if (!isLongClick) {//长按复制，也会是@ --> 开启复制选框，要取消@搜搜
                            ActivityModel.toAtGroupMembersActivity(activity, mConversationData, REQUEST_AT_MEMBERS);
                        }
                    }
                }
                break;
            case BACK_TEXT://退后后监听@是否存在

                // Runs only for deletions while at least one mention is tracked. The deleted range
                // [start, start+count) is widened so no mention is left partly deleted.
                if (count >= 1 && after == 0 && atUsers.size() != 0) {
                    int startSelection = start;  //监听退格
                    int endSelection = start + count;
                    // Sized by atUsers but indexed into atUserIDs, so it relies on both holding
                    // the same ids. Only the first occurrence of each "@name " token is checked.
                    for (int i = atUsers.size() - 1; i >= 0; i--) {
                        String atUserName;
                        if (mConversationData.groupUserNicknames.get(atUserIDs.get(i)) != null) {//有群昵称
                            atUserName = "@" + mConversationData.groupUserNicknames.get(atUserIDs.get(i)) + " ";
                        } else {
                            atUserName = "@" + atUsers.get(atUserIDs.get(i)).userName + " ";
                        }
                        int userNameStartPosition = charSequence.toString().indexOf(atUserName);
                        int userNameEndPosition = charSequence.toString().indexOf(atUserName) + atUserName.length();
                        if (userNameStartPosition != -1) {  //发现@名字
                            // Example: in "hi @Tom x" the token "@Tom " spans 3 to 8. Deleting
                            // index 6 gives start 6 and end 7, both inside, so the range becomes 3
                            // to 8 and the loop stops.
                            if (startSelection >= userNameStartPosition && startSelection < userNameEndPosition && endSelection > userNameStartPosition && endSelection <= userNameEndPosition) {
                                startSelection = userNameStartPosition;
                                endSelection = userNameEndPosition;
                                break;
                            } else if (endSelection > userNameStartPosition && endSelection <= userNameEndPosition) {
                                endSelection = userNameEndPosition;
                            } else if (startSelection >= userNameStartPosition && startSelection < userNameEndPosition) {
                                startSelection = userNameStartPosition;
                                break;
                            }
                        }
                    }
                    if (startSelection == -1 || endSelection == -1) {  //选中区域包含@，未防连删必须点击删除按钮
                        return;
                    } else {
                        // Removes the widened range from the passed text; the example yields "hi
                        // x" with the cursor at 3. resetUserList then drops mentions no longer
                        // present before the field is updated.
                        String str = charSequence.toString().substring(0, startSelection) + charSequence.toString().substring(endSelection, charSequence.length());
                        resetUserList(str, mConversationData);
                        mEditTextInput.setText(str);
                        if (startSelection < 0 || startSelection > str.length()) {
                            mEditTextInput.setSelection(str.length());
                        } else {
                            mEditTextInput.setSelection(startSelection);  //选择位置
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    //方向退格键盘回退
    private void replaceText(Activity activity, ChatConversationBean mConversationData, EmojiEditText mEditTextInput, final CharSequence charSequence, int start, int count, int after, int inputType, int REQUEST_AT_MEMBERS) {
        // Handles replacements, where the watcher reports both removed and inserted characters.
        // The before call (BACK_TEXT) saves replaceStr and replacePosition, and the on call
        // (ADD_TEXT) splices the new characters in and writes the result.
        if (!isFirstIn) {
            // After this method's own setText, only the ADD_TEXT callback re-arms the flag; the
            // BACK_TEXT callback of that setText falls through with nothing done.
            if (inputType == ADD_TEXT) {//ITextWatcher，防止一个字符分别触发add和delete
                isFirstIn = true;
            }
        } else {
            if (inputType == ADD_TEXT) {//添加加了@的数据
                if (REQUEST_AT_MEMBERS == Activity.RESULT_CANCELED) {
                    // A replacement of equal length starting at index 0 is left alone.
                    if (start == 0 && count == after && count > 0) {
                    } else {   //replaceposition之前的和之后的拼一块
                        // Without a split point saved by the before call there is nothing to
                        // splice, so the widget's own change stays.
                        if (replacePosition == -1){
                            return;
                        }
                        String str = charSequence.toString().substring(start, start + count);
                        // Example: replacing the "m" of "hi @Tom x" with "k" left replaceStr "hi
                        // x" and replacePosition 3. str is "k", so the text becomes "hi kx" and
                        // the cursor goes to 4.
                        CharSequence sequence = replaceStr.substring(0, replacePosition) + str + replaceStr.substring(replacePosition, replaceStr.length());
                        resetUserList(sequence, mConversationData);
                        // Cleared just before setText so the callbacks it fires are skipped.
                        isFirstIn = false;
                        mEditTextInput.setText(sequence);
                        if (replacePosition == -1 || (replacePosition + count < 0 || replacePosition + count > sequence.length())) {
                            //专业的健壮代码
                            mEditTextInput.setSelection(sequence.length());
                        } else {
                            mEditTextInput.setSelection(replacePosition + count);
                        }
                        replaceStr = "";
                        replacePosition = -1;
                    }
                }
            } else if (inputType == BACK_TEXT) {//后退后监听@是否存在
                // Uses the same widening of [start, start+count) as the deletion path in
                // excuteText, but the result is only stored, not written to the field.
                if (count >= 1 && after > 0 && atUsers.size() != 0) {  //改变时
                    if (start == 0 && count == after && count > 0) {
                    } else {
                        int startSelection = start;
                        int endSelection = start + count;
                        for (int i = atUsers.size() - 1; i >= 0; i--) {
                            String atUserName;
                            if (mConversationData.groupUserNicknames.get(atUserIDs.get(i)) != null) {//有群昵称
                                atUserName = "@" + mConversationData.groupUserNicknames.get(atUserIDs.get(i)) + " ";
                            } else {
                                atUserName = "@" + atUsers.get(atUserIDs.get(i)).userName + " ";
                            }
                            int userNameStartPosition = charSequence.toString().indexOf(atUserName);
                            int userNameEndPosition = charSequence.toString().indexOf(atUserName) + atUserName.length();

                            if (userNameStartPosition != -1) {
                                if (startSelection >= userNameStartPosition && startSelection < userNameEndPosition && endSelection > userNameStartPosition && endSelection <= userNameEndPosition) {
                                    startSelection = userNameStartPosition;
                                    endSelection = userNameEndPosition;
                                    break;
                                } else if (endSelection > userNameStartPosition && endSelection <= userNameEndPosition) {
                                    endSelection = userNameEndPosition;
                                } else if (startSelection >= userNameStartPosition && startSelection < userNameEndPosition) {
                                    startSelection = userNameStartPosition;
                                    break;
                                }
                            }
                        }
                        if (startSelection == -1 || endSelection == -1) {
                            return;
                        }
                        // Kept until the matching onTextChange; replacing index 6 of "hi @Tom x"
                        // stores "hi x" and position 3.
                        replaceStr = charSequence.toString().substring(0, startSelection) + charSequence.toString().substring(endSelection, charSequence.length());
                        replacePosition = startSelection;
                    }
                }
            }
        }
    }


    //------------------------------------------------------------------------------//
    //------------------------------------------------------------------------------//
    //------------------------------------Public---------------------------------//
    //------------------------------------------------------------------------------//
    //------------------------------------------------------------------------------//

    //before处理变化
    public void beforeTextChange(Activity activity, ChatConversationBean mConversationData, EmojiEditText mEditTextInput, final CharSequence s, int start, int count, int after, boolean isLongClick) {  //删除count
        // count characters at start are about to be replaced by after new ones. count > 0 with
        // after 0 is a deletion, and both positive is a replacement; pure insertions are handled
        // by onTextChange.
        if (count > 0 && after == 0) {  //删除的时候
            excuteText(activity,mConversationData, mEditTextInput, s, start, count, after, BACK_TEXT, Activity.RESULT_CANCELED, isLongClick);
        } else if (count > 0 && after > 0) {
            replaceText(activity,mConversationData, mEditTextInput, s, start, count, after, BACK_TEXT, Activity.RESULT_CANCELED);
        }
    }


    //添加count
    public void onTextChange(Activity activity, ChatConversationBean mConversationData, EmojiEditText mEditTextInput, final CharSequence s, int start, int before, int count, int REQUEST_AT_MEMBERS, boolean isLongClick) {
        // Here count is the number inserted and before the number replaced, and before is passed
        // on in the after slot. replaceText always receives RESULT_CANCELED, whatever
        // REQUEST_AT_MEMBERS holds.
        if (count > 0 && before == 0) {
            excuteText(activity,mConversationData, mEditTextInput, s, start, count, before, ADD_TEXT, REQUEST_AT_MEMBERS, isLongClick);
        } else if (count > 0 && before > 0) {
            replaceText(activity,mConversationData, mEditTextInput, s, start, count, before, ADD_TEXT, Activity.RESULT_CANCELED);
        }
    }

    /**
     * 改变最前面位置
     * @param mEditTextInput
     * @param start
     * @param end
     */
    public void onSelectChanged(EmojiEditText mEditTextInput, int start, int end, ChatConversationBean chatConversationBean) {
        // Only a collapsed cursor is moved: one strictly after a mention's "@" and before its end
        // jumps past the trailing space. "@Tom " at index 3 ends at 3 + 3 + 2 = 8, so a cursor at
        // 5 moves to 8, while 3 and 8 stay.
        if (atUsers.size() != 0 && start == end) {
            for (int i = atUsers.size() - 1; i >= 0; i--) {
                String name;
                if (chatConversationBean.groupUserNicknames.get(atUserIDs.get(i)) != null) {//有群昵称
                    name = chatConversationBean.groupUserNicknames.get(atUserIDs.get(i));
                } else {
                    name = atUsers.get(atUserIDs.get(i)).userName;
                }
                int atUserNamePosition = mEditTextInput.getText().toString().indexOf("@" + name + " ");
                if (atUserNamePosition != -1 && (start > atUserNamePosition && start < atUserNamePosition + name.length() + 2)) {
                    if (atUserNamePosition + name.length() + 2 < 0 || atUserNamePosition + name.length() + 2 > mEditTextInput.getText().length()) {
                        mEditTextInput.setSelection(mEditTextInput.getText().length());
                    } else {
                        mEditTextInput.setSelection(atUserNamePosition + name.length() + 2);  //选择位置
                    }
                    break;
                }
            }
        }
    }

    /**
     * 获取完整@的用户信息
     *
     * @return ArrayList<ChatUserBean>
     */
    public ArrayList<ChatUserBean> getUserList() {
        // Copied from the map's values, so the order follows HashMap iteration, not the order of
        // mentioning.
        ArrayList<ChatUserBean> atUsersList = new ArrayList<>(atUsers.values());
        return atUsersList;
    }

    /**
     * 保存输入状态
     *
     * @param mEditTextInput
     * @param mConversationData
     */
    public void finishGoback(EmojiEditText mEditTextInput, ChatConversationBean mConversationData) {
        // Writes the draft only when something is mentioned; otherwise the draft is left as it
        // was. Text "hi @Tom " with ids 7 and 9 becomes "hi @Tom =#-7-#=9", which
        // getDraftContainAt reads back.
        if (atUserIDs.size() != 0) {
            StringBuilder idsBuilder = new StringBuilder();
            for (int i = 0; i < atUserIDs.size(); i++) {
                idsBuilder.append(atUserIDs.get(i));
                if (!(i == atUserIDs.size() - 1)) {
                    idsBuilder.append("-#=");
                }
            }
            mConversationData.draft = mEditTextInput.getText().toString() + "=#-" + idsBuilder;
        }
    }


    /**
     * 更新是否含有@用户
     *
     * @param charSequence
     * @param mConversationData
     */
    private void resetUserList(CharSequence charSequence, ChatConversationBean mConversationData) {
        // Walks backwards so removing index i does not shift entries still to be visited. A
        // mention is dropped when "@" + name + " " no longer occurs anywhere in the text.
        for (int i = atUserIDs.size() - 1; i >= 0; i--) {
            String atUserName;
            if (mConversationData.groupUserNicknames.get(atUserIDs.get(i)) != null) {//有群昵称
                atUserName = mConversationData.groupUserNicknames.get(atUserIDs.get(i));
            } else {
                atUserName = atUsers.get(atUserIDs.get(i)).userName;
            }
            if (!charSequence.toString().contains("@" + atUserName + " ") && atUsers.containsKey(atUserIDs.get(i))) {//非真实@ ==》发送者真实数据
                atUsers.remove(atUserIDs.get(i));
                atUserIDs.remove(i);
            }
        }
    }

    /**
     * 清除用户信息
     */
    public void clearAtUserInfo() {
        // Both collections are cleared together, keeping them in step.
        atUsers.clear();
        atUserIDs.clear();
    }
}
