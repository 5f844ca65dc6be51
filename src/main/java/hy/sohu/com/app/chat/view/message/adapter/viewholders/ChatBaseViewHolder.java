/*
 * Base RecyclerView holder for one chat message row: it inflates a shared row layout, inserts a
 * subclass-supplied content layout into its content frame, and on each bind sets the time header,
 * avatars, group nickname, bubble background, left/right alignment and send-status indicators.
 * Subclasses supply the content layout id and the four send-state hooks, and may extend the view
 * lookup, background, layout and listener steps. The adapter-facing setters (setMessageData,
 * setPrevMessage, setGroupInfo, setListener) must be called before the bind or click they affect.
 * The other user's avatar and name arrive later through userInfoViewModel's LiveData, observed
 * from onFirstBind.
 */
package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import java.util.ArrayList;

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.viewholder.VHLiveData;

import hy.sohu.com.app.R;
import hy.sohu.com.app.chat.view.message.adapter.ChatListAdapter;
import hy.sohu.com.app.chat.view.message.viewmodel.ChatUserInfoViewModel;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.viewholder.CustomLifeCycleViewHolder;

import org.jetbrains.annotations.Nullable;

import unnamed.ChatMessageMenuHelper;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import hy.sohu.com.app.chat.init.ChatNetConfig;
import unnamed.Logger2;
import unnamed.StringUtil2;
import unnamed.DateUtils2;
import unnamed.UserManager2;

/**
 * Acts as its own click, long-click and touch listener for the avatars and the bubble; the touch
 * listener only records coordinates.
 */
