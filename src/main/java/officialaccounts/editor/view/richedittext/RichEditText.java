/*
 * Rich text editor for one segment. loadText rebuilds the text and its bold, hyperlink and
 * alignment spans from the segment's parts. Toolbar actions apply bold or alignment through Effect
 * objects, and each change is written back to the bound SegmentBean. Bold state lives in static
 * fields shared by all instances: focus and selection changes refresh sIsBold from the text and
 * broadcast it, and afterTextChanged uses it to bold or unbold newly typed characters. Pasted text
 * and edits flagged by sSetEnterOrDel skip that styling, and both flags are cleared after every
 * change.
 */
package officialaccounts.editor.view.richedittext;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;

import java.util.ArrayList;
import java.util.List;

import officialaccounts.editor.bean.PartBean;
import officialaccounts.editor.bean.SegmentBean;
import officialaccounts.editor.event.AlignTypeChangedEvent;
import officialaccounts.editor.event.ContentChangeEvent;
import officialaccounts.editor.event.TextBoldChangedEvent;
import officialaccounts.editor.util.StyleHelper;
import officialaccounts.editor.view.richedittext.style.AlignmentEffect;
import officialaccounts.editor.view.richedittext.style.Effect;
import officialaccounts.editor.view.richedittext.style.HyperLinkSpan;
import officialaccounts.editor.view.richedittext.style.StyleEffect;

public class RichEditText extends AbstractEmojiEditText {

    private static final String TAG = "Editor_RichEditText";
    public static final Effect<Boolean> BOLD = new StyleEffect(Typeface.BOLD);
    public static final Effect<Layout.Alignment> ALIGNMENT = new AlignmentEffect();
    /**
     * Filled in the static block, with BOLD and ALIGNMENT as its two entries.
     */
    private static final ArrayList<Effect<?>> EFFECTS = new ArrayList<Effect<?>>();

    /**
     * Static, so one bold state is shared by every editor. Toolbar toggles flip it, and focus or
     * selection changes overwrite it.
     */
    public static boolean sIsBold = false;
    /**
     * While true, focus and selection changes keep the current bold state instead of reading it
     * from the text, and afterTextChanged skips styling; it is reset after each text change.
     */
    public static boolean sSetEnterOrDel = false; //保存点击事件或删除事件是否触发总控制
    private int mTextChangedStart; // 统计onTextChanged()函数中传入的变化所在的位置的起始位置
    private int mTextChangedCount; // 统计onTextChanged()函数中传入的变化所在的字数
    /**
     * Set by paste actions so the next afterTextChanged leaves the pasted text unstyled.
     */
    private boolean mHasPaste = false;

