/*
 * Immutable weighted map point that merges into a running-average cluster and counts how many
 * points it represents.
 */
package unnamed;

public final class WeightedPoint extends PointBase {
    public final int count;
    public final float weight;

    public WeightedPoint(float longitude, float latitude, float weight) {
        this(longitude, latitude, weight, 1);
    }

    public WeightedPoint(float longitude, float latitude, float weight, int count) {
        super(longitude, latitude);
        this.weight = weight;
        this.count = count;
    }

    public boolean isWithinRadius(float radius, float latitude, float longitude) {
        // A location outside the square of half-side radius around the point gives false.
        if (Math.abs(latitude - getY()) > radius || Math.abs(longitude - getX()) > radius) {
            return false;
        }
        // E.g. radius 5 and weight 2 give distance 3 and false; radius 2.5 and weight 2 give 0.5
        // and true.
        float distance = Math.abs(radius - this.weight);
        if (distance > 1.0f) {
            return distance <= this.weight;
        }
        return true;
    }

    public WeightedPoint merge(float latitude, float longitude, float weight) {
        int count = this.count + 1;
        // Arguments come latitude first, but the constructor takes longitude first; e.g. count 1
        // at x 10 merged with longitude 20 gives x 15 and count 2.
        float weightedX = ((getX() * this.count) + longitude) / count;
        float weightedY = ((getY() * this.count) + latitude) / count;
        float clusterWeight = ((this.weight * this.count) + weight) / count;
        return new WeightedPoint(weightedX, weightedY, clusterWeight, count);
    }

    public int getCount() {
        return this.count;
    }

    public float getWeight() {
        return this.weight;
    }
}
