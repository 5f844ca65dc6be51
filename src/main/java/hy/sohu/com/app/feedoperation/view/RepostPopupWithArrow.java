/*
 * Arrow popup offering repost choices: a single cancel-pure-repost item when the feed already has
 * a pure repost, otherwise pure repost and repost with comment. Clicks are routed to an
 * OnRepostPopupItemClickListener. Each instance registers on RxBus when built and unregisters when
 * dismissed. A static counter tracks the popups that are showing. Showing one while others are
 * counted posts a DismissEvent keyed by the context's toString, and other instances from that
 * context close on it.
 */
package hy.sohu.com.app.feedoperation.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import hy.sohu.com.app.R;
import unnamed.RxBus;
import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.ui_lib.loading.LoadingTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发操作的带箭头弹窗
 */
public class RepostPopupWithArrow extends NormalPopupWithArrow {
    /**
     * The context's toString value is the key that DismissEvent ids are matched against.
     */
    private final String mActivityId;
    private OnRepostPopupItemClickListener mListener;
    private final boolean mHasPureReposted;
    /**
     * True exactly when this popup's own show posts an event, so it ignores that one event instead
     * of closing itself.
     */
    private boolean mSkipOwnDismiss;
    
    // 记录同一时间存在多少个NormalPopupWithArrow的实例展示出来，如果大于1，则告诉不展示出来的实例消失
    private static int sShowedCount = 0;
    
    public RepostPopupWithArrow(Context context, boolean hasPureReposted) {
        super(context);
        mActivityId = context.toString();
        mHasPureReposted = hasPureReposted;
        init(hasPureReposted);
    }
    
    public static RepostPopupWithArrow create(Context context, boolean hasPureReposted) {
        return new RepostPopupWithArrow(context, hasPureReposted);
    }
    
    private void init(boolean hasPureReposted) {
        // The registration lasts until the dismiss listener below unregisters it.
        RxBus.getDefault().register(this);
        PopupItem itemPureRepost = new PopupItem.Builder(R.string.pure_repost).build();
        PopupItem itemSayRepost = new PopupItem.Builder(R.string.say_repost).build();
        PopupItem itemCancelPureRepost = new PopupItem.Builder(R.string.cancel_pure_repost).build();
        List<PopupItem> popupItems = new ArrayList<>();
        
        // id 0 is read as cancel when hasPureReposted is true and as pure repost otherwise; id 1
        // is read as repost with comment. Clicks are dropped while no listener is set.
        OnPopupItemClickListener onPopupItemClickListener = (popupItem, id, tag, position, clickExtra) -> {
            if (mListener != null) {
                switch (id) {
                    case 0:
                        // 取消纯转发
                        if (hasPureReposted) {
                            mListener.onCancelPureRepostItemClick();
                        } else {
                            // 纯转发
                            mListener.onPureRepostItemClick();
                        }
                        break;
                    case 1:
                        mListener.onSayRepostItemClick();
                        break;
                    default:
                        break;
                }
            }
        };
        // 如果当前是取消纯转发/纯转发的状态，设置红色字和popupItems
        if (hasPureReposted) {
            popupItems.add(itemCancelPureRepost);
            // The cancel layout passes a red color looked up by name and the value 16 to a longer
            // overload; the other layout uses the three-argument form.
            setPopupContent(0, popupItems, onPopupItemClickListener,
                            hy.sohu.com.ui_lib.common.utils.ResourceUtils.getColorByName(context,
                                                                  "Red_1", true),
                            16);
        } else {
            /*当前是纯转发/说两句状态*/
            popupItems.add(itemPureRepost);
            popupItems.add(itemSayRepost);
            setPopupContent(0, popupItems, onPopupItemClickListener);
        }
        setFocusable(false);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The counter is lowered only while above zero, so it never goes negative.
                // Unregistering here stops this instance from handling later events.
                if (sShowedCount > 0) {
                    sShowedCount = sShowedCount - 1;
                }
                RxBus.getDefault().unregister(RepostPopupWithArrow.this);
            }
        });
    }
    public static void notifyRepostPopupDismissEvent(Context context, boolean hasAnim) {
        // Posts nothing when no popup is counted as showing.
        if (sShowedCount > 0) {
            RxBus.getDefault().post(new DismissEvent(context.toString(), hasAnim));
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDismissEvent(DismissEvent event) {
        // Events from other contexts are ignored.
        if (mActivityId.equals(event.getActivityId())) {
            if (mSkipOwnDismiss) {
                mSkipOwnDismiss = false;
                return;
            }
            // hasAnim chooses between animated and immediate dismissal.
            if (event.isHasAnim()) {
                dismissPopup();
            } else {
                dismissPopupNoAnim();
                
            }
            
        }
    }
    
    /**
     * Returns this so it can be chained after create.
     */
    public RepostPopupWithArrow setOnItemClickListener(OnRepostPopupItemClickListener listener) {
        this.mListener = listener;
        return this;
    }
    
    @Override
    public void showPopupAtLocation(View v, int arrowOffsetXDp, int position) {
        super.showPopupAtLocation(v, arrowOffsetXDp, position);
        // The event is posted before this popup is counted. The first popup therefore posts
        // nothing, and later ones ask the other same-context popups to dismiss with animation.
        mSkipOwnDismiss = sShowedCount > 0;
        // For example, with one popup already showing the count is 1. The new popup sets
        // mSkipOwnDismiss and posts the event, and the old popup closes. The count rises to 2 here
        // and returns to 1 once the old popup's dismiss listener runs.
        notifyRepostPopupDismissEvent(context, true);
        // 展示一个popup，记录数值+1
        sShowedCount += 1;
    }
    
    public interface OnRepostPopupItemClickListener {
        void onPureRepostItemClick();
    
        void onSayRepostItemClick();
    
        void onCancelPureRepostItemClick();
    }
    
    /**
     * Immutable event carrying the target context id and whether to animate the dismissal.
     */
    public static class DismissEvent implements BusEvent {
        private final String mActivityId;
        private final boolean mHasAnim;
        
        public DismissEvent(String id, boolean hasAnim) {
            mActivityId = id;
            mHasAnim = hasAnim;
        }
    
        public String getActivityId() {
            return mActivityId;
        }
    
        public boolean isHasAnim() {
            return mHasAnim;
        }
    }
}
