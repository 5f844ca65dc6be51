/*
 * Lottie stroke content that paints with a linear or radial gradient shader. The constructor
 * registers this object as update listener on the colour, start-point and end-point animations and
 * adds each to the layer. draw builds or reuses a shader keyed on the animations' quantised
 * progress, sets it on the inherited paint, and leaves the stroke drawing to the superclass. A
 * value callback on GRADIENT_COLOR can replace the gradient's colours through mapColors.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.GradientType;

public class GradientFillContent2 extends AbstractStrokeContent {

  public final String name;
  public final GradientType gradientType;
  public final LongObjectCache linearCache = new LongObjectCache();
  public final LongObjectCache radialCache = new LongObjectCache();
  public final RectF boundsRect = new RectF();
  public final boolean hidden;
  /**
   * Scales each animation's progress in computeCacheKey. It is lottieDrawable.K().d() divided by
   * 32 and truncated, so any value below 32 gives 0 steps, every key becomes 17, and one shader
   * per type is reused.
   */
  public final int cacheSteps;
  public final AnimatedValue startPointAnimation;
  public final AnimatedValue endPointAnimation;
  public final AnimatedValue colorsAnimation;
  @Nullable public CallbackAnimatedValue colorFilterAnimation;

  public GradientFillContent2(
      LottieDrawable lottieDrawable,
      com.airbnb.lottie.model.layer.a layer,
          com.airbnb.lottie.model.content.a fillProperties) {
    super(
        lottieDrawable,
        layer,
        fillProperties.b().toPaintCap(),
        fillProperties.g().toPaintJoin(),
        fillProperties.i(),
        fillProperties.k(),
        fillProperties.m(),
        fillProperties.h(),
        fillProperties.c());
    this.name = fillProperties.j();
    this.gradientType = fillProperties.f();
    this.hidden = fillProperties.n();
    cacheSteps = (int) (lottieDrawable.K().d() / 32f);

    colorsAnimation = fillProperties.e().a();
    colorsAnimation.addUpdateListener(this);
    layer.j(colorsAnimation);

    startPointAnimation = fillProperties.l().a();
    startPointAnimation.addUpdateListener(this);
    layer.j(startPointAnimation);

    endPointAnimation = fillProperties.d().a();
    endPointAnimation.addUpdateListener(this);
    layer.j(endPointAnimation);
  }

  @Override
  public void draw(@NonNull Canvas canvas, @NonNull Matrix parentMatrix, int parentAlpha,
                           @Nullable com.airbnb.lottie.utils.a inheritedAnimatable) {
    // A hidden fill draws nothing, not even the stroke.
    if (hidden) {
      return;
    }
    getBounds(boundsRect, parentMatrix, false);

    Shader shader;
    if (gradientType == GradientType.LINEAR) {
      shader = createLinearGradient();
    } else {
      shader = createRadialGradient();
    }
    // The shader must be set before super.draw so the stroke is painted with this frame's
    // gradient.
    paint.setShader(shader);

    super.draw(
        canvas,
        parentMatrix,
        parentAlpha,
        inheritedAnimatable);
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void setValueCallback(Object property, @Nullable ValueComputer callback) {
    super.setValueCallback(property, callback);

    // The old callback animation is removed from the layer before it is replaced. A null callback
    // clears it, and mapColors then returns the original colours.
    if (property == PropertyKeys.GRADIENT_COLOR) {
      if (colorFilterAnimation != null) {
        layer.H(colorFilterAnimation);
      }

      if (callback == null) {
        colorFilterAnimation = null;
      } else {
        colorFilterAnimation = new CallbackAnimatedValue(callback);
        colorFilterAnimation.addUpdateListener(this);
        layer.j(colorFilterAnimation);
      }
    }
  }

  /**
   * When a colour callback is set, its colours win. A callback result of the same length is
   * written into the array passed in; a different length gets a fresh array of the callback's
   * size. Without a callback the input is returned unchanged.
   */
  public final int[] mapColors(int[] colors) {
    if (colorFilterAnimation != null) {
      Integer[] filterColors = (Integer[]) colorFilterAnimation.getValue();
      if (colors.length == filterColors.length) {
        for (int i = 0; i < colors.length; i++) {
          colors[i] = filterColors[i];
        }
      } else {
        colors = new int[filterColors.length];
        for (int i = 0; i < filterColors.length; i++) {
          colors[i] = filterColors[i];
        }
      }
    }
    return colors;
  }

  /**
   * Each progress in 0..1 is rounded to a step count, and nonzero counts are folded in by
   * multiplication. Example: cacheSteps 10 and progress 0.5, 0 and 1.0 give 5, 0 and 10, so
   * 17*31*5 = 2635 and then 2635*31*10 = 816850.
   */
  public final int computeCacheKey() {
    int startPointProgress = Math.round(startPointAnimation.getProgress() * cacheSteps);
    int endPointProgress = Math.round(endPointAnimation.getProgress() * cacheSteps);
    int colorProgress = Math.round(colorsAnimation.getProgress() * cacheSteps);
    int hash = 17;
    if (startPointProgress != 0) {
      hash = hash * 31 * startPointProgress;
    }
    if (endPointProgress != 0) {
      hash = hash * 31 * endPointProgress;
    }
    if (colorProgress != 0) {
      hash = hash * 31 * colorProgress;
    }
    return hash;
  }

  public final LinearGradient createLinearGradient() {
    int cacheKey = computeCacheKey();
    // Linear and radial shaders use separate caches, so equal keys never mix the two types.
    LinearGradient gradient = (LinearGradient) linearCache.get(cacheKey);
    if (gradient != null) {
      return gradient;
    }

    PointF startPoint = (PointF) startPointAnimation.getValue();
    PointF endPoint = (PointF) endPointAnimation.getValue();
    GradientColorSet gradientColors = (GradientColorSet) colorsAnimation.getValue();
    int[] colors = mapColors(gradientColors.getColors());
    float[] positions = gradientColors.getPositions();
    // CLAMP repeats the edge colours beyond the start and end points.
    gradient = new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y, colors, positions, Shader.TileMode.CLAMP);
    linearCache.put(cacheKey, gradient);
    return gradient;
  }

  public final RadialGradient createRadialGradient() {
    int cacheKey = computeCacheKey();
    RadialGradient gradient = (RadialGradient) radialCache.get(cacheKey);
    if (gradient != null) {
      return gradient;
    }

    PointF startPoint = (PointF) startPointAnimation.getValue();
    PointF endPoint = (PointF) endPointAnimation.getValue();
    GradientColorSet gradientColors = (GradientColorSet) colorsAnimation.getValue();
    int[] colors = mapColors(gradientColors.getColors());
    float[] positions = gradientColors.getPositions();
    float x0 = startPoint.x;
    float y0 = startPoint.y;
    float x1 = endPoint.x;
    float y1 = endPoint.y;
    // The end point only fixes the radius, as its distance from the centre; start (0,0) and end
    // (3,4) give radius 5.
    float r = (float) Math.hypot(x1 - x0, y1 - y0);
    gradient =
        new RadialGradient(
            x0, y0, r,
                colors,
                positions,
                Shader.TileMode.CLAMP);
    radialCache.put(cacheKey, gradient);
    return gradient;
  }
}
