/*
 * Converts styled editor text into SegmentBean and PartBean structures and offers span helpers.
 * buildSegmentBean(Spannable) takes one align type from the first AlignmentSpan, splits the text
 * on '\n', and passes each line to buildSegmentBean(Spannable, int). That overload walks character
 * spans sorted by end offset and emits normal, bold and hyperlink parts. ensureSingleType then
 * splits segments so each part whose type is not 0 or 3 gets a segment of its own. isLocalUrl is
 * the local-path test used by the upload models.
 */
package officialaccounts.editor.util;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;

import com.sohu.kan.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import officialaccounts.editor.bean.ArticleBean;
import officialaccounts.editor.bean.PartBean;
import officialaccounts.editor.bean.SegmentBean;
import officialaccounts.editor.model.IDataItem;
import officialaccounts.editor.view.richedittext.style.HyperLinkSpan;

public class StyleHelper {
    private static final String TAG = "Editor_StyleHelper";

    /**
     * Returns every AlignmentSpan.Standard over the whole text, in the order getSpans reports
     * them.
     */
    public static AlignmentSpan.Standard[] getAlignmentSpans(Spannable spannable) {
        AlignmentSpan.Standard[] alignSpans = spannable.getSpans(0, spannable.length(), AlignmentSpan.Standard.class);
        return alignSpans;
    }

    public static StyleSpan[] getStyleSpans(Spannable spannable) {
        StyleSpan[] styleSpan = spannable.getSpans(0, spannable.length(), StyleSpan.class);
        return styleSpan;
    }

    public static void removeAlignmentSpans(Spannable spannable) {
        AlignmentSpan.Standard[] alignmentSpans = getAlignmentSpans(spannable);

        if (alignmentSpans != null && alignmentSpans.length > 0) {
            for (AlignmentSpan.Standard aligment : alignmentSpans) {
                spannable.removeSpan(aligment);
            }
        }
    }

    /**
     * Logs and returns the argument unchanged; no conversion happens here.
     */
    public static SegmentBean buildImageSegmentBean(SegmentBean segmentBean) {
        LogUtils.d(TAG, "buildImageSegmentBean");
        return segmentBean;
    }

    /**
     * Null or empty input yields one empty text segment, never an empty list. For example,
     * "ab\ncd" gives segments "ab" and "cd", and text ending in '\n' adds a trailing empty
     * segment.
     */
    public static List<SegmentBean> buildSegmentBean(Spannable spannable) {

        List<SegmentBean> segmentBeanList = new ArrayList<>();
        if (spannable != null && spannable.length() > 0) {
            LogUtils.d(TAG, "buildSegmentBean str: " + (spannable == null ? "null" : spannable.toString()));

            AlignmentSpan.Standard[] alignSpan = getAlignmentSpans(spannable);
            // With no alignment span this stays 0, which equals ALIGN_LEFT.
            int alignType = 0;
            if (alignSpan != null && alignSpan.length > 0) {
                // Only the first span is read, so every line gets its alignment; ALIGN_OPPOSITE
                // maps to right and every other value to left.
                if (alignSpan[0].getAlignment() == Layout.Alignment.ALIGN_CENTER) {
                    alignType = IDataItem.ALIGN_CENTER;
                } else if (alignSpan[0].getAlignment() == Layout.Alignment.ALIGN_OPPOSITE) {
                    alignType = IDataItem.ALIGN_RIGHT;
                } else {
                    alignType = IDataItem.ALIGN_LEFT;
                }
            }

            int subStart = 0;
            for (int i = 0; i < spannable.length(); i++) {
                // The newline itself belongs to neither the segment before it nor the one after.
                if (spannable.charAt(i) == '\n') {
                    Spannable tempSpannable = (Spannable) spannable.subSequence(subStart, i);
                    SegmentBean segmentBean = buildSegmentBean(tempSpannable, alignType);
                    segmentBeanList.add(segmentBean);
                    subStart = i + 1;
                }
            }
            Spannable tempSpannable = (Spannable) spannable.subSequence(subStart, spannable.length());
            SegmentBean segmentBean = buildSegmentBean(tempSpannable, alignType);
            segmentBeanList.add(segmentBean);

        } else {
            segmentBeanList.add(SegmentBean.createTextSegmentData(""));
        }

        return segmentBeanList;
    }

