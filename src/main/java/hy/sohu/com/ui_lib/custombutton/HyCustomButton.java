/*
 * Builds a compound button from a layout resource named in XML attributes. The constructor copies
 * the attributes into fields, and inflateLayout then inflates that layout into this
 * RelativeLayout. It binds the first two children as image and text layers according to
 * layoutType: types 0 to 3 pair an image with one text, and types 4 to 6 pair two texts. The
 * getters return the bound layers and call Unsupported.fail for the layer a type lacks. Saved
 * instance state carries only layoutResId.
 */
package hy.sohu.com.ui_lib.custombutton;


import hy.sohu.com.ui_lib.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import unnamed.ErrorReporter;
import unnamed.ImageLayer;
import unnamed.TextLayer;
import unnamed.Unsupported;

public class HyCustomButton extends RelativeLayout {

    /**
     * Chooses how inflateLayout binds the children and defaults to 0 when the attribute is absent;
     * values outside 0 to 6 bind nothing and are reported.
     */
    public int layoutType;
    /**
     * -1 marks an unset attribute; inflateLayout applies the image only for ids above 0.
     */
    public int imageResId = -1;
    public int textResId = -1;
    /**
     * Null when the attribute is missing; inflateLayout then sets empty text rather than passing
     * null.
     */
    public CharSequence text1;
    public CharSequence text2;
    /**
     * Required: when it is -1, inflateLayout reports an error and leaves every layer field null.
     */
    public int layoutResId;

    /**
     * These stay null until inflateLayout binds them; imageView stays null for types 4 to 6, and
     * textView2 stays null for types 0 to 3.
     */
    public ImageLayer imageView;
    public TextLayer textView1;
    public TextLayer textView2;

    public HyCustomButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HyCustomButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // Every field must be filled before inflateLayout runs, because binding reads all of them.
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.HyCustomButton);
        layoutType = a.getInt(R.styleable.HyCustomButton_layoutType, 0);
        imageResId = a.getResourceId(R.styleable.HyCustomButton_imageResId, -1);
        textResId = a.getResourceId(R.styleable.HyCustomButton_textResId, -1);
        text1 = a.getString(R.styleable.HyCustomButton_text1);
        text2 = a.getString(R.styleable.HyCustomButton_text2);
        layoutResId = a.getResourceId(R.styleable.HyCustomButton_layoutResId, -1);
        // The TypedArray is returned to the framework here and must not be read afterwards.
        a.recycle();

        inflateLayout(context);
    }

    public final void inflateLayout(Context context) {
        if (layoutResId == -1) {
            ErrorReporter.report("should provide a layout resource");
            return;
        }
        // With a non-null root, inflate attaches the layout to this view and returns that root, so
        // view is this button and the indices below count its children. The children at those
        // indices must implement the cast interfaces, or the cast throws ClassCastException.
        View view = LayoutInflater.from(context).inflate(layoutResId, this);
        switch (layoutType) {
            case 0:
            case 2: {
                ViewGroup root = (ViewGroup) view;
                imageView = (ImageLayer) root.getChildAt(0);
                // Resource ids are positive, so the -1 default skips this call and keeps any image
                // the layout already declares.
                if (imageResId > 0) {
                    imageView.setImageResId(imageResId);
                }
                textView1 = (TextLayer) root.getChildAt(1);
                textView1.setTextValue(text1 != null ? text1 : "");
                break;
            }
            // Binds the same children as types 0 and 2; only the order of the setter calls
            // differs.
            case 1:{
                ViewGroup root = (ViewGroup) view;
                imageView = (ImageLayer) root.getChildAt(0);
                textView1 = (TextLayer) root.getChildAt(1);

                if (imageResId > 0) {
                    imageView.setImageResId(imageResId);
                }
                textView1.setTextValue(text1 != null ? text1 : "");
                break;
            }
            // The order is reversed here: the text is child 0 and the image is child 1.
            case 3: {
                ViewGroup root = (ViewGroup) view;
                textView1 = (TextLayer) root.getChildAt(0);
                imageView = (ImageLayer) root.getChildAt(1);
                textView1.setTextValue(text1 != null ? text1 : "");
                if (imageResId > 0) {
                    imageView.setImageResId(imageResId);
                }
                break;
            }
            case 4:
            case 5:
            case 6:{
                ViewGroup root = (ViewGroup) view;
                textView1 = (TextLayer) root.getChildAt(0);
                textView2 = (TextLayer) root.getChildAt(1);
                // Type 6 makes the first text wrap its content. The instanceof guard skips a
                // TextLayer that is not a View. requestLayout is needed because changing the
                // LayoutParams in place does not trigger a new measure.
                if (layoutType == 6 && textView1 instanceof View) {
                    ((View) textView1).getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    ((View)textView1).requestLayout();
                }
                textView1.setTextValue(text1 != null ? text1 : "");
                textView2.setTextValue(text2 != null ? text2 : "");
                break;
            }
            // Unknown types are only reported, so the layers stay null and the getters can return
            // null.
            default:{
                ErrorReporter.report("do not support layout type ", layoutType);
            }
        }

    }

    public ImageLayer getImageView1() {
        // Only types 0 to 3 bind an image; for any other type fail is called, and null is returned
        // if it comes back.
        if (layoutType < 4) {
            return imageView;
        }
        Unsupported.fail("no image view exists");
        return null;
    }

    public TextLayer getTextView1() {
        // There is no type check here: the result is null when the layout was missing or the type
        // unsupported.
        return textView1;
    }


    public TextLayer getTextView2() {
        if (layoutType >= 4) {
            return textView2;
        }
        Unsupported.fail("no text view exists");
        return null;
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        // The cast assumes the state was produced by onSaveInstanceState. The super state must be
        // restored first for the base View state to come back.
        SavedState customSaveState = (SavedState) parcelable;
        super.onRestoreInstanceState(customSaveState.getSuperState());
        // Only the field is updated; nothing is re-inflated, so the current children stay in
        // place.
        this.layoutResId = customSaveState.layoutResId;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState customSaveState = new SavedState(parcelable);
        customSaveState.layoutResId = layoutResId;
        return customSaveState;
    }

    /**
     * The Parcel constructor must read layoutResId in the same position after the super state that
     * writeToParcel writes it.
     */
    public static class SavedState extends BaseSavedState {
        public int layoutResId;
        public SavedState(Parcelable state) {super(state);}
        public SavedState(Parcel in) {
            super(in);
            layoutResId = in.readInt();
        }
        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(layoutResId);
        }
        /**
         * Parcelable needs this static CREATOR to rebuild SavedState instances from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
