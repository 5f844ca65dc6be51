/*
 * Holds a list of PointF keyframes and picks which animation to build from them based on the first
 * keyframe.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class DeferredItemsFactory implements AnimatablePointValue {

  public final List<Keyframe2<PointF>> items;

  public DeferredItemsFactory(List<Keyframe2<PointF>> items) {
    this.items = items;
  }

  @Override
  public List<Keyframe2<PointF>> getItems() {
    return items;
  }

  @Override
  public boolean isSingleInstantItem() {
    // An empty list gives false, since the size test short-circuits before get(0).
    return items.size() == 1 && items.get(0).hasNoInterpolator();
  }

  @Override
  public BaseKeyframeAnimation<PointF, PointF> createStrategy() {
    // Only the first keyframe decides; an empty list makes get(0) throw IndexOutOfBoundsException.
    if (items.get(0).hasNoInterpolator()) {
      return new PointKeyframeAnimator(items);
    } else {
      return new PathKeyframeAnimator(items);
    }
  }
}
