/*
 * Cubic easing curves in begin/change/duration form. Each maps an elapsed time to a value that
 * moves from begin to begin plus change.
 */
package unnamed;

public abstract class EasingUtils {

    public static float easeInOutCubic(float time, float begin, float change, float duration) {
        // Time is counted in half-durations, so 0 to 1 is the accelerating half and 1 to 2 the
        // decelerating half. With duration 10 and time 5, the result is begin plus change/2.
        time /= duration / 2.0F;
        change /= 2.0F;
        if (time < 1.0F) {
            return change * time * time * time + begin;
        } else {
            float shifted = time - 2.0F;
            return change * (shifted * shifted * shifted + 2.0F) + begin;
        }
    }

    public static float easeOutCubic(float time, float begin, float change, float duration) {
        time = time / duration - 1.0F;
        return change * (time * time * time + 1.0F) + begin;
    }
}
