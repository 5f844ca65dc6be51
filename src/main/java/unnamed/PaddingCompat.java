/*
 * Static start and end padding lookups that go through the DEFAULT provider. That provider reads
 * View.getPaddingStart and getPaddingEnd, so results follow the view's layout direction.
 * BasePaddingProvider adds nothing to the interface.
 */
package unnamed;

import android.view.View;

public abstract class PaddingCompat {
    public static final PaddingProvider DEFAULT = new DefaultPaddingProvider();

    public static int getPaddingStart(View view) {
        return DEFAULT.getStartPadding(view);
    }

    public static int getPaddingEnd(View view) {
        return DEFAULT.getEndPadding(view);
    }

    public interface PaddingProvider {
        int getStartPadding(View view);

        int getEndPadding(View view);
    }

    public static abstract class BasePaddingProvider implements PaddingProvider {
    }

    public static class DefaultPaddingProvider extends BasePaddingProvider {
        @Override
        public int getStartPadding(View view) {
            return view.getPaddingStart();
        }

        @Override
        public int getEndPadding(View view) {
            return view.getPaddingEnd();
        }
    }
}
