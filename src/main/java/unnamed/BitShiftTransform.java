/*
 * Rescales a LayoutRect by shift levels into result, or into a new rect when result is null.
 * Bounds are multiplied or divided by a power of two. An empty source, or a target level outside
 * 0..TileKeyUtils.MAX_LEVEL, gives an empty rect.
 */
package unnamed;

public class BitShiftTransform implements RectAdjuster {
  public final int shift;

  public BitShiftTransform(int shift) {
    this.shift = shift;
  }

  @Override
  public LayoutRect apply(LayoutRect source, LayoutRect result) {
    // 如果 result 为 null，创建一个新的对象
    if (result == null) {
      result = new LayoutRect();
    }
    if (source.size() == 0) {
      result.setEmpty();
      return result;
    }
    // 按层级差移位换算范围: shift 为正时放大, 为负时缩小
    int level = source.getLevel() + shift;
    if (level < 0 || level > TileKeyUtils.MAX_LEVEL) {
      result.setEmpty();
      return result;
    }
    if (shift <= 0) {
      result.set(level, source.getMinX() >> -shift,
          source.getMinY() >> -shift,
          source.getMaxX() >> -shift,
          source.getMaxY() >> -shift);
    } else {
      // Upper bounds use ((max+1) << shift) - 1 so that each source cell covers all of its new
      // cells. For example, shift 2 maps 3..5 to 12..23.
      result.set(level,
          source.getMinX() << shift,
          source.getMinY() << shift,
          (source.getMaxX() + 1 << shift) - 1,
          (source.getMaxY() + 1 << shift) - 1);
    }
    return result;
  }
}
