/*
 * Builds a half-screen pop dialog that shows a vertical list of text rows, one per Item.
 * ItemDialogBuilder creates the dialog, whose initView inflates the layout and finds the row
 * container and cancel label. build() then inflates one row per Item, wires clicks, and may turn a
 * character range into a colored clickable link through createLinkText, before calling
 * prepareContent and attachContent. Rows exist only after build(), so every builder setter must be
 * called first.
 */
package hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import hy.sohu.com.comm_lib.utils.DoubleOnClickListener;
import hy.sohu.com.ui_lib.R;
import unnamed.CollectionUtils2;

import java.util.List;

/**
 * 列表样式的弹窗
 */
public class HyHalfPopItemDialog extends BaseHalfPopupDialog {
    /**
     * Read only in build(); changing it after build() does not change the rows shown.
     */
    private List<Item> items;

    public HyHalfPopItemDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public HyHalfPopItemDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    @Override
    protected void initView() {
        // build() fills the views found here: rows go into containerLayout, and setCancelText
        // writes to cancelTextView.
        contentView = inflater.inflate(R.layout.pop_dialog_item_dialog, null);
        containerLayout = (ViewGroup) contentView.findViewById(R.id.pop_dialog_item_container_layout);
        cancelTextView = contentView.findViewById(R.id.tv_pop_dialog_cancel);
    }

    /**
     * Returns the text with a click span and a color span over [start, end). The builder checks 0
     * <= start < end <= text.length() before calling, so the substring taken on click stays in
     * range. For example, text "Read terms", start 5 and end 10 color "terms" and pass "terms" to
     * the listener. Clicks pass through DoubleOnClickListener.
     */
    private SpannableString createLinkText(String text, int start, int end, final @ColorInt int color, final TextClickListener textClickListener) {
        View.OnClickListener listener = new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no text listener, tapping the link does nothing and the dialog stays open.
                if (textClickListener != null) {
                    dismiss();
                    // Replaces any dismiss listener set on this dialog before.
                    setOnDismissListener(dialog -> notifyTextClicked(textClickListener, text, start, end, dialog));
                }
            }

            private void notifyTextClicked(TextClickListener textClickListener, String text, int start, int end, DialogInterface dialog) {
                // The listener gets only the linked substring, not the full row text.
                textClickListener.onTextClicked(HyHalfPopItemDialog.this, text.substring(start, end));
            }
        });
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new LinkSpan(listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Forwards span clicks to a View.OnClickListener, so the link can reuse the same
     * DoubleOnClickListener wrapper as ordinary views.
     */
    class LinkSpan extends ClickableSpan implements View.OnClickListener {

        private final View.OnClickListener clickListener;

        public LinkSpan(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View widget) {
            clickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Uses the paint's link color and turns off the underline that ClickableSpan would
            // otherwise draw.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    public static class ItemDialogBuilder {
        private HyHalfPopItemDialog dialog;

        public ItemDialogBuilder(Context context) {
            this.dialog = new HyHalfPopItemDialog(context);
        }

        public ItemDialogBuilder setItems(List<Item> items) {
            dialog.items = items;
            return this;
        }

        public ItemDialogBuilder setCancelable(boolean cancelable) {
            dialog.cancelable = cancelable;
            return this;
        }

        public ItemDialogBuilder setCancelText(String cancelText) {
            // A null or empty text keeps the cancel label from the layout.
            if (TextUtils.isEmpty(cancelText)) return this;
            dialog.cancelTextView.setText(cancelText);
            return this;
        }

        public HyHalfPopItemDialog build() {
            // Rows are added to containerLayout in list order.
            int size = CollectionUtils2.size(dialog.items);
            for (int i = 0; i < size; i++) {
                // item根布局,目前只添加文字类item
                ViewGroup itemLayout = (ViewGroup) dialog.inflater.inflate(R.layout.pop_dialog_item, null);

                // 文字
                final TextView textView = itemLayout.findViewById(R.id.pop_dialog_item_textView);
                final Item item = dialog.items.get(i);
                // A row gets a click handler only when it has an item listener and no text
                // listener. An item that has both listeners can react only through a valid link
                // range.
                if (item.itemClickListener != null && item.textClickListener == null) {
                    textView.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With dismissOnClick, the listener runs from the dismiss callback
                            // once the dialog closes. Otherwise it runs at once and the dialog
                            // stays open.
                            if (item.dismissOnClick) {
                                dialog.setOnDismissListener(dialog -> notifyItemClicked(item, dialog));
                                dialog.dismiss();
                            } else {
                                item.itemClickListener.onItemClicked(dialog);
                            }

                        }

                        private void notifyItemClicked(Item item, DialogInterface dialog) {
                            // Passes the builder's dialog, the same object that was dismissed.
                            item.itemClickListener.onItemClicked(ItemDialogBuilder.this.dialog);
                        }
                    }));
                }
                // A single item may wrap, using 1.3x line spacing. When there are several items,
                // each is forced onto one line.
                if(size == 1) {
                    textView.setLineSpacing(0f, 1.3f);
                }else {
                    textView.setSingleLine();
                }
                // A link is made only for a valid range. With a 10-character text, start 5 and end
                // 10 pass. End 11, a negative start, or start equal to end fall back to plain
                // text.
                if (dialog.items.get(i).linkEnabled && dialog.items.get(i).linkStart >= 0
                        && dialog.items.get(i).linkEnd > dialog.items.get(i).linkStart
                        && dialog.items.get(i).text.length() >= dialog.items.get(i).linkEnd) {
                    // 有tag超链接
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    // A transparent highlight hides the press background that LinkMovementMethod
                    // would draw over the link.
                    textView.setHighlightColor(dialog.context.getResources().getColor(android.R.color.transparent));
                    textView.setText(dialog.createLinkText(dialog.items.get(i).text, dialog.items.get(i).linkStart, dialog.items.get(i).linkEnd,
                            dialog.items.get(i).spanColor, dialog.items.get(i).textClickListener));
                } else {
                    textView.setText(dialog.items.get(i).text);
                }
                textView.setGravity(Gravity.CENTER);
                // A textColor of 0 counts as unset, so the row falls back to Blk_1. A fully
                // transparent color therefore cannot be chosen.
                if (dialog.items.get(i).textColor != 0) {
                    textView.setTextColor(dialog.items.get(i).textColor);
                }
                else {
                    textView.setTextColor(dialog.context.getResources().getColor(R.color.Blk_1));
                }

                dialog.containerLayout.addView(itemLayout);
                // The line count is known only after layout, so the check is posted. Wrapped text
                // is left-aligned and single lines stay centered. Only a lone item can wrap, since
                // the others are single-line.
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        if(textView.getLineCount() > 1) {
                            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        }
                    }
                });
            }
            // Runs after every row has been added to the container.
            dialog.prepareContent();
            dialog.attachContent(dialog.contentView);
            return dialog;
        }
    }

    /**
     * Plain settings for one row. linkStart and linkEnd are character indexes, with the end
     * excluded. The defaults of 0 and 0 produce no link even when linkEnabled is true.
     */
    public static class Item {
        public int textColor;
        public String text;
        public boolean dismissOnClick = false;
        public ItemClickListener itemClickListener;
        public boolean linkEnabled = false;
        public TextClickListener textClickListener;
        public int spanColor;
        public int linkStart = 0;
        public int linkEnd = 0;
    }

    public interface ItemClickListener {
        void onItemClicked(HyHalfPopItemDialog dialog);
    }

    public interface TextClickListener {
        void onTextClicked(HyHalfPopItemDialog dialog, String text);
    }
}
