/*
 * Binds a grid of emoji and section titles to a RecyclerView and types the chosen emoji into an
 * attached edit field. Each row's view type comes from its data and the fast-mode flag, and it
 * picks both the layout at creation and the holder cast at binding. In click mode a tap inserts at
 * once; in touch mode, holding for 500 ms shows a preview popup, and lifting dismisses it and
 * inserts. Each insertion is recorded in the usage history, and fast-mode clicks send a report
 * event first.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.ugc.face.FaceHistoryManager;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.emoji.Emoji;
import hy.sohu.com.ui_lib.emojitextview.EmojiKeyboardTextView;
import hy.sohu.com.ui_lib.emojitextview.HyEmojiEditText;

import java.util.Objects;

public final class EmojiAdapter extends BaseListAdapter<Emoji, RecyclerView.ViewHolder> {

    public EditText editText;
    /**
     * When true, cells get the touch listener with the delayed preview; when false, they get a
     * plain click listener.
     */
    public boolean touchEnabled;
    /**
     * Selects view type 2 and its layout for emoji rows, and makes clicks send a report event.
     */
    public boolean fastMode;
    public EmojiPopupWindow popupWindow;
    /**
     * One instance is shared by every cell, so each new press overwrites the anchor and emoji of
     * the previous one.
     */
    public ShowPopupRunnable popupRunnable = new ShowPopupRunnable();
    public int defaultEmojiSize;
    public int compactEmojiSize;

    public EmojiAdapter(Context context) {
        super(context);
        // Both sizes are converted from dp into pixels once here: 35 dp for the default size and
        // 28 dp for the compact one.
        defaultEmojiSize = DensityUtils.dpToPx(context.getApplicationContext(), 35);
        compactEmojiSize = DensityUtils.dpToPx(context.getApplicationContext(), 28);

        popupWindow = new EmojiPopupWindow(context);
    }

    public void setup(EditText editText, boolean touchEnabled) {
        setup(editText, touchEnabled, false);
    }

    public final void setup(EditText editText, boolean touchEnabled, boolean fastMode) {
        setEditText(editText);
        this.touchEnabled = touchEnabled;
        this.fastMode = fastMode;
    }

    public final void setEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * Nothing happens unless both arguments are non-null, and the field must be a HyEmojiEditText
     * or the cast throws ClassCastException.
     */
    public final void insertEmoji(EditText editText, Emoji emoji) {
        if (editText != null && emoji != null) {
            ((HyEmojiEditText) editText).replaceSelection(emoji.getEmoji());
        }
    }

    public final EditText getEditText() {
        return editText;
    }

    public static final class EmojiViewHolder extends RecyclerView.ViewHolder {

        public EmojiKeyboardTextView emojiView;
        public View emojiContainer;

        public EmojiViewHolder(View itemView) {
            super(itemView);
            emojiView = itemView.findViewById(R.id.emojicon_icon);
            emojiContainer = itemView.findViewById(R.id.rl_emojicon_icon);
            emojiView.autoVisible = false;
        }

        public final EmojiKeyboardTextView getEmojiView() {
            return emojiView;
        }

        public final View getEmojiContainer() {
            return emojiContainer;
        }
    }

    public static final class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }

        public final TextView getTitleView() {
            return titleView;
        }
    }

    public final class ShowPopupRunnable implements Runnable {
        public View anchorView;
        public Emoji emoji;

        public final void setAnchor(View anchorView, Emoji emoji) {
            this.anchorView = anchorView;
            this.emoji = emoji;
        }

        @Override
        public void run() {
            // Any exception while filling or placing the popup is printed and dropped rather than
            // passed out of run.
            try {
                getPopupWindow().setEmojiText(EmoticonTable.getEmoticonId(emoji.getEmoji()), emoji.getEmoji());

                // The x offset centres the popup over the anchor, and the y offset lifts it by its
                // own height plus the anchor's, putting it above the cell. For a 120 px popup over
                // a 40 px cell, x is -(120 - 40) / 2 = -40.
                getPopupWindow().showAsDropDown(anchorView, -(getPopupWindow().getWidth() - anchorView.getMeasuredWidth()) / 2, -getPopupWindow().getHeight() - anchorView.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final EmojiPopupWindow getPopupWindow() {
        return popupWindow;
    }

    @Override
    public int getItemViewType(int position) {
        // Title markers for the all and recent tabs are type 0 in either mode; other rows are type
        // 2 in fast mode and type 1 otherwise.
        Emoji emoji = getDatas().get(position);
        if (EmojiData.isAllTab(emoji) || EmojiData.isRecentTab(emoji)) {
            return 0;
        }
        if (fastMode) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder viewHolder, Emoji data, int position, boolean isSelected) {
        bindEmoji(viewHolder, data, position, isSelected);
    }

    public void bindEmoji(RecyclerView.ViewHolder viewHolder, final Emoji emoji, int position, boolean isSelected) {
        if (emoji == null) {
            return;
        }

        // The type is computed again from the position, so the casts below hold only while the
        // data at that position is the same kind it was when the holder was made.
        int type = getItemViewType(position);
        if (type == 0) {
            TitleViewHolder holder = (TitleViewHolder) viewHolder;
            holder.titleView.setText(emoji.getEmoji());
            return;
        }

        if (type != 1 && type != 2) {
            return;
        }

        // A code point of 0 marks a blank cell: its background is cleared, and it gets no text or
        // listener.
        if (emoji.getCodePoint() == 0) {
            ((EmojiViewHolder) viewHolder).emojiContainer.setBackgroundDrawable(null);
            return;
        }
        EmojiViewHolder holder = (EmojiViewHolder) viewHolder;
        // Code points inside the Unicode range (0 to 0x10FFFF) get the 28 dp size, and all others
        // get the 35 dp size.
        holder.emojiView.setEmojiSize(Character.isValidCodePoint(emoji.getCodePoint()) ? compactEmojiSize : defaultEmojiSize);

        if (!touchEnabled) {
            ((EmojiViewHolder) viewHolder).emojiView.setOnClickListener((v) -> onEmojiClick(this, emoji, v));
        } else {
            // Long press shows a preview popup; releasing inserts the emoji
            ((EmojiViewHolder) viewHolder).emojiView.setOnTouchListener(new View.OnTouchListener() {
                private long downTime;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downTime = System.currentTimeMillis();
                            getPopupRunnable().setAnchor(v, emoji);
                            // If the finger is still down after 500 ms, the shared runnable shows
                            // the preview above this cell; release and cancel remove it first so
                            // that it cannot open late.
                            v.postDelayed(getPopupRunnable(), 500);
                            return true;

                        case MotionEvent.ACTION_UP: {
                            v.removeCallbacks(getPopupRunnable());
                            long duration = System.currentTimeMillis() - downTime;
                            if (getPopupWindow().isShowing()) {
                                getPopupWindow().dismiss();
                            }
                            // A press shorter than 10 ms breaks out of the switch, inserts nothing
                            // and returns false; a press of 10 ms or longer inserts the emoji and
                            // consumes the event.
                            if (duration < 10) { // do nothing
                                break;
                            }
                            insertEmoji(getEditText(), emoji);
                            FaceHistoryManager.getInstance().recordUsage(emoji, 0);
                            return true;
                        }
                        case MotionEvent.ACTION_CANCEL: {
                            v.removeCallbacks(getPopupRunnable());
                            long duration = System.currentTimeMillis() - downTime;
                            if (getPopupWindow().isShowing()) {
                                getPopupWindow().dismiss();
                            }
                            // A cancel after more than 10 ms is consumed; otherwise it falls out
                            // of the switch and returns false. Cancel never inserts the emoji.
                            if (duration > 10) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
        }

        ((EmojiViewHolder) viewHolder).emojiView.setText(emoji.getEmoji());
    }

    @Override
    public RecyclerView.ViewHolder onHyCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder emojiViewHolder = null;
        switch (type) {
            case 0:
                emojiViewHolder = new TitleViewHolder(Objects.requireNonNull(LayoutInflater.from(parent.getContext()).inflate(R.layout.title_item, parent, false)));
                break;
            case 1:
                emojiViewHolder = new EmojiViewHolder(Objects.requireNonNull(LayoutInflater.from(parent.getContext()).inflate(R.layout.face_item, parent, false)));
                break;
            case 2:
                emojiViewHolder = new EmojiViewHolder(Objects.requireNonNull(LayoutInflater.from(parent.getContext()).inflate(R.layout.face_fast_item, parent, false)));
                break;
            default:
                break;
        }
        // A type other than 0, 1 or 2 leaves the holder null, so this call throws
        // NullPointerException.
        return Objects.requireNonNull(emojiViewHolder);
    }

    private ShowPopupRunnable getPopupRunnable() {
        return popupRunnable;
    }

    public static void onEmojiClick(EmojiAdapter emojiAdapter, Emoji emoji, View v) {
        if (emojiAdapter.fastMode) {
            // The report code is the emoji text without its first and last characters, so a
            // five-character text gives the middle three; text shorter than two characters makes
            // substring throw.
            String code = emoji.getEmoji().toString().substring(1, emoji.getEmoji().toString().length() - 1);
            ReportManager manager = ReportManager.getInstance();
            // The report is skipped when no ReportManager instance is returned, but the emoji is
            // still inserted and recorded.
            if (manager != null) {
                (manager).reportEvent(338, 0, null, code, null, null, false, null, null, 0, 0, 0, 0, 0, null, 0, null, 0, null, 0, 0, null);
            }
        }
        emojiAdapter.insertEmoji(emojiAdapter.getEditText(), emoji);
        FaceHistoryManager.getInstance().recordUsage(emoji, 0);
    }
}
