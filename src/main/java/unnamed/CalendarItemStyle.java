/*
 * Holds the colours, stroke, shape and insets for one calendar cell and paints them onto a
 * TextView. create reads each value from a style resource through a TypedArray and passes them to
 * the constructor. applyTo or applyToWithColor then builds a fresh background drawable from the
 * stored values on each call. The fields are final references, so one style can be applied to many
 * cells.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.annotation.StyleRes;
import androidx.core.view.ViewCompat;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

/** A styling class for calendar item cells. */
public final class CalendarItemStyle {

  public final ColorStateList textColor;
  public final ColorStateList fillColor;
  public final ColorStateList strokeColor;
  public final ShapeAppearanceModel shapeModel;
  public final Rect insets;
  public final int strokeWidth;

  public CalendarItemStyle(
      @NonNull ColorStateList fillColor,
      @NonNull ColorStateList textColor,
      @NonNull ColorStateList strokeColor,
      @Px int strokeWidth,
      @NonNull ShapeAppearanceModel shapeAppearanceModel,
      @NonNull Rect insets) {
    // Each inset side goes through Checks2.checkNonNegative before the Rect is stored. The Rect is
    // kept by reference, so later changes to it affect backgrounds built afterwards.
    Checks2.checkNonNegative(insets.left);
    Checks2.checkNonNegative(insets.top);
    Checks2.checkNonNegative(insets.right);
    Checks2.checkNonNegative(insets.bottom);
    this.insets = insets;
    this.textColor = textColor;
    this.fillColor = fillColor;
    this.strokeColor = strokeColor;
    this.strokeWidth = strokeWidth;
    this.shapeModel = shapeAppearanceModel;
  }

  public static CalendarItemStyle create(Context context, @StyleRes int itemStyle) {
    // A style id of 0 is refused through Checks2.checkArgument before any attribute is read.
    Checks2.checkArgument(
        itemStyle != 0, "Cannot create a CalendarItemStyle with a styleResId of 0");
    TypedArray styledAttributes =
        context.obtainStyledAttributes(itemStyle, ResourceIds.CALENDAR_ITEM_STYLE);
    // A missing inset attribute gives 0 pixels on that side, and a missing stroke width below also
    // gives 0.
    int insetLeft =
        styledAttributes.getDimensionPixelOffset(ResourceIds.CALENDAR_ITEM_INSET_LEFT, 0);
    int insetTop =
        styledAttributes.getDimensionPixelOffset(ResourceIds.CALENDAR_ITEM_INSET_TOP, 0);
    int insetRight =
        styledAttributes.getDimensionPixelOffset(ResourceIds.CALENDAR_ITEM_INSET_RIGHT, 0);
    int insetBottom =
        styledAttributes.getDimensionPixelOffset(ResourceIds.CALENDAR_ITEM_INSET_BOTTOM, 0);
    Rect insets = new Rect(insetLeft, insetTop, insetRight, insetBottom);
    ColorStateList fillColor =
        StyledAttrUtil.getColorStateListAttr(
            context, styledAttributes, ResourceIds.CALENDAR_ITEM_FILL_COLOR);
    ColorStateList textColor =
        StyledAttrUtil.getColorStateListAttr(
            context, styledAttributes, ResourceIds.CALENDAR_ITEM_TEXT_COLOR);
    ColorStateList strokeColor =
        StyledAttrUtil.getColorStateListAttr(
            context, styledAttributes, ResourceIds.CALENDAR_ITEM_STROKE_COLOR);
    int strokeWidth =
        styledAttributes.getDimensionPixelSize(ResourceIds.CALENDAR_ITEM_STROKE_WIDTH, 0);
    ShapeAppearanceModel shapeModel =
        ShapeAppearanceModel.builder(
                context,
                styledAttributes.getResourceId(ResourceIds.CALENDAR_ITEM_SHAPE_APPEARANCE, 0),
                styledAttributes.getResourceId(ResourceIds.CALENDAR_ITEM_SHAPE_APPEARANCE_OVERLAY, 0))
            .build();
    // recycle must follow the last read from styledAttributes, because the array may not be used
    // once recycled.
    styledAttributes.recycle();
    return new CalendarItemStyle(fillColor, textColor, strokeColor, strokeWidth, shapeModel, insets);
  }

  public void applyTo(TextView textView) {
    applyToWithColor(textView, null);
  }

  public void applyToWithColor(
      TextView textView, ColorStateList itemColor) {
    // Two MaterialShapeDrawables share one shape model. baseShape carries the fill and stroke as
    // visible content, and the other serves only as the ripple's mask layer, clipping the ripple
    // to the shape outline.
    MaterialShapeDrawable baseShape = new MaterialShapeDrawable();
    MaterialShapeDrawable ripple = new MaterialShapeDrawable();
    baseShape.setShapeAppearanceModel(shapeModel);
    ripple.setShapeAppearanceModel(shapeModel);
    // A non-null itemColor replaces fillColor for this call only and leaves the stored style
    // unchanged.
    baseShape.T(itemColor == null ? fillColor : itemColor);
    baseShape.setStroke(strokeWidth, strokeColor);
    textView.setTextColor(textColor);

    // The RippleDrawable named mask uses textColor at alpha 30 of 255 for the ripple, baseShape as
    // its content and the second shape as its mask.
    RippleDrawable mask = new RippleDrawable(textColor.withAlpha(30), baseShape, ripple);

    // InsetDrawable shrinks the painted area by the stored insets. For example, insets (4, 2, 4,
    // 2) leave 8 pixels across and 4 pixels down unpainted.
    ViewCompat.setBackground(textView, new InsetDrawable(mask, insets.left, insets.top, insets.right, insets.bottom));
  }
}