public abstract class ChatBaseViewHolder extends CustomLifeCycleViewHolder<ChatMsgBean> implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
    public static final String LONG_CLICK_EVENT = "long_click_event";

    public static final int DEFAULT_VIEW_TYPE = 1;

    // 根布局
    public RelativeLayout rootView;

    // 消息左侧头像
    public HyAvatarView leftAvatar;
    // 消息右侧头像
    public HyAvatarView rightAvatar;
    // 群聊昵称
    public EmojiTextView nicknameText;

    // 内容部分
    public FrameLayout contentContainer;
    // 内容区域主视图
    public View contentView;

    /**
     * Bubble view from the content layout (ll_content_bg); its background and alignment switch
     * with the sender on every bind.
     */
    public RelativeLayout contentBg;


    // 包含发送失败的图标和发送中的进度图标
    public LinearLayout loadingLayout;

    // 显示时间的TextView
    public TextView timeText;
    // 消息状态标记
    public TextView markText;

    /**
     * Set from the inflater after the row is inflated and before initViews, which needs it to
     * build the long-click menu.
     */
    public Context context;


    /**
     * Null until setListener is called; onClick and onLongClick dereference it without a check.
     */
    public ChatListAdapter.MessageActionListener listener;
    // 消息类型
    public int viewType;

    // 加载对方用户信息
    public ChatUserInfoViewModel userInfoViewModel = new ChatUserInfoViewModel(this);



    // 上一条消息的数据
    public ChatMsgBean prevMessage;

    /**
     * Screen coordinates of the latest ACTION_DOWN on the bubble, recorded by onTouch and passed
     * to the long-click menu.
     */
    public float touchRawX, touchRawY;

    /**
     * Created in initViews and given the adapter listener by setListener.
     */
    public ChatMessageMenuHelper longClickMenu;

    /**
     * Group conversation whose users map supplies nicknames by sender id; when it is null, or has
     * no users map, the nickname starts empty.
     */
    public ChatConversationBean groupInfo;

    /**
     * Order matters: the shared row is inflated first, context is set before initViews builds the
     * menu, and listeners are bound only after all views are found. Subclass overrides of
     * initViews, initContentViews and bindClickListeners run here, before the subclass constructor
     * body and its field initializers, so a subclass field initializer would overwrite what those
     * overrides assigned.
     */
    public ChatBaseViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        this(inflater.inflate(R.layout.item_chat_msg_view, parent, false), parent);
        context = inflater.getContext();
        initViews(inflater, viewType);
        bindClickListeners();
    }

    /**
     * Called alone, it leaves context and every view field unset.
     */
    public ChatBaseViewHolder(View itemView, ViewGroup viewGroup) {
        super(itemView, viewGroup);
    }

    /**
     * 绑定数据
     */
    @Override
    public void bindData() {

        // 时间
        String time = formatTime();
        // The header text depends on the previous message's send time (see formatTime), so
        // setPrevMessage must be called before binding.
        timeText.setTextColor(context.getResources().getColor(R.color.Blk_4));
        timeText.setText(time);
        boolean hideTimeText = TextUtils.isEmpty(time) || data.type == -1;
        timeText.setVisibility(hideTimeText ? View.GONE :
                View.VISIBLE);

        // Types 6, 7 and 8 stop here after the time header: avatars and mark are hidden, and no
        // background, alignment or send state is applied.
        boolean isSpecialType = isSpecialType();
        if (isSpecialType) {
            hideAvatars();
            return;
        }


        // 显示头像
        if (data.isSelfSend()) {
            nicknameText.setVisibility(View.GONE);
            leftAvatar.setVisibility(View.GONE);
            rightAvatar.setVisibility(View.VISIBLE);
            // 发送者是自己则展示自己的头像
            GlideUtils.loadAvatar(rightAvatar, UserManager2.getInstance().getAvatar());
        } else {
            // 发送者是对方则加载对方的头像
            leftAvatar.setVisibility(View.VISIBLE);
            rightAvatar.setVisibility(View.GONE);
            // Besides the nickname, this starts the asynchronous user-info load whose result sets
            // the left avatar.
            showGroupNickname();

        }


        // 背景
        updateBackground();

        // 各View的layoutParams
        updateLayoutParams();

        // sendStatus 0 shows the sent state with an optional status word, 1 the loading state, 2
        // the fail state; any other value resets the indicators. Only case 0 can show markText.
        switch (data.sendStatus) {
            case 0: {
                String statusWord = getStatusText(data.status);
                if (TextUtils.isEmpty(statusWord)) {
                    markText.setVisibility(View.GONE);
                } else {
                    markText.setVisibility(View.VISIBLE);
                    markText.setText(statusWord);
                }
                showSentState();
            }
            break;
            case 2:
                markText.setVisibility(View.GONE);
                showFailState();
                break;
            case 1:
                markText.setVisibility(View.GONE);
                showLoadingState();
                break;
            default:
                markText.setVisibility(View.GONE);
                resetSendState();
                break;
        }
    }

    /**
     * Registers observers once per holder: the other user's info, then any pairs a subclass adds
     * through bindLiveData. User-info updates go to onUserInfoChanged.
     */
    @Override
    public void onFirstBind() {
        addLiveDataObserver(userInfoViewModel.getUserInfoData(), new Observer<UserDataBean>() {
            @Override
            public void onChanged(@Nullable UserDataBean circleMemberBean) {
                onUserInfoChanged(circleMemberBean);
            }
        });
        for (Pair<VHLiveData<?>, Observer<?>> pair : bindLiveData(new ArrayList<>())) {
            addLiveDataObserver(pair.first, pair.second);
        }
    }

    /**
     * Holders with a view model of their own add its LiveData and observers here; they are
     * observed while the holder is bound.
     */
    public ArrayList<Pair<VHLiveData<?>, Observer<?>>> bindLiveData(ArrayList<Pair<VHLiveData<?>, Observer<?>>> list) {
        // The base adds nothing and returns the list it was given, which onFirstBind passes in
        // empty.
        return list;
    }

    /**
     * Layout inserted into the content frame by inflateContent during construction;
     * initContentViews looks up emoji_tv_nickname, ll_content_bg, ll_loading and content_view in
     * it.
     */
    public abstract int getLayoutResId();

    /**
     * These four hooks are called only from bindData's switch on sendStatus, never for types 6, 7
     * and 8.
     */
    public abstract void resetSendState();

    public abstract void showFailState();

    public abstract void showSentState();

    public abstract void showLoadingState();


    /**
     * 把子类各自的消息内容布局插入到contentContainer中
     *
     * @param inflater inflater
     */
    public final void inflateContent(LayoutInflater inflater) {
        // No parent is passed to inflate, so the content layout's own root layout_ attributes are
        // not applied and the frame gives it default params when adding it.
        contentContainer.addView(inflater.inflate(getLayoutResId(), null));
    }


    /**
     * Mirrors the row by sender. Each branch removes the opposite rule first because a recycled
     * holder may still carry the other sender's rules; keeping both ALIGN_PARENT_LEFT and
     * ALIGN_PARENT_RIGHT would stretch the bubble across the row.
     */
    public void updateLayoutParams() {
        RelativeLayout.LayoutParams ll_content_bg = (RelativeLayout.LayoutParams) contentBg.getLayoutParams();
        RelativeLayout.LayoutParams ll_loading = (RelativeLayout.LayoutParams) loadingLayout.getLayoutParams();
        if (data.isSelfSend()) {
            // 发送者是自己
            ll_content_bg.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ll_content_bg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

            ll_content_bg.rightMargin = 0;
            // The 40 dp margin keeps the bubble off the opposite edge; at a density of 3 it is
            // about 120 px.
            ll_content_bg.leftMargin = DensityUtils.dp2px(context, 40.0F);
            contentBg.setLayoutParams(ll_content_bg);

            ll_loading.removeRule(RelativeLayout.RIGHT_OF);
            ll_loading.addRule(RelativeLayout.LEFT_OF, contentBg.getId());

            // The negative 40 dp margin shifts the indicator 40 dp toward the bubble compared with
            // plain LEFT_OF placement; the other branch does the same on the right.
            ll_loading.rightMargin = DensityUtils.dp2px(context, -40.0F);
            loadingLayout.setLayoutParams(ll_loading);
        } else {
            // 发送者是对方
            ll_content_bg.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ll_content_bg.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

            ll_content_bg.leftMargin = 0;
            ll_content_bg.rightMargin = DensityUtils.dp2px(context, 40.0F);
            contentBg.setLayoutParams(ll_content_bg);

            ll_loading.removeRule(RelativeLayout.LEFT_OF);
            ll_loading.addRule(RelativeLayout.RIGHT_OF, contentBg.getId());

            ll_loading.leftMargin = DensityUtils.dp2px(context, -40.0F);
            loadingLayout.setLayoutParams(ll_loading);
        }
    }

    /**
     * 设置内容布局的背景(气泡的背景)
     */
    public void updateBackground() {
        if (data.isSelfSend()) {
            contentBg.setBackgroundResource(R.drawable.shape_rect_three_corner_10_bg_ylw1);
        } else {
            contentBg.setBackgroundResource(R.drawable.shape_rect_three_corner_line_10_bg_blk8);
        }
    }

    /**
     * contentContainer(View)中查找view
     *
     * @param id view的资源id
     * @return view
     */
    public <V extends View> V findViewInContent(@IdRes int id) {
        // Searches only the inserted content, not the shared row, and returns null when the id is
        // absent; initContentViews checks for null only on the nickname.
        return contentContainer.findViewById(id);
    }


    /**
     * 显示/处理时间
     */
    public final String formatTime() {
        // -1 stands for no previous message; the formatter receives now, the previous send time
        // and this send time, and an empty result hides the header.
        long sendTimeBefore = prevMessage != null ? prevMessage.sendTime : -1;
        return DateUtils2.formatChatTime(System.currentTimeMillis(), sendTimeBefore, data.sendTime);
    }

    public final String getStatusText(int currentStatus) {
        // Received messages never show the text for status 2; every other case asks ChatNetConfig,
        // and an empty result hides markText.
        if (!data.isSelfSend() && currentStatus == 2) {
            return "";
        }

        return ChatNetConfig.INSTANCE.getShowStatus(currentStatus);
    }

    /**
     * Collapses the row to zero size as well as hiding it; showItem restores MATCH_PARENT width
     * and WRAP_CONTENT height.
     */
    public void hideItem (){
        itemView.setVisibility(View.GONE);
        //将item 大小设为 0
        itemView.getLayoutParams().width=0;

        itemView.getLayoutParams().height=0;
    }

    /**
     * Also hides markText, so special types never show a status word.
     */
    public final void hideAvatars() {
        leftAvatar.setVisibility(View.GONE);
        rightAvatar.setVisibility(View.GONE);
        markText.setVisibility(View.GONE);
    }


    /**
     * Special types skip these lookups, so their nicknameText, contentBg, loadingLayout and
     * contentView stay null; bindData and setContentListeners return early for those types before
     * touching them.
     */
    public void initContentViews() {
        if (isSpecialType()) {
            return;
        }
        nicknameText = (EmojiTextView) findViewInContent(R.id.emoji_tv_nickname);
        if (nicknameText != null) {
            nicknameText.autoVisible = false;
        }
        contentBg = (RelativeLayout) findViewInContent(R.id.ll_content_bg);
        loadingLayout = (LinearLayout) findViewInContent(R.id.ll_loading);
        contentView = (View) findViewInContent(R.id.content_view);
    }


    /**
     * Called from the constructor: shared-row views are found first, then the content is inflated
     * and searched, and the menu is created last because it needs context.
     */
    public void initViews(LayoutInflater inflater, int viewType) {
        this.viewType = viewType;
        timeText = (TextView) itemView.findViewById(R.id.tv_chat_item_time);
        // 头像
        leftAvatar = (HyAvatarView) itemView.findViewById(R.id.hav_left);

        rightAvatar = (HyAvatarView) itemView.findViewById(R.id.hav_right);

        markText = (TextView) itemView.findViewById(R.id.tv_chat_mark);

        contentContainer = (FrameLayout) itemView.findViewById(R.id.fl_content);

        rootView = (RelativeLayout) itemView.findViewById(R.id.chat_rootview);

        inflateContent(inflater);
        initContentViews();

        longClickMenu = new ChatMessageMenuHelper(context);
    }


    /**
     * 6, 7 and 8 are the view types without avatars, bubble, alignment or send state.
     */
    public boolean isSpecialType() {
        return viewType == 6 || viewType == 7 || viewType == 8;
    }

    public boolean isTypeEight() {
        return viewType == 8;
    }

    /**
     * 显示群用户昵称
     */
    public final void showGroupNickname() {
        // A missing group, member list or member gives an empty name, which applyOtherUserName may
        // later fill from the loaded user info.
        if (data.isGroupMsg()) {
            // 群聊显示对话框上面的昵称
            nicknameText.setVisibility(View.VISIBLE);

            ChatGroupUserBean groupMember = groupInfo != null && groupInfo.users != null ? groupInfo.users.get(data.fromUserId) : null;
            String name = groupMember == null ? "" : groupMember.getGroupUserName();
            Logger2.e("kelan","loadOtherAvatarAndName:"+name);
            nicknameText.setText(name);

        } else {
            // 单聊需要隐藏对话框上面的昵称
            nicknameText.setVisibility(View.GONE);
        }

        //需要加载别的用户数据
        userInfoViewModel.loadUserInfo(data.fromUserId);
    }


    /**
     * A null user or an empty avatar loads the fixed "DEFAULT" value into the left avatar instead.
     */
    public void onUserInfoChanged(@Nullable UserDataBean circleMemberBean) {

        if (circleMemberBean != null && !TextUtils.isEmpty(circleMemberBean.getAvatar())) {
            GlideUtils.loadAvatar(leftAvatar, circleMemberBean.getAvatar());
        } else {
            GlideUtils.loadAvatar(leftAvatar, "DEFAULT");
        }
        applyOtherUserName(circleMemberBean);
    }

    /**
     * 设置群聊信息
     *
     * @param groupConversation 群会话
     */
    public void setGroupInfo(ChatConversationBean groupConversation) {
        this.groupInfo = groupConversation;
    }

    /**
     * bindData and every helper read data, so this must run before the bind.
     */
    public void setMessageData(ChatMsgBean messageData) {
        this.data = messageData;
    }

    /**
     * Fills only an empty nickname, so a group member name from showGroupNickname wins over the
     * loaded user name; with no user info the default-username string is used. The view becomes
     * visible only for group messages, so single chats keep it hidden.
     */
    public void applyOtherUserName(UserDataBean circleMemberBean) {
        String text = nicknameText.getText().toString();
        Logger2.e("kelan","setGroupOtherUserName1:"+text);
        if (TextUtils.isEmpty(text)) {
            if (circleMemberBean != null) {
                Logger2.e("kelan","setGroupOtherUserName2:"+circleMemberBean.getUser_name());
                nicknameText.setText(circleMemberBean.getUser_name());
            } else {
                nicknameText.setText(StringUtil2.getString(R.string.newchat_default_username));
            }

            if (data.isGroupMsg()){
                nicknameText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Special types get no bubble listeners because their bubble views are null.
     */
    public final void setContentListeners() {
        if (isSpecialType() || isTypeEight()) {
            return;
        }
        // Both bubble views get the touch listener so the press point is recorded whichever one
        // the press lands on.
        contentView.setOnLongClickListener(this);
        contentView.setOnTouchListener(this);
        contentBg.setOnLongClickListener(this);
        contentBg.setOnTouchListener(this);
    }


    @Override
    public void onClick(View v) {
        // Avatar taps pass a user id to onWebLinkClick: the sender's for the left avatar, the
        // signed-in user's for the right.
        switch (v.getId()) {
            case R.id.hav_left:
                listener.onWebLinkClick(data.fromUserId);
                break;
            case R.id.hav_right:
                listener.onWebLinkClick(UserManager2.getInstance().getUserId());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on the bubble notifies the listener, then shows the menu at the recorded
        // touch point with recall per isCanRecall; a long press on the left avatar calls
        // onItemRecall, and the right avatar does nothing. Returning true consumes the press so no
        // click follows.
        switch (v.getId()) {
            case R.id.ll_content_bg:
            case R.id.content_view:
                listener.onItemAction(data, longClickMenu);
                longClickMenu.showMenu(data, "", v, data.isSelfSend(), data.isCanRecall(), touchRawX, touchRawY, viewType);
                break;
            case R.id.hav_left:
                listener.onItemRecall(data);
            default:
                break;
        }

        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is recorded; returning false leaves the event to the view so long-click
        // detection still runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchRawX = event.getRawX();
            touchRawY = event.getRawY();
        }

        return false;
    }

    public void setPrevMessage(ChatMsgBean prevMessage) {
        this.prevMessage = prevMessage;
    }

    /**
     * Avatars always get listeners; the bubble listeners depend on the view type.
     */
    public void bindClickListeners() {
        leftAvatar.setOnClickListener(this);
        rightAvatar.setOnClickListener(this);

        leftAvatar.setOnLongClickListener(this);
        rightAvatar.setOnLongClickListener(this);
        setContentListeners();
    }

    /**
     * Also hands the listener to the long-click menu, which exists from construction on.
     */
    public void setListener(ChatListAdapter.MessageActionListener listener) {
        this.listener = listener;
        longClickMenu.setListener(listener);
    }


    public void setItemTag() {
        // Tags the row view with the message id; data must be set first.
        itemView.setTag(data.msgId);
    }

    public void showItem (){
        itemView.setVisibility(View.VISIBLE);
        itemView.getLayoutParams().width=ViewGroup.LayoutParams.MATCH_PARENT;
        itemView.getLayoutParams().height=ViewGroup.LayoutParams.WRAP_CONTENT;

    }

}
