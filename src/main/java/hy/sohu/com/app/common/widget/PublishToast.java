/*
 * Shows a status banner for a post being published, as a non-focusable PopupWindow inflated from
 * publish_toast and dropped below an anchor view. Callers get the shared instance through obtain,
 * chain the setters and updateState to record the item id, draft content, image, state and
 * progress, and then call showPopup. showPopup pushes that stored data into the views through
 * refreshContent before showing. States 1, 2 and 3 choose which of the close, hide, retry and
 * progress controls are visible, and taps on those controls go back to the caller through
 * onClickCallback and onRetryClick, keyed by itemId. The static field holds one toast, which
 * obtain replaces when asked for a different context.
 */
package hy.sohu.com.app.common.widget;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.MainActivity;
import hy.sohu.com.app.timeline.view.widgets.HyFeedProgressView;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;
import hy.sohu.com.ui_lib.widgets.IconTextView;

import kotlin.jvm.functions.Function2;

import unnamed.ActivityUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ImageLoadUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger2;
import unnamed.NetworkUtil2;
import unnamed.StringUtil2;
import unnamed.Transform;

public final class PublishToast {
    /**
     * Read and written by obtain under the Companion lock; volatile so the unlocked fast-path read
     * sees a fully constructed instance.
     */
    public static volatile PublishToast instance;
    public static final Companion Companion = new Companion(null);
    public Context context;

    /**
     * Inflation, sizing and view lookup all happen here, so every lateinit-style getter below
     * returns a view once construction finishes; a layout lacking one of these ids makes the
     * matching setter throw NullPointerException.
     */
    public PublishToast( Context _context) {
        this.context =  _context;
        setContentView(View.inflate(context, R.layout.publish_toast, null));
        // Width is the screen width minus 14dp on each side, and height is fixed at 50dp;
        // showPopup adds the same 14dp to the x offset, so an anchor at the screen's left edge
        // gives equal margins on both sides.
        int popWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2Px(context, 14f) * 2;
        int popHeight = DensityUtils.dp2Px(context, 50f);
        setPopupWindow( new PopupWindow( getContentView(),popWidth ,popHeight,false ));
        getPopupWindow().setOutsideTouchable(false);
        getPopupWindow().setFocusable(false); //设为除本身以外，点击其他区域无法关闭本身
        getPopupWindow().setContentView(getContentView());
        setAvatarView(getContentView().findViewById(R.id.publish_avatar));
        setStatusMsg(getContentView().findViewById(R.id.publish_status_tv));
        setCloseImg(getContentView().findViewById(R.id.publish_close));
        setHideTv(getContentView().findViewById(R.id.publish_hide));
        setRetryTv(getContentView().findViewById(R.id.publish_retry));
        setProgressView(getContentView().findViewById(R.id.feed_progress));
        setContentText(getContentView().findViewById(R.id.publish_text));
        // Listeners read onClickCallback and itemId at tap time, not now, so a callback and id set
        // later through the chained setters still take effect; close reports false as the second
        // argument and hide reports true.
        getCloseImg().setOnClickListener((it) -> {
            if (onClickCallback != null) {
                onClickCallback.invoke( itemId,false);
            }
        });

        getHideTv().setOnClickListener((it) -> {
            if (onClickCallback != null) {
                onClickCallback.invoke( itemId,true);
            }
        });

        // Retry passes only the item id; nothing happens if no retry block is set.
        getRetryTv().setOnClickListener((it) -> {
            if (onRetryClick != null) {
                onRetryClick.invoke(itemId);
            }
        });
    }
    /**
     * Java runs field initializers before the constructor body even though they are written after
     * it, so itemId is already the empty string when the listeners are attached.
     */
    public String itemId = "";
    public View contentView;
    public PopupWindow popupWindow;
    public HyAvatarView avatarView;
    public IconTextView closeImg;
    public HyFeedProgressView progressView;
    /**
     * Consumed by refreshContent: 1, 2 and 3 each select a control layout, while any other value,
     * including the default 0, leaves visibility as it was.
     */
    public int state;
    /**
     * progress and statusText are boxed so null can mean not set; updateState only overwrites them
     * with non-null values, so once set they persist across later updates.
     */
    public Float progress;
    public String statusText;
    public String imageUrl;
    /**
     * imageUrl takes priority over imageResId in refreshContent; with neither set, the draft text
     * is shown beside a placeholder picture.
     */
    public Integer imageResId;
    public Integer contentType;
    public Function2 onClickCallback;
    public Transform onRetryClick;
    public SpannableStringBuilder content;
    public TextView statusMsg;
    public EmojiTextView contentText; //草稿的文字内容
    public TextView retryTv;
    public TextView hideTv;

