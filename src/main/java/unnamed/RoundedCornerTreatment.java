/*
 * Derives a corner from size times scale. shapePath.o gets the point (0, size*scale), and
 * shapePath.a gets a square box at the origin whose side is twice that, starting at 180 degrees
 * and sweeping angle.
 */
package unnamed;

public class RoundedCornerTreatment extends CornerTreatment {
    public float cornerSize = -1.0f;

    @Override
    public void applyCornerRadius(com.google.android.material.shape.c_2 shapePath, float angle, float scale, float size) {
        shapePath.o(0.0f, size * scale, 180.0f, 180.0f - angle);
        float diameter = size * 2.0f * scale;
        shapePath.a(0.0f, 0.0f, diameter, diameter, 180.0f, angle);
    }
}
