/*
 * Holds bar-chart entries and their styling, and derives stacking data from the entry list at
 * construction. calcStackSize finds the longest k() array and calcEntryCountStacked counts bar
 * segments. calcMinMax sends each entry through calcMinMaxBarEntry, which widens yMin/yMax and
 * adds the entry. The stacking getters read these derived fields, so they reflect the
 * constructor's list unless the calc methods run again.
 */
package unnamed;

import android.graphics.Color;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class BarDataSet extends ColoredDataSet implements BarDataSetSpec {
    /**
     * Starts at 1 and only calcStackSize raises it, so a list with no k() arrays leaves it at 1
     * and isStacked false.
     */
    public int stackSize = 1;
    public int barShadowColor =  Color.rgb(215, 215, 215);

    public float barBorderWidth = 0.0f;
    public int barBorderColor = Color.BLACK;
    public int highlightAlpha = 120;
    public int entryCountStacked = 0;

    public String [] stackLabels = new String[] { "Stack" };


    public BarDataSet(List yVals, String label) {
        super(yVals, label);
        this.color = Color.rgb(0, 0, 0);
        calcStackSize(yVals);
        calcEntryCountStacked(yVals);
    }

    @Override
    public float getBarBorderWidth() {
        return barBorderWidth;
    }

    @Override
    public int getBarShadowColor() {
        return barShadowColor;
    }

    @Override
    public int getHighLightAlpha() {
        return highlightAlpha;
    }

    @Override
    public boolean isStacked() {
        return stackSize > 1 ? true : false;
    }

    @Override
    public String[] getStackLabels() {
        return stackLabels;
    }

    @Override
    public int getBarBorderColor() {
        return barBorderColor;
    }

    @Override
    public void calcMinMax(Entry e) {
        calcMinMaxBarEntry((BarEntry) e);
    }

    @Override
    public int getStackSize() {
        return this.stackSize;
    }

    /**
     * An entry with a null k() counts as one segment and any other adds its array length. For
     * example, arrays of length 3 and 2 plus one null give 6. The count is reset first, so
     * repeated calls do not accumulate.
     */
    public final void calcEntryCountStacked(List values) {

        entryCountStacked = 0;

        for (int i = 0; i < values.size(); i++) {

            float[] vals = ((BarEntry) values.get(i)).k();

            if (vals == null)
                entryCountStacked++;
            else
                entryCountStacked += vals.length;
        }
    }

    public void calcMinMaxBarEntry(BarEntry e) {

        // Null or NaN entries are skipped entirely, including addEntry, so they change neither the
        // range nor the stored entries.
        if (e != null && !Float.isNaN(e.c())) {

            if (e.k() == null) {

                if (e.c() < yMin)
                    yMin = e.c();

                if (e.c() > yMax)
                    yMax = e.c();
            } else{
                // For entries with a k() array the range uses the stack sums instead of c(). The
                // negated getNegativeSum can lower yMin and getPositiveSum can raise yMax.
                if (-e.getNegativeSum() < yMin)
                    yMin = -e.getNegativeSum();

                if (e.getPositiveSum() > yMax)
                    yMax = e.getPositiveSum();
            }

            addEntry(e);
        }
    }

    /**
     * Does not reset stackSize, so the result is the larger of the current value and the longest
     * k() array. Entries with a null k() leave it unchanged.
     */
    public final void calcStackSize(List yVals) {

        for (int i = 0; i < yVals.size(); i++) {

            float[] vals = ((BarEntry) yVals.get(i)).k();

            if (vals != null && vals.length > stackSize)
                stackSize = vals.length;
        }
    }
}
