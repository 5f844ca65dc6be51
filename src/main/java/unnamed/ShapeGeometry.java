/*
 * Contract for a shape set by center and two radii, answering hit tests for points, rectangles,
 * circles and a percent threshold.
 */
package unnamed;

public interface ShapeGeometry {

    boolean isPointInside(float x, float y);

    boolean isPointOnEdge(float x, float y);

    boolean isInsideRect(float centerX, float centerY, float radiusX, float radiusY);

    boolean isAboveThreshold(float percent);

    boolean isInsideCircle(float circleX, float circleY, float radius);

    void setRect(float centerX, float centerY, float radiusX, float radiusY);

}
