/*
 * Shows a short-lived banner for a new chat message from another conversation. setNewMsgData
 * filters and sorts the incoming conversations, takes the first one, draws its single or group
 * avatar and unread count, and shows the view. A Handler then hides it after VIEW_REMAIN_DURATION
 * milliseconds through status and runnable. A click while that countdown runs opens the
 * conversation. currentConversationBean holds the last shown conversation, so a repeat with the
 * same cId and unread count is filtered out.
 */
package com.sohu.kan.controllers.newchat.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.ui.conversation.ConversationListAdapter;
import com.sohu.kan.controllers.newchat.widget.avatar.AvatarCacheLayout;

import java.util.Collections;
import java.util.List;

public class NewMsgPopView extends RelativeLayout implements View.OnClickListener {

    private RoundedImageView userAvatarSingle;
    private AvatarCacheLayout userAvatarGroup;
    private TextView msgCount;
    private ChatUserDataManager mUserDataManager;//用于群聊/单聊获取用户头像
    private Handler hideHandler;
    /**
     * Milliseconds the banner stays up after a setUnreadCount call.
     */
    public static final int VIEW_REMAIN_DURATION = 3000;
    /**
     * Holds the data of the conversation last shown. It is created in the constructor and filled
     * by cloneBy in setUnreadCount.
     */
    private ChatConversationBean currentConversationBean;
    private Context context;

    public NewMsgPopView(Context context) {
        this(context, null);
    }

