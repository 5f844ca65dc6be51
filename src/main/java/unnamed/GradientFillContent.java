/*
 * Draws a Lottie gradient fill. It merges the paths of later `PathContent` siblings into one
 * `Path`, builds a linear or radial shader from the animated start point, end point and colors,
 * and paints it with animated opacity, optional blur and an optional color filter. Every animation
 * it creates is passed to `layer.j` and reports back to `onValueChanged`, which invalidates the
 * drawable. Shaders are cached per gradient type under a hash of the animations' progress,
 * quantized into `cacheSteps` buckets, so frames in the same bucket reuse one shader.
 */
package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.GradientType;

import java.util.ArrayList;
import java.util.List;

public class GradientFillContent
    implements DrawingContent, BaseKeyframeAnimation.AnimationUpdateListener, MultiTypeListener {
  public final String name;
  public final LottieDrawable lottieDrawable;
  public final boolean hidden;
  public final GradientType gradientType;
  /**
   * Both caches are keyed by `computeGradientHash`. They are kept apart because the same hash maps
   * to a different shader class for each gradient type.
   */
  public final LongKeyCache linearGradientCache = new LongKeyCache();
  public final LongKeyCache radialGradientCache = new LongKeyCache();
  public final Path path = new Path();
  public final Paint paint = new XfermodePaint(Paint.ANTI_ALIAS_FLAG);
  public final RectF bounds = new RectF();
  public final List<PathContent> paths = new ArrayList<>();
  public final com.airbnb.lottie.model.layer.a layer;
  public final BaseKeyframeAnimation gradientColorAnimation;
  public final BaseKeyframeAnimation opacityAnimation;
  public final BaseKeyframeAnimation startPointAnimation;
  public final BaseKeyframeAnimation endPointAnimation;
  /**
   * `cacheSteps` is the number of progress buckets per animation used by the shader cache.
   */
  public final int cacheSteps;

  public BaseKeyframeAnimation colorFilterAnimation;
  public ValueKeyframeAnimation colorCallbackAnimation;
  public BaseKeyframeAnimation blurAnimation;

  /**
   * `lastBlurRadius` remembers the radius last applied, so `draw` builds a new `BlurMaskFilter`
   * only when the value changes.
   */
  public float lastBlurRadius = 0f;

  public GradientFillContent(
      LottieDrawable lottieDrawable,
      LottieComposition composition,
      com.airbnb.lottie.model.layer.a layer,
      ShapeFill fill) {
    this.layer = layer;
    this.name = fill.getName();
    this.hidden = fill.isHidden();
    this.lottieDrawable = lottieDrawable;
    this.gradientType = fill.getGradientType();
    path.setFillType(fill.getFillType());
    // Truncated division: a duration of 1600 gives 50 steps. Any duration under 32 gives 0, so
    // every progress rounds to 0, the hash stays 17, and each type reuses one shader.
    this.cacheSteps = (int) (composition.getDuration() / 32f);

    gradientColorAnimation = fill.getGradientColor().createAnimation();
    gradientColorAnimation.addUpdateListener(this);
    layer.j(gradientColorAnimation);

    opacityAnimation = fill.getOpacity().createAnimation();
    opacityAnimation.addUpdateListener(this);
    layer.j(opacityAnimation);

    startPointAnimation = fill.getStartPoint().createAnimation();
    startPointAnimation.addUpdateListener(this);
    layer.j(startPointAnimation);

    endPointAnimation = fill.getEndPoint().createAnimation();
    endPointAnimation.addUpdateListener(this);
    layer.j(endPointAnimation);
    // The blur animation is only created when `layer.x()` is non-null. Otherwise
    // `addValueCallback` with `BLUR_RADIUS` can still create it later.
    if (layer.x() != null) {
      blurAnimation = layer.x().getRadius().createAnimation();
      blurAnimation.addUpdateListener(this);
      layer.j(blurAnimation);
    }
  }

  /**
   * Without a color callback, returns the input unchanged. With one, it overwrites `colorsRef` in
   * place when the lengths match, which writes into the array taken from `GradientColor`.
   * Otherwise it allocates a new array of the callback's length: 3 base colors and a 2-color
   * callback give a new int[2].
   */
  private int[] resolveColors(int[] colorsRef) {
    if (colorCallbackAnimation == null) {
      return colorsRef;
    } else {
      Integer[] gradientColorsList = (Integer[]) colorCallbackAnimation.getValue();
      if (colorsRef.length == gradientColorsList.length) {
        for (int i = 0; i < colorsRef.length; i++) {
          colorsRef[i] = gradientColorsList[i];
        }
      } else {
        colorsRef = new int[gradientColorsList.length];
        for (int i = 0; i < gradientColorsList.length; i++) {
          colorsRef[i] = gradientColorsList[i];
        }
      }
      return colorsRef;
    }
  }

  /**
   * Starts at 17 and multiplies by 31 times each nonzero bucket; zero buckets leave the hash
   * unchanged. Example with cacheSteps 50: start progress 0.5 gives 25, end progress 1.0 gives 50,
   * color progress 0 gives 0. The result is 17*31*25 = 13175, then 13175*31*50 = 20421250.
   */
  private int computeGradientHash() {
    int startHash = Math.round(startPointAnimation.getProgress() * cacheSteps);
    int endHash = Math.round(endPointAnimation.getProgress() * cacheSteps);
    int colorHash = Math.round(gradientColorAnimation.getProgress() * cacheSteps);
    int hash = 17;
    if (startHash != 0) {
      hash = hash * 31 * startHash;
    }
    if (endHash != 0) {
      hash = hash * 31 * endHash;
    }
    if (colorHash != 0) {
      hash = hash * 31 * colorHash;
    }
    return hash;
  }

  private LinearGradient createLinearGradient() {
    int hash = computeGradientHash();
    // On a cache hit the shader is returned without reading the current point or color values, so
    // within one bucket the first values seen are kept.
    LinearGradient gradient = (LinearGradient) linearGradientCache.get(hash);
    if (gradient != null) {
      return gradient;
    }
    PointF startPoint = (PointF) startPointAnimation.getValue();
    PointF endPoint = (PointF) endPointAnimation.getValue();
    GradientColor gradientColor = (GradientColor) gradientColorAnimation.getValue();
    int[] colors = resolveColors(gradientColor.getColors());
    float[] positions = gradientColor.getPositions();
    // Prevents Index out of bounds / divide by 0 crashes when gradient has a single color.
    if (colors.length < 2) {
      // A one-color gradient becomes that color at positions 0 and 1, which gives a flat fill.
      colors = new int[] { colors[0], colors[0] };
      positions = new float[] { 0f, 1f };
    }
    gradient =
        new LinearGradient(
            startPoint.x,
            startPoint.y,
            endPoint.x,
            endPoint.y,
            colors,
            positions,
            Shader.TileMode.CLAMP);
    linearGradientCache.put(hash, gradient);
    return gradient;
  }

  private RadialGradient createRadialGradient() {
    int hash = computeGradientHash();
    RadialGradient gradient = (RadialGradient) radialGradientCache.get(hash);
    if (gradient != null) {
      return gradient;
    }
    PointF startPoint = (PointF) startPointAnimation.getValue();
    PointF endPoint = (PointF) endPointAnimation.getValue();
    GradientColor gradientColor = (GradientColor) gradientColorAnimation.getValue();
    int[] colors = resolveColors(gradientColor.getColors());
    float[] positions = gradientColor.getPositions();
    // Prevents Index out of bounds / divide by 0 crashes when gradient has a single color.
    if (colors.length < 2) {
      colors = new int[] { colors[0], colors[0] };
      positions = new float[] { 0f, 1f };
    }
    float x0 = startPoint.x;
    float y0 = startPoint.y;
    float x1 = endPoint.x;
    float y1 = endPoint.y;
    // The radius is the distance from the start point to the end point: (0,0) to (3,4) gives 5. A
    // zero distance becomes 0.001f because `RadialGradient` rejects radii that are not positive.
    float r = (float) Math.hypot(x1 - x0, y1 - y0);
    r = r <= 0 ? 0.001f : r;
    gradient = new RadialGradient(x0, y0, r, colors, positions, Shader.TileMode.CLAMP);
    radialGradientCache.put(hash, gradient);
    return gradient;
  }

  @Override
  public void onValueChanged() {
    lottieDrawable.invalidateSelf();
  }

  @Override
  public void setContents(List contentsBefore, List contentsAfter) {
    // Only `contentsAfter` is scanned, and entries that are not `PathContent` are skipped. Each
    // call appends, so repeated calls add the same paths again.
    for (int i = 0; i < contentsAfter.size(); i++) {
      Notifier content = (Notifier) contentsAfter.get(i);
      if (content instanceof PathContent) {
        paths.add((PathContent) content);
      }
    }
  }

  @Override
  public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha, com.airbnb.lottie.utils.a effect) {
    if (hidden) {
      return;
    }
    if (TraceSection.isTraceEnabled())
      TraceSection.beginSection("GradientFillContent#draw");
    // The path is rebuilt on every draw, with each child path transformed by `parentMatrix`.
    path.reset();
    for (int i = 0; i < paths.size(); i++) {
      path.addPath(paths.get(i).getPath(), parentMatrix);
    }
    path.computeBounds(bounds, false);

    Shader shader;
    if (gradientType == GradientType.LINEAR) {
      shader = createLinearGradient();
    } else {
      shader = createRadialGradient();
    }
    // The shader's points are untransformed, so giving it `parentMatrix` as its local matrix lines
    // it up with the already transformed path.
    shader.setLocalMatrix(parentMatrix);
    paint.setShader(shader);

    if (colorFilterAnimation != null) {
      paint.setColorFilter((ColorFilter) colorFilterAnimation.getValue());
    }

    if (blurAnimation != null) {
      float blurRadius = (Float) blurAnimation.getValue();
      // A zero radius clears the mask filter. An unchanged nonzero radius keeps the filter already
      // on the paint.
      if (blurRadius == 0) {
        paint.setMaskFilter(null);
      } else if (blurRadius != lastBlurRadius) {
        BlurMaskFilter blurFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(blurFilter);
      }
      lastBlurRadius = blurRadius;
    }

    // Opacity is on a 0 to 100 scale: opacity 50 with parentAlpha 200 gives 0.5 and paint alpha
    // 100, clamped into 0 to 255.
    float alpha = ((Integer) opacityAnimation.getValue() / 100f);
    int alphaMod = GeometryUtils.clamp((int) (parentAlpha * alpha), 0, 255);
    paint.setAlpha(alphaMod);
    if (effect != null) {
      // The effect receives alpha from opacity alone, without `parentAlpha`: opacity 50 gives 127.
      final int finalAlpha = (int) (alpha * 255);
      effect.c(finalAlpha, paint);
    }

    canvas.drawPath(path, paint);
    if (TraceSection.isTraceEnabled())
      TraceSection.endSection("GradientFillContent#draw");
  }

  @Override
  public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
    // Reuses the shared `path` field, so calling this replaces whatever `draw` last built in it.
    // `applyParents` is not read.
    path.reset();
    for (int i = 0; i < paths.size(); i++) {
      path.addPath(paths.get(i).getPath(), parentMatrix);
    }
    path.computeBounds(outBounds, false);
    // Pad the bounds by one pixel on each side.
    outBounds.set(
        outBounds.left - 1,
        outBounds.top - 1,
        outBounds.right + 1,
        outBounds.bottom + 1);
  }

  @Override
  public String getName() {
    return name;
  }

  /**
   * For `OPACITY` the callback goes on the existing animation. `COLOR_FILTER` and `GRADIENT_COLOR`
   * hand any previous animation to `layer.H`, then either clear the field when the callback is
   * null or register a new callback-driven animation.
   */
  @Override public void addValueCallback(Object property, ValueComputer callback) {
    if (property == LottieProperty.OPACITY) {
      opacityAnimation.setValueCallback(callback);
    } else if (property == LottieProperty.COLOR_FILTER) {
      if (colorFilterAnimation != null) {
        layer.H(colorFilterAnimation);
      }

      if (callback == null) {
        colorFilterAnimation = null;
      } else {
        colorFilterAnimation =
            new ValueKeyframeAnimation(callback);
        colorFilterAnimation.addUpdateListener(this);
        layer.j(colorFilterAnimation);
      }
    } else if (property == LottieProperty.GRADIENT_COLOR) {
      if (colorCallbackAnimation != null) {
        layer.H(colorCallbackAnimation);
      }
      if (callback == null) {
        colorCallbackAnimation = null;
      } else {
        // Cached shaders hold the old colors and the hash does not depend on the callback, so both
        // caches are emptied before callback colors take over.
        linearGradientCache.clear();
        radialGradientCache.clear();
        colorCallbackAnimation = new ValueKeyframeAnimation(callback);
        colorCallbackAnimation.addUpdateListener(this);
        layer.j(colorCallbackAnimation);
      }
    } else if (property == LottieProperty.BLUR_RADIUS) {
      // Blur reuses its existing animation when there is one; otherwise a callback-driven one is
      // created and registered like the others.
      if (blurAnimation != null) {
        blurAnimation.setValueCallback(callback);
      } else {
        blurAnimation = new ValueKeyframeAnimation(callback);
        blurAnimation.addUpdateListener(this);
        layer.j(blurAnimation);
      }
    }
  }

  @Override
  public void resolveKeyPath(KeyPath keyPath, int depth, List accumulator,
      KeyPath currentPartialKeyPath) {
    GeometryUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
  }
}
