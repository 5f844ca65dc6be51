/*
 * Immutable description of a Lottie rectangle shape, holding its name, animatable position, size
 * and corner radius plus a hidden flag. As a ContentFactory it turns itself into drawable content
 * by building a RectangleContent, passing this shape along with the given drawable and layer.
 */
package unnamed;

import com.airbnb.lottie.LottieDrawable;

public class RectangleShape implements ContentFactory {
  public final String name;
  public final AnimatablePointValue position;
  public final AnimatablePointValue size;
  public final AnimatableFloatValue cornerRadius;
  public final boolean hidden;

  public RectangleShape(
      String name,
      AnimatablePointValue position,
      AnimatablePointValue size,
      AnimatableFloatValue cornerRadius,
      boolean hidden) {
    this.name = name;
    this.position = position;
    this.size = size;
    this.cornerRadius = cornerRadius;
    this.hidden = hidden;
  }

  public AnimatableFloatValue getCornerRadius() {
    return cornerRadius;
  }

  public String getName() {
    return name;
  }

  public AnimatablePointValue getPosition() {
    return position;
  }

  public AnimatablePointValue getSize() {
    return size;
  }

  public boolean isHidden() {
    return hidden;
  }

  @Override public Notifier createContent(LottieDrawable drawable, LottieComposition composition,
      com.airbnb.lottie.model.layer.a layer) {
    return new RectangleContent(drawable, layer, this);
  }

  /**
   * Name, corner radius and hidden flag are left out of the string.
   */
  @Override public String toString() {
    return "RectangleShape{" + "position=" + position + ", size=" + size + '}';
  }
}
