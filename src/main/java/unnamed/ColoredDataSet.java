/*
 * Chart data set holding its own highlight colour, initially Color.rgb(255, 187, 115), read
 * through getHighlightColor and replaced by setHighlightColor.
 */
package unnamed;

import android.graphics.Color;

import com.github.mikephil.charting.data.DataSet;

import java.util.List;

public abstract class ColoredDataSet extends DataSet implements HighlightColorDataSet {
  public int highlightColor = Color.rgb(255, 187, 115);

  public ColoredDataSet(List entries, String label) {
    super(entries, label);
  }

  @Override
  public int getHighlightColor() {
    return this.highlightColor;
  }

  public void setHighlightColor(int color) {
    this.highlightColor = color;
  }
}
