/*
 * Text row view with optional left and right side views, created either from a plain string or
 * through TextItemBuilder. The builder gathers options, the builder constructor copies them into
 * fields, and applyAttributes then pushes them onto the text view, side views and root view.
 * inflateLayout finds the side views by id, and initialize colours the text and both side views.
 */
package unnamed;

import com.sohu.sohuhy.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

public class TextItemView extends BaseInflatedView {
    public LinearLayout container;

    public String text;
    public int textResId;
    public boolean leftVisible;
    public boolean rightVisible;
    /**
     * Colour resources; leftStyle is used for both side views in initialize.
     */
    public int textStyle = R.color.btn;
    public int leftStyle = R.color.lineColor;
    /**
     * -1 means keep the root view's current padding; applyAttributes changes a side only when its
     * value is 0 or more.
     */
    public int paddingLeft = -1;
    public int paddingRight = -1;
    public int height;
    public int width;
    public int gravity;
    /**
     * 0 means no size change; applyAttributes sets the size only when both textUnit and textSize
     * are non-zero.
     */
    public int textUnit;
    public float textSize;
    /**
     * Gravity is applied only when this is true, so a gravity of 0 can still be chosen on purpose.
     */
    public boolean gravityEnabled;

    public View leftView;
    public View rightView;

    /**
     * Mirrors the view's options; only textResId has a chained setter here, and build passes this
     * builder to the TextItemView constructor.
     */
    public static class TextItemBuilder extends Builder {
        public boolean leftVisible;
        public boolean rightVisible;
        public String text;
        public int textResId;
        public float textSize;
        public int height;
        public int width;
        public int gravity;
        public boolean gravityEnabled;
        public int textUnit;
        public int paddingLeft = -1;
        public int paddingRight = -1;


        public TextItemBuilder(Context context) {
            // Uses the default row layout and its textView id.
            this(context, R.layout.text_item_view, R.id.textView);
        }

        public TextItemBuilder(Context context, @LayoutRes int layoutResID, @IdRes int
                textViewId) {
            super(context, layoutResID, textViewId);
        }

        @Override
        public BaseInflatedView build() {
            return new TextItemView(this);
        }

        public TextItemBuilder setTextResId(int textResId) {
            this.textResId = textResId;
            return this;
        }
    }


    /**
     * Sets only the text; this path never calls applyAttributes, so side visibility, padding and
     * size stay as the layout defines them.
     */
    public TextItemView(Context context, String text) {
        super(context, R.layout.text_item_view, R.id.textView);
        ((TextView) contentView).setText(text);
    }

    public TextItemView(TextItemBuilder builder) {
        super(builder);
        container = (LinearLayout) getRootView().findViewById(R.id.container);
        rightVisible = ((TextItemBuilder) builder).rightVisible;
        leftVisible = ((TextItemBuilder) builder).leftVisible;
        text = ((TextItemBuilder) builder).text;
        textResId = ((TextItemBuilder) builder).textResId;
        height = ((TextItemBuilder) builder).height;
        width = ((TextItemBuilder) builder).width;
        gravity = ((TextItemBuilder) builder).gravity;
        gravityEnabled = ((TextItemBuilder) builder).gravityEnabled;
        textUnit = ((TextItemBuilder) builder).textUnit;
        textSize = ((TextItemBuilder) builder).textSize;
        paddingLeft = ((TextItemBuilder) builder).paddingLeft;
        paddingRight = ((TextItemBuilder) builder).paddingRight;
        // Must run after every field is copied, because it reads all of them.
        applyAttributes();
    }

    @Override
    public void initialize() {
        TextViewUtils.setTextColorSafely((TextView) contentView, textStyle);
        // Both side views take leftStyle; rightStyle does not exist.
        ViewUtils2.setBackgroundResourceSafely(leftView, leftStyle);
        ViewUtils2.setBackgroundResourceSafely(rightView, leftStyle);
    }


    @Override
    public void inflateLayout() {
        super.inflateLayout();
        leftView = rootView.findViewById(R.id.leftView);
        rightView = rootView.findViewById(R.id.rightView);
    }


    /**
     * Hidden sides use GONE, so they take no space, and a side view missing from the layout is
     * skipped.
     */
    public void setIconsVisible(boolean leftVisible, boolean rightVisible) {
        if (leftView != null) {
            leftView.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
        }
        if (rightView != null) {
            rightView.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void applyAttributes() {
        if (contentView != null) {
            if (gravityEnabled) {
                ((TextView) contentView).setGravity(gravity);
            }
            if (textSize != 0 && textUnit != 0) {
                ((TextView) contentView).setTextSize(textUnit, textSize);
            }
            if (text != null && !TextUtils.isEmpty(text)) {
                ((TextView) contentView).setText(text);
            }
            // Runs after the plain text, so when both text and textResId are set, the resource
            // string is what is shown.
            if (textResId != 0) {
                ((TextView) contentView).setText(context.getResources().getString(textResId));
            }
            if (leftView != null) {
                leftView.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
            }
            if (rightView != null) {
                rightView.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
            }
            // Each side is set on its own and the other sides are kept; for example, paddingLeft
            // 16 with paddingRight -1 changes only the left padding.
            if (paddingLeft >= 0) {
                rootView.setPadding(paddingLeft, rootView.getPaddingTop(), rootView.getPaddingRight(),
                        rootView.getPaddingBottom());
            }
            if (paddingRight >= 0) {
                rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), paddingRight,
                        rootView.getPaddingBottom());
            }
            // Both sizes must be non-zero to resize; for example, width 200 with height 0 returns
            // here after every other attribute is applied.
            if (width == 0 || height == 0) {
                return;
            }

            if (contentView != null) {
                // Existing layout params are edited in place and need requestLayout; without them,
                // new params are created with the given width and height.
                if (((TextView) contentView).getLayoutParams() != null) {
                    ((TextView) contentView).getLayoutParams().height = height;
                    ((TextView) contentView).getLayoutParams().width = width;
                    ((TextView) contentView).requestLayout();
                } else {
                    ((TextView) contentView).setLayoutParams(new ViewGroup.LayoutParams(width,
                            height));
                }
            }
        }
    }

}
