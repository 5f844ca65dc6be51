package unnamed;

import android.graphics.Rect;
import android.view.Gravity;

public abstract class GravityUtils {

  /**
   * Places an object of the given size inside the container according to the gravity and the
   * layout direction, writing the result to {@code outRect}.
   */
  public static void apply(
          int gravity, int w, int h, Rect container, Rect outRect, int layoutDirection) {
    GravityApplier.apply(gravity, w, h, container, outRect, layoutDirection);
  }

  /**
   * Thin wrappers around the {@link Gravity} placement methods.
   */
  public abstract static class GravityApplier {
    public static void apply(
            int gravity, int w, int h, Rect container, Rect outRect, int layoutDirection) {
      // For example, xAdj and yAdj in the overload below offset the object from the edges that
      // gravity selects.
      Gravity.apply(gravity, w, h, container, outRect, layoutDirection);
    }

    public static void applyWithBounds(
            int gravity,
            int w,
            int h,
            Rect container,
            int xAdj,
            int yAdj,
            Rect outRect,
            int layoutDirection) {
      Gravity.apply(gravity, w, h, container, xAdj, yAdj, outRect, layoutDirection);
    }

    /**
     * inoutObj is adjusted in place to lie within display.
     */
    public static void applyDisplay(int gravity, Rect display, Rect inoutObj, int layoutDirection) {
      Gravity.applyDisplay(gravity, display, inoutObj, layoutDirection);
    }
  }

  public static int toAbsoluteGravity(int gravity, int layoutDirection) {
    // Resolves START and END into LEFT and RIGHT for the given layout direction.
    return Gravity.getAbsoluteGravity(gravity, layoutDirection);
  }

}
