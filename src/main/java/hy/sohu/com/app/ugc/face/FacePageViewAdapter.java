/*
 * Fills a RecyclerView with emoji items split into title rows and emoji cells, and inserts the
 * chosen emoji into a bound EditText. bindEditText must be called before any cell is used, since
 * the click and touch handlers read the EditText through getEditText. The view type for each
 * position depends on whether the item is a title or subtitle, and on reportEnabled.
 * onBindItemViewHolder then wires either a click listener or, in touch mode, a touch listener. In
 * touch mode one shared LongPressTask is posted on press to show the EmojiPreviewPopup above the
 * pressed cell, and it is cancelled on release or cancel, when the popup is also dismissed.
 */
package hy.sohu.com.app.ugc.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.emojitextview.EmojiKeyboardTextView;
import hy.sohu.com.ui_lib.emojitextview.HyEmojiEditText;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.EmojiParser;
import unnamed.ar5;
import unnamed.dr2;
import unnamed.EmojiItem;
import unnamed.EmojiTypeUtils;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.RecentEmojiManager;
import hy.sohu.com.report_module.ReportManager;
import unnamed.EmojiPreviewPopup;

public final class FacePageViewAdapter extends HyBaseNormalAdapter<EmojiItem, RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType and switched on in createItemViewHolder and
     * onBindItemViewHolder. TYPE_ITEM and TYPE_FAST_ITEM share ItemViewHolder and differ only in
     * the layout they inflate.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FAST_ITEM = 2;

    @NotNull
    public static final FacePageViewAdapter.Companion companion = new FacePageViewAdapter.Companion(null);
    /**
     * Target of every insert. It is set through bindEditText or setEditText and read through
     * getEditText.
     */
    public EditText editText;
    /**
     * Chooses the listener wired at bind time: false gives a click listener, and true gives a
     * touch listener with a long-press preview. A change affects only rows bound afterwards.
     */
    public boolean touchMode;
    /**
     * When true, emoji cells use the fast layout, and each click in click mode sends a report
     * before inserting.
     */
    public boolean reportEnabled;
    @NotNull
    public LongPressTask longPressTask = new LongPressTask();
    /**
     * Text sizes in pixels, converted from 35dp and 28dp with the application context. The smaller
     * one is used for items whose code point is valid.
     */
    public int emojiSize;
    public int compactEmojiSize;
    @NotNull
    public EmojiPreviewPopup emojiPopup;

    public FacePageViewAdapter(@NotNull Context context) {
        super(context);

        emojiSize = DensityUtils.dp2px(context.getApplicationContext(), 35.0F);
        compactEmojiSize = DensityUtils.dp2px(context.getApplicationContext(), 28.0F);
        emojiPopup = new EmojiPreviewPopup(context);
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = ((RecyclerView.ViewHolder) null);
        // Title rows get a TitleViewHolder. Both emoji types get an ItemViewHolder, each built
        // from its own layout.
        switch (viewType) {
            case TYPE_TITLE:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_item, parent, false);
                holder = new FacePageViewAdapter.TitleViewHolder(Objects.requireNonNull(v));
                break;
            case TYPE_ITEM:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.face_item, parent, false);
                holder = new FacePageViewAdapter.ItemViewHolder(Objects.requireNonNull(v1));
                break;
            case TYPE_FAST_ITEM:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.face_fast_item, parent, false);
                holder = new FacePageViewAdapter.ItemViewHolder(Objects.requireNonNull(v2));
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Title and subtitle items always map to TYPE_TITLE, whatever reportEnabled is. Every
        // other item maps to TYPE_FAST_ITEM when reportEnabled is set and to TYPE_ITEM otherwise,
        // so a change to reportEnabled needs a rebind before the new types apply.
        EmojiItem item = (EmojiItem) this.getItems().get(position);
        if (EmojiTypeUtils.isTitle(item) || EmojiTypeUtils.isSubTitle(item)) {
            return TYPE_TITLE;
        } else if(reportEnabled){
            return TYPE_FAST_ITEM;
        }else {
            return TYPE_ITEM;
        }
    }

    @NotNull
    public final EditText getEditText() {
        // When no EditText has been bound, ar5.S is called with the field name before the value is
        // returned.
        EditText editText = this.editText;
        if (editText == null) {
            ar5.S("mEditText");
        }

        return editText;
    }

    public final void setEditText(@NotNull EditText editText) {
        this.editText = editText;
    }

    public final boolean isTouchMode() {
        return this.touchMode;
    }

    public final void setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
    }

    @NotNull
    public final EmojiPreviewPopup getEmojiPopup() {
        return this.emojiPopup;
    }

    public final void setEmojiPopup(@NotNull EmojiPreviewPopup emojiPopup) {
        this.emojiPopup = emojiPopup;
    }

    /**
     * Sets all three fields together. Call it before rows are bound, because touchMode and
     * reportEnabled are read during binding and inside the listeners.
     */
    public final void bindEditText(@NotNull EditText editText, boolean touchMode,boolean reportEnabled) {
        this.setEditText(editText);
        this.touchMode = touchMode;
        this.reportEnabled = reportEnabled;
    }

    public final void insertEmoji(@Nullable EditText editText, @Nullable EmojiItem emoji) {
        if(editText!=null && emoji!=null) {
            // The cast requires a HyEmojiEditText, and a plain EditText throws ClassCastException
            // here. A null editText or emoji makes the call do nothing.
            HyEmojiEditText emojiEditText = (HyEmojiEditText) editText;
            emojiEditText.insertEmoji(emoji.getEmoji());
        }

    }

    public final boolean isReportEnabled() {
        return this.reportEnabled;
    }

    public final void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    @Override
    public void onBindItemViewHolder(@NotNull RecyclerView.ViewHolder holder, @Nullable EmojiItem emoji, int pos, boolean isPayload) {
        if(emoji!=null) {
            // The type is recomputed from pos so that the cast below matches the holder
            // createItemViewHolder built for that position.
            int type = this.getItemViewType(pos);
            switch (type) {
                case TYPE_TITLE:
                    ((TitleViewHolder) holder).getTitleView().setText(emoji.getEmoji());
                    break;
                case TYPE_ITEM:
                case TYPE_FAST_ITEM:
                    // A zero code point marks an empty slot. Its background, text and listeners
                    // are cleared.
                    if (emoji.getCodePoint() == 0) {
                        FacePageViewAdapter.ItemViewHolder emptyHolder = (FacePageViewAdapter.ItemViewHolder) holder;
                        emptyHolder.getContainerView().setBackgroundDrawable(null);
                        emptyHolder.getEmojiView().setText("");
                        emptyHolder.getEmojiView().setOnClickListener(null);
                        emptyHolder.getEmojiView().setOnTouchListener(null);
                    } else {
                        FacePageViewAdapter.ItemViewHolder itemHolder = (FacePageViewAdapter.ItemViewHolder) holder;
                        // Restores the background saved when the holder was created, since a
                        // recycled holder may have had it cleared as an empty slot.
                        itemHolder.getContainerView().setBackgroundDrawable(itemHolder.defaultBackground);
                        // For example, an item whose code point passes Character.isValidCodePoint
                        // is drawn at compactEmojiSize (28dp), and any other nonzero value uses
                        // emojiSize (35dp).
                        itemHolder.getEmojiView().setEmojiSize(Character.isValidCodePoint(emoji.getCodePoint()) ? compactEmojiSize : emojiSize);
                        // Click mode inserts on a tap. Touch mode measures the press itself and
                        // can show a preview.
                        if (!touchMode) {
                            itemHolder.getEmojiView().setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                                public final void onClick(View view) {
                                    if(reportEnabled) {
                                        // 冲一冲发送表情上报
                                        String emojiContent = emoji.getEmoji().toString();
                                        int str1 = 1;
                                        // Drops the first and last character of the emoji text for
                                        // the report. For example, a text of length 6 keeps the
                                        // characters at indexes 1 to 4.
                                        emojiContent = emojiContent.substring(str1, emoji.getEmoji().toString().length() - 1);
                                        ReportManager statisticsManager = ReportManager.getInstance();
                                        // The report is skipped when no ReportManager instance
                                        // exists. The emoji is still inserted.
                                        if (statisticsManager != null) {
                                            (statisticsManager).reportEvent(338, 0, null, emojiContent, null, null, false, null, null, 0, 0, 0, 0, 0, null, 0, null, 0, null, 0, 0, null);
                                        }
                                    }
                                    FacePageViewAdapter adapter = FacePageViewAdapter.this;
                                    adapter.insertEmoji(adapter.getEditText(), emoji);
                                    // The recent list is updated after the insert on every click,
                                    // whether or not a report was sent.
                                    RecentEmojiManager.getInstance().addRecent(emoji,0);
                                }
                            }));
                        } else {
                            itemHolder.getEmojiView().setOnTouchListener((View.OnTouchListener) (new View.OnTouchListener() {
                                private long downTime;

                                @Override
                                public boolean onTouch(@NotNull View v, @NotNull MotionEvent event) {
                                    switch (event.getAction()) {
                                        case MotionEvent.ACTION_DOWN:
                                            // Start time of the press, used to measure its
                                            // duration on UP and CANCEL.
                                            this.downTime = System.currentTimeMillis();
                                            // 长按 500ms 后显示表情预览
                                            FacePageViewAdapter.getLongPressTask(FacePageViewAdapter.this).setTarget(v, emoji);
                                            // Posting on the view lets removeCallbacks on UP or
                                            // CANCEL stop the preview if the press ends before 500
                                            // ms.
                                            v.postDelayed(FacePageViewAdapter.getLongPressTask(FacePageViewAdapter.this), 500L);
                                            // Returning true keeps this view receiving the later
                                            // events of the same gesture.
                                            return true;
                                        case MotionEvent.ACTION_CANCEL:
                                            v.removeCallbacks(FacePageViewAdapter.getLongPressTask(FacePageViewAdapter.this));
                                            long totalTime = System.currentTimeMillis() - this.downTime;
                                            if (FacePageViewAdapter.this.getEmojiPopup().isShowing()) {
                                                FacePageViewAdapter.this.getEmojiPopup().dismiss();
                                            }

                                            // The cancel is consumed only if the press lasted more
                                            // than 10 ms. No emoji is inserted on cancel.
                                            return totalTime > 10L;
                                        case MotionEvent.ACTION_UP:
                                            v.removeCallbacks(FacePageViewAdapter.getLongPressTask(FacePageViewAdapter.this));
                                            long pressTime = System.currentTimeMillis() - this.downTime;
                                            if (FacePageViewAdapter.this.getEmojiPopup().isShowing()) {
                                                FacePageViewAdapter.this.getEmojiPopup().dismiss();
                                            }

                                            // Presses shorter than 10 ms are ignored and return
                                            // false. Longer ones insert the emoji, including
                                            // releases after a preview: an 800 ms press shows the
                                            // preview at 500 ms, then UP dismisses it and inserts.
                                            if (pressTime >= 10L) {
                                                FacePageViewAdapter adapter = FacePageViewAdapter.this;
                                                adapter.insertEmoji(adapter.getEditText(), emoji);
                                                RecentEmojiManager.getInstance().addRecent(emoji,0);
                                                return true;
                                            }
                                    }
                                    return false;
                                }
                            }));

                        }

                        // The text is set after the listeners for every non-empty item, in both
                        // click and touch mode.
                        itemHolder.getEmojiView().setText(emoji.getEmoji());
                    }
            }
        }

    }

    /**
     * Static accessor the anonymous touch listener uses to reach the shared task.
     */
    public static final LongPressTask getLongPressTask(FacePageViewAdapter adapter) {
        return adapter.longPressTask;
    }

    public static void bindEditText$default(FacePageViewAdapter adapter, EditText editText, boolean touchMode,boolean reportEnabled, int mask, Object marker) {
        // Bit value 4 of mask marks reportEnabled as omitted. For example, mask 4 forces false,
        // and mask 0 keeps the value passed in.
        if ((mask & 4) != 0) {
            reportEnabled = false;
        }

        adapter.bindEditText(editText, touchMode, reportEnabled);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(dr2 constructorMarker) {
            this();
        }
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public EmojiKeyboardTextView emojiView;
        @NotNull
        public View containerView;
        @Nullable
        public final Drawable defaultBackground;

        @NotNull
        public final EmojiKeyboardTextView getEmojiView() {
            return this.emojiView;
        }

        public final void setEmojiView(@NotNull EmojiKeyboardTextView emojiView) {
            this.emojiView = emojiView;
        }

        @NotNull
        public final View getContainerView() {
            return this.containerView;
        }

        public final void setContainerView(@NotNull View containerView) {
            this.containerView = containerView;
        }

        /**
         * Looks up the emoji text view and its container by id, so both ids must exist in
         * face_item and in face_fast_item.
         */
        public ItemViewHolder(@NotNull View itemView) {
            super(itemView);

            View view = itemView.findViewById(R.id.emojicon_icon);
            this.emojiView = (EmojiKeyboardTextView)view;
            this.emojiView.keyboardMode = false;
            view = itemView.findViewById(R.id.rl_emojicon_icon);
            this.containerView = view;
            // Saved once so that binding can put the layout's own background back after an empty
            // slot cleared it.
            this.defaultBackground = view.getBackground();
        }
    }

    public static final class TitleViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public TextView titleView;

        @NotNull
        public final TextView getTitleView() {
            return this.titleView;
        }

        public final void setTitleView(@NotNull TextView titleView) {
            this.titleView = titleView;
        }

        public TitleViewHolder(@NotNull View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.tv_title);
            this.titleView = (TextView)view;
        }
    }

    /**
     * An inner class, so run can reach the adapter's popup. setTarget must be called before
     * posting, because run reads both fields.
     */
    public final class LongPressTask implements Runnable {
        @Nullable
        public View pressedView = (View) null;
        @Nullable
        public EmojiItem pressedItem = (EmojiItem) null;

        public final void setTarget(@Nullable View view, @Nullable EmojiItem item) {
            this.pressedView = view;
            this.pressedItem = item;
        }

        @Override
        public void run() {
            try {
                EmojiPreviewPopup popup = FacePageViewAdapter.this.getEmojiPopup();
                EmojiItem item = this.pressedItem;
                // The code point comes from EmojiParser applied to the emoji text, and it is
                // passed to the popup together with the text itself.
                int codePoint = EmojiParser.codePointOf(item.getEmoji());
                item = this.pressedItem;
                popup.setEmoji(codePoint, item.getEmoji());
                PopupWindow window = FacePageViewAdapter.this.getEmojiPopup();
                View menu = this.pressedView;
                // 预览弹窗显示在表情正上方并水平居中
                int x = -(FacePageViewAdapter.this.getEmojiPopup().getWidth() - menu.getMeasuredWidth()) / 2;
                int y = -FacePageViewAdapter.this.getEmojiPopup().getHeight() - menu.getHeight();
                window.showAsDropDown(menu, x, y);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
