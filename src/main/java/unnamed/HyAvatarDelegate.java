package unnamed;

import android.graphics.Path;

/**
 * The app's avatar outline: a circle, or a rounded rectangle once a radius is set.
 */
public class HyAvatarDelegate extends AvatarDelegate {

    @Override
    public void createClipPath(Path path, int width, int height) {
        float inset = borderWidth / 2;
        if (radius < 0) {
            float r = Math.min(width, height) / 2f - inset;
            path.addCircle(width / 2f, height / 2f, Math.max(0, r), Path.Direction.CW);
        } else {
            path.addRoundRect(inset, inset, width - inset, height - inset, radius, radius, Path.Direction.CW);
        }
    }
}
