package officialaccounts.editor.util;

import android.text.TextUtils;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * Holds a selection range normalized so start never exceeds end.
 */
public class SelectionHelper {
    int start;
    int end;

    public SelectionHelper(int _start, int _end) {
        start = _start;
        end = _end;
        // EditText reports start after end for backward selections, so swapping keeps ranges
        // ascending.
        if (start > end) {
            //swap the two values to ensure lowest value starts
            int temp = end;
            end = start;
            start = temp;
        }
    }

    public SelectionHelper(EditText editor) {
        this(editor.getSelectionStart(), editor.getSelectionEnd());
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public boolean isEmpty() {
        return start == end;
    }

    public void apply(EditText editor) {
        editor.setSelection(start, end);
    }

    /**
     * Widens to whole lines: start moves back to just after the previous '\n', and end stops on
     * the next '\n' (exclusive), or at length.
     */
    public SelectionHelper extendToFullLine(CharSequence src) {
        // Find the start
        int newStart = start;
        while (newStart > 0 && src.charAt(newStart - 1) != '\n')
            newStart--;
        // Find the end
        int newEnd = end;
        while (newEnd < src.length() && src.charAt(newEnd) != '\n')
            newEnd++;
        return new SelectionHelper(newStart, newEnd);
    }

    /**
     * Creates a list of SelectionHelper instances, each of which holds one line of the input range.
     *
     * @param src input text
     * @return list of new SelectionHelper instances
     */
    public ArrayList<SelectionHelper> buildSelectionsForLines(CharSequence src) {
        // Always returns at least one range, and no range includes a newline.
        ArrayList<SelectionHelper> results = new ArrayList<>();

        int chunkStart = start;
        int newline;
        // Searches only [chunkStart, end). Example: "ab\ncd" with 0..5 gives (0,2) and (3,5).
        while ((newline = TextUtils.indexOf(src, '\n', chunkStart, end)) > -1) {
            results.add(new SelectionHelper(chunkStart, newline));
            chunkStart = newline + 1; // don't include the newline
        }
        // add last chunk
        results.add(new SelectionHelper(chunkStart, end));
        return results;
    }

}