    /**
     * Null or empty input yields an empty text segment. Otherwise parts cover the text left to
     * right: gaps become normal parts and spans become bold, normal or link parts. For example,
     * "abcdef" with bold on 2 to 4 gives "ab" normal, "cd" bold and "ef" normal.
     */
    public static SegmentBean buildSegmentBean(Spannable spannable, int alignType) {
        SegmentBean segmentBean = null;
        if (spannable != null && spannable.length() > 0) {
            LogUtils.d(TAG, "buildSegmentBean str: " + (spannable == null ? "null" : spannable.toString()));
            segmentBean = new SegmentBean();
            segmentBean.parts = new ArrayList<PartBean>();
            // The align type is stored as the segment type; ensureSingleType reads it back from
            // segmentType.
            segmentBean.setSegmentType(alignType);

            int preStart = 0;
            CharacterStyle[] styles = spannable.getSpans(0, spannable.length(), CharacterStyle.class);
            // Sorting by end lets preStart only move forward; overlapping spans are clipped to
            // the text not yet emitted.
            Arrays.sort(styles, new EndSpanComparator(spannable));
            PartBean partBean;
            for (CharacterStyle span : styles) {
                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);
                // Zero-length spans are removed from the spannable as a side effect and add no
                // part.
                if (start == end) {
                    spannable.removeSpan(span);
                } else if (end > preStart) {
                    // Clips overlap: spans 0 to 4 and 2 to 6 give parts 0 to 4, then 4 to 6.
                    start = Math.max(start, preStart);
                    if (start > preStart) {
                        partBean = PartBean.createPartNormal(spannable.subSequence(preStart, start));
                        segmentBean.parts.add(partBean);
                    }
                    if (span instanceof StyleSpan) {
                        // Any other style, such as ITALIC or BOLD_ITALIC, becomes a normal part.
                        if (((StyleSpan) span).getStyle() == Typeface.BOLD) {
                            partBean = PartBean.createPartBold(spannable.subSequence(start, end));
                            segmentBean.parts.add(partBean);
                        } else {
                            partBean = PartBean.createPartNormal(spannable.subSequence(start, end));
                            segmentBean.parts.add(partBean);
                        }
                    } else if (span instanceof HyperLinkSpan) {
                        // Link parts take their text from the span's getContent and
                        // getOriginContent, not from the covered characters.
                        partBean = PartBean.createHyperLinkPart(((HyperLinkSpan) span).getContent(), ((HyperLinkSpan) span).getOriginContent());
                        segmentBean.parts.add(partBean);
                    } else {
                        partBean = PartBean.createPartNormal(spannable.subSequence(start, end));
                        segmentBean.parts.add(partBean);
                    }
                    preStart = end;
                }
            }

            // Same as preStart < length: adds the unstyled text after the last span, if any.
            if (preStart <= spannable.length() - 1) {
                partBean = PartBean.createPartNormal(spannable.subSequence(preStart, spannable.length()));
                segmentBean.parts.add(partBean);
            }
            LogUtils.d(TAG, "segment: " + segmentBean.toString());
        } else {
            segmentBean = SegmentBean.createTextSegmentData("");
        }
        return segmentBean;
    }

    /**
     * Any non-empty string not starting with "http" counts as local, so both http and https
     * addresses count as remote.
     */
    public static boolean isLocalUrl(String imgUrl) {
        return !TextUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http");
    }

    /**
     * 确保每个段落是一种类型
     *
     * @param articleBean
     */
    public static ArticleBean ensureSingleType(ArticleBean articleBean) {
        // Mutates and returns the same bean; segments with at most one part pass through.
        // Consecutive parts of type 0 or 3 stay together, and every other part gets its own
        // segment, all keeping the original align type. For example, part types [0, 3, 2, 0]
        // become segments [0, 3], [2] and [0].
        if (articleBean != null) {
            List<SegmentBean> newSegments = new ArrayList<SegmentBean>();
            List<SegmentBean> segments = articleBean.segments;
            if (segments != null && segments.size() > 0) {
                for (SegmentBean segmentBean : segments) {
                    int alignType = segmentBean.segmentType;
                    List<PartBean> parts = segmentBean.parts;
                    if (parts != null && parts.size() > 1) {
                        List<PartBean> tempParts = new ArrayList<PartBean>();
                        for (PartBean partBean : parts) {
                            if (partBean.partType == 0 || partBean.partType == 3) {
                                tempParts.add(partBean);
                            } else {
                                if (tempParts.size() > 0) {
                                    newSegments.add(SegmentBean.createSegmentByParts(tempParts, alignType));
                                    tempParts = new ArrayList<PartBean>();
                                }
                                SegmentBean tempSeg = SegmentBean.createSegmentByPart(partBean, alignType);
                                newSegments.add(tempSeg);
                            }
                        }
                        if (tempParts.size() > 0) {
                            newSegments.add(SegmentBean.createSegmentByParts(tempParts, alignType));
                        }
                    } else {
                        segmentBean.parts = parts;
                        newSegments.add(segmentBean);
                    }
                }
                articleBean.segments = newSegments;
            }

        }
        return articleBean;
    }

    /** Orders CharacterStyle in order of their ending place */
    private static class EndSpanComparator implements Comparator<Object> {
        private Spannable src;

        private EndSpanComparator(Spannable src) {
            this.src = src;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            // Span ends are non-negative offsets, so the subtraction cannot overflow; equal ends
            // compare equal and keep their getSpans order, since Arrays.sort on objects is stable.
            return src.getSpanEnd(lhs) - src.getSpanEnd(rhs);
        }
    }
}