    public static final PublishToast getInstance() {
        return instance;
    }

    public static final void setInstance(PublishToast publishToast) {
        instance = publishToast;
    }

    /**
     * Content is refreshed even when the popup is already showing, so calling this again pushes
     * new state into a visible toast; only the first show is queued.
     */
    public final void showPopup(final View anchor, final int xOffset, final int yOffset) {
        if (context == null || !(context instanceof Activity) || anchor == null) {
            return;
        }

        refreshContent();
        if (!getPopupWindow().isShowing()) {
            // Posting defers the show to a later pass of the anchor's message queue; the activity
            // may be gone by then, so its state is checked again inside the runnable.
            anchor.post(()->{
                if (context == null || !(context instanceof Activity) ) {
                    return;
                }
                Activity activity = (Activity)context;
                if(!ActivityUtils.isActivityDestroyed(activity)) {
                    // Inside MainActivity the toast only appears while the current tab is
                    // "circle"; in any other activity it is shown without that check.
                    if(context == null || !(context instanceof MainActivity) || Intrinsics.areEqual(MainActivity.currentTab, "circle")) {
                        getPopupWindow().showAsDropDown(anchor, xOffset + DensityUtils.dp2Px(context, 14f), yOffset);
                    }
                }
            });
        }
    }

    /**
     * Animates the bar straight away without storing the value in progress, so a later
     * refreshContent restores whatever updateState last recorded.
     */
    public final void setProgress(float per) {
        getProgressView().setProgressWithAnima(per);
    }

    /**
     * The block receives the item id and a boolean: true from the hide text, false from the close
     * icon.
     */
    public final PublishToast setOnClickCallback(Function2 block) {
        this.onClickCallback = block;
        return this;
    }

    public final PublishToast setOnRetryClick(Transform block) {
        this.onRetryClick = block;
        return this;
    }

    /**
     * Unlike setItemId2, this accepts null, which is then passed to the callbacks as the id.
     */
    public final PublishToast setItemId(String s) {
        this.itemId = s;
        return this;
    }

    /**
     * Only records values; nothing changes on screen until refreshContent runs, usually through
     * showPopup. Example: updateState(3, null, 0.4f) followed by updateState(1, null, null) leaves
     * progress at 0.4f and keeps any earlier statusText.
     */
    public final PublishToast updateState(int state, String content, Float progress) {
        this.state = state;
        if (progress != null) {
            this.progress = progress;
        }
        if (content != null) {
            this.statusText = content;
        }
        return this;
    }

    public final PublishToast setContent(SpannableStringBuilder content) {
        this.content = content; //草稿文字内容
        return this;
    }

    public final PublishToast setContentType(int type) {
        this.contentType = type; //草稿的类型
        return this;
    }

    public final PublishToast setImageUrl(String imgUrl) {
        this.imageUrl = imgUrl;
        return this;
    }

    public final PublishToast setImageResId(int resId) {
        this.imageResId = resId;
        return this;
    }

