package hy.sohu.com.ui_lib.common.SmartTab;

/**
 * How the indicator's edges and thickness follow the page offset (0 to 1) while swiping to the next
 * tab.
 */
public abstract class SmartTabIndicationInterpolator {

    public static final SmartTabIndicationInterpolator LINEAR = new SmartTabIndicationInterpolator() {
        @Override
        public float getLeftEdge(float offset) {
            return offset;
        }

        @Override
        public float getRightEdge(float offset) {
            return offset;
        }
    };

    public abstract float getLeftEdge(float offset);

    public abstract float getRightEdge(float offset);

    public float getThickness(float offset) {
        return 1f;
    }
}
