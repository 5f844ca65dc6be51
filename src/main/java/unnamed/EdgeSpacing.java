/*
 * Holds horizontal spacing as resolved left and right values. These are fed either by absolute
 * defaults or by direction-relative start and end values that are mapped to sides according to
 * isRtl. Integer.MIN_VALUE marks an unset value throughout.
 */
package unnamed;

public class EdgeSpacing {
    public boolean isRtl = false;

    public boolean hasRelative = false; // if relative values are set

    public int left = 0;

    public int right = 0;

    public int relativeStart = Integer.MIN_VALUE;

    public int relativeEnd = Integer.MIN_VALUE;

    public int defaultLeft = 0;

    public int defaultRight = 0;

    public int getStart() {
        return isRtl ? left : right;
    }

    public int getLeft() {
        return left;
    }


    public int getRight() {
        return right;
    }


    public int getEnd() {
        return isRtl ? right : left;
    }

    /**
     * Switches back to absolute mode; a MIN_VALUE argument leaves that side and its default
     * unchanged.
     */
    public void setDefaults(int left, int right) {
        hasRelative = false;
        if (left != Integer.MIN_VALUE) {
            defaultLeft = left;
            this.left = left;
        }
        if (right != Integer.MIN_VALUE) {
            defaultRight = right;
            this.right = right;
        }
    }

    public void setRtl(boolean rtl) {
        if (rtl == isRtl) return;
        isRtl = rtl;
        // In RTL, end maps to left and start to right, and an unset relative side falls back to
        // its default. For example, start 8, end unset and defaults 2 and 4 give left 2, right 8
        // in RTL.
        if (hasRelative) {
            if (rtl) {
                left = relativeEnd != Integer.MIN_VALUE ? relativeEnd : defaultLeft;
                right = relativeStart != Integer.MIN_VALUE ? relativeStart
                        : defaultRight;
            } else {
                left = relativeStart != Integer.MIN_VALUE ? relativeStart : defaultLeft;
                right = relativeEnd != Integer.MIN_VALUE ? relativeEnd : defaultRight;
            }
        } else {
            left = defaultLeft;
            right = defaultRight;
        }
    }

    public void setRelative(int start, int end) {
        relativeStart = start;
        relativeEnd = end;
        hasRelative = true;
        // Only sides with a set value change here; an unset side keeps its current value rather
        // than its default.
        if (isRtl) {
            if (end != Integer.MIN_VALUE) {
                left = end;
            }
            if (start != Integer.MIN_VALUE) {
                right = start;
            }
        } else {
            if (start != Integer.MIN_VALUE) {
                left = start;
            }
            if (end != Integer.MIN_VALUE) {
                right = end;
            }
        }
    }
}
