/*
 * Runs one step of a handler chain around the AtList people picker. openAtList registers this
 * helper under the "select_people" event key and shows the picker. handleResult then either passes
 * the picked users and groups to nextHandler or closes the picker, unregisters and calls
 * notifyCallback. finishSelect always ends that way. process, dispatch and handleEvent cast their
 * Object arguments to lists and forward to handleResult, finishSelect and openAtList in turn. The
 * constructors take the title either from the caller or from a string resource.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.relation.at.view.AtList;
import hy.sohu.com.app.relation.at.view.AtListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 辅助打开AtList，并根据AtList类型决定是否交给下一个处理者
 */
public class AtSelectHelper extends ChainHandler {
    /**
     * Selection limit handed to setMaxSelect for every type but 9, which always allows 9.
     */
    public int maxCount;
    /**
     * Its size is added to the result size to work out the mode for a RelationOperationShowDialog;
     * null counts as 0.
     */
    public List selectedUsers;
    public List excludedUsers;
    public List disabledUsers;
    public boolean multiSelect = false;
    public String title = "";
    public String hint = "";

    /**
     * Single-choice default: maxCount is 1, multiSelect stays false and hint stays empty.
     */
    public AtSelectHelper(Context context, String title) {
        super(context);
        maxCount = 1;
        this.title = title;
    }

    public AtSelectHelper(Context context, int maxCount,
                          boolean multiSelect) {
        super(context);
        this.maxCount = maxCount;
        this.multiSelect = multiSelect;
        title = context.getResources().getString(R.string.chat_select_people);
    }

    public AtSelectHelper(Context context, int maxCount,
                          List selectedUsers,
                          List disabledUsers,
                          boolean multiSelect) {
        super(context);
        this.maxCount = maxCount;
        this.selectedUsers = selectedUsers;
        this.disabledUsers = disabledUsers;
        this.multiSelect = multiSelect;
        title = context.getResources().getString(R.string.chat_select_people);
    }

    public AtSelectHelper(Context context, int maxCount) {
        super(context);
        this.maxCount = maxCount;
        title = context.getResources().getString(R.string.chat_relation_select);
    }

    /**
     * The preselected list is kept as excludedUsers, which openAtList later passes to
     * setPreselected.
     */
    public AtSelectHelper(Context context,
                          int maxCount,
                          String hint,
                          List preselected,
                          boolean multiSelect,
                          String title) {
        super(context);
        this.hint = hint;
        excludedUsers = preselected;
        this.multiSelect = multiSelect;
        this.title = title;
        this.maxCount = maxCount;
    }

    @Override
    public void process(Object param1, Object param2, int atListType) {
        handleResult((List) param1, (List) param2, atListType);
    }

    @Override
    public void dispatch(Object param1, Object param2, int atListType) {
        finishSelect((List) param1, (List) param2, atListType);
    }

    @Override
    public void handleEvent(Object param1, Object param2, int atListType) {
        openAtList((List) param1, (List) param2, atListType);
    }

    /**
     * For type 9 the next handler gets the lists even when userDataBeans is null. For other types,
     * a null userDataBeans skips the next handler and ends the selection. Example: 2 picked users
     * plus 3 selectedUsers sets the dialog mode to 5.
     */
    public void handleResult(List userDataBeans, List groups, int atListType) {
        if (atListType == 9) {
            if (nextHandler != null) {
                nextHandler.handleEvent(userDataBeans, groups, atListType); //此处直接跳转
                return;
            } else {
                //关闭界面
                ActivityStack.getInstance().finishActivity(AtListActivity.class);
                // Undoes the register call in openAtList, so later "select_people" events stop
                // reaching this helper.
                EventBusHelper.getInstance().unregister("select_people");
                notifyCallback(userDataBeans, groups);
                return;
            }
        }
        Logger2.debug("devtag", "get Userdatabean list");
        if (nextHandler != null && userDataBeans != null) {
            if (nextHandler instanceof RelationOperationShowDialog) {
                int selectSize = selectedUsers == null ? 0 : selectedUsers.size();
                int mode = userDataBeans.size() + selectSize;
                ((RelationOperationShowDialog) nextHandler).setMode(mode);
            }
            nextHandler.handleEvent(userDataBeans, groups, atListType); //此处直接跳转
        } else {
            //关闭界面
            ActivityStack.getInstance().finishActivity(AtListActivity.class);
            EventBusHelper.getInstance().unregister("select_people");
            notifyCallback(userDataBeans, groups);
        }
    }

    /**
     * Ends the selection without checking nextHandler, which is what dispatch uses.
     */
    public void finishSelect(List userDataBeans, List groups, int atListType) {
        ActivityStack.getInstance().finishActivity(AtListActivity.class);
        EventBusHelper.getInstance().unregister("select_people");
        notifyCallback(userDataBeans, groups);
    }

    public void openAtList(List userDataBeans, List groups, int atListType) {
        // Registers before the picker is shown, so the picker's result can reach this helper.
        EventBusHelper.getInstance().register("select_people", this);
        if (atListType == 9) {
            // Type 9 builds its picker on the top activity rather than on context, and ignores
            // this helper's title, limit, lists and hint.
            AtList.create((FragmentActivity) ActivityStack.getInstance().getTopActivity())
                    .setTitle("发送给")
                    .setMaxSelect(3 * 3)
                    .setType(9).show();
        } else {
            // Type 4 shows the header and uses its own empty-state keyword; every other type uses
            // the blank-page string.
            boolean isSessionType = atListType == 4 ? true : false;
            // Null lists are swapped for empty ones and kept in the fields, so the picker never
            // gets null and later calls reuse the same lists.
            if (selectedUsers == null) {
                selectedUsers = new ArrayList<>();
            }
            if (disabledUsers == null) {
                disabledUsers = new ArrayList<>();
            }
            if (excludedUsers == null) {
                excludedUsers = new ArrayList<>();
            }
            AtList.create((FragmentActivity) context)
                    .setType(atListType)
                    .setTitle(title)
                    .setAllowSearch(atListType == 2)
                    .setMaxSelect(maxCount)
                    .setSingleChoice(multiSelect)
                    .setChats(selectedUsers)
                    .setSelectedUsers(disabledUsers)
                    .setShowHeader(isSessionType)
                    .setKeyword(isSessionType ? "暂无可删除成员" : context.getString(R.string.blank_page_huguan))
                    .setPreselected(excludedUsers)
                    .setHint(hint)
                    .show();
        }
    }

}
