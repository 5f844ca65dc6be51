/*
 * Binds the messages of one chat conversation to RecyclerView rows, and turns taps, long presses
 * and popup choices on those rows into calls on an OnChatActionListener. Messages are kept in
 * mDataList in reverse of display order. getItem maps each adapter position back to its list
 * index, getItemViewType picks an integer row code from the message's type, sender and flags, and
 * getConvertViewResId and getViewHolder turn that same code into a layout and a holder class. Most
 * holders fill their views in onRefreshView, store the message under the newchat_tag_list_data tag
 * and register this adapter as their click, long-click and touch listener, so onClick and
 * onLongClick read the message back from the tapped view. onTouch records where the finger went
 * down, onLongClick opens the shared popup at that point, and the chosen popup entry comes back
 * through onPopItemClick.
 */
package com.sohu.kan.controllers.newchat.ui.chatmsg;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.live.player.PlayerManager;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.popupwindow.BaseListPopupWindow;
import com.sohu.kan.common.view.popupwindow.ListTextPopupWindow;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.core.RecyclerViewBaseAdapter;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.util.DialogUtil;
import com.sohu.kan.controllers.newchat.widget.ChatMsgClickableSpan;
import java.util.ArrayList;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.newchat.ui.sticker.view.StickerImageView;
import com.sohu.kan.controllers.newchat.util.TimeFormatUtil;
import java.io.File;
import android.graphics.Color;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.common.utils.image.ImageCropperChat;
import com.sohu.kan.common.utils.image.ImageSize;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.newchat.util.FileUtil;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMediaBean;
import com.sohu.kan.controllers.newchat.cache.ChatImgUrlLoader;
import com.sohu.kan.controllers.newchat.widget.HttpGifEmojiTextView;
import com.sohu.kan.common.view.emotion.EmojiTextViewNoClip;
import android.graphics.drawable.AnimationDrawable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatNetInit;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import com.sohu.kan.common.utils.glide.GlideUtils;

/**
 * Adapter for the messages of a chat conversation.
 */