    public final void refreshContent() {
        if (imageUrl != null) { //本地草稿有两种情况：1.有图  2.无图只有文字
            getContentText().setVisibility(View.GONE);
            if (contentType != null && contentType == 7 || contentType != null && contentType == 2 ||
                    !((String)imageUrl).startsWith("http://")&&!((String)imageUrl).startsWith("https://")) {
                ImageLoadUtils.loadImageCropped(getAvatarView(), imageUrl, R.drawable.bg_suoluetu_normal, 200, 200);
                Logger2.log("kami", "loadPublishImage url = " + imageUrl);
            }
        } else if (imageResId != null) {
            getContentText().setVisibility(View.GONE);
            ImageLoadUtils.loadResourceId(getAvatarView(), imageResId);
        } else { //显示本地草稿文字内容
            getContentText().setVisibility(View.VISIBLE);
            if (contentType != null && contentType == 9) { //voice类型的emoji特显示语音图片
                ImageLoadUtils.loadResourceId(getAvatarView(), R.drawable.img_soundrecording_normal);
            } else { //除voice类型emoji特显示默认无图片图片
                ImageLoadUtils.loadResourceId(getAvatarView(), R.drawable.bg_suoluetu_normal);
            }
        }

        getContentText().setText(content); // 本地草稿文字内容赋值

        switch (state) {
            // Sent: every control and the bar are hidden, leaving only the success message.
            case 1:
                getCloseImg().setVisibility(View.GONE);
                getHideTv().setVisibility(View.GONE);
                getRetryTv().setVisibility(View.GONE);
                getProgressView().setVisibility(View.GONE);
                getStatusMsg().setText(StringUtil2.getStringRes(R.string.feed_send_sucess));
                break;
            // Failed: close and retry appear, and the message tells a general failure apart from
            // having no mobile or Wi-Fi connection.
            case 2:
                getCloseImg().setVisibility(View.VISIBLE);
                getHideTv().setVisibility(View.GONE);
                getRetryTv().setVisibility(View.VISIBLE);
                getProgressView().setVisibility(View.GONE);
                if (NetworkUtil2.INSTANCE.isMobileOrWifi()) {
                    getStatusMsg().setText(StringUtil2.getStringRes(R.string.feed_send_faile));
                } else {
                    getStatusMsg().setText(StringUtil2.getStringRes(R.string.feed_send_network_faile));
                }

                break;
            // Sending: the hide text and progress bar appear, and close and retry are hidden.
            case 3:
                getCloseImg().setVisibility(View.GONE);
                getHideTv().setVisibility(View.VISIBLE);
                getRetryTv().setVisibility(View.GONE);
                getProgressView().setVisibility(View.VISIBLE);
                getStatusMsg().setText(StringUtil2.getStringRes(R.string.feed_sending));

                break;
            default:
                break;
        }

        // A stored statusText replaces the message the state just chose. Because updateState never
        // clears it, it keeps doing so on later refreshes.
        if (statusText != null) {
            this.statusText = statusText;
            getStatusMsg().setText(statusText);
        }
        // Reapplies the stored progress with animation on each refresh, even when the state has
        // hidden the bar.
        if (progress != null) {
            getProgressView().setProgressWithAnima(progress);
        }
    }

    /**
     * Does nothing for a non-Activity context, and skips dismissing once the activity is
     * destroyed.
     */
    public final void dismiss2() {
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (!ActivityUtils.isActivityDestroyed(activity)) {
            getPopupWindow().dismiss();
        }

    }

    public final boolean isShowing2() {
        return getPopupWindow().isShowing();
    }

    // Default-argument bridge: mask bits 2 and 4 reset the x and y offsets to 0.
    public static void showPopupWithDefaults(PublishToast publishToast, View view, int i, int i2, int i3, Object obj) {
        if ((i3 & 2) != 0) {
            i = 0;
        }
        if ((i3 & 4) != 0) {
            i2 = 0;
        }
        // The trailing Object argument is not used.
        publishToast.showPopup(view, i, i2);
    }

    /**
     * Runs the same activity and tab checks as the posted part of showPopup, but shows at once,
     * without refreshContent and without checking whether the popup is already showing, so the
     * views keep whatever they last displayed.
     */
    public static void showAtAnchor(PublishToast publishToast, View view, int i, int i2) {
        Activity activity;
        if (publishToast.context == null) {
            return;
        }
        if (publishToast.context instanceof Activity) {
            activity = (Activity) publishToast.context;
        } else {
            activity = null;
        }
        if (activity != null && !ActivityUtils.isActivityDestroyed(activity)) {
            if (publishToast.context == null || !(publishToast.context instanceof MainActivity) || Intrinsics.areEqual(MainActivity.currentTab, "circle")) {
                publishToast.getPopupWindow().showAsDropDown(view, i + DensityUtils.dp2Px(publishToast.context, 14f), i2);
            }
        }
    }
    /**
     * This and the next two static methods do the same as the three listeners set up in the
     * constructor, taking the toast explicitly; the View argument is ignored.
     */
    public static void onHideClick(PublishToast publishToast, View view) {
        if (publishToast.onClickCallback != null) {
            publishToast.onClickCallback.invoke(publishToast.itemId,true);

        }
    }

    public static void onRetryClick(PublishToast publishToast, View view) {
        if (publishToast.onRetryClick != null) {
            publishToast.onRetryClick.invoke(publishToast.itemId);
        }
    }
    public static void onCloseClick(PublishToast publishToast, View view) {
        if (publishToast.onClickCallback != null) {
            publishToast.onClickCallback.invoke(publishToast.itemId,false);
        }

    }

