/*
 * Watches selection changes on a Spannable and stops a selection edge from resting on or inside a
 * span of the spanFilter class. When the start or end marker moves onto such a span, that edge
 * snaps to the nearer span boundary. The selection is then rewritten so that its start never
 * passes its end. Exceptions from setSelection are caught and logged instead of propagating.
 */
package unnamed;

import android.text.Selection;
import android.text.Spannable;

import kotlin.collections.ArraysKt;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public final class SelectionSpanWatcher extends EmptySpanWatcher {
   public final KClass<?> spanFilter;

   public SelectionSpanWatcher(KClass<?> spanFilter) {
      this.spanFilter = spanFilter;
   }

   @Override
   public void onSpanChanged(final Spannable text, final Object what, final int ostart, final int oend, final int nstart, final int nend) {
      Logger2.log("zf", "nend = " + nend + ",oend = " + oend + ", nstart = " + nstart + ",ostart = " + ostart + ",what = " + what);
      // Selection markers are point spans, so nstart equals nend here; the ostart != nstart check
      // skips changes that did not move the end.
      if (what == Selection.SELECTION_END && ostart != nstart) {
         Object[] spans = text.getSpans(nstart, nend, JvmClassMappingKt.getJavaClass(this.spanFilter));
         // Only the first matching span is used when several overlap the new position.
         Object movement = ArraysKt.firstOrNull(spans);
         if (movement != null) {
            // Ties go to the span end: for span 4..10, a position of 7 keeps 10, while 6 snaps to
            // 4.
            int spanStart = text.getSpanStart(movement);
            int spanEnd = text.getSpanEnd(movement);
            // snap to whichever span edge is closer to the new position
            if(Math.abs(nstart - spanEnd) > Math.abs(nstart - spanStart)) {
               spanEnd = spanStart;
            }
            int selectStart = Selection.getSelectionStart(text);
            Logger2.log("zf", "SELECTION_END selectStart = " + selectStart + ",selectEnd = " + spanEnd);
            try {
               // If the snapped end falls before the current start, the selection collapses to a
               // caret at that end instead of reversing.
               if(spanEnd >= selectStart) {
                  Selection.setSelection(text, selectStart, spanEnd);
               }else {
                  Selection.setSelection(text, spanEnd, spanEnd);
               }
            }catch (Exception e) {
               // Logged rather than rethrown, so a rejected index does not escape the span-change
               // callback.
               Logger2.logThrowable(new Throwable("kami , text :" + text + ", index: " + spanEnd + " , selectStart:" + selectStart + " "));
            }

         }

      }

      // Mirror of the end handling for the start marker; ties again go to the span end, so for
      // span 4..10 a position of 7 becomes 10.
      if (what == Selection.SELECTION_START && ostart != nstart) {
         Object[] spans = text.getSpans(nstart, nend, JvmClassMappingKt.getJavaClass(this.spanFilter));
         Object movement = ArraysKt.firstOrNull(spans);

         if (movement != null) {
            int spanStart = text.getSpanStart(movement);
            int spanEnd = text.getSpanEnd(movement);
            // snap to whichever span edge is closer to the new position
            if(Math.abs(nstart - spanEnd) <= Math.abs(nstart - spanStart)) {
               spanStart = spanEnd;
            }

            int selectEnd = Selection.getSelectionEnd(text);
            Logger2.log("zf", "SELECTION_START selectStart = " + spanStart + ",selectEnd = " + selectEnd);
            try {
               // If the snapped start lies past the current end, both edges are placed at it,
               // which leaves a caret.
               if(spanStart <= selectEnd) {
                  Selection.setSelection(text, spanStart, selectEnd);
               }else {
                  Selection.setSelection(text, spanStart, spanStart);
               }
            }catch (Exception e) {
               Logger2.logThrowable(new Throwable("kami , text :" + text + ", index: " + spanStart + " , selectEnd:" + selectEnd + " "));
            }

         }
      }
   }
}