public class ChatListAdapter extends RecyclerViewBaseAdapter<ChatMessageBean>
        implements View.OnClickListener,
                   View.OnLongClickListener,
                   BaseListPopupWindow.OnPopWindowDataItemClickListener,
                   View.OnTouchListener
{
    /**
     * Receives every user action the adapter recognises. onClick returns at once while it is null,
     * and the message-body branch of onLongClick returns false in that case. It is set through
     * setListener and can be replaced at any time, since every handler reads the field at the
     * moment of the event.
     */
    private OnChatActionListener mListener;

    /**
     * Cache of chat users keyed by sender id. Holders call getUserDataFromCache(data.fromId) on
     * every bind, and a null result selects an empty avatar URL and a fixed fallback name instead
     * of the sender's own.
     */
    private ChatUserDataManager userDataManager;
    /**
     * Supplies groupUserNicknames, which the holders for other people's messages consult before
     * falling back to the cached user name. It must be set through setChatConversationBean before
     * such rows bind, because those holders dereference it whenever the sender is found in the
     * user cache.
     */
    private ChatConversationBean chatConversationBean;

    /**
     * One popup reused for every long press: DialogUtil.refreshLongClickPopWindow refills it with
     * the entries for the pressed message each time before it is shown. clearPopWindow dismisses
     * it, and recycle dismisses it and sets the field to null, which also turns later recycle
     * calls into no-ops.
     */
    private ListTextPopupWindow mChatPopWindow;

    /**
     * Raw screen coordinates of the last ACTION_DOWN seen by onTouch on any view that registered
     * this adapter as touch listener. onLongClick anchors the popup at this point, so a view that
     * is given the long-click listener for message bodies should also be given the touch listener,
     * or the popup appears where an earlier touch happened.
     */
    private float lastTouchX;
    private float lastTouchY;

    /**
     * Pixel sizes read once from the listitem_width_voice_max and listitem_width_voice_min
     * dimensions; both voice holders pass them to voiceBean.getShowWidth, whose result becomes the
     * voice bubble's layout width.
     */
    private int voiceMaxWidth;
    private int voiceMinWidth;

    /**
     * Clickable text built once from newchat_system_message_msg_btn and appended to system rows of
     * message type 103. The same builder instance is appended in every such row.
     */
    private SpannableStringBuilder deleteClickSpan;
    /**
     * Span built with this adapter as its argument. Besides making deleteClickSpan clickable,
     * ChatItemViewForSystem calls its setString to measure the current system text before choosing
     * how to join the span to it.
     */
    private ChatMsgClickableSpan mChatMsgClickableSpan;

    /**
     * Current user's avatar, read once at construction. Every holder for the user's own messages
     * shows it and copies it into data.userAvatar, so an avatar change after the adapter is built
     * does not reach rows of this adapter.
     */
    private String mAvatar;

    /**
     * Lowered only for the duration of refreshItem's call into the base class and raised right
     * after, so it reads false exactly while a single item is refreshed through this class.
     */
    private boolean shouldClosePopMenu=true;

    /**
     * Creates the shared popup, reads the voice width bounds, prepares the clickable span and
     * reads the user's avatar. super(context) has to come first because later steps read the
     * inherited mContext.
     */
    public ChatListAdapter(Context context)
    {
        super(context);
        // Hands the application context, not the row context, to the user-cache singleton.
        userDataManager = ChatUserDataManager.getInstance(context.getApplicationContext());

        // Created once here and reused for the adapter's lifetime until recycle drops it.
        mChatPopWindow = ListTextPopupWindow.newInstance(context);
        voiceMaxWidth = context.getResources().getDimensionPixelOffset(R.dimen.listitem_width_voice_max);
        voiceMinWidth = context.getResources().getDimensionPixelOffset(R.dimen.listitem_width_voice_min);

        // Reads the inherited mContext, which the base constructor has just set.
        deleteClickSpan = new SpannableStringBuilder(mContext.getString(R.string.newchat_system_message_msg_btn));
        mChatMsgClickableSpan = new ChatMsgClickableSpan(this);
        // SPAN_EXCLUSIVE_EXCLUSIVE makes the span cover exactly the button text, from 0 to its
        // length, without growing over characters later inserted at either edge.
        deleteClickSpan.setSpan(mChatMsgClickableSpan,0,deleteClickSpan.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Replaces the list with an empty one. Messages are stored in reverse of display order, so
        // once filled, getItem(0) reads the last element.
        mDataList = new ArrayList<ChatMessageBean>();

        // Read only here; see mAvatar for what that means when the avatar changes.
        mAvatar = Global.getUserDetail().avatar;
    }


    /**
     * Must be called before any row for another sender's message binds; see chatConversationBean.
     */
    public void setChatConversationBean(ChatConversationBean chatConversationBean) {
        this.chatConversationBean = chatConversationBean;
    }

    /**
     * True when the row at this display position holds a type -2 message, the type getItemViewType
     * renders with ChatItemViewForLine.
     */
    public boolean isNewsLine(int position) {
        // Out-of-range or negative positions give null here, so they yield false rather than an
        // exception.
        ChatMessageBean data = getItem(position);
        return data != null && data.type == -2;
    }

    /**
     * Scans display positions from the top and returns the first one holding a type -2 message. An
     * empty list, or one without such a message, also yields 0, so the value 0 alone does not tell
     * whether a divider sits at the top.
     */
    public int getNewsLinePosition() {
        for (int pos=0; pos<getItemCount(); pos++) {
            ChatMessageBean data = getItem(pos);
            if(data.type==-2){
                return pos;
            }
        }
        // Reached when the loop finds no type -2 message.
        return 0;
    }

    /**
     * Runs the base single-item refresh with shouldClosePopMenu lowered and raises it again
     * afterwards; refreshItemShowDeleteAnim also ends up here.
     */
    @Override
    public void refreshItem(ChatMessageBean item) {
        shouldClosePopMenu=false;
        super.refreshItem(item);
        shouldClosePopMenu=true;
    }

    public void setListener(OnChatActionListener listener) {
        mListener = listener;
    }

    /**
     * Handles long presses on message bodies and on other people's avatars. A body opens the
     * shared popup at the last touch point with entries chosen by sender and message type; an
     * avatar passes the cached sender to onGroupAtPerson. Every other id returns true, consuming
     * the press without any action.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId())
        {
            // my
            case R.id.newchat_layout_listitem_my_feed_content:
            case R.id.newchat_layout_listitem_my_h5_content:
            case R.id.newchat_layout_listitem_my_text_content:
            case R.id.newchat_layout_listitem_my_voice_content:
            case R.id.newchat_imgView_listitem_my_gif_content:
            case R.id.newchat_imgView_listitem_my_pic_content:
            case R.id.newchat_imgView_listitem_my_sticker_content:
            case R.id.newchat_emojiView_listitem_my_text:
                // other
            case R.id.newchat_layout_listitem_other_feed_content:
            case R.id.newchat_layout_listitem_other_h5_content:
            case R.id.newchat_layout_listitem_other_text_content:
            case R.id.newchat_layout_listitem_other_voice_content:
            case R.id.newchat_imgView_listitem_other_gif_content:
            case R.id.newchat_imgView_listitem_other_pic_content:
            case R.id.newchat_imgView_listitem_other_sticker_content:
            case R.id.newchat_emojiView_listitem_other_text:
            case R.id.root_view:
                // The message was stored under this key by the row's onRefreshView. Returning
                // false when it or the listener is absent leaves the press unhandled, so the
                // platform's default long-press behaviour applies.
                ChatMessageBean data = (ChatMessageBean) v.getTag(R.id.newchat_tag_list_data);
                if (null == data || mListener == null) {
                    return false;
                }

                // The listener hears of the long press before the popup is refreshed and shown.
                mListener.onLongLickMenuPop(data);

                // The popup's item count and entries depend on the sender and the message type
                if (data.isSelfSend() && data.type == 0) {
                    // In every branch the count argument equals how many of the four boolean
                    // arguments are true: an own recallable type 0 message passes true, true,
                    // true, true and 4, a non-recallable one true, true, false, true and 3. Keep
                    // count and flags in step when changing a branch. Only the user's own messages
                    // pass isCanRecall as the third flag; other people's always pass false there.
                    boolean available = data.isCanRecall();
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, available ? 4 : 3, true, true, available, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (data.isSelfSend() && data.type == 1) {
                    // Own type 1 messages drop the first flag, so 3 entries when recallable, else
                    // 2.
                    boolean available = data.isCanRecall();
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, available ? 3 : 2, false, true, available, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (data.isSelfSend() && data.type == 2) {
                    // Own type 2 messages keep only the third and fourth flags, so 2 or 1 entries.
                    boolean available = data.isCanRecall();
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, available ? 2 : 1, false, false, available, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (data.isSelfSend() && data.type == 3) {
                    // Own type 3 messages get the same flags and counts as own type 1.
                    boolean available = data.isCanRecall();
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, available ? 3 : 2, false, true, available, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (data.isSelfSend() && data.type == 4) {
                    // Own type 4 messages get a single entry whatever isCanRecall returns, unlike
                    // most own types.
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 1, false, false, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (data.isSelfSend() && data.type == 6) {
                    // Own type 6 messages get the same four-entry set as own type 0.
                    boolean available = data.isCanRecall();
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, available ? 4 : 3, true, true, available, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (data.isSelfSend() && data.type == 8) {
                    // Own type 8 messages get the same set as own type 1.
                    boolean available = data.isCanRecall();
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, available ? 3 : 2, false, true, available, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (data.isSelfSend() && data.type == 9) {
                    // Own type 9 messages get the same set as own type 2.
                    boolean available = data.isCanRecall();
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, available ? 2 : 1, false, false, available, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (data.isSelfSend() && data.type == 10) {
                    // Own type 10 messages, like own type 4, get one entry regardless of
                    // isCanRecall.
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 1, false, false, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (data.isSelfSend() && data.type == 14) {
                    // Type 14 keeps the first and last flags but not the second or third, giving 2
                    // entries for either sender.
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 2, true, false, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (data.isSelfSend() && data.type != 100) {
                    // Own messages of any remaining type, such as 5 or an unlisted code, take this
                    // fallback; type 100 is excluded here and again in the other-sender fallback,
                    // so a type 100 message shows no popup at all.
                    boolean available = data.isCanRecall();
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, available ? 2 : 1, false, false, available, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }

                else if (!data.isSelfSend() && data.type == 0) {
                    // From here on, other people's messages: their counts are fixed and never
                    // depend on isCanRecall.
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 3, true, true, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (!data.isSelfSend() && data.type == 1) {
                    // Another sender's type 1 message gets the second and fourth flags, 2 entries.
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 2, false, true, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (!data.isSelfSend() && data.type == 2) {
                    // Another sender's type 2 message gets only the last flag, 1 entry.
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 1, false, false, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (!data.isSelfSend() && data.type == 3) {
                    // Another sender's type 3 message gets the same set as their type 1.
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 2, false, true, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (!data.isSelfSend() && (data.type == 4
                                                || data.type == 5)) {
                    // Types 4 and 5 share one branch for other senders, while for the user's own
                    // messages type 5 falls to the own fallback above.
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 1, false, false, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (!data.isSelfSend() && data.type == 6) {
                    // Another sender's type 6 message gets the same three entries as their type 0.
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 3, true, true, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (!data.isSelfSend() && data.type == 8) {
                    // Same two entries as another sender's type 1.
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 2, false, true, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (!data.isSelfSend() && data.type == 9) {
                    // Single entry, as for their type 2.
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 1, false, false, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (!data.isSelfSend() && data.type == 10) {
                    // Single entry for another sender's type 10 message.
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 1, false, false, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (!data.isSelfSend() && data.type == 14) {
                    // Two entries, same flags as the user's own type 14.
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 2, true, false, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (!data.isSelfSend() && data.type != 100) {
                    // Fallback for other senders' messages of types without a branch above; type
                    // 100 is left out again.
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 1, false, false, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                // Returned even when no branch matched, so a type 100 message consumes the press
                // without showing anything.
                return true;

            // Long press on another sender's avatar, for every message kind that has one. Both the
            // tag and the cached user must exist; otherwise false leaves the press to the
            // platform.
            case R.id.newchat_imgView_listitem_other_feed_avatar:
            case R.id.newchat_imgView_listitem_other_h5_avatar:
            case R.id.newchat_imgView_listitem_other_text_avatar:
            case R.id.newchat_imgView_listitem_other_voice_avatar:
            case R.id.newchat_imgView_listitem_other_gif_avatar:
            case R.id.newchat_imgView_listitem_other_pic_avatar:
            case R.id.newchat_imgView_listitem_other_sticker_avatar:
            case R.id.newchat_imgView_listitem_other_rp_avatar:
                {
                    ChatMessageBean chatMessageBean = (ChatMessageBean) v.getTag(R.id.newchat_tag_list_data);
                    if (chatMessageBean == null) {
                        return false;
                    }

                    // Only the user cache is consulted, so a sender not yet cached makes the press
                    // unhandled.
                    ChatUserBean chatUserBean = userDataManager.getUserDataFromCache(chatMessageBean.fromId);
                    if (chatUserBean == null) {
                        return false;
                    }

                    // Hands the sender's ChatUserBean, not the message, to the listener.
                    mListener.onGroupAtPerson(chatUserBean);
                    return true;
                }
            // Ids not listed above still return true, so long presses on them are consumed with no
            // effect.
            default:
                return true;
        }
    }

    /**
     * Maps the clicked view's id to one listener call, reading the message from the
     * newchat_tag_list_data tag where one is needed; a null tag turns the case into a no-op.
     * Nothing happens at all while no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (mListener == null)
            {return;}

        switch (v.getId())
        {
            /// my
            // avatar
            case R.id.newchat_imgView_listitem_my_feed_avatar:
            // All own-avatar ids pass true and a null id, without reading the tag.
            case R.id.newchat_imgView_listitem_my_text_avatar:
            case R.id.newchat_imgView_listitem_my_voice_avatar:
            case R.id.newchat_imgView_listitem_my_sticker_avatar:
            case R.id.newchat_imgView_listitem_my_gif_avatar:
            case R.id.newchat_imgView_listitem_my_h5_avatar:
            case R.id.newchat_imgView_listitem_my_pic_avatar:
            case R.id.newchat_imgView_listitem_my_rp_avatar:
                mListener.onJumpProfile(true, null);
                break;
            // fail
            case R.id.newchat_imgView_listitem_my_text_fail:
            // Each own fail icon resends its tagged message. Holders tag imgViewFail on every
            // bind, and only send status 3 makes it visible, so this fires only for messages in
            // that status.
            case R.id.newchat_imgView_listitem_my_feed_fail:
            case R.id.newchat_imgView_listitem_my_voice_fail:
            case R.id.newchat_imgView_listitem_my_sticker_fail:
            case R.id.newchat_imgView_listitem_my_pic_fail:
            case R.id.newchat_imgView_listitem_my_h5_fail:
            case R.id.newchat_imgView_listitem_my_gif_fail:
            case R.id.newchat_imgView_listitem_my_rp_fail:
                {
                    ChatMessageBean data = (ChatMessageBean) v.getTag(R.id.newchat_tag_list_data);
                    if (data != null) {
                        mListener.onMsgResend(data);
                    }
                }
                break;
            // message
            case R.id.newchat_layout_listitem_my_voice_content:
                {
                    // Own voice bodies start playback only when voiceBean exists and the live
                    // player is not currently playing; in that case a red toast with
                    // please_quit_live_before_use_the_function is shown instead.
                    ChatMessageBean data = (ChatMessageBean) v.getTag(R.id.newchat_tag_list_data);
                    if ((data != null) && (data.voiceBean != null)) {
                        // isPlayerInited is checked first, so PlayerManager.getInstance is reached
                        // only once it returns true.
                        if (PlayerManager.isPlayerInited() && PlayerManager.getInstance().isPlaying()) {
                            ToastModel.showRed(mContext, R.string.please_quit_live_before_use_the_function);
                        }
                        else {
                            mListener.onMsgVoicePlay(data);
                        }
                    }
                }
                break;
            case R.id.newchat_imgView_listitem_my_gif_content:
            case R.id.newchat_imgView_listitem_my_pic_content:
                {
                    ChatMessageBean data = (ChatMessageBean) v.getTag(R.id.newchat_tag_list_data);
                    // Both picture and gif bodies open the photo view, and only when the message
                    // carries mediaBean.
                    if ((data != null) && (data.mediaBean != null)) {
                        mListener.onJumpPhoto(data);
                    }
                }
                break;
            // Feed and H5 bodies and their images, for both senders, plus the included ice feed
            // block and its image view, all pass the tagged message to onJumpH5.
            case R.id.newchat_include_msg_ice_feed:
            case R.id.newchat_imgView_ice_feed:
            case R.id.newchat_layout_listitem_my_feed_content:
            case R.id.newchat_layout_listitem_my_h5_content:
            case R.id.newchat_layout_listitem_other_feed_content:
            case R.id.newchat_layout_listitem_other_h5_content:
            case R.id.newchat_imgView_listitem_my_feed:
            case R.id.newchat_imgView_listitem_my_h5:
            case R.id.newchat_imgView_listitem_other_feed:
            case R.id.newchat_imgView_listitem_other_h5:
                {
                    ChatMessageBean data = (ChatMessageBean) v.getTag(R.id.newchat_tag_list_data);
                    if (data != null) {
                        mListener.onJumpH5(data);
                    }
                }
                break;
            // alert
            case R.id.newchat_txtView_msg_system:
                {
                    // ChatItemViewForSystem tags its text view with the message it shows.
                    ChatMessageBean data = (ChatMessageBean) v.getTag(R.id.newchat_tag_list_data);
                    if (data != null) {
                        mListener.onSystemMsgClick(data);
                    }
                }
                break;
            /// other
            case R.id.newchat_layout_listitem_other_voice_content:
                {
                    // Same guard as the own voice body: without voiceBean nothing happens, and a
                    // playing live player shows the toast instead of playback.
                    ChatMessageBean data = (ChatMessageBean) v.getTag(R.id.newchat_tag_list_data);
                    if ((data != null) && (data.voiceBean != null)) {
                        if (PlayerManager.isPlayerInited() && PlayerManager.getInstance().isPlaying()) {
                            ToastModel.showRed(mContext, R.string.please_quit_live_before_use_the_function);
                        }
                        else {
                            mListener.onMsgVoicePlay(data);
                        }
                    }
                }
                break;
            case R.id.newchat_imgView_listitem_other_gif_content:
            case R.id.newchat_imgView_listitem_other_pic_content:
                {
                    ChatMessageBean data = (ChatMessageBean) v.getTag(R.id.newchat_tag_list_data);
                    if ((data != null) && (data.mediaBean != null)) {
                        mListener.onJumpPhoto(data);
                    }
                }
                break;
            // voice reload
            case R.id.newchat_imgView_listitem_my_voice_reload:
            // Reload icons are made visible only in audio status 0, for both senders, and go to
            // onVoiceReload.
            case R.id.newchat_imgView_listitem_other_voice_reload:
                {
                    ChatMessageBean data = (ChatMessageBean) v.getTag(R.id.newchat_tag_list_data);
                    if (data != null) {
                        mListener.onVoiceReload(data);
                    }
                }
                break;
            // avatar
            case R.id.newchat_imgView_listitem_other_feed_avatar:
            // Another sender's avatar passes false and the message's fromId, unlike own avatars.
            case R.id.newchat_imgView_listitem_other_h5_avatar:
            case R.id.newchat_imgView_listitem_other_text_avatar:
            case R.id.newchat_imgView_listitem_other_gif_avatar:
            case R.id.newchat_imgView_listitem_other_pic_avatar:
            case R.id.newchat_imgView_listitem_other_voice_avatar:
            case R.id.newchat_imgView_listitem_other_sticker_avatar:
            case R.id.newchat_imgView_listitem_other_rp_avatar:
                {
                    ChatMessageBean data = (ChatMessageBean) v.getTag(R.id.newchat_tag_list_data);
                    if (data != null) {
                        mListener.onJumpProfile(false, data.fromId);
                    }
                }
                break;
            // root_view is the clickable root in both ChatItemViewForMyRedpkt and
            // ChatItemViewForOtherRedpkt, so either kind routes to onRedPacketMsgClick.
            case R.id.root_view:
                {
                    ChatMessageBean data = (ChatMessageBean) v.getTag(R.id.newchat_tag_list_data);
                    if (data != null) {
                        mListener.onRedPacketMsgClick(data);
                    }
                }
                break;
        }
    }

    /**
     * Collects messages of types 1 and 8, which getItemViewType maps to the picture and gif
     * holders. Inserting each match at index 0 turns storage order into display order: for
     * mDataList [a, b, c] with all three matching, the result is [c, b, a], the same order as
     * positions 0, 1 and 2. Null entries are skipped.
     */
    public ArrayList<ChatMessageBean> getImgDataList()
    {
        // A fresh list on each call, so callers can change it without touching the adapter's data.
        ArrayList<ChatMessageBean> imgDataList = new ArrayList<ChatMessageBean>();
        for (ChatMessageBean item : mDataList) {
            if (item != null && (item.type == 1 || item.type == 8)) {
                imgDataList.add(0, item);
            }
        }
        return imgDataList;
    }

    public ImageView getPicItemView(View view)
    {
        ImageView imageView = null;
        if (view != null) {
            // The holder is read from the newchat_tag_base_item tag of the given row view.
            RecyclerViewBaseAdapter.BaseViewHolder holder =
                    (RecyclerViewBaseAdapter.BaseViewHolder) view.getTag(R.id.newchat_tag_base_item);
            // Picture and gif holders of either sender qualify; any other holder, or a null view,
            // gives null.
            if (holder instanceof ChatListAdapter.ChatItemViewForMyPic) {
                imageView = ((ChatListAdapter.ChatItemViewForMyPic) holder).imgViewPic;
            }
            else if (holder instanceof ChatListAdapter.ChatItemViewForOtherPic) {
                imageView = ((ChatListAdapter.ChatItemViewForOtherPic) holder).imgViewPic;
            }
            else if (holder instanceof ChatListAdapter.ChatItemViewForMyGif) {
                imageView = ((ChatListAdapter.ChatItemViewForMyGif) holder).imgViewGif;
            }
            else if (holder instanceof ChatListAdapter.ChatItemViewForOtherGif) {
                imageView = ((ChatListAdapter.ChatItemViewForOtherGif) holder).imgViewGif;
            }
        }
        return imageView;
    }

    /**
     * Like getPicItemView but for gif rows only; picture rows give null.
     */
    public ImageView getGifItemView(View view)
    {
        ImageView imageView = null;
        if (view != null) {
            RecyclerViewBaseAdapter.BaseViewHolder holder =
                    (RecyclerViewBaseAdapter.BaseViewHolder) view.getTag(R.id.newchat_tag_base_item);
            if (holder instanceof ChatListAdapter.ChatItemViewForMyGif) {
                imageView = ((ChatListAdapter.ChatItemViewForMyGif) holder).imgViewGif;
            }
            else if (holder instanceof ChatListAdapter.ChatItemViewForOtherGif) {
                imageView = ((ChatListAdapter.ChatItemViewForOtherGif) holder).imgViewGif;
            }
        }
        return imageView;
    }


    /**
     * Collects unread voice messages from the given message toward index 0 of mDataList, which is
     * toward larger display positions. With five messages and data at index 3, indices 3, 2, 1 and
     * 0 are checked, positions 1, 2, 3 and 4. The message itself is included when it is an unread
     * voice message, and a message not in the list gives an empty result.
     */
    public ArrayList<ChatMessageBean> getVoiceDataList(final ChatMessageBean data)
    {
        ArrayList<ChatMessageBean> voiceDataList = new ArrayList<ChatMessageBean>();
        // indexOf compares with equals, so the first equal element fixes where the walk starts.
        int pos = mDataList.indexOf(data);
        if (pos != -1) {
            int count = mDataList.size();
            // Since the walk starts at pos, which is below count, the upper bound always holds and
            // the loop ends after index 0.
            for (int i = pos; (i < count) && (i >= 0); i--) {
                ChatMessageBean element = mDataList.get(i);
                // Only type 2 messages with a voiceBean flagged isUnread are kept; null entries
                // and other types are skipped.
                if (element != null && element.type == 2 && element.voiceBean != null && element.voiceBean.isUnread) {
                    voiceDataList.add(element);
                }
            }
        }
        return voiceDataList;
    }//当前会话

    /**
     * 消息滚动列表,分隔线view
     */
    public class ChatItemViewForLine extends BaseViewHolder<ChatMessageBean> {
        /**
         * Returned by getItemViewType for type -2 messages; nothing is bound, so the row shows
         * only its static layout.
         */
        private static final int VIEW_TYPE = 15;

        public ChatItemViewForLine(View rootView) {
            super(rootView);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
        }
    }

    /**
     * 自己被删除
     */
    public class ChatItemViewForDelete extends BaseViewHolder<ChatMessageBean> {
        /**
         * Code for null items and isHXmsg messages; the row shows newchat_listitem_msg_delete and
         * binds no data.
         */
        private static final int VIEW_TYPE = 13;

        public ChatItemViewForDelete(View rootView) {
            super(rootView);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
        }
    }

    /**
     * 关闭正在显示的popwindow
     */
    public void clearPopWindow() {
        // The null check covers the state after recycle, and isShowing keeps dismiss from running
        // on a popup that is not on screen.
        if (mChatPopWindow != null && mChatPopWindow.isShowing()) {
            mChatPopWindow.dismiss();
        }
    }

    /**
     * @param data 需要刷新的item
     */
    public void refreshItemShowDeleteAnim(ChatMessageBean data) {
        // Refreshes only while the inherited mViewGroupParent and mDataList are set; otherwise the
        // call does nothing. It goes through the overridden refreshItem, so shouldClosePopMenu is
        // lowered during the refresh.
        if (mViewGroupParent != null && mDataList != null) {
            refreshItem(data);
        }
    }

    /**
     * Turns the base class's list index into a display position. With 10 items, a message at list
     * index 2 becomes position 10 - 2 - 1 = 7; -1 for an absent message passes through unchanged.
     */
    @Override
    public int indexOfDataList(ChatMessageBean bean) {
        int pos = super.indexOfDataList(bean);
        if (pos != -1) {
            pos = getItemCount() - pos - 1;
        }
        return pos;
    }

    /**
     * Maps display position p to list index size - p - 1: with 4 messages, position 0 reads index
     * 3 and position 3 reads index 0.
     */
    @Override
    public ChatMessageBean getItem(int position) {
        // Negative or too large positions and a null list give null instead of throwing, which
        // every caller in this class relies on.
        return mDataList != null && mDataList.size() > position && position >= 0 ? mDataList.get(mDataList.size() - position - 1) : null;
    }

    /**
     * Chooses the row code for a position; each code must match a case in getConvertViewResId and
     * getViewHolder. Order matters: null and isHXmsg items and the divider are caught first, then
     * system types and recalled messages, then type and sender. Many codes also require
     * isOldUnknownMsg to be false, and messages failing that test reach the fallback at the end.
     */
    @Override
    public int getItemViewType(int position) {
        ChatMessageBean item = getItem(position);
        // A null item, from a position out of range, gets the empty delete row instead of reaching
        // the type checks.
        if (item == null || item.isHXmsg()) {
            return ChatItemViewForDelete.VIEW_TYPE;
        }

        // Type -2 messages become the divider row before any sender check.
        if (item.type == -2) {
            return ChatItemViewForLine.VIEW_TYPE;
        }

        //系统消息
        if (item.type == 100 || item.type == 102 || item.type == 103 || item.type == 104
                || (item.isRecall() && item.type != 6)) {
            // Recall is checked before the type dispatch, so a recalled message of any type except
            // 6 is drawn as a system line. Recalled type 6 messages go to the ice holders, which
            // hide their bubble and avatar when isRecall is true.
            return 1;
        }

        // Own types 0, 1, 10 and 14 are not gated by isOldUnknownMsg; every other own type listed
        // here is.
        if (item.type == 0 && item.isSelfSend()) {//文字
            return 2;
        } else if (item.type == 1 && item.isSelfSend()) {//图片
            return 3;
        } else if (item.type == 8 && item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {//gif
            return 18;
        } else if (item.type == 9 && item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {//贴纸
            return 20;
        } else if (item.type == 2 && item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {//语音
            return 9;
        } else if (item.type == 3 && item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {//feed
            return 11;
        } else if (item.type == 4 && item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {//H5
            return 14;
        } else if (item.type == 5 && item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {//H5
            // Types 4 and 5 share code 14 for the user's own messages.
            return 14;
        } else if (item.type == 6 && item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {//ice 文字
            return 16;
        } else if (item.type == 10 && item.isSelfSend()) {//红包
            return 22;
        } else if (item.type == 14 && item.isSelfSend()) {
            return 2;
        } else if (item.type == 0 && !item.isSelfSend()) {
            return 4;
        } else if (item.type == 1 && !item.isSelfSend()) {
            return 5;
        } else if (item.type == 8 && !item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {
            return 19;
        } else if (item.type == 9 && !item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {
            // Each holder's VIEW_TYPE constant equals the literal returned for it here, but only
            // the constants of ChatItemViewForDelete, ChatItemViewForLine and
            // ChatItemViewForOtherSticker are referenced; ChatItemViewForOtherSticker.VIEW_TYPE is
            // 21.
            return ChatItemViewForOtherSticker.VIEW_TYPE;
        } else if (item.type == 2 && !item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {
            return 10;
        } else if (item.type == 3 && !item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {
            return 12;
        } else if (item.type == 4 && !item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {
            return 8;
        } else if (item.type == 5 && !item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {
            // Types 4 and 5 from other senders share code 8 with the non-string unknown fallback.
            return 8;
        } else if (item.type == 6 && !item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {
            return 17;
        } else if (item.type == 10 && !item.isSelfSend() && !item.isOldUnknownMsg(mContext)
                && item.mediaBean != null) {
            // Another sender's type 10 message also needs mediaBean; without it the message falls
            // to code 7 or 8 below. This is what lets ChatItemViewForOtherRedpkt read
            // data.mediaBean directly.
            return 23;
        } else if (item.type == 14 && !item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {
            return 4;
        }
        // Fallback for unmatched messages: the user's own become 6, ChatItemViewForMyUnSupported;
        // others become 7, ChatItemViewForOtherUnSupported, when getUnknownType().isString()
        // holds, else 8, the other-sender H5 row.
        return item.isSelfSend() ? 6 : item.getUnknownType().isString() ? 7 : 8;
    }

    /**
     * Layout for each row code. The holder made by getViewHolder looks up its views by ids from
     * this layout, so the two switches must agree case by case.
     */
    @Override
    public int getConvertViewResId(int viewType) {
        int resId;
        switch (viewType) {
            case 18: {
                resId = R.layout.newchat_listitem_msg_my_gif;
                break;
            }
            case 19: {
                resId = R.layout.newchat_listitem_msg_other_gif;
                break;
            }
            case 16: {
                resId = R.layout.newchat_listitem_msg_my_ice_feed_text;
                break;
            }
            case 17: {
                resId = R.layout.newchat_listitem_msg_other_ice_feed_text;
                break;
            }
            case 2: {
                resId = R.layout.newchat_listitem_msg_my_text;
                break;
            }
            case 4: {
                resId = R.layout.newchat_listitem_msg_other_text;
                break;
            }
            case 3: {
                resId = R.layout.newchat_listitem_msg_my_pic;
                break;
            }
            case 5: {
                resId = R.layout.newchat_listitem_msg_other_pic;
                break;
            }
            // Code 6 reuses the own text layout; ChatItemViewForMyUnSupported looks up the my_text
            // ids it contains.
            case 6: {
                resId = R.layout.newchat_listitem_msg_my_text;
                break;
            }
            // Code 7 reuses the other-sender text layout for ChatItemViewForOtherUnSupported.
            case 7: {
                resId = R.layout.newchat_listitem_msg_other_text;
                break;
            }
            // Code 8 serves both other senders' H5 messages and non-string unknown messages.
            case 8: {
                resId = R.layout.newchat_listitem_msg_other_h5;
                break;
            }
            case 9: {
                resId = R.layout.newchat_listitem_msg_my_voice;
                break;
            }
            case 10: {
                resId = R.layout.newchat_listitem_msg_other_voice;
                break;
            }
            case 20: {
                resId = R.layout.newchat_listitem_msg_my_sticker;
                break;
            }
            case ChatItemViewForOtherSticker.VIEW_TYPE: {
                resId = R.layout.newchat_listitem_msg_other_sticker;
                break;
            }
            case 22: {
                resId = R.layout.newchat_listitem_msg_my_rp;
                break;
            }
            case 23: {
                resId = R.layout.newchat_listitem_msg_other_rp;
                break;
            }
            case 11: {
                resId = R.layout.newchat_listitem_msg_my_feed;
                break;
            }
            case 12: {
                resId = R.layout.newchat_listitem_msg_other_feed;
                break;
            }
            case ChatItemViewForDelete.VIEW_TYPE: {
                resId = R.layout.newchat_listitem_msg_delete;
                break;
            }
            case 14: {
                resId = R.layout.newchat_listitem_msg_my_h5;
                break;
            }
            case ChatItemViewForLine.VIEW_TYPE: {
                resId = R.layout.newchat_listitem_msg_line;
                break;
            }
            // Code 1 and any code not listed fall here, matching the default of getViewHolder.
            default: {//系统消息
                resId = R.layout.newchat_listitem_msg_system;
                break;
            }
        }
        return resId;
    }

    /**
     * Creates the holder class for each row code; a code must map to the same kind of row here and
     * in getConvertViewResId, or the holder's findViewById calls return views from the wrong
     * layout.
     */
    @Override
    public BaseViewHolder getViewHolder(int viewType, View convertView) {
        switch (viewType) {
            case 18: {
                return new ChatItemViewForMyGif(convertView);
            }
            case 19: {
                return new ChatItemViewForOtherGif(convertView);
            }
            case 16: {
                return new ChatItemViewForIceMyText(convertView);
            }
            case 17: {
                return new ChatItemViewForIceOtherText(convertView);
            }
            case 2: {
                return new ChatItemViewForMyText(convertView);
            }
            case 4: {
                return new ChatItemViewForOtherText(convertView);
            }
            case 3: {
                return new ChatItemViewForMyPic(convertView);
            }
            case 5: {
                return new ChatItemViewForOtherPic(convertView);
            }
            case 6: {
                // ChatItemViewForMyUnSupported works on the own text layout chosen for code 6
                // above.
                return new ChatItemViewForMyUnSupported(convertView);
            }
            case 7: {
                return new ChatItemViewForOtherUnSupported(convertView);
            }
            case 12: {
                return new ChatItemViewForOtherFeed(convertView);
            }
            case 11: {
                return new ChatItemViewForMyFeed(convertView);
            }
            case 10: {
                return new ChatItemViewForOtherVoice(convertView);
            }
            case 9: {
                return new ChatItemViewForMyVoice(convertView);
            }
            case 8: {
                return new ChatItemViewForOtherH5(convertView);
            }
            case ChatItemViewForDelete.VIEW_TYPE: {
                return new ChatItemViewForDelete(convertView);
            }
            case 14: {
                return new ChatItemViewForMyH5(convertView);
            }
            case ChatItemViewForLine.VIEW_TYPE: {
                return new ChatItemViewForLine(convertView);
            }
            case 20: {
                return new ChatItemViewForMySticker(convertView);
            }
            case ChatItemViewForOtherSticker.VIEW_TYPE: {
                return new ChatItemViewForOtherSticker(convertView);
            }
            case 22: {
                return new ChatItemViewForMyRedpkt(convertView);
            }
            case 23: {
                return new ChatItemViewForOtherRedpkt(convertView);
            }
            // Code 1 and any other unlisted code become ChatItemViewForSystem, paired with the
            // system layout.
            default: {//系统消息
                return new ChatItemViewForSystem(convertView);
            }
        }
    }

    /**
     * Called when a popup entry is chosen; pos carries the string resource id of that entry and
     * item the message the popup was opened for.
     */
    @Override
    public void onPopItemClick(View v, int pos, Object item) {
        // Items that are not ChatMessageBean are ignored; instanceof is already false for null.
        if (null == item || !(item instanceof ChatMessageBean)) {
            return;
        }
        // Cases compare against R.string ids, so a new popup entry needs its string id handled
        // here as well; unknown ids do nothing.
        switch (pos) {
            case R.string.newchat_pop_btn_repeat: {//转发
                mListener.onMsgForward(((ChatMessageBean) item));
                break;
            }
            case R.string.newchat_pop_btn_copy: {//复制
                mListener.onMsgPaste(((ChatMessageBean) item));
                break;
            }
            case R.string.newchat_pop_btn_back: {//撤销
                mListener.onMsgCancel(((ChatMessageBean) item));
                break;
            }
            case R.string.newchat_pop_btn_delete: {//删除
                mListener.onMsgDelete(((ChatMessageBean) item));
                break;
            }
        }
    }

    /**
     * Returns the first non-null message from display position 0 downward, or null for a null or
     * empty list.
     */
    public ChatMessageBean getTopItem() {
        if (mDataList == null || mDataList.size() == 0) {
            return null;
        }
        ChatMessageBean topItem;
        int position = 0;
        topItem = getItem(position);
        // With three entries all null, positions 0, 1, 2 and then 3 give null, and the size check
        // at position 3 ends the loop with null.
        while (null == topItem) {
            if (position >= mDataList.size()) {
                return null;
            }
            topItem = getItem(++position);
        }
        return topItem;
    }

    /**
     * Builds the time label from this message's time and that of the nearest non-null message
     * above it, at a smaller display position, passing -1 when none exists. Holders hide their
     * time view when the result is empty.
     */
    public String getShowTime(ChatMessageBean data) {
        if (data == null) {
            return "";
        }
        // Distance upward from this message, starting with the row directly above.
        int topOffset = 1;
        // For a message not in the list this is -1, so getItem(-2) gives null and the loop does
        // not run; -1 then goes to the formatter.
        int index = indexOfDataList(data);
        ChatMessageBean mid = getItem(index - topOffset);
        // Steps upward past null entries. For a message at position 5 with position 4 null, offset
        // 1 reads position 4, then offset 2 reads position 3. The walk stops once position 0 has
        // been read.
        while (null == mid && index - topOffset > 0) {
            mid = getItem(index - (++topOffset));
        }
        // The previous message's time, or -1, comes first; how the two times become text is left
        // to TimeFormatUtil.
        return TimeFormatUtil.formatTimeStrToNewChat(mid == null ? -1 : mid.getTime(), data.getTime());
    }

    /**
     * Only records where the finger went down; onLongClick reads these values to place the popup.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getRawX();
            lastTouchY = event.getRawY();
        }
        // Returning false leaves the event to the view, so click and long-click listeners still
        // fire; returning true would consume the touch.
        return false;
    }

    /**
     * Dismisses and drops the popup, clears the data and drops the context. All of it sits inside
     * the popup null check, so only the first call does any work.
     */
    public void recycle() {
        if (mChatPopWindow != null) {
            mChatPopWindow.dismiss();
            mChatPopWindow = null;

            // The inherited clearData runs before mContext is set to null.
            clearData();
            mContext = null;
        }
    }

    /**
     * 别人发送的表情
     */
    public class ChatItemViewForOtherSticker extends BaseViewHolder<ChatMessageBean> {
        /**
         * Code 21, another sender's type 9 message.
         */
        private static final int VIEW_TYPE = 21;
        TextView txtViewTime;
        TextView txtViewMark;
        EmojiTextView txtViewName;
        View layoutContent;
        RoundedImageView imgViewUserAvatar;
        StickerImageView imgViewSticker;
        ProgressBar proBarLoading;

        /**
         * Finds the row's views, then makes the adapter their click, long-click and touch
         * listener.
         */
        public ChatItemViewForOtherSticker(View rootView) {
            super(rootView);
            txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
            txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);
            txtViewName = (EmojiTextView) findViewById(R.id.newchat_emojiView_listitem_other_sticker_name);
            layoutContent = (View) findViewById(R.id.newchat_layout_listitem_other_sticker_content);
            imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_other_sticker_avatar);
            imgViewSticker = (StickerImageView) findViewById(R.id.newchat_imgView_listitem_other_sticker_content);
            proBarLoading = (ProgressBar) findViewById(R.id.newchat_progressbar_listitem_other_sticker_loading);

            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnLongClickListener(ChatListAdapter.this);
            imgViewSticker.setOnClickListener(ChatListAdapter.this);
            imgViewSticker.setOnLongClickListener(ChatListAdapter.this);
            imgViewSticker.setOnTouchListener(ChatListAdapter.this);
            // The sticker image is made long-clickable explicitly so its long-click listener can
            // fire.
            imgViewSticker.setLongClickable(true);
        }

        /**
         * Binds time, avatar, sender name, sticker and status text, then tags the views with the
         * message for onClick and onLongClick.
         */
        @Override
        public void onRefreshView(final ChatMessageBean data, int position) {
            if (data == null) {
                return;
            }

            // An empty time label hides the time view.
            String timeStr = getShowTime(data);
            txtViewTime.setText(timeStr);
            txtViewTime.setVisibility(TextUtils.isEmpty(timeStr) ? View.GONE : View.VISIBLE);

            // A sender missing from the cache gives an empty avatar URL and the fixed fallback
            // name.
            ChatUserBean userDataFromCache = userDataManager.getUserDataFromCache(data.fromId);
            ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, null == userDataFromCache ? "" : userDataFromCache.avatar);
            data.userAvatar = null == userDataFromCache ? "" : userDataFromCache.avatar;
            String name;
            // Name precedence: fallback when the sender is not cached, else the group nickname
            // from chatConversationBean when one is stored, else the cached user name.
            if (userDataFromCache == null) {
                name = "搜狐网友";
            } else if (chatConversationBean.groupUserNicknames.get(data.fromId) == null) {
                name = userDataFromCache.userName;
            } else {
                name = chatConversationBean.groupUserNicknames.get(data.fromId);
            }
            txtViewName.setText(name);
            // The name view shows only for group messages.
            txtViewName.setVisibility(data.isGroupMsg() ? View.VISIBLE : View.GONE);

            if (data.mediaBean != null) {
                imgViewSticker.setVisibility(View.VISIBLE);
                // The download starts only when the view's plain tag is null or the message under
                // newchat_tag_list_data differs. That keyed tag is set at the end of this method,
                // so binding the same message again keeps the current image.
                if (null == imgViewSticker.getTag() || !imgViewSticker.getTag(R.id.newchat_tag_list_data).equals(data)) {
                    //还没有显示
                    imgViewSticker.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The new params carry only a fixed 110 dp square and replace the layout's
                    // params for this view.
                    imgViewSticker.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtils.dp2Px(mContext, 110), ScreenUtils.dp2Px(mContext, 110)));
                    // The URL is stored before the download starts so the callback can verify that
                    // the view still belongs to this sticker.
                    imgViewSticker.setTag(R.id.newchat_tag_list_view_tag, data.mediaBean.stickerGifUrl);
                    // downloadOnly fetches the file without putting it into a view; the callback
                    // hands the file's path to the sticker view.
                    Glide.with((Context) mContext)
                            .load(data.mediaBean.stickerGifUrl)
                            .downloadOnly(new SimpleTarget<File>() {
                                @Override
                                public void onResourceReady(File resource, Transition<? super File> glideAnimation) {
                                    // 只有当前view仍对应这条贴纸时才显示，避免复用错位
                                    if (imgViewSticker.getTag(R.id.newchat_tag_list_view_tag) != null
                                            && imgViewSticker.getTag(R.id.newchat_tag_list_view_tag).equals(data.mediaBean.stickerGifUrl)) {
                                        // Runs only after the tag check above; theme colors are
                                        // applied after the image is set.
                                        imgViewSticker.setImageResource(resource.getPath());
                                        imgViewSticker.applyTheme(R.color.Blk_11, R.color.Blk_11_night, R.color.Blk_11_night_alpha_50);
                                    }
                                }
                            });
                }
            } else {
                imgViewSticker.setVisibility(View.GONE);
            }

            // Status text uses the cached user name, not the group nickname, and null when the
            // sender is not cached.
            String showText = data.getStatusShow(null == userDataFromCache ? null : userDataFromCache.userName);

            txtViewMark.setText(TextUtils.isEmpty(showText) ? "" : showText);
            txtViewMark.setVisibility(TextUtils.isEmpty(showText) ? View.GONE : View.VISIBLE);

            // These tags let onClick and onLongClick find the message from whichever view was
            // touched.
            layoutContent.setTag(R.id.newchat_tag_list_data, data);
            imgViewSticker.setTag(R.id.newchat_tag_list_data, data);
            imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
        }
    }

    // 我的贴图
    public class ChatItemViewForMySticker extends BaseViewHolder<ChatMessageBean> {

        /**
         * Code 20, the user's own type 9 message.
         */
        private static final int VIEW_TYPE = 20;

        /**
         * Field initializers run after super(rootView) returns, so findViewById works here and
         * every field is set before the constructor body registers listeners.
         */
        TextView txtViewTime = (TextView) this.findViewById(R.id.newchat_txtView_msg_time);
        TextView txtViewMark = (TextView) this.findViewById(R.id.newchat_txtView_msg_system);
        View layoutContent = (View) this.findViewById(R.id.newchat_layout_listitem_my_sticker_content);
        RoundedImageView imgViewUserAvatar = (RoundedImageView) this.findViewById(R.id.newchat_imgView_listitem_my_sticker_avatar);
        StickerImageView imgViewSticker = (StickerImageView) this.findViewById(R.id.newchat_imgView_listitem_my_sticker_content);
        ImageView imgViewFail = (ImageView) this.findViewById(R.id.newchat_imgView_listitem_my_sticker_fail);
        View proBarLoading = (View) this.findViewById(R.id.newchat_progressbar_listitem_my_sticker_loading);

        /**
         * Registers listeners on the body, fail icon, avatar and sticker; the avatar gets a click
         * listener only, matching onLongClick, which has no own-avatar case.
         */
        public ChatItemViewForMySticker(View rootView) {
            super(rootView);
            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            imgViewFail.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewSticker.setOnClickListener(ChatListAdapter.this);
            imgViewSticker.setOnTouchListener(ChatListAdapter.this);
            imgViewSticker.setOnLongClickListener(ChatListAdapter.this);
            // Needed so the sticker's long-click listener fires.
            imgViewSticker.setLongClickable(true);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
            if (data != null) {
                String showTime = getShowTime(data);
                txtViewTime.setText(showTime);
                txtViewTime.setVisibility(TextUtils.isEmpty(showTime) ? View.GONE : View.VISIBLE);
                ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, mAvatar);
                data.userAvatar = mAvatar;
                if (data.mediaBean != null) {
                    imgViewSticker.setVisibility(View.VISIBLE);
                    // Same reload rule as the other-sender sticker holder: plain tag null or a
                    // different message under the keyed tag.
                    if (imgViewSticker.getTag() == null || !imgViewSticker.getTag(R.id.newchat_tag_list_data).equals(data)) {
                        // Existing params are resized in place to a 110 dp square, unlike the
                        // other-sender holder, which replaces them.
                        imgViewSticker.getLayoutParams().width = ScreenUtils.dp2Px(mContext, 110.0f);
                        imgViewSticker.getLayoutParams().height = ScreenUtils.dp2Px(mContext, 110.0f);
                        imgViewSticker.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Clearing the image first stops a reused view from showing the previous
                        // sticker while the new one downloads.
                        imgViewSticker.setImageResource((String) null);
                        imgViewSticker.setTag(R.id.newchat_tag_list_view_tag, data.mediaBean.stickerGifUrl);
                        // A copy already present at FileUtil's download path is loaded from disk;
                        // otherwise the remote URL is used.
                        String pathGif = FileUtil.getStickerDownloadName(data.mediaBean.stickerGifUrl);
                        String stickerUrl = new File(pathGif).exists() ? pathGif : data.mediaBean.stickerGifUrl;
                        Glide.with(mContext).load(stickerUrl)
                                .downloadOnly(new SimpleTarget<File>() {
                                    @Override
                                    public void onResourceReady(File resource, Transition<? super File> glideAnimation) {
                                        // 只在视图仍对应该贴图时才显示
                                        if (imgViewSticker.getTag(R.id.newchat_tag_list_view_tag) != null && imgViewSticker.getTag(R.id.newchat_tag_list_view_tag).equals(data.mediaBean.stickerGifUrl)) {
                                            // The check before this compares against
                                            // stickerGifUrl, the value stored in the tag, not
                                            // stickerUrl, so a disk copy passes it too.
                                            imgViewSticker.setImageResource(resource.getPath());
                                            imgViewSticker.applyTheme(R.color.Blk_11, R.color.Blk_11_night, R.color.Blk_11_night_alpha_50);
                                        }
                                    }
                                });

                    }
                } else {
                    imgViewSticker.setVisibility(View.GONE);
                }
                // Reset before the switch so the mark shows only for status 1 with non-empty
                // status text or status 3 with a non-empty mark.
                txtViewMark.setVisibility(View.GONE);
                // Status 1 shows the status text and then hides both indicators; status 2 shows
                // the progress bar; status 3 shows the fail icon and data.mark; any other value
                // hides both indicators.
                switch (data.status) {
                    case 1: {
                        ChatUserBean fromUserBean = userDataManager.getUserDataFromCache(data.fromId);
                        String textError = data.getStatusShow(fromUserBean == null ? null : fromUserBean.userName);
                        txtViewMark.setText(TextUtils.isEmpty(textError) ? "" : textError);
                        txtViewMark.setVisibility(TextUtils.isEmpty(textError) ? View.GONE : View.VISIBLE);
                    }
                    // 继续执行 default
                    default:
                        imgViewFail.setVisibility(View.GONE);
                        proBarLoading.setVisibility(View.GONE);
                        break;
                    case 2:
                        imgViewFail.setVisibility(View.GONE);
                        proBarLoading.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        imgViewFail.setVisibility(View.VISIBLE);
                        proBarLoading.setVisibility(View.GONE);
                        txtViewMark.setText(TextUtils.isEmpty(data.mark) ? "" : data.mark);
                        txtViewMark.setVisibility(TextUtils.isEmpty(data.mark) ? View.GONE : View.VISIBLE);
                        break;
                }
                // The fail icon is tagged so a click resends this message through onMsgResend.
                layoutContent.setTag(R.id.newchat_tag_list_data, data);
                imgViewFail.setTag(R.id.newchat_tag_list_data, data);
                imgViewSticker.setTag(R.id.newchat_tag_list_data, data);
                imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
            }
        }
    }

    // 其他人GIF
    public class ChatItemViewForOtherGif extends BaseViewHolder<ChatMessageBean> {

        /**
         * Code 19, another sender's type 8 message.
         */
        private static final int VIEW_TYPE = 19;

        /**
         * Initialized by field initializers after the base constructor has run.
         */
        TextView txtViewTime = (TextView) this.findViewById(R.id.newchat_txtView_msg_time);
        TextView txtViewMark = (TextView) this.findViewById(R.id.newchat_txtView_msg_system);
        EmojiTextView txtViewName = (EmojiTextView) this.findViewById(R.id.newchat_emojiView_listitem_other_gif_name);
        View layoutContent = (View) this.findViewById(R.id.newchat_layout_listitem_other_gif_content);
        RoundedImageView imgViewUserAvatar = (RoundedImageView) this.findViewById(R.id.newchat_imgView_listitem_other_gif_avatar);
        RoundedImageView imgViewGif = (RoundedImageView) this.findViewById(R.id.newchat_imgView_listitem_other_gif_content);
        ProgressBar proBarLoading = (ProgressBar) this.findViewById(R.id.newchat_progressbar_listitem_other_gif_loading);
        View gifShade = (View) this.findViewById(R.id.newchat_imgView_listitem_other_gif_shade);

        /**
         * Body, avatar and gif get listeners; the shade view is only tagged later.
         */
        public ChatItemViewForOtherGif(View rootView) {
            super(rootView);
            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnLongClickListener(ChatListAdapter.this);
            imgViewGif.setOnClickListener(ChatListAdapter.this);
            imgViewGif.setOnLongClickListener(ChatListAdapter.this);
            imgViewGif.setOnTouchListener(ChatListAdapter.this);
            imgViewGif.setLongClickable(true);
        }

        /**
         * Binds like the other-sender sticker holder, but loads the gif with Glide into imgViewGif
         * behind a sized shade.
         */
        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
            if (data != null) {
                String showTime = getShowTime(data);
                txtViewTime.setText(showTime);
                txtViewTime.setVisibility(TextUtils.isEmpty(showTime) ? View.GONE : View.VISIBLE);
                ChatUserBean chatUserBean = userDataManager.getUserDataFromCache(data.fromId);
                ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, chatUserBean == null ? "" : chatUserBean.avatar);
                data.userAvatar = chatUserBean == null ? "" : chatUserBean.avatar;
                if (chatUserBean == null) {
                    // This holder's fallback literal for an uncached sender differs from the one
                    // the other holders use.
                    txtViewName.setText("匿名网友");
                } else {
                    if (chatConversationBean.groupUserNicknames.get(data.fromId) == null) {  // 备注名不存在
                        txtViewName.setText(chatUserBean.userName);
                    } else {    // 备注名存在
                        txtViewName.setText(chatConversationBean.groupUserNicknames.get(data.fromId));
                    }
                }
                txtViewName.setVisibility(data.isGroupMsg() ? View.VISIBLE : View.GONE);
                if (data.mediaBean != null) {
                    imgViewGif.setVisibility(View.VISIBLE);
                    // The gif and shade are sized and loaded only when the tagged message changes.
                    if (imgViewGif.getTag() == null || !imgViewGif.getTag(R.id.newchat_tag_list_data).equals(data)) {
                        // Display size comes from ImageCropperChat using the thumbnail's network
                        // width and height; the load below passes the same size to override.
                        ImageSize imageSize = ImageCropperChat.getGifWidthHeight(data.mediaBean.thrumNetWidth, data.mediaBean.thrumNetHeight);
                        imgViewGif.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imgViewGif.setRadius();
                        // New params sized to imageSize replace the view's params; the shade then
                        // copies their width and height.
                        imgViewGif.setLayoutParams(new RelativeLayout.LayoutParams(imageSize.width, imageSize.height));
                        imgViewGif.setBackgroundDrawable(null);
                        // In the default theme the shade gets bg_pic_light and is hidden by the
                        // listener once the load succeeds or fails. In any other theme it becomes
                        // black at 0.46 alpha and stays, because the listener hides it only in the
                        // default theme.
                        if (Global.skin == ThemeUtility.Theme_Default) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gifShade.getLayoutParams();
                            layoutParams.width = imgViewGif.getLayoutParams().width;
                            layoutParams.height = imgViewGif.getLayoutParams().height;
                            gifShade.setBackgroundColor(mContext.getResources().getColor(R.color.bg_pic_light));
                            gifShade.setVisibility(View.VISIBLE);
                        } else {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gifShade.getLayoutParams();
                            layoutParams.width = imgViewGif.getLayoutParams().width;
                            layoutParams.height = imgViewGif.getLayoutParams().height;
                            gifShade.setBackgroundColor(Color.BLACK);
                            gifShade.setAlpha(0.46f);
                            gifShade.setLayoutParams(layoutParams);
                            gifShade.setVisibility(View.VISIBLE);
                        }
                        // When getShowUrl is non-empty and equals nativeUrl, that value is loaded
                        // directly. DiskCacheStrategy.DATA keeps only the fetched source data in
                        // Glide's disk cache.
                        if (!TextUtils.isEmpty(data.mediaBean.getShowUrl()) && data.mediaBean.getShowUrl().equals(data.mediaBean.nativeUrl)) {
                            Glide.with(mContext).load(data.mediaBean.getShowUrl())
                                    .override(imageSize.width, imageSize.height)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .listener(new RequestListener<Drawable>() {
                                // Both callbacks return false, so Glide still puts the result or
                                // error drawable into imgViewGif after the shade is handled.
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    if (Global.skin == ThemeUtility.Theme_Default) {
                                        gifShade.setVisibility(View.GONE);
                                    }
                                    return false;
                                }
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    if (Global.skin == ThemeUtility.Theme_Default) {
                                        gifShade.setVisibility(View.GONE);
                                    }
                                    return false;
                                }
                            }).centerCrop().into(imgViewGif);
                        } else {
                            // Any other case loads originalUrl, with the default photo image on
                            // error.
                            Glide.with(mContext).load(data.mediaBean.originalUrl)
                                    .error(DrawableModel.getDefautlPhotoImage())
                                    .override(imageSize.width, imageSize.height)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    if (Global.skin == ThemeUtility.Theme_Default) {
                                        gifShade.setVisibility(View.GONE);
                                    }
                                    return false;
                                }
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    if (Global.skin == ThemeUtility.Theme_Default) {
                                        gifShade.setVisibility(View.GONE);
                                    }
                                    return false;
                                }
                            }).centerCrop().into(imgViewGif);
                        }
                    }
                } else {
                    imgViewGif.setVisibility(View.GONE);
                }
                // Status text uses the cached user name or null, never the nickname.
                String textError = data.getStatusShow(chatUserBean == null ? null : chatUserBean.userName);
                txtViewMark.setText(TextUtils.isEmpty(textError) ? "" : textError);
                txtViewMark.setVisibility(TextUtils.isEmpty(textError) ? View.GONE : View.VISIBLE);
                // Tags are set last, so the reload check above compared against the previous
                // message.
                layoutContent.setTag(R.id.newchat_tag_list_data, data);
                imgViewGif.setTag(R.id.newchat_tag_list_data, data);
                imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
                gifShade.setTag(R.id.newchat_tag_list_data, data);
            }
        }
    }

    public class ChatItemViewForMyGif extends BaseViewHolder<ChatMessageBean> {

        /**
         * Code 18, the user's own type 8 message.
         */
        private static final int VIEW_TYPE = 18;

        TextView txtViewTime;
        TextView txtViewMark;
        View layoutContent;
        RoundedImageView imgViewUserAvatar;
        RoundedImageView imgViewGif;
        ImageView imgViewFail;
        View proBarLoading;
        View gifShade;


        /**
         * Finds the views, then registers the adapter; the avatar gets a click listener only.
         */
        public ChatItemViewForMyGif(View itemView) {
            super(itemView);

            txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
            txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);
            layoutContent = (View) findViewById(R.id.newchat_layout_listitem_my_gif_content);
            imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_my_gif_avatar);
            imgViewGif = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_my_gif_content);
            imgViewFail = (ImageView) findViewById(R.id.newchat_imgView_listitem_my_gif_fail);
            proBarLoading = (View) findViewById(R.id.newchat_progressbar_listitem_my_gif_loading);
            gifShade = (View) findViewById(R.id.newchat_imgView_listitem_my_gif_shade);
            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            imgViewFail.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewGif.setOnClickListener(ChatListAdapter.this);
            imgViewGif.setOnTouchListener(ChatListAdapter.this);
            imgViewGif.setOnLongClickListener(ChatListAdapter.this);
            imgViewGif.setLongClickable(true);
        }

        /**
         * Binds the user's own gif: size from mediaBean.getGifWidthHeight, then a themed shade, a
         * Glide load and a status switch for the send indicators.
         */
        @Override
        public void onRefreshView(ChatMessageBean data, int position) {

            if (data != null) {
                String showTime = getShowTime(data);
                txtViewTime.setText(showTime);
                txtViewTime.setVisibility(TextUtils.isEmpty(showTime) ? View.GONE : View.VISIBLE);
                ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, mAvatar);
                data.userAvatar = mAvatar;

                if (data.mediaBean != null) {
                    imgViewGif.setVisibility(View.VISIBLE);

                    if (imgViewGif.getTag() == null || !imgViewGif.getTag(R.id.newchat_tag_list_data).equals(data)) {
                        // Unlike the other-sender holder, the size comes from mediaBean's own
                        // getGifWidthHeight.
                        final ImageSize imageSize = data.mediaBean.getGifWidthHeight(data.mediaBean.thrumNetWidth, data.mediaBean.thrumNetHeight);
                        imgViewGif.setRadius();

                        // Existing params are changed in place rather than replaced.
                        imgViewGif.getLayoutParams().width = imageSize.width;
                        imgViewGif.getLayoutParams().height = imageSize.height;
                        imgViewGif.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imgViewGif.setBackgroundDrawable(null);

                        // Same shade scheme as ChatItemViewForOtherGif: light and hidden after the
                        // load in the default theme, black at 0.46 alpha and kept in other themes.
                        if (Global.skin == ThemeUtility.Theme_Default) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gifShade.getLayoutParams();
                            params.width = imageSize.width;
                            params.height = imageSize.height;
                            gifShade.setBackgroundColor(mContext.getResources().getColor(R.color.bg_pic_light));
                            gifShade.setVisibility(View.VISIBLE);
                        } else {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gifShade.getLayoutParams();
                            params.width = imageSize.width;
                            params.height = imageSize.height;

                            // Opaque black as an ARGB int.
                            gifShade.setBackgroundColor(0xff000000);
                            gifShade.setAlpha(0.46f);
                            gifShade.setLayoutParams(params);
                            gifShade.setVisibility(View.VISIBLE);
                        }

                        // A non-empty showUrl equal to nativeUrl is loaded as is.
                        if(!TextUtils.isEmpty(data.mediaBean.getShowUrl()) && data.mediaBean.getShowUrl().equals(data.mediaBean.nativeUrl)){
                            Glide.with((Context) mContext)
                                    .load(data.mediaBean.getShowUrl())
                                    .override(imageSize.width, imageSize.height)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object s, Target<Drawable> target, boolean b) {
                                            if (Global.skin == ThemeUtility.Theme_Default) {
                                                gifShade.setVisibility(View.GONE);
                                            }
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable glideDrawable, Object s, Target<Drawable> target, DataSource dataSource, boolean b1) {
                                            if (Global.skin == ThemeUtility.Theme_Default) {
                                                gifShade.setVisibility(View.GONE);
                                            }
                                            return false;
                                        }
                                    })
                                    .centerCrop()
                                    .into(imgViewGif);

                        }else{
                            // Otherwise the request goes through
                            // ChatImgUrlLoader.toGlideUrl(mediaBean), and no error drawable is set
                            // on this path.
                            Glide.with((Context) mContext)
                                    .load(ChatImgUrlLoader.getInstance(mContext).toGlideUrl(data.mediaBean))
                                    .override(imageSize.width, imageSize.height)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object chatMediaBean, Target<Drawable> target, boolean b) {
                                            if (Global.skin == ThemeUtility.Theme_Default) {
                                                gifShade.setVisibility(View.GONE);
                                            }
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable glideDrawable, Object chatMediaBean, Target<Drawable> target, DataSource dataSource, boolean b1) {
                                            if (Global.skin == ThemeUtility.Theme_Default) {
                                                gifShade.setVisibility(View.GONE);
                                            }
                                            return false;
                                        }
                                    })
                                    .centerCrop()
                                    .into(imgViewGif);
                        }


                    }
                } else {
                    imgViewGif.setVisibility(View.GONE);
                }

                // Reset before the switch; only status 1 with status text and status 3 with a mark
                // show it again.
                txtViewMark.setVisibility(View.GONE);
                // Each case ends with its own break; the visible result per status matches the
                // sticker holder's.
                switch (data.status) {
                    case 1:
                        ChatUserBean chatUserBean = userDataManager.getUserDataFromCache(data.fromId);
                        String showText = data.getStatusShow(chatUserBean == null ? null : chatUserBean.userName);
                        txtViewMark.setText(TextUtils.isEmpty(showText) ? "" : showText);
                        txtViewMark.setVisibility(TextUtils.isEmpty(showText) ? View.GONE : View.VISIBLE);
                        proBarLoading.setVisibility(View.GONE);
                        imgViewFail.setVisibility(View.GONE);
                        break;
                    case 2:
                        proBarLoading.setVisibility(View.VISIBLE);
                        imgViewFail.setVisibility(View.GONE);
                        break;
                    case 3:
                        imgViewFail.setVisibility(View.VISIBLE);
                        proBarLoading.setVisibility(View.GONE);
                        txtViewMark.setText(TextUtils.isEmpty(data.mark) ? "" : data.mark);
                        txtViewMark.setVisibility(TextUtils.isEmpty(data.mark) ? View.GONE : View.VISIBLE);
                        break;
                    default:
                        proBarLoading.setVisibility(View.GONE);
                        imgViewFail.setVisibility(View.GONE);
                        break;
                }
                // Every view that can be clicked or long-pressed carries the message, and the
                // shade is tagged too.
                layoutContent.setTag(R.id.newchat_tag_list_data, data);
                gifShade.setTag(R.id.newchat_tag_list_data, data);
                imgViewFail.setTag(R.id.newchat_tag_list_data, data);
                imgViewGif.setTag(R.id.newchat_tag_list_data, data);
                imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
            }
        }
    }

    /**
     * @see RecyclerViewBaseAdapter.BaseViewHolder
     */
    public class ChatItemViewForIceOtherText extends BaseViewHolder<ChatMessageBean> {

        /**
         * Code 17, another sender's type 6 message, including recalled ones.
         */
        private static final int VIEW_TYPE = 17;

        TextView txtViewTime;
        TextView txtViewMark;
        View layoutContent;
        RoundedImageView imgViewUserAvatar;
        HttpGifEmojiTextView emojiView;
        View layoutIce;
        EmojiTextView emojiViewIceTitle;
        EmojiTextView emojiViewIceContent;
        ImageView imgViewIceIcon;
        ImageView imgViewIceIconVideo;

        /**
         * Uses the other-sender text ids for the bubble plus the included ice feed block; only the
         * bubble, avatar and ice block get listeners.
         */
        public ChatItemViewForIceOtherText(View itemView) {
            super(itemView);
            txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
            txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);
            layoutContent = (View) findViewById(R.id.newchat_layout_listitem_other_text_content);
            imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_other_text_avatar);
            emojiView = (HttpGifEmojiTextView) findViewById(R.id.newchat_emojiView_listitem_other_text);
            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            // The bubble background comes from StateListModel with light and night drawables.
            layoutContent.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.icon_friend_bubble_light, R.drawable.icon_friend_bubble_night, true));
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnLongClickListener(ChatListAdapter.this);

            layoutIce = (View) findViewById(R.id.newchat_include_msg_ice_feed);
            emojiViewIceTitle = (EmojiTextView) findViewById(R.id.newchat_emojiView_ice_feed_title);
            emojiViewIceContent = (EmojiTextView) findViewById(R.id.newchat_emojiView_ice_feed_content);
            imgViewIceIcon = (ImageView) findViewById(R.id.newchat_imgView_ice_feed);
            imgViewIceIconVideo = (ImageView) findViewById(R.id.newchat_imgView_ice_feed_video);
            // Clicking the ice block reaches onClick's newchat_include_msg_ice_feed case and
            // onJumpH5.
            layoutIce.setOnClickListener(ChatListAdapter.this);
        }

        /**
         * Binds time, avatar, text and status text, hides the bubble for recalled or half-deleted
         * messages, then fills the ice feed block from feedBean.
         */
        @Override
        public void onRefreshView(ChatMessageBean data, int position) {

            if (data != null) {
                String showTime = getShowTime(data);
                txtViewTime.setText(showTime);
                txtViewTime.setVisibility(TextUtils.isEmpty(showTime) ? View.GONE : View.VISIBLE);
                ChatUserBean chatUserBean = userDataManager.getUserDataFromCache(data.fromId);
                ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, chatUserBean == null ? "" : chatUserBean.avatar);
                data.userAvatar = chatUserBean == null ? "" : chatUserBean.avatar;
                emojiView.setUrlText(data.content);
                // Unlike most holders, the status text here prefers the group nickname over the
                // cached user name; it is null when the sender is not cached.
                String mark = chatUserBean == null ? null : chatConversationBean.groupUserNicknames.get(data.fromId) == null ? chatUserBean.userName : chatConversationBean.groupUserNicknames.get(data.fromId);
                String showText = data.getStatusShow(mark);
                txtViewMark.setText(TextUtils.isEmpty(showText) ? "" : showText);
                txtViewMark.setVisibility(TextUtils.isEmpty(showText) ? View.GONE : View.VISIBLE);
                layoutContent.setTag(R.id.newchat_tag_list_data, data);
                imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
                // A recalled or half-deleted message hides the bubble and avatar, leaving time,
                // mark and ice block.
                layoutContent.setVisibility(data.isRecall() || data.isDeleteHalf() ? View.GONE : View.VISIBLE);
                imgViewUserAvatar.setVisibility(data.isRecall() || data.isDeleteHalf() ? View.GONE : View.VISIBLE);
                // The ice texts, icon and video mark are rebound only when feedBean exists.
                if (data.feedBean != null) {
                    emojiViewIceTitle.setText(data.feedBean.h5Title);
                    emojiViewIceContent.setText(data.feedBean.h5Content);
                    // The icon loads only when the tagged message changes; the tag is set at the
                    // end of the method.
                    if (imgViewIceIcon.getTag() == null || !imgViewIceIcon.getTag(R.id.newchat_tag_list_data).equals(data)) {
                        // feedType is compared as a string: "14" loads with
                        // newchat_ic_feed_live_img_default_big as error image, "23" hides the
                        // icon, anything else loads with newchat_ic_feed_img_default.
                        if (String.valueOf(14).equals(data.feedBean.feedType)) {
                            ViewUtils.show(imgViewIceIcon);
                            Glide.with((Context) mContext)
                                    .asBitmap().load(TextUtils.isEmpty(data.feedBean.h5ImgUrl) ? "" : data.feedBean.h5ImgUrl)
                                    .error(R.drawable.newchat_ic_feed_live_img_default_big)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .centerCrop()
                                    .into(imgViewIceIcon);
                        } else if (String.valueOf(23).equals(data.feedBean.feedType)) {
                            ViewUtils.dismiss(imgViewIceIcon);
                        } else {
                            ViewUtils.show(imgViewIceIcon);
                            Glide.with((Context) mContext)
                                    .asBitmap().load(TextUtils.isEmpty(data.feedBean.h5ImgUrl) ? "" : data.feedBean.h5ImgUrl)
                                    .error(R.drawable.newchat_ic_feed_img_default)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .centerCrop()
                                    .into(imgViewIceIcon);
                        }
                    }
                    // The video mark follows feedBean.showVideoImg on every bind, outside the
                    // reload check.
                    imgViewIceIconVideo.setVisibility(data.feedBean.showVideoImg() ? View.VISIBLE : View.GONE);
                }
                // The ice block carries the message so its click can pass it on.
                layoutIce.setTag(R.id.newchat_tag_list_data, data);
                imgViewIceIcon.setTag(R.id.newchat_tag_list_data, data);
            }
        }
    }

    public class ChatItemViewForIceMyText extends BaseViewHolder<ChatMessageBean> {

        /**
         * Code 16, the user's own type 6 message.
         */
        private static final int VIEW_TYPE = 16;

        TextView txtViewTime;
        TextView txtViewMark;
        View layoutContent;
        RoundedImageView imgViewUserAvatar;
        HttpGifEmojiTextView emojiView;
        ImageView imgViewFail;
        ProgressBar proBarLoading;
        View layoutIce;
        EmojiTextView emojiViewIceTitle;
        EmojiTextView emojiViewIceContent;
        ImageView imgViewIceIcon;
        ImageView imgViewIceIconVideo;

        /**
         * Looks up the own text ids plus the ice feed include; the ice block is clickable and the
         * ice image is only tagged.
         */
        public ChatItemViewForIceMyText(View itemView) {
            super(itemView);

            txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
            txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);
            layoutContent = (View) findViewById(R.id.newchat_layout_listitem_my_text_content);
            imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_my_text_avatar);
            emojiView = (HttpGifEmojiTextView) findViewById(R.id.newchat_emojiView_listitem_my_text);
            imgViewFail = (ImageView) findViewById(R.id.newchat_imgView_listitem_my_text_fail);
            proBarLoading = (ProgressBar) findViewById(R.id.newchat_progressbar_listitem_my_text_loading);
            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            // Own bubbles use the icon_bubble_my_long_message pair of drawables.
            layoutContent.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.icon_bubble_my_long_message_light, R.drawable.icon_bubble_my_long_message_night, true));
            imgViewFail.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);

            layoutIce = (View) findViewById(R.id.newchat_include_msg_ice_feed);
            emojiViewIceTitle = (EmojiTextView) findViewById(R.id.newchat_emojiView_ice_feed_title);
            emojiViewIceContent = (EmojiTextView) findViewById(R.id.newchat_emojiView_ice_feed_content);
            imgViewIceIcon = (ImageView) findViewById(R.id.newchat_imgView_ice_feed);
            imgViewIceIconVideo = (ImageView) findViewById(R.id.newchat_imgView_ice_feed_video);
            layoutIce.setOnClickListener(ChatListAdapter.this);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {

            if (data != null) {
                String showTime = getShowTime(data);
                txtViewTime.setText(showTime);
                txtViewTime.setVisibility(TextUtils.isEmpty(showTime) ? View.GONE : View.VISIBLE);
                ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, mAvatar);
                data.userAvatar = mAvatar;
                // The raw content goes to setUrlText before the status switch.
                emojiView.setUrlText(data.content);

                txtViewMark.setVisibility(View.GONE);
                // Explicit breaks per case: 1 shows status text, 2 the progress bar, 3 the fail
                // icon and mark, other values hide both indicators.
                switch (data.status) {
                    case 1:
                        ChatUserBean chatUserBean = userDataManager.getUserDataFromCache(data.fromId);
                        String showText = data.getStatusShow(chatUserBean == null ? null : chatUserBean.userName);
                        txtViewMark.setText(TextUtils.isEmpty(showText) ? "" : showText);
                        txtViewMark.setVisibility(TextUtils.isEmpty(showText) ? View.GONE : View.VISIBLE);
                        proBarLoading.setVisibility(View.GONE);
                        imgViewFail.setVisibility(View.GONE);
                        break;
                    case 2:
                        proBarLoading.setVisibility(View.VISIBLE);
                        imgViewFail.setVisibility(View.GONE);
                        break;
                    case 3:
                        imgViewFail.setVisibility(View.VISIBLE);
                        proBarLoading.setVisibility(View.GONE);
                        txtViewMark.setText(TextUtils.isEmpty(data.mark) ? "" : data.mark);
                        txtViewMark.setVisibility(TextUtils.isEmpty(data.mark) ? View.GONE : View.VISIBLE);
                        break;
                    default:
                        proBarLoading.setVisibility(View.GONE);
                        imgViewFail.setVisibility(View.GONE);
                        break;
                }

                layoutContent.setTag(R.id.newchat_tag_list_data, data);
                imgViewFail.setTag(R.id.newchat_tag_list_data, data);
                imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
                // Set after the status switch, so a recalled or half-deleted message hides the
                // bubble and avatar whatever its status.
                layoutContent.setVisibility(data.isRecall() || data.isDeleteHalf() ? View.GONE : View.VISIBLE);
                imgViewUserAvatar.setVisibility(data.isRecall() || data.isDeleteHalf() ? View.GONE : View.VISIBLE);
                if (data.feedBean != null) {
                    emojiViewIceTitle.setText(data.feedBean.h5Title);
                    emojiViewIceContent.setText(data.feedBean.h5Content);
                    // Same feedType rule and reload check as ChatItemViewForIceOtherText.
                    if (imgViewIceIcon.getTag() == null || !imgViewIceIcon.getTag(R.id.newchat_tag_list_data).equals(data)) {
                        if (String.valueOf(14).equals(data.feedBean.feedType)) {
                            ViewUtils.show(imgViewIceIcon);
                            Glide.with((Context) mContext)
                                    .asBitmap().load(TextUtils.isEmpty(data.feedBean.h5ImgUrl) ? "" : data.feedBean.h5ImgUrl)
                                    .error(R.drawable.newchat_ic_feed_live_img_default_big)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .centerCrop()
                                    .into(imgViewIceIcon);
                        } else if (String.valueOf(23).equals(data.feedBean.feedType)) {
                            ViewUtils.dismiss(imgViewIceIcon);
                        } else {
                            ViewUtils.show(imgViewIceIcon);
                            Glide.with((Context) mContext)
                                    .asBitmap().load(TextUtils.isEmpty(data.feedBean.h5ImgUrl) ? "" : data.feedBean.h5ImgUrl)
                                    .error(R.drawable.newchat_ic_feed_img_default)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .centerCrop()
                                    .into(imgViewIceIcon);
                        }
                    }
                    imgViewIceIconVideo.setVisibility(data.feedBean.showVideoImg() ? View.VISIBLE : View.GONE);
                }
                layoutIce.setTag(R.id.newchat_tag_list_data, data);
                imgViewIceIcon.setTag(R.id.newchat_tag_list_data, data);
            }
        }
    }

    public class ChatItemViewForMyH5 extends BaseViewHolder<ChatMessageBean> {
        /**
         * Code 14, the user's own type 4 and 5 messages.
         */
        private static final int VIEW_TYPE = 14;

        /**
         * Field initializers run after the base constructor, so findViewById can be used here.
         */
        TextView txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);

        TextView txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);
        View layoutContent = (View) findViewById(R.id.newchat_layout_listitem_my_h5_content);

        RoundedImageView imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_my_h5_avatar);
        EmojiTextView emojiViewTitle = (EmojiTextView) findViewById(R.id.newchat_emojiView_listitem_my_h5_title);
        EmojiTextView emojiViewContent = (EmojiTextView) findViewById(R.id.newchat_emojiView_listitem_my_h5_content);
        ImageView imgViewIcon = (ImageView) findViewById(R.id.newchat_imgView_listitem_my_h5);

        ImageView imgViewFail = (ImageView) findViewById(R.id.newchat_imgView_listitem_my_h5_fail);
        ProgressBar proBarLoading = (ProgressBar) findViewById(R.id.newchat_progressbar_listitem_my_h5_loading);

        public ChatItemViewForMyH5(View rootView) {
            super(rootView);

            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            // A click on the bubble or the icon goes to onJumpH5; a long press on the bubble opens
            // the popup.
            layoutContent.setOnClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);


            layoutContent.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable
                            .icon_bubble_my_long_message_white_light, R.drawable.icon_bubble_my_long_message_white_night,
                    true));
            imgViewIcon.setOnClickListener(ChatListAdapter.this);
            imgViewFail.setOnClickListener(ChatListAdapter.this);
        }

        /**
         * Binds time, avatar, card title, content and image, then the send status.
         */
        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
            if (data != null) {
                String showtime = getShowTime(data);
                txtViewTime.setText(showtime);
                txtViewTime.setVisibility(TextUtils.isEmpty(showtime) ? View.GONE : View.VISIBLE);

                ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, mAvatar);
                data.userAvatar = mAvatar;

                // Title, content and icon are bound only when cardBean exists.
                if (data.cardBean != null) {
                    emojiViewTitle.setText(data.cardBean.h5Title);
                    emojiViewContent.setText(data.cardBean.h5Content);
                    // An empty h5ImgUrl hides the icon and skips loading.
                    if (!TextUtils.isEmpty(data.cardBean.h5ImgUrl)) {
                        imgViewIcon.setVisibility(View.VISIBLE);
                        // The icon reloads only when the tagged message changes.
                        if (imgViewIcon.getTag() == null || !imgViewIcon.getTag(R.id.newchat_tag_list_data).equals(data)) {
                            Glide.with(mContext).load(TextUtils.isEmpty(data.cardBean.h5ImgUrl) ? "" : data.cardBean.h5ImgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(imgViewIcon);
                        }
                    } else {
                        imgViewIcon.setVisibility(View.GONE);
                    }

                }
                txtViewMark.setVisibility(View.GONE);
                // Cases run in order 3, 2, 1, default: 3 shows the fail icon and mark, 2 the
                // progress bar, 1 the status text before continuing into default, which hides both
                // indicators.
                switch (data.status) {
                    case 3:
                        imgViewFail.setVisibility(View.VISIBLE);
                        proBarLoading.setVisibility(View.GONE);

                        txtViewMark.setText(TextUtils.isEmpty(data.mark) ? "" : data.mark);
                        txtViewMark.setVisibility(TextUtils.isEmpty(data.mark) ? View.GONE : View.VISIBLE);

                        break;
                    case 2:
                        proBarLoading.setVisibility(View.VISIBLE);
                        imgViewFail.setVisibility(View.GONE);
                        break;
                    case 1:

                        ChatUserBean chatUserBean = userDataManager.getUserDataFromCache(data.fromId);

                        String showText = data.getStatusShow(chatUserBean == null ? null : chatUserBean.userName);
                        txtViewMark.setText(TextUtils.isEmpty(showText) ? "" : showText);
                        txtViewMark.setVisibility(TextUtils.isEmpty(showText) ? View.GONE : View.VISIBLE);
                        // falls through to hide the progress and fail indicators
                    default:
                        proBarLoading.setVisibility(View.GONE);
                        imgViewFail.setVisibility(View.GONE);
                        break;
                }
                layoutContent.setTag(R.id.newchat_tag_list_data, data);
                imgViewIcon.setTag(R.id.newchat_tag_list_data, data);
                imgViewFail.setTag(R.id.newchat_tag_list_data, data);
                imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
            }
        }
    }

    public class ChatItemViewForOtherFeed extends BaseViewHolder<ChatMessageBean> {
        /**
         * Code 12, another sender's type 3 message.
         */
        private static final int VIEW_TYPE = 12;

        TextView txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
        TextView txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);
        EmojiTextView txtViewName = (EmojiTextView) findViewById(R.id.newchat_emojiView_listitem_other_feed_name);
        View layoutContent = (View) findViewById(R.id.newchat_layout_listitem_other_feed_content);
        RoundedImageView imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_other_feed_avatar);
        EmojiTextView emojiViewTitle = (EmojiTextView) findViewById(R.id.newchat_emojiView_listitem_other_feed_title);
        EmojiTextViewNoClip emojiViewContent = (EmojiTextViewNoClip) findViewById(R.id.newchat_emojiView_listitem_other_feed_content);
        ImageView imgViewIcon = (ImageView) findViewById(R.id.newchat_imgView_listitem_other_feed);
        ImageView imgViewVideo = (ImageView) findViewById(R.id.newchat_imgView_listitem_other_feed_video);

        /**
         * Applies the bubble background, then makes the adapter the listener; body and icon clicks
         * open onJumpH5.
         */
        public ChatItemViewForOtherFeed(View rootView) {
            super(rootView);
            layoutContent.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.icon_friend_bubble_light,
                    R.drawable.icon_friend_bubble_night, true));
            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnClickListener(ChatListAdapter.this);
            imgViewIcon.setOnClickListener(ChatListAdapter.this);
        }

        /**
         * Chooses the content view's line limit from the title's rendered line count: a title of
         * two or more lines leaves content one line, a one-line title allows two content lines
         * ending in an ellipsis.
         */
        public void changeTitleContentLine(EmojiTextView emojiViewTitle, EmojiTextViewNoClip emojiViewContent) {
            if (emojiViewTitle.getLineCount() >= 2) {
                emojiViewContent.setSingleLine(true);
            } else {
                emojiViewContent.setSingleLine(false);
                emojiViewContent.setMaxLines(2);
                emojiViewContent.setEllipsize(TextUtils.TruncateAt.END);
            }
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
            if (data != null) {
                String showtime = getShowTime(data);
                txtViewTime.setText(showtime);
                txtViewTime.setVisibility(TextUtils.isEmpty(showtime) ? View.GONE : View.VISIBLE);

                ChatUserBean chatUserBean = userDataManager.getUserDataFromCache(data.fromId);
                ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, chatUserBean == null ? "" : chatUserBean.avatar);
                data.userAvatar = chatUserBean == null ? "" : chatUserBean.avatar;

                // Fallback literal for an uncached sender, else the group nickname when stored,
                // else the cached name.
                txtViewName.setText(chatUserBean == null ? "\u641c\u72d0\u7f51\u53cb" : (chatConversationBean.groupUserNicknames.get(data.fromId) == null ? chatUserBean.userName : chatConversationBean.groupUserNicknames.get(data.fromId)));
                txtViewName.setVisibility(data.isGroupMsg() ? View.VISIBLE : View.GONE);

                // Title, content, icon and video mark are rebound only when feedBean exists.
                if (data.feedBean != null) {
                    emojiViewTitle.setText(data.feedBean.h5Title);
                    emojiViewContent.setText(data.feedBean.h5Content);

                    // Line count is only known after layout, so defer until the title has been laid out
                    if (emojiViewTitle.getLayout() == null) {
                        // The posted task reads the title's line count after layout; it uses
                        // whatever text the views hold when it runs.
                        emojiViewTitle.post(new Runnable() {
                            @Override
                            public void run() {
                                changeTitleContentLine(emojiViewTitle, emojiViewContent);
                            }
                        });
                    } else {
                        changeTitleContentLine(emojiViewTitle, emojiViewContent);
                    }
                    // The icon is always shown for other senders' feeds; only the user's own diary
                    // feeds hide it.
                    imgViewIcon.setVisibility(View.VISIBLE);

                    if (imgViewIcon.getTag() == null || !imgViewIcon.getTag(R.id.newchat_tag_list_data).equals(data)) {
                        // "14" selects newchat_ic_feed_live_img_default_big as error image; any
                        // other feedType uses newchat_ic_feed_img_default.
                        if (String.valueOf(14).equals(data.feedBean.feedType)) {
                            Glide.with(mContext).asBitmap().load(TextUtils.isEmpty(data.feedBean.h5ImgUrl) ? "" : data.feedBean.h5ImgUrl).error(R.drawable.newchat_ic_feed_live_img_default_big).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(imgViewIcon);
                        } else {
                            Glide.with(mContext).asBitmap().load(TextUtils.isEmpty(data.feedBean.h5ImgUrl) ? "" : data.feedBean.h5ImgUrl).error(R.drawable.newchat_ic_feed_img_default).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(imgViewIcon);

                        }
                    }
                    imgViewVideo.setVisibility(data.feedBean.showVideoImg() ? View.VISIBLE : View.GONE);
                }

                // Status text uses the cached user name, or null when the sender is not cached.
                String showText;
                if (chatUserBean != null) {
                    showText = data.getStatusShow(chatUserBean.userName);
                } else {
                    showText = data.getStatusShow(null);
                }
                txtViewMark.setText(TextUtils.isEmpty(showText) ? "" : showText);
                txtViewMark.setVisibility(TextUtils.isEmpty(showText) ? View.GONE : View.VISIBLE);

                layoutContent.setTag(R.id.newchat_tag_list_data, data);
                imgViewIcon.setTag(R.id.newchat_tag_list_data, data);
                imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
            }
        }
    }

    public class ChatItemViewForMyFeed extends BaseViewHolder<ChatMessageBean> {
        /**
         * Code 11, the user's own type 3 message.
         */
        private static final int VIEW_TYPE = 11;

        TextView txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);

        TextView txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);
        View layoutContent = (View) findViewById(R.id.newchat_layout_listitem_my_feed_content);

        RoundedImageView imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_my_feed_avatar);
        EmojiTextView emojiViewTitle = (EmojiTextView) findViewById(R.id.newchat_emojiView_listitem_my_feed_title);
        EmojiTextViewNoClip emojiViewContent = (EmojiTextViewNoClip) findViewById(R.id.newchat_emojiView_listitem_my_feed_content);
        ImageView imgViewIcon = (ImageView) findViewById(R.id.newchat_imgView_listitem_my_feed);

        ImageView imgViewFail = (ImageView) findViewById(R.id.newchat_imgView_listitem_my_feed_fail);
        ProgressBar proBarLoading = (ProgressBar) findViewById(R.id.newchat_progressbar_listitem_my_feed_loading);
        ImageView imgViewVideo = (ImageView) findViewById(R.id.newchat_imgView_listitem_my_feed_video);

        /**
         * Bubble, avatar, icon and fail icon are clickable; only the bubble takes long presses and
         * touches.
         */
        public ChatItemViewForMyFeed(View rootView) {
            super(rootView);

            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);

            layoutContent.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable
                            .icon_bubble_my_long_message_white_light, R.drawable.icon_bubble_my_long_message_white_night,
                    true));
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            layoutContent.setOnClickListener(ChatListAdapter.this);
            imgViewIcon.setOnClickListener(ChatListAdapter.this);
            imgViewFail.setOnClickListener(ChatListAdapter.this);

        }

        /**
         * Same rule as the method of this name in ChatItemViewForOtherFeed.
         */
        public void changeTitleContentLine(EmojiTextView emojiViewTitle, EmojiTextViewNoClip emojiViewContent) {
            if (emojiViewTitle.getLineCount() >= 2) {
                emojiViewContent.setSingleLine(true);
            } else {
                emojiViewContent.setSingleLine(false);
                emojiViewContent.setMaxLines(2);
                emojiViewContent.setEllipsize(TextUtils.TruncateAt.END);
            }
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
            if (data != null) {
                String showtime = getShowTime(data);
                txtViewTime.setText(showtime);
                txtViewTime.setVisibility(TextUtils.isEmpty(showtime) ? View.GONE : View.VISIBLE);

                ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, mAvatar);
                data.userAvatar = mAvatar;

                if (data.feedBean != null) {
                    emojiViewTitle.setText(data.feedBean.h5Title);
                    emojiViewContent.setText(data.feedBean.h5Content);

                    // Line count is only known after layout, so defer until the title has been laid out
                    if (emojiViewTitle.getLayout() == null) {
                        emojiViewTitle.post(new Runnable() {
                            @Override
                            public void run() {
                                changeTitleContentLine(emojiViewTitle, emojiViewContent);
                            }
                        });
                    } else {
                        changeTitleContentLine(emojiViewTitle, emojiViewContent);
                    }

                    // A diary feed hides the icon, though the load below still runs into the
                    // hidden view when the message changes.
                    if (data.feedBean.isDiaryType()) {
                        imgViewIcon.setVisibility(View.GONE);
                    } else {
                        imgViewIcon.setVisibility(View.VISIBLE);
                    }

                    if (imgViewIcon.getTag() == null || !imgViewIcon.getTag(R.id.newchat_tag_list_data).equals(data)) {
                        if (String.valueOf(14).equals(data.feedBean.feedType)) {
                            Glide.with(mContext).asBitmap().load(TextUtils.isEmpty(data.feedBean.h5ImgUrl) ? "" : data.feedBean.h5ImgUrl).error(R.drawable.newchat_ic_feed_live_img_default_big).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(imgViewIcon);
                        } else {
                            Glide.with(mContext).asBitmap().load(TextUtils.isEmpty(data.feedBean.h5ImgUrl) ? "" : data.feedBean.h5ImgUrl).error(R.drawable.newchat_ic_feed_img_default).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(imgViewIcon);
                        }
                    }
                    imgViewVideo.setVisibility(data.feedBean.showVideoImg() ? View.VISIBLE : View.GONE);
                }
                txtViewMark.setVisibility(View.GONE);
                // Same order and fall-through as ChatItemViewForMyH5: case 1 continues into
                // default.
                switch (data.status) {
                    case 3:
                        imgViewFail.setVisibility(View.VISIBLE);
                        proBarLoading.setVisibility(View.GONE);

                        txtViewMark.setText(TextUtils.isEmpty(data.mark) ? "" : data.mark);
                        txtViewMark.setVisibility(TextUtils.isEmpty(data.mark) ? View.GONE : View.VISIBLE);

                        break;
                    case 2:
                        proBarLoading.setVisibility(View.VISIBLE);
                        imgViewFail.setVisibility(View.GONE);
                        break;
                    case 1:
                        ChatUserBean chatUserBean = userDataManager.getUserDataFromCache(data.fromId);

                        String showText = data.getStatusShow(chatUserBean == null ? null : chatUserBean.userName);
                        txtViewMark.setText(TextUtils.isEmpty(showText) ? "" : showText);
                        txtViewMark.setVisibility(TextUtils.isEmpty(showText) ? View.GONE : View.VISIBLE);
                        // falls through to hide the progress and fail indicators
                    default:
                        proBarLoading.setVisibility(View.GONE);
                        imgViewFail.setVisibility(View.GONE);
                        break;
                }
                layoutContent.setTag(R.id.newchat_tag_list_data, data);
                imgViewIcon.setTag(R.id.newchat_tag_list_data, data);
                imgViewFail.setTag(R.id.newchat_tag_list_data, data);
                imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
            }
        }
    }

    //对方语音
    public class ChatItemViewForOtherVoice extends BaseViewHolder<ChatMessageBean> {

        /**
         * Code 10, another sender's type 2 message.
         */
        private static final int VIEW_TYPE = 10;

        TextView txtViewTime;
        TextView txtViewMark;


        EmojiTextView txtViewName;
        RoundedImageView imgViewUserAvatar;
        ImageView imgViewVoice;
        View layoutContent;
        View proBarLoading;
        View viewUnread;
        TextView txtViewVoiceTime;
        View imgViewReload;

        /**
         * Finds the views; the bubble gets click, long-click and touch listeners and the reload
         * icon a click listener.
         */
        public ChatItemViewForOtherVoice(View itemView) {
            super(itemView);
            txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
            txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);

            txtViewName = (EmojiTextView) findViewById(R.id.newchat_emojiView_listitem_other_voice_name);

            layoutContent = (View) findViewById(R.id.newchat_layout_listitem_other_voice_content);
            imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_other_voice_avatar);
            imgViewVoice = (ImageView) findViewById(R.id.newchat_imgView_listitem_other_voice);
            proBarLoading = (View) findViewById(R.id.newchat_progressbar_listitem_other_voice_loading);
            viewUnread = (View) findViewById(R.id.newchat_imgView_listitem_other_voice_unread);
            txtViewVoiceTime = (TextView) findViewById(R.id.newchat_txtView_listitem_other_voice_time);
            imgViewReload = (View) findViewById(R.id.newchat_imgView_listitem_other_voice_reload);

            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.icon_friend_bubble_light, R.drawable.icon_friend_bubble_night, true));
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnLongClickListener(ChatListAdapter.this);
            imgViewReload.setOnClickListener(ChatListAdapter.this);
            layoutContent.setOnClickListener(ChatListAdapter.this);
        }

        /**
         * Binds time, avatar, name, duration, unread dot, bubble width and playback icon, then the
         * status text and tags.
         */
        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
            String tmpTime;

            if (data == null)
                return;

            tmpTime = getShowTime(data);
            txtViewTime.setText(tmpTime);
            txtViewTime.setVisibility(TextUtils.isEmpty(tmpTime) ? View.GONE : View.VISIBLE);

            ChatUserBean userInfo = userDataManager.getUserDataFromCache(data.fromId);

            ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, userInfo == null ? "" : userInfo.avatar);
            data.userAvatar = userInfo == null ? "" : userInfo.avatar;
            txtViewName.setText(userInfo == null ? "\u641c\u72d0\u7f51\u53cb" : (chatConversationBean.groupUserNicknames.get(data.fromId) == null ? userInfo.userName : chatConversationBean.groupUserNicknames.get(data.fromId)));
            txtViewName.setVisibility(data.isGroupMsg() ? View.VISIBLE : View.GONE);
            if (data.voiceBean != null) {
                txtViewVoiceTime.setVisibility(View.VISIBLE);
                // Shows audioSecond followed by two apostrophes, so 12 displays as 12''.
                txtViewVoiceTime.setText(data.voiceBean.audioSecond + "''");
                // The unread dot follows voiceBean.isUnread, the same flag getVoiceDataList
                // filters on.
                viewUnread.setVisibility(data.voiceBean.isUnread ? View.VISIBLE : View.GONE);
                View view = layoutContent;
                // Width from voiceBean.getShowWidth with the two bounds read in the constructor.
                view.getLayoutParams().width = data.voiceBean.getShowWidth(voiceMaxWidth, voiceMinWidth);
                // Reload is hidden and the icon shown before the switch, so a reused row does not
                // keep a failed or loading state.
                imgViewReload.setVisibility(View.GONE);
                imgViewVoice.setVisibility(View.VISIBLE);
                // Audio status 3 starts the play animation; 0 shows reload and hides duration and
                // dot; 1 hides icon, duration and dot and pulses the bubble; any other value shows
                // the normal icon. Cases other than 1 clear the bubble's animation so a pulse left
                // by an earlier bind stops.
                switch (data.voiceBean.getAudioStatus(mContext)) {
                    default://语音正常状态
                        imgViewVoice.setVisibility(View.VISIBLE);
                        layoutContent.clearAnimation();
                        imgViewVoice.setImageResource(R.drawable.newchat_ic_voice_normal_left);
                        break;
                    case 3://正在播放语音的状态
                        imgViewVoice.setImageResource(R.drawable.newchat_ic_voice_play_left);
                        // The cast assumes newchat_ic_voice_play_left is an animation drawable;
                        // start begins its frames.
                        AnimationDrawable animationDrawable = (AnimationDrawable) imgViewVoice.getDrawable();
                        animationDrawable.start();
                        layoutContent.clearAnimation();
                        break;
                    case 0://语音下载失败的状态
                        imgViewReload.setVisibility(View.VISIBLE);
                        txtViewVoiceTime.setVisibility(View.GONE);
                        viewUnread.setVisibility(View.GONE);
                        imgViewVoice.setVisibility(View.VISIBLE);
                        layoutContent.clearAnimation();
                        imgViewVoice.setImageResource(R.drawable.newchat_ic_voice_normal_left);
                        break;
                    case 1://正在下载语音的状态
                        imgViewVoice.setVisibility(View.GONE);
                        imgViewVoice.setImageResource(R.drawable.newchat_ic_voice_normal_left);
                        txtViewVoiceTime.setVisibility(View.GONE);
                        viewUnread.setVisibility(View.GONE);

                        // Alpha goes from 1.0 to 0.3 over 1000 ms and reverses indefinitely until
                        // a later bind calls clearAnimation.
                        AlphaAnimation animAlpha = new AlphaAnimation(1.0f, 0.3f);
                        animAlpha.setDuration(1000);
                        animAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
                        animAlpha.setRepeatMode(Animation.REVERSE);
                        animAlpha.setRepeatCount(Animation.INFINITE);
                        layoutContent.startAnimation(animAlpha);

                        break;
                }
            }

            // Status text from the cached user name or null.
            String title = data.getStatusShow(userInfo == null ? null : userInfo.userName);

            txtViewMark.setText(TextUtils.isEmpty(title) ? "" : title);
            txtViewMark.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

            // The reload icon is tagged so its click can pass the message to onVoiceReload.
            layoutContent.setTag(R.id.newchat_tag_list_data, data);
            imgViewReload.setTag(R.id.newchat_tag_list_data, data);
            imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
        }

    }

    //自己的语音
    public class ChatItemViewForMyVoice extends BaseViewHolder<ChatMessageBean> {

        /**
         * Code 9, the user's own type 2 message.
         */
        private static final int VIEW_TYPE = 9;

        TextView txtViewTime;
        TextView txtViewMark;

        View layoutContent;
        RoundedImageView imgViewUserAvatar;
        ImageView imgViewVoice;
        TextView txtViewVoiceTime;
        ImageView imgViewFail;
        View proBarLoading;
        View imgViewReload;

        public ChatItemViewForMyVoice(View itemView) {
            super(itemView);
            txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
            txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);

            layoutContent = (View) findViewById(R.id.newchat_layout_listitem_my_voice_content);
            imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_my_voice_avatar);
            imgViewVoice = (ImageView) findViewById(R.id.newchat_imgView_listitem_my_voice);
            txtViewVoiceTime = (TextView) findViewById(R.id.newchat_txtView_listitem_my_voice_time);
            imgViewFail = (ImageView) findViewById(R.id.newchat_imgView_listitem_my_voice_fail);
            proBarLoading = (View) findViewById(R.id.newchat_progressbar_listitem_my_voice_loading);
            imgViewReload = (View) findViewById(R.id.newchat_imgView_listitem_my_voice_reload);

            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            layoutContent.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.icon_bubble_my_long_message_light, R.drawable.icon_bubble_my_long_message_night, true));
            imgViewFail.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewReload.setOnClickListener(ChatListAdapter.this);
        }

        /**
         * Binds like the other-sender voice holder, then applies the send status, which can
         * override the duration view set by the audio switch.
         */
        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
            String tmpText;

            if (data == null)
                return;

            tmpText = getShowTime(data);
            txtViewTime.setText(tmpText);
            txtViewTime.setVisibility(TextUtils.isEmpty(tmpText) ? View.GONE : View.VISIBLE);

            ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, mAvatar);
            data.userAvatar = mAvatar;
            // Reload hidden and duration shown first, so each audio state starts from the same
            // view state.
            if (data.voiceBean != null) {
                imgViewReload.setVisibility(View.GONE);
                txtViewVoiceTime.setVisibility(View.VISIBLE);
                txtViewVoiceTime.setText(data.voiceBean.audioSecond + "''");

                View view = layoutContent;
                view.getLayoutParams().width = data.voiceBean.getShowWidth(voiceMaxWidth, voiceMinWidth);
                // Audio status 3 plays the animation, -1 and 1 hide the icon and pulse the bubble,
                // 0 shows reload; any other value shows the normal icon.
                switch (data.voiceBean.getAudioStatus(mContext)) {
                    default://语音正常状态
                        imgViewVoice.setVisibility(View.VISIBLE);
                        layoutContent.clearAnimation();
                        imgViewVoice.setImageResource(R.drawable.newchat_ic_voice_normal_right);
                        break;
                    case 3://正在播放语音的状态
                        imgViewVoice.setImageResource(R.drawable.newchat_ic_voice_play_right);
                        imgViewVoice.setVisibility(View.VISIBLE);
                        AnimationDrawable animationDrawable = (AnimationDrawable) imgViewVoice.getDrawable();
                        animationDrawable.start();
                        layoutContent.clearAnimation();
                        break;
                    // Status -1 shares the pulse with 1; the send-status switch below then hides
                    // the progress bar for it.
                    case -1:
                    case 1://正在上传语音的状态
                        // INVISIBLE, unlike GONE elsewhere, keeps the duration view's space in the
                        // layout.
                        txtViewVoiceTime.setVisibility(View.INVISIBLE);
                        imgViewVoice.setVisibility(View.GONE);
                        imgViewVoice.setImageResource(R.drawable.newchat_ic_voice_normal_right);
                        AlphaAnimation animAlpha = new AlphaAnimation(1.0f, 0.3f);
                        animAlpha.setDuration(1000);
                        animAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
                        animAlpha.setRepeatMode(Animation.REVERSE);
                        animAlpha.setRepeatCount(Animation.INFINITE);
                        layoutContent.startAnimation(animAlpha);

                        break;
                    case 0:// 语音上传失败的状态
                        imgViewReload.setVisibility(View.VISIBLE);
                        txtViewVoiceTime.setVisibility(View.GONE);
                        imgViewVoice.setVisibility(View.VISIBLE);
                        imgViewVoice.setImageResource(R.drawable.newchat_ic_voice_normal_right);
                        layoutContent.clearAnimation();
                        break;
                }
            }
            txtViewMark.setVisibility(View.GONE);
            // Runs after the audio switch: statuses 2 and 3 hide the duration whatever the audio
            // state set.
            switch (data.status) {
                case 2://发送中
                    // While sending, audio status -1 shows only its pulse; any other audio state,
                    // or no voiceBean, shows the progress bar.
                    proBarLoading.setVisibility(data.voiceBean != null && data.voiceBean.getAudioStatus(mContext) == -1 ? View.GONE : View.VISIBLE);
                    imgViewFail.setVisibility(View.GONE);
                    txtViewVoiceTime.setVisibility(View.GONE);
                    break;
                default:
                    proBarLoading.setVisibility(View.GONE);
                    imgViewFail.setVisibility(View.GONE);
                    break;
                case 3://发送失败
                    imgViewFail.setVisibility(View.VISIBLE);
                    proBarLoading.setVisibility(View.GONE);
                    txtViewMark.setText(TextUtils.isEmpty(data.mark) ? "" : data.mark);
                    txtViewMark.setVisibility(TextUtils.isEmpty(data.mark) ? View.GONE : View.VISIBLE);
                    txtViewVoiceTime.setVisibility(View.GONE);
                    break;
                // Status 1 shows the status text and hides both indicators; it is declared last
                // with its own break.
                case 1:
                    ChatUserBean userInfo = userDataManager.getUserDataFromCache(data.fromId);

                    String title = data.getStatusShow(userInfo == null ? null : userInfo.userName);

                    txtViewMark.setText(TextUtils.isEmpty(title) ? "" : title);
                    txtViewMark.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
                    proBarLoading.setVisibility(View.GONE);
                    imgViewFail.setVisibility(View.GONE);
                    break;
            }

            // Reload and fail icons both carry the message for their click cases.
            layoutContent.setTag(R.id.newchat_tag_list_data, data);
            imgViewFail.setTag(R.id.newchat_tag_list_data, data);
            imgViewReload.setTag(R.id.newchat_tag_list_data, data);
            imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
        }
    }

    //对方H5
    public class ChatItemViewForOtherH5 extends BaseViewHolder<ChatMessageBean> {

        /**
         * Code 8, other senders' type 4 and 5 messages and the non-string unknown fallback.
         */
        private static final int VIEW_TYPE = 8;

        TextView txtViewTime;
        TextView txtViewMark;

        EmojiTextView txtViewName;
        View layoutContent;
        RoundedImageView imgViewUserAvatar;
        EmojiTextView emojiViewTitle;
        EmojiTextView emojiViewContent;
        ImageView imgViewIcon;


        /**
         * Finds the views; bubble and icon clicks reach onJumpH5, and bubble and avatar take long
         * presses.
         */
        public ChatItemViewForOtherH5(View itemView) {
            super(itemView);
            txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
            txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);

            txtViewName = (EmojiTextView) findViewById(R.id.newchat_emojiView_listitem_other_h5_name);

            layoutContent = (View) findViewById(R.id.newchat_layout_listitem_other_h5_content);
            imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_other_h5_avatar);
            emojiViewTitle = (EmojiTextView) findViewById(R.id.newchat_emojiView_listitem_other_h5_title);
            emojiViewContent = (EmojiTextView) findViewById(R.id.newchat_emojiView_listitem_other_h5_content);
            imgViewIcon = (ImageView) findViewById(R.id.newchat_imgView_listitem_other_h5);

            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            layoutContent.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.icon_friend_bubble_light, R.drawable.icon_friend_bubble_night, true));
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnClickListener(ChatListAdapter.this);
            imgViewIcon.setOnClickListener(ChatListAdapter.this);
        }

        /**
         * Binds from cardBean when present, else from the unknown-message description, then the
         * status text and tags.
         */
        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
            String tmpText;

            if (data == null)
                return;

            tmpText = getShowTime(data);
            txtViewTime.setText(tmpText);
            txtViewTime.setVisibility(TextUtils.isEmpty(tmpText) ? View.GONE : View.VISIBLE);

            ChatUserBean userInfo = userDataManager.getUserDataFromCache(data.fromId);

            ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, userInfo == null ? "" : userInfo.avatar);
            data.userAvatar = userInfo == null ? "" : userInfo.avatar;

            txtViewName.setText(userInfo == null ? "\u641c\u72d0\u7f51\u53cb" : (chatConversationBean.groupUserNicknames.get(data.fromId) == null ? userInfo.userName : chatConversationBean.groupUserNicknames.get(data.fromId)));
            txtViewName.setVisibility(data.isGroupMsg() ? View.VISIBLE : View.GONE);
            if (data.cardBean != null) {
                emojiViewTitle.setText(data.cardBean.h5Title);
                emojiViewContent.setText(data.cardBean.h5Content);
                // An empty h5ImgUrl hides the icon; otherwise it loads only when the tagged
                // message changes.
                if (!TextUtils.isEmpty(data.cardBean.h5ImgUrl)) {
                    imgViewIcon.setVisibility(View.VISIBLE);

                    //设置url
                    if (imgViewIcon.getTag() == null || (!imgViewIcon.getTag(R.id.newchat_tag_list_data).equals(data))) {
                        Glide.with((Context) mContext).load(TextUtils.isEmpty(data.cardBean.h5ImgUrl) ? "" : data.cardBean.h5ImgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(imgViewIcon);
                    }
                } else
                    imgViewIcon.setVisibility(View.GONE);
            }else if (data.isUnknownMsg() || data.getUnknownType() != null) {
                // Fallback messages take title, content and image from getUnknownType; the image
                // loads on every bind, without the tag check.
                ChatNetInit.UnknownMsg unknownMsg = data.getUnknownType();
                if (unknownMsg != null) {
                    emojiViewTitle.setText(unknownMsg.title);
                    emojiViewContent.setText(unknownMsg.content);
                    if (!TextUtils.isEmpty(unknownMsg.img_url)) {
                        imgViewIcon.setVisibility(View.VISIBLE);

                        //设置url
                        Glide.with((Context) mContext).load(unknownMsg.img_url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(imgViewIcon);
                    } else
                        imgViewIcon.setVisibility(View.GONE);
                }
            }

            // Status text from the cached user name or null.
            String title = data.getStatusShow(userInfo == null ? null : userInfo.userName);

            txtViewMark.setText(TextUtils.isEmpty(title) ? "" : title);

            txtViewMark.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

            layoutContent.setTag(R.id.newchat_tag_list_data, data);
            imgViewIcon.setTag(R.id.newchat_tag_list_data, data);
            imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
        }
    }

    //对方不支持信息
    public class ChatItemViewForOtherUnSupported extends BaseViewHolder<ChatMessageBean> {

        /**
         * Code 7, another sender's unknown message whose getUnknownType().isString() is true.
         */
        private static final int VIEW_TYPE = 7;

        TextView txtViewTime;
        TextView txtViewMark;
        EmojiTextView txtViewName;

        View layoutContent;
        RoundedImageView imgViewUserAvatar;
        HttpGifEmojiTextView emojiView;

        /**
         * Reuses the other-sender text ids; only bubble and avatar get listeners.
         */
        public ChatItemViewForOtherUnSupported(View itemView) {
            super(itemView);
            txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
            txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);
            txtViewName = (EmojiTextView) findViewById(R.id.newchat_emojiView_listitem_other_text_name);

            layoutContent = (View) findViewById(R.id.newchat_layout_listitem_other_text_content);
            imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_other_text_avatar);
            emojiView = (HttpGifEmojiTextView) findViewById(R.id.newchat_emojiView_listitem_other_text);

            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            layoutContent.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.icon_friend_bubble_light, R.drawable.icon_friend_bubble_night, true));
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnLongClickListener(ChatListAdapter.this);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
            String tmpText;

            if (data == null)
                return;

            tmpText = getShowTime(data);
            txtViewTime.setText(tmpText);
            txtViewTime.setVisibility(TextUtils.isEmpty(tmpText) ? View.GONE : View.VISIBLE);

            ChatUserBean userInfo = userDataManager.getUserDataFromCache(data.fromId);

            ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, userInfo == null ? "" : userInfo.avatar);
            data.userAvatar = userInfo == null ? "" : userInfo.avatar;
            txtViewName.setText(userInfo == null ? "\u641c\u72d0\u7f51\u53cb" : (chatConversationBean.groupUserNicknames.get(data.fromId) == null ? userInfo.userName : chatConversationBean.groupUserNicknames.get(data.fromId)));
            txtViewName.setVisibility(data.isGroupMsg() ? View.VISIBLE : View.GONE);
            // getItemViewType returns 7 only after getUnknownType().isString() has been called on
            // this message; its content becomes the text.
            emojiView.setUrlText(data.getUnknownType().content);

            String title = data.getStatusShow(userInfo == null ? null : userInfo.userName);

            txtViewMark.setText(TextUtils.isEmpty(title) ? "" : title);

            txtViewMark.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

            layoutContent.setTag(R.id.newchat_tag_list_data, data);
            imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
        }
    }

    /**通用*/
    public class ChatItemViewForOtherText extends BaseViewHolder<ChatMessageBean> {

        /**
         * Code 4, another sender's type 0 and 14 messages.
         */
        private static final int VIEW_TYPE = 4;
        /**
         * Field initializers run after the base constructor, so findViewById is usable.
         */
        TextView txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
        TextView txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);

        EmojiTextView txtViewName = (EmojiTextView) findViewById(R.id.newchat_emojiView_listitem_other_text_name);
        View layoutContent = findViewById(R.id.newchat_layout_listitem_other_text_content);
        RoundedImageView imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_other_text_avatar);
        HttpGifEmojiTextView emojiView = (HttpGifEmojiTextView) findViewById(R.id.newchat_emojiView_listitem_other_text);

        public ChatItemViewForOtherText(View ItemView) {
            super(ItemView);
            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            // The text view gets long-click and touch listeners too; its id is among onLongClick's
            // cases, so a press on the text opens the popup at the recorded point.
            emojiView.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            emojiView.setOnTouchListener(ChatListAdapter.this);
            layoutContent.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext,
                    R.drawable.icon_friend_bubble_light, R.drawable.icon_friend_bubble_night, true));

            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnLongClickListener(ChatListAdapter.this);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {

            if (data == null) {
                return;
            }

            /**时间*/
            String temptime = getShowTime(data);
            txtViewTime.setText(temptime);
            txtViewTime.setVisibility(TextUtils.isEmpty(temptime)?View.GONE:View.VISIBLE);
            ChatUserBean chatuser = userDataManager
                    .getUserDataFromCache(data.fromId);

            //头像昵称
            ImageModel.setChatMsgUserAvatar(imgViewUserAvatar,
                    chatuser == null ? "" : chatuser.avatar);
            // userAvatar is empty when the sender is not cached.
            data.userAvatar = chatuser == null ? "" : chatuser.avatar;
            // Fallback literal when uncached, else the group nickname, else the cached name; shown
            // only for group messages.
            txtViewName.setText(chatuser == null ? "搜狐网友" : chatConversationBean.groupUserNicknames.get(data.fromId) == null ? chatuser.userName:chatConversationBean.groupUserNicknames.get(data.fromId));
            txtViewName.setVisibility(data.isGroupMsg()?View.VISIBLE:View.GONE);

            //消息内容
            emojiView.setUrlText(data.content);


            //提示
            String strShow = data.getStatusShow(chatuser == null ? null
                    : chatuser.userName);
            // Status text from the cached user name, not the nickname.
            txtViewMark.setText(TextUtils.isEmpty(strShow) ? ""
                    : strShow);
            txtViewMark.setVisibility(TextUtils.isEmpty(strShow) ? View.GONE
                    : View.VISIBLE);

            //tag
            layoutContent.setTag(R.id.newchat_tag_list_data, data);
            imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
            // The text view is tagged because it can be long-pressed on its own.
            emojiView.setTag(R.id.newchat_tag_list_data, data);

        }

    }

    /**图片*/
    public class ChatItemViewForOtherPic extends BaseViewHolder<ChatMessageBean> {

        /**
         * Code 5, another sender's type 1 message.
         */
        private static final int VIEW_TYPE = 5;
        TextView txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
        TextView txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);

        EmojiTextView txtViewName = (EmojiTextView) findViewById(R.id.newchat_emojiView_listitem_other_pic_name);
        View layoutContent = findViewById(R.id.newchat_layout_listitem_other_pic_content);
        RoundedImageView imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_other_pic_avatar);
        RoundedImageView imgViewPic = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_other_pic_content);
        ProgressBar proBarLoading = (ProgressBar) findViewById(R.id.newchat_progressbar_listitem_other_pic_loading);

        public ChatItemViewForOtherPic(View ItemView) {
            super(ItemView);
            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            layoutContent.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext,
                    R.drawable.icon_friend_bubble_light, R.drawable.icon_friend_bubble_night, true));

            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnLongClickListener(ChatListAdapter.this);
            // The picture is clickable for onJumpPhoto and long-clickable for the popup, with
            // touch recording for placement.
            imgViewPic.setOnClickListener(ChatListAdapter.this);
            imgViewPic.setOnLongClickListener(ChatListAdapter.this);
            imgViewPic.setOnTouchListener(ChatListAdapter.this);
            imgViewPic.setLongClickable(true);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {

            if (data == null) {
                return;
            }

            /**时间*/
            String temptime = getShowTime(data);
            txtViewTime.setText(temptime);
            txtViewTime.setVisibility(TextUtils.isEmpty(temptime)?View.GONE:View.VISIBLE);

            ChatUserBean chatuser = userDataManager
                    .getUserDataFromCache(data.fromId);

            //头像昵称
            ImageModel.setChatMsgUserAvatar(imgViewUserAvatar,
                    chatuser == null ? "" : chatuser.avatar);
            data.userAvatar = chatuser == null ? "" : chatuser.avatar;
            txtViewName.setText(chatuser == null ? "搜狐网友" : chatConversationBean.groupUserNicknames.get(data.fromId) == null ? chatuser.userName:chatConversationBean.groupUserNicknames.get(data.fromId));
            txtViewName.setVisibility(data.isGroupMsg()?View.VISIBLE:View.GONE);

            // Without mediaBean the picture view is hidden.
            if (data.mediaBean != null) {
                imgViewPic.setVisibility(View.VISIBLE);

                // The image is resized and loaded only when the tagged message changes.
                if (imgViewPic.getTag() == null || !imgViewPic.getTag(R.id.newchat_tag_list_data).equals(data)) {
                    imgViewPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imgViewPic.setRadius();
                    // New params replace the view's params with getShowWidth by getShowHeight; the
                    // Glide override below uses the same size. A showUrl equal to nativeUrl loads
                    // directly, anything else goes through ChatImgUrlLoader with the default photo
                    // image on error.
                    imgViewPic.setLayoutParams(new RelativeLayout.LayoutParams(data.mediaBean.getShowWidth(), data.mediaBean.getShowHeight()));
                    imgViewPic.setBackgroundDrawable(null);

                    //使用url方式加载
                    if (!TextUtils.isEmpty(data.mediaBean.getShowUrl()) && data.mediaBean.getShowUrl().equals(data.mediaBean.nativeUrl))
                        Glide.with(mContext).asBitmap().load(data.mediaBean.getShowUrl()).override(data.mediaBean.getShowWidth(), data.mediaBean.getShowHeight()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgViewPic);
                    else {
                        // 使用ChatImgUrlLoader加载
                        Glide.with(mContext).asBitmap().load(ChatImgUrlLoader.getInstance(mContext).toGlideUrl(data.mediaBean))
                                .error(DrawableModel.getDefautlPhotoImage())
                                .override(data.mediaBean.getShowWidth(), data.mediaBean.getShowHeight())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(imgViewPic);
                    }
                }

            } else {
                imgViewPic.setVisibility(View.GONE);
            }
            //提示
            String strShow = data.getStatusShow(chatuser == null ? null
                    : chatuser.userName);
            txtViewMark.setText(TextUtils.isEmpty(strShow) ? ""
                    : strShow);
            txtViewMark.setVisibility(TextUtils.isEmpty(strShow) ? View.GONE
                    : View.VISIBLE);

            //tag
            layoutContent.setTag(R.id.newchat_tag_list_data, data);
            // Tagged after the load, so the next bind compares against this message.
            imgViewPic.setTag(R.id.newchat_tag_list_data, data);
            imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
        }
    }

    public class ChatItemViewForMyPic extends BaseViewHolder<ChatMessageBean> {

        /**
         * Code 3, the user's own type 1 message.
         */
        private static final int VIEW_TYPE = 3;
        TextView txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
        TextView txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);

        View layoutContent = findViewById(R.id.newchat_layout_listitem_my_pic_content);

        RoundedImageView imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_my_pic_avatar);
        RoundedImageView imgViewPic = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_my_pic_content);
        ImageView imgViewFail = (ImageView) findViewById(R.id.newchat_imgView_listitem_my_pic_fail);
        View proBarLoading = findViewById(R.id.newchat_progressbar_listitem_my_pic_loading);

        /**
         * The picture gets click, long-click and touch listeners; the avatar a click listener
         * only.
         */
        public ChatItemViewForMyPic(View ItemView) {
            super(ItemView);
            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            layoutContent.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.icon_bubble_my_long_message_light, R.drawable.icon_bubble_my_long_message_night, true));

            imgViewFail.setOnClickListener(ChatListAdapter.this);

            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewPic.setOnClickListener(ChatListAdapter.this);
            imgViewPic.setOnLongClickListener(ChatListAdapter.this);
            imgViewPic.setOnTouchListener(ChatListAdapter.this);
            imgViewPic.setLongClickable(true);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {

            if (data == null) {
                return;
            }

            /**时间*/
            String temptime = getShowTime(data);
            txtViewTime.setText(temptime);
            txtViewTime.setVisibility(TextUtils.isEmpty(temptime)?View.GONE:View.VISIBLE);

            //头像昵称
            ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, mAvatar);
            data.userAvatar = mAvatar;

            if (data.mediaBean != null) {
                imgViewPic.setVisibility(View.VISIBLE);

                if (imgViewPic.getTag() == null || !imgViewPic.getTag(R.id.newchat_tag_list_data).equals(data)) {
                    imgViewPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imgViewPic.setRadius();
                    // Existing params are resized in place, unlike the other-sender picture
                    // holder.
                    imgViewPic.getLayoutParams().width = data.mediaBean.getShowWidth();
                    imgViewPic.getLayoutParams().height = data.mediaBean.getShowHeight();
                    // A showUrl equal to nativeUrl loads directly as a bitmap; anything else goes
                    // through ChatImgUrlLoader.toGlideUrl with the default photo image on error.
                    // DiskCacheStrategy.ALL lets Glide cache both source data and resized results.
                    imgViewPic.setBackgroundDrawable(null);
                    //使用url方式加载
                    if (!TextUtils.isEmpty(data.mediaBean.getShowUrl()) && data.mediaBean.getShowUrl().equals(data.mediaBean.nativeUrl))
                        Glide.with(mContext).asBitmap().load(data.mediaBean.getShowUrl()).override(data.mediaBean.getShowWidth(), data.mediaBean.getShowHeight()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgViewPic);
                    else {
                        // 使用ChatImgUrlLoader加载
                        Glide.with(mContext).asBitmap().load(ChatImgUrlLoader.getInstance(mContext).toGlideUrl(data.mediaBean))
                                .error(DrawableModel.getDefautlPhotoImage())
                                .override(data.mediaBean.getShowWidth(), data.mediaBean.getShowHeight())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(imgViewPic);
                    }
                }

            } else {
                imgViewPic.setVisibility(View.GONE);
            }

            //提示
            txtViewMark.setVisibility(View.GONE);
            final int status = data.status;
            // Status 1 sets the status text and continues into default, hiding both indicators; 2
            // shows progress; 3 shows the fail icon and mark.
            switch (status) {
                case 1: {
                    ChatUserBean chatuser = userDataManager.getUserDataFromCache(data.fromId);
                    String strShow = data.getStatusShow(chatuser == null ? null : chatuser.userName);
                    txtViewMark.setText(TextUtils.isEmpty(strShow) ? "" : strShow);
                    txtViewMark.setVisibility(TextUtils.isEmpty(strShow) ? View.GONE : View.VISIBLE);
                }
                // falls through
                default:
                    proBarLoading.setVisibility(View.GONE);
                    imgViewFail.setVisibility(View.GONE);
                    break;
                case 2:
                    proBarLoading.setVisibility(View.VISIBLE);
                    imgViewFail.setVisibility(View.GONE);
                    break;
                case 3:
                    proBarLoading.setVisibility(View.GONE);
                    imgViewFail.setVisibility(View.VISIBLE);
                    txtViewMark.setText(TextUtils.isEmpty(data.mark) ? "" : data.mark);
                    txtViewMark.setVisibility(TextUtils.isEmpty(data.mark) ? View.GONE : View.VISIBLE);
                    break;
            }

            //tag
            layoutContent.setTag(R.id.newchat_tag_list_data, data);
            imgViewFail.setTag(R.id.newchat_tag_list_data, data);
            imgViewPic.setTag(R.id.newchat_tag_list_data, data);
            imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);

        }
    }


    /**未处理*/

    //自己未处理
    public class ChatItemViewForMyUnSupported extends BaseViewHolder<ChatMessageBean> {

        /**
         * Code 6, the user's own messages that getItemViewType could not place.
         */
        private static final int VIEW_TYPE = 6;
        TextView txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
        TextView txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);

        View layoutContent = findViewById(R.id.newchat_layout_listitem_my_text_content);
        RoundedImageView imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_my_text_avatar);
        HttpGifEmojiTextView emojiView = (HttpGifEmojiTextView) findViewById(R.id.newchat_emojiView_listitem_my_text);
        ImageView imgViewFail = (ImageView) findViewById(R.id.newchat_imgView_listitem_my_text_fail);
        ProgressBar proBarLoading = (ProgressBar) findViewById(R.id.newchat_progressbar_listitem_my_text_loading);

        /**
         * Only body, fail icon and avatar get listeners; the text view itself does not.
         */
        public ChatItemViewForMyUnSupported(View ItemView) {
            super(ItemView);
            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            imgViewFail.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {

            if (data == null) {
                return;
            }

            /**时间*/

            String temptime = getShowTime(data);
            txtViewTime.setText(temptime);
            txtViewTime.setVisibility(TextUtils.isEmpty(temptime)?View.GONE:View.VISIBLE);

            //头像昵称
            ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, mAvatar);
            data.userAvatar = mAvatar;
            // Shows the newchat_show_unsupported_my string, not the message content.
            emojiView.setUrlText(mContext
                    .getString(R.string.newchat_show_unsupported_my));


            //提示
            txtViewMark.setVisibility(View.GONE);
            final int status = data.status;
            // Same fall-through layout as ChatItemViewForMyPic.
            switch (status) {
                case 1: {
                    ChatUserBean chatuser = userDataManager
                            .getUserDataFromCache(data.fromId);
                    String strShow = data.getStatusShow(chatuser == null ? null
                            : chatuser.userName);
                    txtViewMark.setText(TextUtils.isEmpty(strShow) ? ""
                            : strShow);
                    txtViewMark.setVisibility(TextUtils.isEmpty(strShow) ? View.GONE
                            : View.VISIBLE);
                }
                // falls through
                default:
                    proBarLoading.setVisibility(View.GONE);
                    imgViewFail.setVisibility(View.GONE);
                    break;
                case 2:
                    proBarLoading.setVisibility(View.VISIBLE);
                    imgViewFail.setVisibility(View.GONE);
                    break;
                case 3:
                    proBarLoading.setVisibility(View.GONE);
                    imgViewFail.setVisibility(View.VISIBLE);
                    txtViewMark.setText(TextUtils.isEmpty(data.mark) ? ""
                            : data.mark);
                    txtViewMark
                            .setVisibility(TextUtils.isEmpty(data.mark) ? View.GONE
                                    : View.VISIBLE);
                    break;

            }

            //tag
            layoutContent.setTag(R.id.newchat_tag_list_data, data);
            imgViewFail.setTag(R.id.newchat_tag_list_data, data);
            imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);

        }
    }

    public class ChatItemViewForMyText extends RecyclerViewBaseAdapter<ChatMessageBean>.BaseViewHolder<ChatMessageBean> {
        /**
         * Code 2, the user's own type 0 and 14 messages.
         */
        private static final int VIEW_TYPE = 2;
        TextView txtViewTime;
        TextView txtViewMark;
        View layoutContent;
        RoundedImageView imgViewUserAvatar;
        HttpGifEmojiTextView emojiView;
        ImageView imgViewFail;
        ProgressBar proBarLoading;

        public ChatItemViewForMyText(View rootView) {
            super(rootView);
            txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
            txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);
            layoutContent = (View) findViewById(R.id.newchat_layout_listitem_my_text_content);
            imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_my_text_avatar);
            emojiView = (HttpGifEmojiTextView) findViewById(R.id.newchat_emojiView_listitem_my_text);
            imgViewFail = (ImageView) findViewById(R.id.newchat_imgView_listitem_my_text_fail);
            proBarLoading = (ProgressBar) findViewById(R.id.newchat_progressbar_listitem_my_text_loading);

            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            // The text view gets its own long-click and touch listeners, and its id is among
            // onLongClick's cases.
            emojiView.setOnLongClickListener(ChatListAdapter.this);
            emojiView.setOnTouchListener(ChatListAdapter.this);
            layoutContent.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext,
                    R.drawable.icon_bubble_my_long_message_light,
                    R.drawable.icon_bubble_my_long_message_night, true));

            imgViewFail.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
            if (data != null) {
                String showTime = getShowTime(data);
                txtViewTime.setText(showTime);
                txtViewTime.setVisibility(TextUtils.isEmpty(showTime) ? View.GONE : View.VISIBLE);

                ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, mAvatar);
                data.userAvatar = mAvatar;
                emojiView.setUrlText(data.content);
                // Reset before the switch; only status 1 with status text and status 3 with a mark
                // show it again.
                txtViewMark.setVisibility(View.GONE);

                switch (data.status) {
                    // No break after case 1: the status text is shown, then default hides both
                    // indicators.
                    case 1: {
                        ChatUserBean chatUserBean = userDataManager.getUserDataFromCache(data.fromId);
                        String showText = data.getStatusShow(chatUserBean == null ? null : chatUserBean.userName);
                        txtViewMark.setText(TextUtils.isEmpty(showText) ? "" : showText);
                        txtViewMark.setVisibility(TextUtils.isEmpty(showText) ? View.GONE : View.VISIBLE);
                    }
                    default:
                        proBarLoading.setVisibility(View.GONE);
                        imgViewFail.setVisibility(View.GONE);
                        break;
                    case 2:
                        proBarLoading.setVisibility(View.VISIBLE);
                        imgViewFail.setVisibility(View.GONE);
                        break;
                    case 3:
                        imgViewFail.setVisibility(View.VISIBLE);
                        proBarLoading.setVisibility(View.GONE);
                        txtViewMark.setText(TextUtils.isEmpty(data.mark) ? "" : data.mark);
                        txtViewMark.setVisibility(TextUtils.isEmpty(data.mark) ? View.GONE : View.VISIBLE);
                        break;
                }

                // All four views carry the message for the click and long-click handlers.
                layoutContent.setTag(R.id.newchat_tag_list_data, data);
                imgViewFail.setTag(R.id.newchat_tag_list_data, data);
                imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
                emojiView.setTag(R.id.newchat_tag_list_data, data);
            }
        }
    }

    public class ChatItemViewForSystem extends RecyclerViewBaseAdapter<ChatMessageBean>.BaseViewHolder<ChatMessageBean> {
        /**
         * Code 1, for types 100, 102, 103 and 104 and recalled messages other than type 6; it is
         * also the default of getViewHolder.
         */
        private static final int VIEW_TYPE = 1;
        TextView txtViewShow;
        TextView txtViewTime;

        public ChatItemViewForSystem(View rootView) {
            super(rootView);
            txtViewShow = (TextView) findViewById(R.id.newchat_txtView_msg_system);
            txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
            // LinkMovementMethod lets the clickable span appended for type 103 react to taps on
            // its text.
            txtViewShow.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
            if (data != null) {
                String showTime = getShowTime(data);
                txtViewTime.setText(showTime);
                txtViewTime.setVisibility(TextUtils.isEmpty(showTime) ? View.GONE : View.VISIBLE);

                // Cleared on every bind because only type 104 sets a left drawable, and a reused
                // row must not keep it.
                txtViewShow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // A recalled message shows getStatusShow text built from a name: the stored group
                // nickname for group messages, which can be null, otherwise the cached user name
                // or an empty string.
                if (data.isRecall()) {
                    String userName = "";
                    if (data.isGroupMsg()) {
                        userName = chatConversationBean.groupUserNicknames.get(data.fromId);
                    } else {
                        ChatUserBean chatUserBean = userDataManager.getUserDataFromCache(data.fromId);
                        if (chatUserBean != null) {
                            userName = chatUserBean.userName;
                        }
                    }
                    String showText = data.getStatusShow(userName);
                    txtViewShow.setText(TextUtils.isEmpty(showText) ? "" : showText);
                }
                else {
                    // Other system messages show their content, with extras for types 103 and 104.
                    txtViewShow.setText(data.content);
                    if (data.type == 103) {
                        // setString returns the width of the current text as a Float.
                        Float textWidth = mChatMsgClickableSpan.setString(txtViewShow.getText().toString());

                        // Start a new line when the appended span would cross a line boundary
                        if ((int) (textWidth / 270.0F) != (int) ((textWidth + 30.0F) / 270.0F)) {
                            // A newline is added when the width and the width plus 30 fall into
                            // different multiples of 270: at 250, 250/270 truncates to 0 and
                            // 280/270 to 1, so a newline.
                            txtViewShow.append("\n");
                        } else {
                            // At 100, both 100/270 and 130/270 truncate to 0, so two tabs go in
                            // instead.
                            txtViewShow.append("\t\t");
                        }
                        // The shared deleteClickSpan is appended after the separator.
                        txtViewShow.append(deleteClickSpan);
                    } else if (data.type == 104) {
                        // Type 104 places a themed icon to the left of the text.
                        txtViewShow.setCompoundDrawablesWithIntrinsicBounds(
                                DrawableModel.getDrawable(R.drawable.icon_listitem_sys_msg_rp_light,
                                        R.drawable.icon_listitem_sys_msg_rp_night),
                                null, null, null);
                    }
                }
                // Tagged for onClick's newchat_txtView_msg_system case.
                txtViewShow.setTag(R.id.newchat_tag_list_data, data);
                txtViewShow.setVisibility(View.VISIBLE);
            }
        }
    }

    public class ChatItemViewForOtherRedpkt
            extends RecyclerViewBaseAdapter<ChatMessageBean>.BaseViewHolder<ChatMessageBean> {
        /**
         * Code 23, another sender's type 10 message that has mediaBean.
         */
        private static final int VIEW_TYPE = 23;
        RelativeLayout rootLayout;
        TextView tvContent;
        TextView txtViewTime;
        TextView txtViewMark;
        EmojiTextView txtViewName;
        RoundedImageView imgViewUserAvatar;

        /**
         * The root layout takes click, long-click and touch; the avatar takes click and
         * long-click.
         */
        ChatItemViewForOtherRedpkt(View rootView) {
            super(rootView);
            rootLayout = (RelativeLayout) findViewById(R.id.root_view);
            tvContent = (TextView) findViewById(R.id.tv_rp_content);
            txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
            txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);
            txtViewName = (EmojiTextView) findViewById(R.id.tv_other_name);
            imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_other_rp_avatar);

            rootLayout.setOnLongClickListener(ChatListAdapter.this);
            rootLayout.setOnTouchListener(ChatListAdapter.this);
            rootLayout.setOnClickListener(ChatListAdapter.this);

            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnLongClickListener(ChatListAdapter.this);
        }

        /**
         * Binds time, avatar, name, content and a read-state background, then tags root and
         * avatar.
         */
        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
            if (data != null) {
                String showTime = getShowTime(data);
                txtViewTime.setText(showTime);
                txtViewTime.setVisibility(TextUtils.isEmpty(showTime) ? View.GONE : View.VISIBLE);

                ChatUserBean chatUserBean = userDataManager.getUserDataFromCache(data.fromId);

                // The avatar is loaded through GlideUtils.setPortraitBmp only when the root holds
                // no message yet or holds a different one, so rebinding the same message skips the
                // load.
                if (rootLayout.getTag(R.id.newchat_tag_list_data) != null) {
                    ChatMessageBean cachedBean = (ChatMessageBean) rootLayout.getTag(R.id.newchat_tag_list_data);
                    if (!cachedBean.equals(data)) {
                        GlideUtils.setPortraitBmp(chatUserBean == null ? "" : chatUserBean.avatar, imgViewUserAvatar);
                    }
                } else {
                    GlideUtils.setPortraitBmp(chatUserBean == null ? "" : chatUserBean.avatar, imgViewUserAvatar);
                }

                data.userAvatar = chatUserBean == null ? "" : chatUserBean.avatar;

                // Fallback literal when uncached, else nickname, else cached name; shown only in
                // group messages.
                txtViewName.setText(chatUserBean == null ? "搜狐网友" :
                        (chatConversationBean.groupUserNicknames.get(data.fromId) == null
                                ? chatUserBean.userName
                                : chatConversationBean.groupUserNicknames.get(data.fromId)));
                txtViewName.setVisibility(data.isGroupMsg() ? View.VISIBLE : View.GONE);

                // getItemViewType gives 23 only when mediaBean is non-null, so it is read directly
                // here.
                String content = data.mediaBean.redPktContent;
                tvContent.setText(content);
                ThemeUtility.setTextViewColor(tvContent, R.color.Ylw_3, R.color.Ylw_3_night);

                // redPktReadState 0 selects the unread background, any other value the read one;
                // both calls pass the same light drawable for both theme arguments, with alpha
                // 128.
                int isUnRead = data.mediaBean.redPktReadState;
                if (isUnRead == 0) {
                    Drawable d = DrawableModel.getDrawableWithAlpha(
                            R.drawable.bg_listitem_rp_unread_light,
                            R.drawable.bg_listitem_rp_unread_light,
                            128);
                    rootLayout.setBackgroundDrawable(d);
                } else {
                    Drawable d = DrawableModel.getDrawableWithAlpha(
                            R.drawable.bg_listitem_rp_readed_light,
                            R.drawable.bg_listitem_rp_readed_light,
                            128);
                    rootLayout.setBackgroundDrawable(d);
                }

                // Tagging after the avatar check keeps that check comparing with the previous
                // message.
                rootLayout.setTag(R.id.newchat_tag_list_data, data);
                imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
            }
        }



    }

    public class ChatItemViewForMyRedpkt
            extends RecyclerViewBaseAdapter<ChatMessageBean>.BaseViewHolder<ChatMessageBean> {
        /**
         * Code 22, the user's own type 10 message; getItemViewType does not test mediaBean for it.
         */
        private static final int VIEW_TYPE = 22;

        private RelativeLayout rootLayout;
        private TextView tvContent;
        TextView txtViewTime;
        TextView txtViewMark;
        RoundedImageView imgViewUserAvatar;
        ImageView imgViewFail;
        ProgressBar proBarLoading;

        /**
         * The root layout takes click, long-click and touch; avatar and fail icon take clicks.
         */
        ChatItemViewForMyRedpkt(View rootView) {
            super(rootView);
            rootLayout = (RelativeLayout) findViewById(R.id.root_view);
            tvContent = (TextView) findViewById(R.id.tv_rp_content);
            txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
            txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);
            imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_my_rp_avatar);
            imgViewFail = (ImageView) findViewById(R.id.newchat_imgView_listitem_my_rp_fail);
            proBarLoading = (ProgressBar) findViewById(R.id.progressbar_loading);

            rootLayout.setOnLongClickListener(ChatListAdapter.this);
            rootLayout.setOnTouchListener(ChatListAdapter.this);
            rootLayout.setOnClickListener(ChatListAdapter.this);

            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewFail.setOnClickListener(ChatListAdapter.this);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
            if (data != null) {
                ChatMediaBean bean = data.mediaBean;
                // With no mediaBean nothing is rebound and no tags are set.
                if (bean != null) {
                    String showTime = getShowTime(data);
                    txtViewTime.setText(showTime);
                    txtViewTime.setVisibility(TextUtils.isEmpty(showTime) ? View.GONE : View.VISIBLE);

                    // Same avatar reload rule as the other-sender holder, using mAvatar.
                    if (rootLayout.getTag(R.id.newchat_tag_list_data) != null) {
                        ChatMessageBean cachedBean = (ChatMessageBean) rootLayout.getTag(R.id.newchat_tag_list_data);
                        if (!data.equals(cachedBean)) {
                            GlideUtils.setPortraitBmp(mAvatar, imgViewUserAvatar);
                        }
                    } else {
                        GlideUtils.setPortraitBmp(mAvatar, imgViewUserAvatar);
                    }

                    data.userAvatar = mAvatar;

                    String content = bean.redPktContent;
                    tvContent.setText(content);
                    ThemeUtility.setTextViewColor(tvContent, R.color.Ylw_3, R.color.Ylw_3_night);

                    // Same read-state rule: 0 selects the unread background, anything else the
                    // read one, alpha 128.
                    int isUnRead = data.mediaBean.redPktReadState;
                    if (isUnRead == 0) {
                        Drawable d = DrawableModel.getDrawableWithAlpha(
                                R.drawable.bg_listitem_rp_unread_light,
                                R.drawable.bg_listitem_rp_unread_light,
                                128);
                        rootLayout.setBackgroundDrawable(d);
                    } else {
                        Drawable d = DrawableModel.getDrawableWithAlpha(
                                R.drawable.bg_listitem_rp_readed_light,
                                R.drawable.bg_listitem_rp_readed_light,
                                128);
                        rootLayout.setBackgroundDrawable(d);
                    }

                    txtViewMark.setVisibility(View.GONE);
                    // Case 1 continues into default without a break: status text, then both
                    // indicators hidden. Status 3 shows the fail icon and mark, status 2 the
                    // progress bar.
                    switch (data.status) {
                        case 1:
                            ChatUserBean chatUserBean = userDataManager.getUserDataFromCache(data.fromId);
                            String showText = data.getStatusShow((chatUserBean == null ? null : chatUserBean.userName));
                            txtViewMark.setText(TextUtils.isEmpty(showText) ? "" : showText);
                            txtViewMark.setVisibility(TextUtils.isEmpty(showText) ? View.GONE : View.VISIBLE);
                        default:
                            proBarLoading.setVisibility(View.GONE);
                            imgViewFail.setVisibility(View.GONE);
                            break;
                        case 3:
                            imgViewFail.setVisibility(View.VISIBLE);
                            proBarLoading.setVisibility(View.GONE);
                            txtViewMark.setText(TextUtils.isEmpty(data.mark) ? "" : data.mark);
                            txtViewMark.setVisibility(TextUtils.isEmpty(data.mark) ? View.GONE : View.VISIBLE);
                            break;
                        case 2:
                            proBarLoading.setVisibility(View.VISIBLE);
                            imgViewFail.setVisibility(View.GONE);
                            break;
                    }

                    // The fail icon carries the message so a click resends it.
                    rootLayout.setTag(R.id.newchat_tag_list_data, data);
                    imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
                    imgViewFail.setTag(R.id.newchat_tag_list_data, data);
                }
            }
        }
    }
}
