/*
 * Converts Android camera size and range data into the app's own Size and Point2 types.
 * sortedSizes uses toSize to turn a camera's supported sizes into a list ordered by descending
 * area(). Every method accepts null input without throwing.
 */
package unnamed;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class CameraSizes {
  
  public static Size toSize(Camera.Size size) {
    if (size == null)
      return null;
    Size _size = new Size(size.width, size.height);
    return _size;
  }
  
  public static List<Point2> toPointList(List<int[]> ints) {
    if (ints == null) {
      // A null list yields an empty list rather than null, so callers can iterate over the result
      // directly.
      return Collections.emptyList();
    }
    List<Point2> _points = new ArrayList<>();
    for (int[] ii : ints) {
      if (ii == null || ii.length < 2) {
        continue;
      }
      _points.add(new Point2(ii[0], ii[1]));
    }
    return _points;
  }
  
  public static List<Size> sortedSizes(List<Camera.Size> sizes) {
    List<Size> _sortedSizes = new ArrayList<>();
    if (sizes != null && sizes.size() > 0) {
      for (Camera.Size csize : sizes) {
        if (csize == null)
          continue;
        _sortedSizes.add(toSize(csize));
      }
    }
    // largest area first
    Collections.sort(_sortedSizes, new Comparator<Size>() {
      @Override
      public int compare(Size a, Size b) {
        return (b.area() - a.area());
      }
    });
    return _sortedSizes;
  }
}
