/*
 * Builds a repost menu on NormalPopupWithArrow: a single red "cancel pure repost" item when
 * isPureRepost is set, otherwise "pure repost" and "say repost" side by side. Clicks are mapped by
 * index to RepostListener. A static visibleCount is raised on each show and lowered on each
 * dismiss. When a popup is shown while another is counted as visible, it posts a DismissEvent on
 * RxBus, keyed by the context's string form. Other RepostPopups from the same context that are
 * still registered then close themselves, while the poster ignores its own event by identity.
 */
package hy.sohu.com.app.feedoperation.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.sohu.sohuhy.R;

import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.ui_lib.common.utils.StateListModel;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;
import unnamed.RingProgressView;
import unnamed.RxBus;

/**
 * 转发类型弹出框
 */

public class RepostPopup extends NormalPopupWithArrow {

    public interface RepostListener {
        void onSayRepost();

        void onPureRepost();

        void onCancelPureRepost();
    }

    /**
     * sourceId is the context's string form, so only popups built from the same context react.
     * isPureRepost chooses dismiss or dismissPopup in the receiver.
     */
    public static class DismissEvent implements BusEvent {

        public final String sourceId;
        public final boolean isPureRepost;

        public DismissEvent(String sourceId, boolean isPureRepost){
            this.sourceId = sourceId;
            this.isPureRepost = isPureRepost;
        }

        public String getSourceId(){
            return sourceId;
        }
        public boolean isPureRepost() {
            return isPureRepost;
        }
    }

    public static RepostPopup create(Context context, boolean isPureRepost){
        return new RepostPopup(context, isPureRepost);
    }

    /**
     * Lets outside code close every registered popup of a context. Nothing is posted while no
     * popup is counted as visible.
     */
    public static void postDismiss(Context context, boolean isPureRepost){
        if (visibleCount > 0)
            RxBus.getInstance().post(new DismissEvent(context.toString(), isPureRepost));
    }

    public final String sourceId;
    public final boolean isPureRepost;
    public RepostListener listener;
    private DismissEvent shownEvent;


    /**
     * Shared by all instances and raised in showAt. The dismiss listener lowers it but never below
     * zero.
     */
    public static int visibleCount = 0;
    public static int getVisibleCount() {
        return visibleCount;
    }

    public static void setVisibleCount(int v) {
        visibleCount = v;
    }

    public RepostPopup(Context context, boolean isPureRepost){
        super(context);
        this.sourceId = context.toString();
        this.isPureRepost = isPureRepost;
        setupItems(isPureRepost);
    }

    public final void setupItems(boolean isPureRepost){
        // Registration happens only here at construction, and the dismiss listener unregisters. An
        // instance shown again after a dismiss therefore no longer receives DismissEvents.
        RxBus.getInstance().register(this);
        Item pureRepostItem = new Item.Builder(R.string.pure_repost).build();
        Item sayRepostItem = new Item.Builder(R.string.say_repost).build();
        Item cancelPureRepostItem = new Item.Builder(R.string.cancel_pure_repost).build();

        List<Item> items = new ArrayList<>(); // 添加的子项

        // Captures the constructor's flag so index 0 can mean cancel in one layout and pure repost
        // in the other.
        NormalPopupWithArrow.ItemClickListener listener = (itemView, index, text, textRes, tag) -> onItemClick(isPureRepost, itemView, index, text, textRes, tag);
        if (isPureRepost) {
            items.add(cancelPureRepostItem);
            setItems(HORIZONTAL, items, listener, StateListModel.getColorStateList(context, "Red_1", true), 15);
        } else {
            items.add(pureRepostItem);
            items.add(sayRepostItem);
            setItems(HORIZONTAL, items, listener);
        }

        setFocusable(false);
        setOnDismissListener2(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal path, because the base class forwards the window's own
                // dismiss callback here.
                if (getVisibleCount() > 0)setVisibleCount(getVisibleCount() - 1);
                RxBus.getInstance().unregister(RepostPopup.this);
            }
        });
    }

    public final void onItemClick(boolean isPureRepost, RingProgressView itemView, int index, String text, int textRes, Object tag){
        if (listener==null) return;
        // Index is the item position. With isPureRepost there is a single item, so only index 0
        // occurs.
        switch (index) {
            case 0:
                if (isPureRepost)
                    listener.onCancelPureRepost();
                else listener.onPureRepost();
                break;
            case 1:
                listener.onSayRepost();
                break;
        }
    }

    public RepostPopup setListener(RepostListener listener){
        this.listener = listener;
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDismissEvent(DismissEvent event) {
        // The identity check skips the event this popup itself posted in showAt. Events from
        // showAt always carry isPureRepost true, so those close through dismiss.
        if (event != shownEvent && sourceId.equals(event.getSourceId())){
            if (event.isPureRepost())
                dismiss();
            else dismissPopup();
        }
    }

    @Override
    public void showAt(View anchor, int offsetY, int arrowDirection) {
        super.showAt(anchor, offsetY, arrowDirection);
        // The count is still checked before it is incremented, so the first popup shown posts
        // nothing. A later one asks the others from the same context to close.
        if (visibleCount > 0) {
            shownEvent = new DismissEvent(context.toString(), true);
            RxBus.getInstance().post(shownEvent);
        }
        visibleCount ++;
    }

}
