package unnamed;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;

import hy.sohu.com.app.circle.bean.CircleVistorResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart adapter for one visitor series: point i sits at x = i with the visit count as y, and
 * its time is the x-axis label.
 */
public final class ChartDataSet extends BaseChartAdapter {
    private final List<CircleVistorResp.VisitorBean> data;

    public ChartDataSet(List<CircleVistorResp.VisitorBean> data) {
        this.data = data;
    }

    @Override
    public List<Entry> buildEntries() {
        List<Entry> entries = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                entries.add(new Entry(i, Float.parseFloat(data.get(i).getCount())));
            }
        }
        return entries;
    }

    @Override
    public String formatAxisLabel(float value, AxisBase axis) {
        int index = (int) value;
        if (data == null || index < 0 || index >= data.size()) {
            return "";
        }
        return data.get(index).getTime();
    }
}
