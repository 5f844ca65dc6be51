/*
 * Turns a TimeSeriesDataSet into chart entries, axis labels, a colour style and an optional line
 * marker for the base chart adapter. Each value becomes one Entry whose x is its position;
 * chartType 1 plots the aggregate, and other types plot the selected sub-data value when a value
 * has sub-data. Axis labels come from each value's time label, and for chart types other than 4
 * and 5 only at up to seven evenly spaced indices that the constructor computes once. The marker
 * exists only after setData has supplied marker entries, and setSubDataIndex must run before
 * buildEntries for the chosen series to appear.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.Entry;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.TimeSeriesDataSet;
import hy.sohu.com.app.circle.bean.TimeSeriesDataSetValue;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class DauChartAdapter extends BaseChartAdapter {
   public final String tag;
   public Context context;
   public TimeSeriesDataSet dataSet;
   public long chartType;
   public List entries;
   public List markerEntries;
   /**
    * Fixed at construction from the number of values present at that time.
    */
   public Set labelIndices;
   public int subDataIndex;

   public  DauChartAdapter(Context context, TimeSeriesDataSet dataSet, long chartType) {
      super();
      this.context = context;
      this.dataSet = dataSet;
      this.chartType = chartType;
      this.tag = "DauDataConvertAdapter";
      this.entries = new ArrayList();
      this.markerEntries = new ArrayList();
      this.labelIndices = buildLabelIndices(this.dataSet.getValues().size(), 7);
   }

   // Picks at most desiredLabels evenly spread indices out of dataSize points
   public final Set buildLabelIndices(int dataSize, int desiredLabels) {
      // LinkedHashSet keeps insertion order, so the indices come out in ascending order. Example:
      // 20 values and 7 labels give a step of 19/6, about 3.17, and truncation yields 0, 3, 6, 9,
      // 12, 15, 19, which includes the first and last points.
      LinkedHashSet indices = new LinkedHashSet();
      // With no more points than labels, every index is labelled: 5 points give 0 to 4.
      if (desiredLabels >= dataSize) {
         int index = 0;

         for(int end = dataSize; index < end; ++index) {
            indices.add(index);
         }
      } else {
         int index = 0;

         for(int end = desiredLabels; index < end; ++index) {
            indices.add((int)((float)index * (float)(dataSize - 1) / (float)(desiredLabels - 1)));
         }
      }

      return indices;
   }

   @Override
   public BaseChartAdapter.ChartStyle buildStyle() {
      // A null or empty colour gives a null style; a non-empty colour must be a string
      // Color.parseColor accepts, since it throws otherwise.
      if (TextUtils.isEmpty(this.dataSet.getColor())) {
         return null;
      } else {
         BaseChartAdapter.ChartStyle style = new BaseChartAdapter.ChartStyle();
         style.setPrimaryColor(Color.parseColor(this.dataSet.getColor()));
         // The medium and low variants keep the same RGB and set alpha to 76 and 26 out of 255.
         style.setMediumAlphaColor(androidx.core.graphics.ColorUtils.setAlphaComponent(Color.parseColor(this.dataSet.getColor()), 76));
         style.setLowAlphaColor(androidx.core.graphics.ColorUtils.setAlphaComponent(Color.parseColor(this.dataSet.getColor()), 26));
         return style;
      }
   }

   @Override
   public List buildEntries() {
      return this.toEntries(this.dataSet.getValues());
   }

   @Override
   public String formatAxisLabel(float value, AxisBase axis) {
      // Types 4 and 5 label every index that has a time label. Other types label only the
      // precomputed indices and return "" elsewhere: with 20 values, index 4 stays blank.
      if (this.chartType != 4L && this.chartType != 5L) {
         // The cast truncates the float x, so 3.7 is read as index 3.
         int index = (int) value;
         if (index >= 0 && index < this.dataSet.getValues().size() && this.labelIndices != null && this.labelIndices.contains(index)) {
            TimeSeriesDataSetValue item = (TimeSeriesDataSetValue)CollectionsKt.getOrNull(this.dataSet.getValues(), index);
            if (item != null) {
               String timeLabel = item.getTimeLabel();
               if (timeLabel != null) {
                  return timeLabel;
               }
            }
         }

         return "";
      }

      // getOrNull returns null for an index out of range, negative ones included, so such values
      // get an empty label.
      TimeSeriesDataSetValue item = (TimeSeriesDataSetValue)CollectionsKt.getOrNull(this.dataSet.getValues(), (int) value);
      if (item != null) {
         String timeLabel = item.getTimeLabel();
         if (timeLabel != null) {
            return timeLabel;
         }
      }

      return "";
   }

   @Override
   public IMarker createMarker() {
      // Until setData supplies marker entries, no marker is attached.
      if (this.markerEntries.isEmpty()) {
         return null;
      } else {
         LineMarkerView marker = new LineMarkerView(this.context, R.layout.line_marker_view);
         marker.setData(this.entries, this.markerEntries, this.chartType, this.subDataIndex);
         return marker;
      }
   }

   /**
    * Both lists are stored as given and later passed to the marker by createMarker.
    */
   public final void setData(List entries, List markerEntries) {
      this.entries = entries;
      this.markerEntries = markerEntries;
   }

   public final void setSubDataIndex(int subDataIndex) {
      this.subDataIndex = subDataIndex;
   }

   /**
    * x goes up by 1 for every value whatever the branch, so x always equals the list position. For
    * chartType other than 1, a value with sub-data contributes its entry at subDataIndex and one
    * without falls back to its aggregate: sub-data [3.0, 8.0] with index 1 plots 8.
    */
   public final ArrayList toEntries(List values) {
      ArrayList entries = new ArrayList();
      if (values != null) {
         float index = 0.0F;

         for (TimeSeriesDataSetValue value : (List<TimeSeriesDataSetValue>) values) {
            if (this.chartType == 1L) {
               entries.add(new Entry(index, (float)value.getAggregate()));
            } else {
               List<Double> subDataValues = value != null ? value.getSubDataValues() : null;
               if (subDataValues != null && !subDataValues.isEmpty()) {
                  List<Double> currentValues = value.getSubDataValues();
                  entries.add(new Entry(index, currentValues != null ? (float)currentValues.get(this.subDataIndex).doubleValue() : 0.0F));
               } else {
                  entries.add(new Entry(index, (float)value.getAggregate()));
               }
            }

            index += 1.0F;
         }
      }

      return entries;
   }
}