    /** The toast of this context, built on first use; see {@link Companion#obtain}. */
    public static PublishToast obtain(Context context) {
        return Companion.obtain(context);
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }

        /**
         * The fast path returns the current instance without locking when it was built for an
         * equal context. Otherwise the check repeats under the lock, so two threads asking for the
         * same new context build only one toast. The previous toast is dismissed before being
         * replaced, unless its activity is already destroyed.
         */
        public final PublishToast obtain(Context context) {
            if (getInstance() != null && Intrinsics.areEqual(getInstance().getContext(), context)) {
                return getInstance();
            }

            synchronized (this) {
                if (getInstance() == null || !Intrinsics.areEqual(getInstance().getContext(), context)) {
                    if (getInstance() != null) {
                        getInstance().dismiss2();
                    }
                    setInstance(new PublishToast(context));
                }
                return getInstance();
            }
        }

    }

    /**
     * Lateinit-style accessor: it returns the view or throws UninitializedPropertyAccessException
     * naming the property, so the return null after that call is never reached.
     */
    public final View getContentView() {
        View view = this.contentView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("contentView");
        return null;
    }

    /**
     * Calling getClass on the argument throws NullPointerException for null, so the field can only
     * be set to a real view; the other setters below follow the same pattern.
     */
    public final void setContentView(View view) {
        view.getClass();
        this.contentView = view;
    }

    public final PopupWindow getPopupWindow() {
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null) {
            return popupWindow;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mPopupWindow");
        return null;
    }

    public final void setPopupWindow(PopupWindow popupWindow) {
        popupWindow.getClass();
        this.popupWindow = popupWindow;
    }

    public final HyAvatarView getAvatarView() {
        HyAvatarView hyAvatarView = this.avatarView;
        if (hyAvatarView != null) {
            return hyAvatarView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("avatarView");
        return null;
    }

    public final void setAvatarView(HyAvatarView hyAvatarView) {
        hyAvatarView.getClass();
        this.avatarView = hyAvatarView;
    }

    public final IconTextView getCloseImg() {
        IconTextView iconTextView = this.closeImg;
        if (iconTextView != null) {
            return iconTextView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("closeImg");
        return null;
    }

    public final void setCloseImg(IconTextView iconTextView) {
        iconTextView.getClass();
        this.closeImg = iconTextView;
    }

    public final HyFeedProgressView getProgressView() {
        HyFeedProgressView hyFeedProgressView = this.progressView;
        if (hyFeedProgressView != null) {
            return hyFeedProgressView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("progressView");
        return null;
    }

    public final void setProgressView(HyFeedProgressView hyFeedProgressView) {
        hyFeedProgressView.getClass();
        this.progressView = hyFeedProgressView;
    }

    public final TextView getStatusMsg() {
        TextView textView = this.statusMsg;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("statusMsg");
        return null;
    }

    public final void setStatusMsg(TextView textView) {
        textView.getClass();
        this.statusMsg = textView;
    }

    public final EmojiTextView getContentText() {
        EmojiTextView emojiTextView = this.contentText;
        if (emojiTextView != null) {
            return emojiTextView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("contentText");
        return null;
    }

    public final void setContentText(EmojiTextView emojiTextView) {
        emojiTextView.getClass();
        this.contentText = emojiTextView;
    }

    public final TextView getRetryTv() {
        TextView textView = this.retryTv;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("retryTv");
        return null;
    }

    public final void setRetryTv(TextView textView) {
        textView.getClass();
        this.retryTv = textView;
    }

    public final Context getContext() {
        return this.context;
    }

    public final TextView getHideTv() {
        TextView textView = this.hideTv;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("hideTv");
        return null;
    }

    public final void setHideTv(TextView textView) {
        textView.getClass();
        this.hideTv = textView;
    }

    public final String getItemId() {
        return this.itemId;
    }

    /**
     * Rejects null through getClass, unlike the chained setItemId.
     */
    public final void setItemId2(String str) {
        str.getClass();
        this.itemId = str;
    }

    /**
     * The marker parameter is ignored; this delegates to the one-argument constructor.
     */
    public PublishToast(Context context, DefaultConstructorMarker defaultConstructorMarker) {
        this(context);
    }

}