    public NewMsgPopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewMsgPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        currentConversationBean = ChatConversationBean.newInstance();
        init(context, defStyleAttr);
    }

    private void init(Context context, int defStyleAttr) {
        // Starts hidden until the first message arrives.
        setVisibility(View.GONE);
        hideHandler = new Handler();
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_new_msg_popview, this, true);
        userAvatarSingle = (RoundedImageView) findViewById(R.id.single_msg_avatar);
        userAvatarGroup = (AvatarCacheLayout) findViewById(R.id.group_msg_avatar);
        msgCount = (TextView) findViewById(R.id.tv_no_read_count);
        // Built from the application context; used for every avatar lookup, single and group.
        mUserDataManager = ChatUserDataManager.getInstance(context.getApplicationContext());
    }

    private int status = 1;//0:在3秒倒计时中 1:倒计时完毕，不显示
    /**
     * Acts only while status is 0, then sets it to 1, so a run that comes after the view is
     * already gone changes nothing visible.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            update();
        }

        void update() {
            if (status == 0) {
                setVisibility(View.GONE);
                status = 1;
            }
        }
    };

    /**
     * Removes entries from the caller's own list. Dropped are entries equal to nowCid and any with
     * the same cId and noread count as the one already shown. If nothing is left, the method
     * returns and the view keeps its current state.
     */
    public void setNewMsgData(List<ChatConversationBean> chatConversationBeanList, ChatConversationBean nowCid) {
        for (int i =0;i< chatConversationBeanList.size() ; i++) {
            ChatConversationBean b = chatConversationBeanList.get(i);
            if (b.equals(nowCid) || (currentConversationBean != null && b.cId.equals(currentConversationBean.cId) && b.noread == currentConversationBean.noread)) {
                chatConversationBeanList.remove(b);
                // Step back so the element shifted into slot i is checked on the next iteration.
                i--;
            }
        }
        if (chatConversationBeanList.size() == 0) {
            return;
        }
        // Only the element that sorts first under OrderByComparator is shown.
        Collections.sort(chatConversationBeanList, new ConversationListAdapter.OrderByComparator());
        ChatConversationBean lastOne = chatConversationBeanList.get(0);
        if (lastOne.isGroupConversation()) {
            setGroupAvatar(lastOne);
        } else {
            setSingleAvatar(lastOne);
        }
        setUnreadCount(lastOne);
    }

    /**
     * @param chatConversationBean 单聊会话
     */
    private void setSingleAvatar(ChatConversationBean chatConversationBean) {
        userAvatarSingle.setVisibility(VISIBLE);
        userAvatarGroup.setVisibility(GONE);
        // joinIds is the cache key; a miss passes a null avatar to ImageModel.setUserAvatar.
        ChatUserBean bean = mUserDataManager.getUserDataFromCache(chatConversationBean.joinIds);
        ImageModel.setUserAvatar(userAvatarSingle, bean == null ? null : bean.avatar);
    }

    /**
     * @param chatConversationBean 群聊会话
     */
    private void setGroupAvatar(ChatConversationBean chatConversationBean) {
        userAvatarSingle.setVisibility(GONE);
        userAvatarGroup.setVisibility(VISIBLE);
        // Caps the shown members at five: 8 members give 5 slots. With 0 members avatarNum is 0,
        // yet one slot is still shown and holds the dismissed-group icon for the current skin.
        int avatarNum = Math.min(chatConversationBean.groupUserIds.size(), 5);
        userAvatarGroup.setShowItem(avatarNum >= 1 ? avatarNum : 1);
        if (avatarNum == 0) {
            if (Global.skin == ThemeUtility.Theme_Default) {
                userAvatarGroup.getItemImageView(0).setImageResource(R.drawable.ic_group_dismiss_light);
            } else {
                userAvatarGroup.getItemImageView(0).setImageResource(R.drawable.ic_group_dismiss_night);
            }
        } else {
            for (int i = 0; i < avatarNum; i++) {
                ChatUserBean mChatUserBean = mUserDataManager.getUserDataFromCache(chatConversationBean.groupUserIds.get(i));
                if (mChatUserBean == null) {
                    // On a cache miss ImageModel.setUserAvatar gets null, and the stored url tag
                    // is left as it was.
                    ImageModel.setUserAvatar(userAvatarGroup.getItemImageView(i), null);
                } else {
                    // 只有当url变化时才重新加载
                    if (!(null != userAvatarGroup.getItemImageView(i).getTag(GlideUtils.getImageViewTagId())
                            && mChatUserBean.avatar.equals(userAvatarGroup.getItemImageView(i).getTag(R.id.newchat_tag_list_data)))) {
                        // 加载完图片一定要记下来tag
                        Glide.with(context).asBitmap().load(TextUtils.isEmpty(mChatUserBean.avatar) ? "" : mChatUserBean.avatar)
                                .error(DrawableModel.getDefaultAvatar(context))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerCrop()
                                .into(userAvatarGroup.getItemImageView(i));
                        // This tag is what the check above compares against on the next call, so
                        // it is written after each load request.
                        userAvatarGroup.getItemImageView(i).setTag(R.id.newchat_tag_list_data, mChatUserBean.avatar);
                    }
                }
            }
        }
    }

    /**
     * 设置未读消息数
     */
    private void setUnreadCount(ChatConversationBean chatConversationBean) {
        // Records this conversation so setNewMsgData skips it while its noread count stays the
        // same.
        currentConversationBean.cloneBy(chatConversationBean);
        Log.i("chatdev", "setUnreadCount  currentConversationBean " + currentConversationBean.cId );

        this.setVisibility(VISIBLE);
        status = 0;
        // Earlier posts are not removed, so one still pending from a previous call can hide the
        // banner less than 3000 ms after this call.
        hideHandler.postDelayed(runnable, VIEW_REMAIN_DURATION);
        msgCount.setVisibility(VISIBLE);
        msgCount.setText(chatConversationBean.noread + "条新消息");
        // Clicks are handled only once data has been shown at least once.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Log.i("chatdev", "onClick 1111");
        // status 0 means the countdown is still running; after it ends, a click only hides the
        // view.
        if (status == 0&&currentConversationBean !=null) {
            // 跳转到对应会话
            Log.i("chatdev", "onClick 2222");
            ActivityModel.toNewChatWindowActivityFromNewMsg(context, currentConversationBean);
        }
        this.setVisibility(GONE);
    }
}
