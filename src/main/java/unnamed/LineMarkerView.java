package unnamed;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.app.circle.bean.MarkerViewBean;
import hy.sohu.com.app.circle.bean.TimeSeriesDataSet;
import hy.sohu.com.app.circle.bean.TimeSeriesDataSetValue;
import hy.sohu.com.app.circle.view.widgets.adapter.MarkerViewAdapter;

/**
 * The marker of the circle data charts: the time label of the selected point and one legend row
 * per data set with its value there ("name: count unit").
 */
public class LineMarkerView extends MarkerView {
    private final LinearLayout content;
    private final TextView timeView;
    private final MarkerViewAdapter adapter;
    private List<TimeSeriesDataSet> dataSets = new ArrayList<>();
    private List<MarkerViewBean> legends = new ArrayList<>();
    private long chartType;
    private int subDataIndex;

    public LineMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        content = (LinearLayout) getChildAt(0);
        content.setOrientation(LinearLayout.VERTICAL);
        timeView = new TextView(context);
        content.addView(timeView);
        adapter = new MarkerViewAdapter(context);
    }

    /**
     * The data sets and their legends, in the same order. Type 1 shows each point's aggregate,
     * other types the sub value at subDataIndex where there is one, as the charts plot them.
     */
    public void setData(List<TimeSeriesDataSet> dataSets, List<MarkerViewBean> legends, long chartType, int subDataIndex) {
        this.dataSets = dataSets != null ? dataSets : new ArrayList<>();
        this.legends = legends != null ? legends : new ArrayList<>();
        this.chartType = chartType;
        this.subDataIndex = subDataIndex;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The point's position in its data set: the x of a line entry, the group of a grouped bar.
        int index = Math.round(e.getX());
        Chart<?> chart = getChartView();
        if (chart != null && chart.getData() != null && chart.getData().getDataSetByIndex(highlight.getDataSetIndex()) != null) {
            index = chart.getData().getDataSetByIndex(highlight.getDataSetIndex()).getEntries().indexOf(e);
        }
        content.removeViews(1, content.getChildCount() - 1);
        timeView.setText("");
        for (int i = 0; i < dataSets.size() && i < legends.size(); i++) {
            List<TimeSeriesDataSetValue> values = dataSets.get(i).getValues();
            if (index < 0 || index >= values.size()) {
                continue;
            }
            TimeSeriesDataSetValue value = values.get(index);
            if (i == 0) {
                timeView.setText(value.getTimeLabel());
            }
            MarkerViewBean legend = legends.get(i);
            legend.setCount(NumberFormats.formatCount(Math.round(valueOf(value))));
            MarkerViewAdapter.ViewHolder holder = adapter.createItemViewHolder(content, 0);
            adapter.bindItem(holder, legend, i, false);
            content.addView(holder.itemView);
        }
        super.refreshContent(e, highlight);
    }

    private double valueOf(TimeSeriesDataSetValue value) {
        List<Double> subValues = value.getSubDataValues();
        if (chartType != 1L && subValues != null && subDataIndex < subValues.size()) {
            return subValues.get(subDataIndex);
        }
        return value.getAggregate();
    }
}
