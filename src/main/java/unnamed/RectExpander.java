/*
 * Grows a rectangle outward by margin on every side. It writes into the given dest, or into a new
 * LayoutRect when dest is null, and returns it.
 */
package unnamed;

/**
 * 按固定边距向外扩展矩形
 */
public class RectExpander implements RectAdjuster {
    public final int margin;


    public RectExpander(int margin) {
        this.margin = margin;
    }

    @Override
    public LayoutRect expandRect(LayoutRect source, LayoutRect dest) {

        if (dest == null) {
            dest = new LayoutRect();
        }
        // An empty source (size 0) gives an emptied dest instead of a grown one.
        if (source.size() == 0) {
            dest.setEmpty();
            return dest;
        }
        int l = source.getLeft() - margin;
        int t = source.getTop() - margin;
        // Example: margin 4, left 10, top 20, right 30, bottom 50 gives l 6, t 16, w 31, h 41.
        int w = margin * 2 - 1 + source.getRight() - l;
        int h = margin * 2 - 1 + source.getBottom() - t;
        dest.set(source.getId(), l, t, w, h);
        return dest;
    }

}
