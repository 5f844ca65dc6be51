package unnamed;

/**
 * The picture part of a HyCustomButton layout.
 */
public interface ImageLayer {
    void setImageResId(int resId);
}
