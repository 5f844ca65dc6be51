/*
 * Fills the merged outline of its sibling path contents with an animated colour and opacity, plus
 * an optional colour filter and blur. The constructor creates the colour, opacity and layer blur
 * animations and listens to each of them, and every value change invalidates the `LottieDrawable`
 * so it redraws. `setContents` collects the `PathContent` entries, and both `draw` and `getBounds`
 * rebuild the shared path from them under `parentMatrix`. `addValueCallback` lets callers override
 * colour, opacity, colour filter or blur radius.
 */
package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;

import java.util.ArrayList;
import java.util.List;

public class LottieFillContent implements DrawingContent, BaseKeyframeAnimation.AnimationUpdateListener, MultiTypeListener {
   public final Path path = new Path();
   public final Paint paint = new XfermodePaint(1);
   public final com.airbnb.lottie.model.layer.a layer;
   public final String name;
   public final boolean hidden;
   /**
    * Holds only `PathContent` entries, in the order `setContents` added them.
    */
   public final List paths = new ArrayList();
   public final LottieDrawable lottieDrawable;
   public final BaseKeyframeAnimation colorAnimation;
   public final BaseKeyframeAnimation opacityAnimation;
   public BaseKeyframeAnimation colorFilterAnimation;
   public BaseKeyframeAnimation blurAnimation;
   /**
    * Last blur radius applied, so a new mask filter is built only when the radius changes.
    */
   public float previousBlur;

   public LottieFillContent(LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.a layer, ShapeFillContent fillContent) {
      this.layer = layer;
      this.name = fillContent.getName();
      this.hidden = fillContent.isHidden();
      this.lottieDrawable = lottieDrawable;
      if (layer.x() != null) {
         this.blurAnimation = layer.x().getBlurriness().createAnimation();
         this.blurAnimation.addUpdateListener(this);
         layer.j(this.blurAnimation);
      }
      // Colour and opacity animations exist only when both values are present; otherwise both
      // fields stay null.
      if (fillContent.getColor() != null && fillContent.getOpacity() != null) {
         this.path.setFillType(fillContent.getFillType());
         this.colorAnimation = fillContent.getColor().createAnimation();
         this.colorAnimation.addUpdateListener(this);
         layer.j(this.colorAnimation);
         this.opacityAnimation = fillContent.getOpacity().createAnimation();
         this.opacityAnimation.addUpdateListener(this);
         layer.j(this.opacityAnimation);
      } else {
         this.colorAnimation = null;
         this.opacityAnimation = null;
      }
   }

   @Override
   public void onValueChanged() {
      this.lottieDrawable.invalidateSelf();
   }

   @Override
   public void setContents(List contentsBefore, List contentsAfter) {
      // Only `contentsAfter` is scanned and `contentsBefore` is ignored. Each call appends, so
      // calling it again adds the paths a second time.
      for(int i = 0; i < contentsAfter.size(); ++i) {
         Content content = (Content)contentsAfter.get(i);
         if (content instanceof PathContent) {
            this.paths.add((PathContent)content);
         }
      }
   }

   @Override
   public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha, com.airbnb.lottie.utils.a blurEffect) {
      if (!this.hidden) {
         if (Tracer.isEnabled()) {
            Tracer.beginSection("FillContent#draw");
         }
         int color = ((ColorValue)this.colorAnimation).getIntValue();
         float opacity = (float)((Integer)this.opacityAnimation.getValue()).intValue() / 100.0F;
         // Example: `parentAlpha` 200 and an opacity value of 50 give 0.5 and an alpha of 100. The
         // clamp keeps the result within 0..255.
         int alpha = (int)((float)parentAlpha * opacity);
         alpha = GeometryUtils.clampInt(alpha, 0, 255);
         // The computed alpha replaces the colour's top byte, while the low 24 bits keep its RGB;
         // colour 0x80FF0000 with alpha 100 becomes 0x64FF0000.
         this.paint.setColor(alpha << 24 | color & 16777215);
         if (this.colorFilterAnimation != null) {
            this.paint.setColorFilter((ColorFilter) this.colorFilterAnimation.getValue());
         }
         if (this.blurAnimation != null) {
            float blur = (Float)this.blurAnimation.getValue();
            // A radius of zero removes the mask filter, and `previousBlur` is updated on every
            // draw either way.
            if (blur == 0.0F) {
               this.paint.setMaskFilter(null);
            } else if (blur != this.previousBlur) {
               BlurMaskFilter blurFilter = this.layer.y(blur);
               this.paint.setMaskFilter(blurFilter);
            }
            this.previousBlur = blur;
         }

         Paint fillPaint = this.paint;
         // `blurEffect` receives the opacity scaled to 0..255; without it, any shadow layer left
         // on the shared paint is cleared.
         if (blurEffect != null) {
            blurEffect.c((int)(opacity * 255.0F), fillPaint);
         } else {
            fillPaint.clearShadowLayer();
         }

         // The path is rebuilt on every draw, so changes in the child paths show up immediately.
         this.path.reset();

         for(int i = 0; i < this.paths.size(); ++i) {
            this.path.addPath(((PathContent)this.paths.get(i)).getPath(), parentMatrix);
         }

         canvas.drawPath(this.path, this.paint);
         if (Tracer.isEnabled()) {
            Tracer.endSection("FillContent#draw");
         }

      }
   }

   @Override
   public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
      this.path.reset();

      for(int i = 0; i < this.paths.size(); ++i) {
         PathContent copy = (PathContent)this.paths.get(i);
         this.path.addPath(copy.getPath(), parentMatrix);
      }

      this.path.computeBounds(outBounds, false);

      // The computed bounds are widened by one pixel on each side.
      outBounds.left += -1.0F;
      outBounds.right += 1.0F;
      outBounds.top += -1.0F;
      outBounds.bottom += 1.0F;
   }

   @Override
   public String getName() {
      return this.name;
   }

   @Override
   public void addValueCallback(Object property, ValueComputer valueCallback) {
      // Properties are matched by identity against the `LottieProperty` constants; any other
      // property is ignored.
      if (property == LottieProperty.COLOR) {
         this.colorAnimation.setValueCallback(valueCallback);
      } else if (property == LottieProperty.OPACITY) {
         this.opacityAnimation.setValueCallback(valueCallback);
      } else if (property == LottieProperty.COLOR_FILTER) {
         if (this.colorFilterAnimation != null) {
            this.layer.H(this.colorFilterAnimation);
         }
         // A null callback leaves no colour filter animation, so `draw` stops setting a colour
         // filter.
         if (valueCallback == null) {
            this.colorFilterAnimation = null;
         } else {
            this.colorFilterAnimation = new ValueKeyframeAnimation(valueCallback);
            this.colorFilterAnimation.addUpdateListener(this);
            this.layer.j(this.colorFilterAnimation);
         }
      } else if (property == LottieProperty.BLUR_RADIUS) {
         // An existing blur animation just takes the new callback; otherwise a callback-driven
         // animation is created and listened to.
         if (this.blurAnimation != null) {
            this.blurAnimation.setValueCallback(valueCallback);
         } else {
            this.blurAnimation = new ValueKeyframeAnimation(valueCallback);
            this.blurAnimation.addUpdateListener(this);
            this.layer.j(this.blurAnimation);
         }
      }
   }

   @Override
   public void resolveKeyPath(KeyPath keyPath, int depth, List accumulator, KeyPath currentPartialKeyPath) {
      // Key-path matching is delegated, with this content passed as the match target.
      GeometryUtils.collectMatching(keyPath, depth, accumulator, currentPartialKeyPath, this);
   }
}
