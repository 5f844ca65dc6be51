package unnamed;

/**
 * Where the edited image stands in the crop view: the point its center is at, its scale and its
 * rotation in degrees. Animations interpolate between two of these.
 */
public class ImageState {
    private float centerX;
    private float centerY;
    private float scale;
    private float rotation;

    public ImageState(float centerX, float centerY, float scale, float rotation) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.scale = scale;
        this.rotation = rotation;
    }

    public ImageState(ImageState other) {
        set(other);
    }

    public void set(ImageState other) {
        centerX = other.centerX;
        centerY = other.centerY;
        scale = other.scale;
        rotation = other.rotation;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScale() {
        return scale;
    }

    public float getRotation() {
        return rotation;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }
}