    static {
        EFFECTS.add(BOLD);
        EFFECTS.add(ALIGNMENT);
    }

    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadText(SegmentBean bean) {
        LogUtils.d(TAG, "loadText");
        List<PartBean> items = bean.parts;
        if (items != null && items.size() > 0) {
            StringBuilder builder = new StringBuilder();
            // Parts are concatenated first because setText must run before spans can be placed on
            // the editable.
            for (PartBean item : items) {
                builder.append(item.content);
            }
            int length = builder.length();
            setText(builder.toString());
            int index = 0;
            // A running offset maps each part to its range. For example, parts "ab" (bold) and
            // "cde" (type 3) give a bold span on 0..2 and a hyperlink span on 2..5. A part that is
            // both bold and type 3 gets only the bold span.
            for (PartBean item : items) {
                if (item.contentStyle != null && item.contentStyle.black == 1) {
                    getEditableText().setSpan(new StyleSpan(Typeface.BOLD), index, index + item.content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (item.partType == 3) {
                    HyperLinkSpan span = null;
                    // In the default theme the day icon is used; in any other theme, the night
                    // icon.
                    if (SnsUtil.isThemeDefault()) {
                        span = new HyperLinkSpan(getResources().getDrawable(R.drawable.icon_editor_hyperlink), getContext(), item.content, item.originContent);
                    } else {
                        span = new HyperLinkSpan(getResources().getDrawable(R.drawable.icon_editor_hyperlink_night), getContext(), item.content, item.originContent);
                    }
                    getEditableText().setSpan(span, index, index + item.content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                index += item.content.length();
            }
        }

        // Segment types 0, 1 and 2 map to left, centre and right, and other values leave alignment
        // unchanged; each align call also posts an AlignTypeChangedEvent.
        switch (bean.segmentType) {
            case 0:
                alignLeft();
                break;
            case 1:
                alignCenter();
                break;
            case 2:
                alignRight();
                break;
            default:
                break;
        }
    }

    public void bold() {
        LogUtils.d(TAG, "bold");
        // Clearing the flag lets later selection changes read the bold state from the text again.
        sSetEnterOrDel = false;
        toggleEffect(BOLD);
    }

    public void alignCenter() {
        LogUtils.d(TAG, "alignCenter");
        applyEffect(ALIGNMENT, Layout.Alignment.ALIGN_CENTER);
        EventHelper2.getDefault().post(new AlignTypeChangedEvent(1));
    }

    public void alignLeft() {
        LogUtils.d(TAG, "alignLeft");
        applyEffect(ALIGNMENT, Layout.Alignment.ALIGN_NORMAL);
        EventHelper2.getDefault().post(new AlignTypeChangedEvent(0));
    }

    public void alignRight() {
        LogUtils.d(TAG, "alignRight");
        applyEffect(ALIGNMENT, Layout.Alignment.ALIGN_OPPOSITE);
        EventHelper2.getDefault().post(new AlignTypeChangedEvent(2));
    }

    /**
     * Only the first alignment span counts. No span, or normal alignment, gives 0, which matches
     * the codes posted by the align methods.
     */
    public int getAlignType() {
        int type = 0;
        Spannable str = getText();
        AlignmentSpan.Standard[] span = StyleHelper.getAlignmentSpans(str);
        if (span != null && span.length > 0) {
            if (span[0].getAlignment() == Layout.Alignment.ALIGN_CENTER) {
                type = 1;
            } else if (span[0].getAlignment() == Layout.Alignment.ALIGN_OPPOSITE) {
                type = 2;
            }
        }

        return type;
    }

    private void toggleEffect(Effect<Boolean> effect) {
        // Flips the shared flag instead of reading the selection, so the result depends on the
        // state last refreshed by a focus or selection change.
        sIsBold = !sIsBold;
        effect.applyToSelection(this, sIsBold);
        EventHelper2.getDefault().post(new TextBoldChangedEvent(sIsBold));
    }

    private <T> void applyEffect(Effect<T> effect, T value) {
        effect.applyToSelection(this, value);
    }

    private boolean hasEffect(Effect<?> effect) {
        return effect.existsInSelection(this);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        LogUtils.d(TAG, "onFocusChanged focused: " + focused);
        if (focused) {//如果获得焦点
            // During an enter or delete, the kept bold state is broadcast unchanged.
            if (!sSetEnterOrDel) { //如果不是删除回车事件
                sIsBold = hasEffect(BOLD);
            }
            EventHelper2.getDefault().post(new TextBoldChangedEvent(sIsBold));
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (hasFocus()) {//如果有焦点
            LogUtils.d(TAG, "onSelectionChanged: start: " + selStart
                    + " end: " + selEnd + " isBold: " + sIsBold + " enter: " + sSetEnterOrDel);
            if (!sSetEnterOrDel) { //如果不是删除回车事件
                sIsBold = hasEffect(BOLD);
            }
            EventHelper2.getDefault().post(new TextBoldChangedEvent(sIsBold));
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste
                || id == android.R.id.replaceText) {
            // Set before super so the text change caused by the paste sees the flag.
            mHasPaste = true;
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        LogUtils.d(TAG, "beforeTextChanged s: " + s + " start: " + start
                + " count: " + count + " after: " + after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtils.d(TAG, "onTextChanged s: " + s + " start: " + start
                + " before: " + before + " count: " + count);
        super.onTextChanged(s, start, before, count);
        // Start and count of the inserted text, saved for afterTextChanged, which receives no
        // range.
        mTextChangedStart = start;
        mTextChangedCount = count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        LogUtils.d(TAG, "afterTextChanged: " + s + " isbold: " + sIsBold);
        // Styling applies only to typed text in the focused editor.
        if (hasFocus() && !mHasPaste) {
            Editable text = getText();

            // checkIndex drops ranges that no longer fit inside the text.
            if (!sSetEnterOrDel && checkIndex(s, mTextChangedStart, mTextChangedCount)) {
                if (sIsBold) {
                    // The new text gets its own exclusive span, so characters typed later at its
                    // edges are not bold automatically.
                    text.setSpan(new StyleSpan(Typeface.BOLD), mTextChangedStart, mTextChangedStart + mTextChangedCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // Unbolding splits each overlapping bold span around the new text. For
                    // example, a bold 0..7 that grew to 0..10 when 3 chars were typed at 4 becomes
                    // bold 0..4 and 7..10.
                    StyleSpan[] spans = text.getSpans(mTextChangedStart, mTextChangedStart + mTextChangedCount, StyleSpan.class);
                    for (StyleSpan span : spans) {
                        if (span.getStyle() == Typeface.BOLD) {
                            int start = text.getSpanStart(span);
                            int end = text.getSpanEnd(span);
                            int flag = text.getSpanFlags(span);
                            LogUtils.d(TAG, "after span start: " + start + " end: " + end);
                            LogUtils.d(TAG, "in in: " + Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            LogUtils.d(TAG, "out in: " + Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            LogUtils.d(TAG, "out out: " + Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            LogUtils.d(TAG, "after flags: " + flag);
                            text.removeSpan(span);
                            // Empty spans are removed without replacement.
                            if (start != end) {
                                text.setSpan(new StyleSpan(Typeface.BOLD), start, mTextChangedStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                text.setSpan(new StyleSpan(Typeface.BOLD), mTextChangedStart + mTextChangedCount, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }
            }
        }
        // Both flags last for one change only.
        mHasPaste = false;
        sSetEnterOrDel = false;
        // The live Editable is stored on the bean and isUpdate marks it as changed. A
        // ContentChangeEvent is posted only when the text differs from the first part's content.
        if (mData != null && mData instanceof SegmentBean) {
            ((SegmentBean) mData).isUpdate = true;
            ((SegmentBean) mData).tempEditable = s;


            String content = ((SegmentBean) mData).getFirstPart().content;
            if (s != null && !s.toString().equals(content)) {
                EventHelper2.getDefault().post(new ContentChangeEvent());
            }
        }
    }

    private boolean checkIndex(Editable s, int start, int count) {
        boolean vaild = false;
        // The range is valid only if it ends inside the text, e.g. start 5 with count 3 fails for
        // a 7-char text.
        if (s != null && start + count <= s.length()) {
            vaild = true;
        }
        return vaild;
    }
}
