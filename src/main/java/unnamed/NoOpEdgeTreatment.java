/*
 * A flat edge treatment. drawEdgePath only calls m(length, 0) on the path and ignores its other
 * arguments, and hasEdge returns false.
 */
package unnamed;

public class NoOpEdgeTreatment {
    public void drawEdgePath(float length, float interpolation, float shapeSize, com.google.android.material.shape.c_2 edgePath) {
        edgePath.m(length, 0.0F);
    }

    public boolean hasEdge() {
        return false;
    }
}
