/*
 * Turns the entries of one bar data set into a flat list of rectangles, four floats each (left,
 * top, right, bottom), written into values through addBarRect. Group index, inversion and bar
 * width are set before feedBarBuffer runs. The inherited scaleX limits how many entries are read,
 * and scaleY scales bar heights. A plain entry, or any entry when stacking is off, gives one
 * rectangle; a stacked entry gives one per stack value.
 */
package unnamed;

import com.github.mikephil.charting.data.BarEntry;

/**
 * Class representing a buffer to draw the BarChart.
 */
public class BarBuffer extends VertexBuffer {

  public int groupIndex = 0;
  public boolean inverted = false;
  public float barWidth = 1f;

  public boolean stacked = false;
  public int dataSetIndex = 0;

  public BarBuffer(int size, int dataSetIndex, boolean stacked) {
    super(size);
    this.dataSetIndex = dataSetIndex;
    this.stacked = stacked;
  }
  
  public void setGroupIndex(int index) {
    this.groupIndex = index;
  }
  
  public void setInverted(boolean inverted) {
    this.inverted = inverted;
  }
  
  public void setBarWidth(float barWidth) {
    this.barWidth = barWidth;
  }
  
  public void addBarRect(float left, float top, float right, float bottom) {
    // Appends at the inherited size cursor and advances it by four, so values needs room for four
    // more floats.
    values[size++] = left;
    values[size++] = top;
    values[size++] = right;
    values[size++] = bottom;
  }

  public void feedBarBuffer(MediaSpec dataSet) {
    // This local shadows the inherited size field; e.g. 10 entries with scaleX 0.5 reads only
    // entries 0 to 4.
    float size = dataSet.getEntryCount() * scaleX;
    
    float halfWidth = barWidth / 2f;

    for (int i = 0; i < size; i++) {
      
      BarEntry e = (BarEntry) dataSet.getEntryForIndex(i);
      
      if (e == null) continue;
      
      float x = e.f();
      float y = e.c();
      
      float[] vals = e.k();

      if (!stacked || vals == null) {

        float left = x - halfWidth;
        float right = x + halfWidth;
        float bottom, top;
        
        // The bar spans zero to y; e.g. y = -3 not inverted gives top 0 and bottom -3, and
        // inverted swaps them.
        if (inverted) {
          bottom = y >= 0 ? y : 0;
          top = y <= 0 ? y : 0;
        } else {
          top = y >= 0 ? y : 0;
          bottom = y <= 0 ? y : 0;
        }

        // multiply the height of the rect with the phase
        if (top > 0) top *= scaleY;
        else bottom *= scaleY;

        addBarRect(left, top, right, bottom);

      } else {

        float posY = 0f;
        float negY = -e.h();
        float yStart = 0f;

        // fill the stack
        for (int k = 0; k < vals.length; k++) {

          float value = vals[k];

          // A zero value while either running total is still zero gives a zero-height rectangle at
          // 0.
          if (value == 0.0f && (posY == 0.0f || negY == 0.0f)) {
            // Take care of the situation of a 0.0 value, which overlaps a non-zero bar
            y = value;
            yStart = y;
          } else if (value >= 0.0f) {
            // E.g. vals {2, 3}: the first segment spans 0 to 2 and posY becomes 2, the second
            // spans 2 to 5.
            y = posY;
            yStart = posY + value;
            posY = yStart;
          } else {
            // Negative segments climb from the negated e.h() toward zero; e.g. e.h() 5 and value
            // -2 span -5 to -3, and negY becomes -3.
            y = negY;
            yStart = negY + Math.abs(value);
            negY += Math.abs(value);
          }

          float left = x - halfWidth;
          float right = x + halfWidth;
          float bottom, top;
          
          if (inverted) {
            bottom = y >= yStart ? y : yStart;
            top = y <= yStart ? y : yStart;
          } else {
            top = y >= yStart ? y : yStart;
            bottom = y <= yStart ? y : yStart;
          }

          // multiply the height of the rect with the phase
          top *= scaleY;
          // Unlike the single-bar path, both edges are scaled here.
          bottom *= scaleY;

          addBarRect(left, top, right, bottom);
        }
      }
    }

    clear();
  }
}
