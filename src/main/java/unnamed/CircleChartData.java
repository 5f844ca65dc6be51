/*
 * Turns a list of CircleData into chart points and x-axis labels, using the same list for both so
 * that each label lines up with its point.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;

import hy.sohu.com.ui_lib.bean.CircleData;

import java.util.ArrayList;
import java.util.List;

public final class CircleChartData extends BaseChartAdapter {
   public List data;

   @Override
   public List buildEntries() {
      return toEntries(this.data);
   }

   @Override
   public String formatAxisLabel(float value, AxisBase axis) {
      List data = this.data;
      if (data != null) {
         CircleData data1 = (CircleData)CollectionsKt.getOrNull(data, (int)value);
         if (data1 != null) {
            String date = data1.getDate();
            if (date != null) {
               return date;
            }
         }
      }
      // A null list, an index past either end or a null date all give an empty label.
      return "";
   }

   private final ArrayList toEntries(List data) {
      ArrayList entries = new ArrayList();

      if (data != null) {
         // Points sit at 0.5, 1.5, 2.5 and so on; formatAxisLabel truncates a value of 1.5 to
         // index 1, so each label shows the date of the item drawn at that spot.
         float index = 0.5F;
         for (CircleData d : (List<CircleData>) data) {
            // Each count must parse as a float, or parseFloat throws NumberFormatException.
            entries.add(new Entry(index++, Float.parseFloat(d.getCount())));
         }
      }
      return entries;
   }

   public CircleChartData(List data) {
      super();
      this.data = data;
   }
}
