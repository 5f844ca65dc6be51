/*
 * Builds, for each mask, one path animation and one opacity animation, in two lists parallel to
 * masks, so index i in all three lists refers to the same mask. The lists are filled once in the
 * constructor, and the getters return these same lists rather than copies.
 */
package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.content.Mask;
import com.airbnb.lottie.model.content.ShapeData;

import java.util.ArrayList;
import java.util.List;

public class MaskData {
  public final List<Mask> masks;
  public final List<BaseKeyframeAnimation<ShapeData, Path>> maskPaths;
  public final List<BaseKeyframeAnimation<Integer, Integer>> maskOpacities;

  public MaskData(List<Mask> masks) {
    this.masks = masks;

    maskPaths = new ArrayList<>(masks.size());
    maskOpacities = new ArrayList<>(masks.size());

    for (int i = 0; i < masks.size(); i++) {
      maskPaths.add(masks.get(i).b().a());

      maskOpacities.add(masks.get(i).c().a());
    }
  }

  public List<BaseKeyframeAnimation<ShapeData, Path>> getMaskPaths() {
    return maskPaths;
  }

  public List<Mask> getMasks() {
    return masks;
  }

  public List<BaseKeyframeAnimation<Integer, Integer>> getMaskOpacities() {
    return maskOpacities;
  }
}
