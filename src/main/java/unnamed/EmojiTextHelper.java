/*
 * Keeps a TextView's input filters and transformation method in step with an emoji enabled flag.
 * The outer class delegates each call to one HelperBase chosen in the constructor:
 * EmojiEnabledHelper edits the view directly, while EmojiDisabledHelper forwards to its own
 * EmojiEnabledHelper only when EmojiCompat is configured and otherwise just records the flag.
 * applyEnabled stores the flag and then rewrites both the transformation and the filters, whereas
 * setEnabled(true) only rewraps the transformation. The filter methods return a new array only
 * when they add or remove an emoji filter.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiTextHelper {
    /**
     * Chosen once at construction and never replaced; every public method delegates to it.
     */
    public final HelperBase helper;

    @SuppressWarnings({"WeakerAccess", "unused", "RedundantSuppression"})
    public EmojiTextHelper(TextView textView, boolean expectInitializedEmojiCompat) {
        Checks2.checkNotNull(textView, "textView cannot be null");
        // false selects the helper that checks EmojiCompat.isConfigured() on each call instead of
        // assuming it is ready.
        if (!expectInitializedEmojiCompat) {
            this.helper = new EmojiTextHelper.EmojiDisabledHelper(textView);
        } else {
            this.helper = new EmojiTextHelper.EmojiEnabledHelper(textView);
        }

    }

    /**
     * The result may be the same array instance when no emoji filter has to be added or removed.
     */
    public InputFilter[] filter(InputFilter[] filters) {
        return this.helper.filter(filters);
    }

    public void setEnabled(boolean enabled) {
        this.helper.setEnabled(enabled);
    }

    public void applyEnabled(boolean enabled) {
        this.helper.applyEnabled(enabled);
    }

    @SuppressWarnings({"RedundantSuppression"})
    public static class EmojiDisabledHelper extends HelperBase {
        // Built eagerly so the enabled flag can be recorded even before EmojiCompat is configured.
        public final EmojiTextHelper.EmojiEnabledHelper enabledHelper;

        public EmojiDisabledHelper(TextView textView) {
            this.enabledHelper = new EmojiTextHelper.EmojiEnabledHelper(textView);
        }

        @Override
        public InputFilter[] filter(InputFilter[] filters) {
            return this.isEmojiUnsupported() ? filters : this.enabledHelper.filter(filters);
        }

        @Override
        public void setEnabled(boolean enabled) {
            if (!this.isEmojiUnsupported()) {
                this.enabledHelper.setEnabled(enabled);
            }

        }

        @Override
        public void applyEnabled(boolean enabled) {
            // Without EmojiCompat only the flag is stored and the view is left as is; filter() and
            // the transformation follow that flag once EmojiCompat is configured.
            if (this.isEmojiUnsupported()) {
                this.enabledHelper.setEnabledFlag(enabled);
            } else {
                this.enabledHelper.applyEnabled(enabled);
            }

        }

        // Checked on each call rather than cached, so the helper starts acting as soon as
        // EmojiCompat becomes configured.
        public final boolean isEmojiUnsupported() {
            return !EmojiCompat.isConfigured();
        }
    }

    public static class EmojiEnabledHelper extends HelperBase {
        public final TextView textView;
        public final EmojiInputFilter emojiInputFilter;
        /**
         * Starts true; only applyEnabled and setEnabledFlag change it, and filter() and
         * selectTransformation() read it.
         */
        public boolean enabled;

        public EmojiEnabledHelper(TextView textView) {
            this.textView = textView;
            this.enabled = true;
            this.emojiInputFilter = new EmojiInputFilter(textView);
        }

        @Override
        public InputFilter[] filter(InputFilter[] filters) {
            // Enabled adds this helper's own filter at most once; disabled strips every
            // EmojiInputFilter, including instances not created by this helper.
            return !this.enabled ? this.removeEmojiFilters(filters) : this.addEmojiFilter(filters);
        }

        @Override
        public void setEnabled(boolean enabled) {
            // Only enabling rewraps the transformation; the flag is not changed here, so a false
            // argument has no effect.
            if (enabled) {
                this.refreshTransformation();
            }

        }

        @Override
        public void applyEnabled(boolean enabled) {
            // The flag is set first because refreshTransformation and refreshFilters both read it
            // to choose between wrapping and unwrapping.
            this.enabled = enabled;
            this.refreshTransformation();
            this.refreshFilters();
        }

        public final InputFilter[] addEmojiFilter(InputFilter[] filters) {
            int length = filters.length;

            // An identity check against this helper's filter keeps repeated calls from stacking
            // copies.
            for(int i = 0; i < length; ++i) {
                InputFilter filter = filters[i];
                if (filter == this.emojiInputFilter) {
                    return filters;
                }
            }

            // Appends at the end, e.g. three filters become four with the emoji filter at index 3.
            InputFilter[] newFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newFilters, 0, length);
            newFilters[length] = this.emojiInputFilter;
            return newFilters;
        }

        public final SparseArray<InputFilter> findEmojiFilters(InputFilter[] filters) {
            // Keys are positions in the input array, so removeEmojiFilters can skip them by index.
            SparseArray<InputFilter> sparseArray = new SparseArray(1);

            for(int i = 0; i < filters.length; ++i) {
                InputFilter filter = filters[i];
                if (filter instanceof EmojiInputFilter) {
                    sparseArray.put(i, filter);
                }
            }

            return sparseArray;
        }

        public final InputFilter[] removeEmojiFilters(InputFilter[] filters) {
            SparseArray<InputFilter> emojiFilters = this.findEmojiFilters(filters);
            if (emojiFilters.size() == 0) {
                return filters;
            } else {
                int inputLength = filters.length;
                // Example: five filters with emoji filters at positions 1 and 3 give a new array
                // of three holding original positions 0, 2 and 4.
                InputFilter[] newFilters = new InputFilter[filters.length - emojiFilters.size()];
                int index = 0;

                for(int i = 0; i < inputLength; ++i) {
                    // A negative indexOfKey means position i holds no emoji filter, so it is kept
                    // in its original order.
                    int emojiIndex = emojiFilters.indexOfKey(i);
                    if (emojiIndex < 0) {
                        newFilters[index] = filters[i];
                        ++index;
                    }
                }

                return newFilters;
            }
        }

        public void setEnabledFlag(boolean enabled) {
            this.enabled = enabled;
        }

        public final TransformationMethod unwrapTransformation(TransformationMethod transformationMethod) {
            // Only strips an EmojiTransformation wrapper; any other method, including null, passes
            // through unchanged.
            return transformationMethod instanceof EmojiTransformation ? ((EmojiTransformation)transformationMethod).getTransformation() : transformationMethod;
        }

        public final void refreshFilters() {
            InputFilter[] filters = this.textView.getFilters();
            // The view sees the change only through setFilters, so the computed array is always
            // written back.
            this.textView.setFilters(this.filter(filters));
        }

        public void refreshTransformation() {
            TransformationMethod transformationMethod = this.textView.getTransformationMethod();
            transformationMethod = this.selectTransformation(transformationMethod);
            this.textView.setTransformationMethod(transformationMethod);
        }

        public final TransformationMethod wrapTransformation(TransformationMethod transformationMethod) {
            // Already wrapped: returning it as is avoids nesting wrappers on repeated refreshes.
            if (transformationMethod instanceof EmojiTransformation) {
                return transformationMethod;
            } else {
                // Password transformations stay unwrapped so masked fields keep their plain
                // PasswordTransformationMethod; a null method is not an instance of either type
                // and gets wrapped.
                return (TransformationMethod)(!(transformationMethod instanceof PasswordTransformationMethod) ? new EmojiTransformation(transformationMethod) : transformationMethod);
            }
        }

        public TransformationMethod selectTransformation(TransformationMethod transformationMethod) {
            return this.enabled ? this.wrapTransformation(transformationMethod) : this.unwrapTransformation(transformationMethod);
        }
    }

    /**
     * Contract shared by both helpers: filter returns the array to install, setEnabled may refresh
     * the transformation, applyEnabled stores the flag and updates the view.
     */
    @SuppressWarnings("RedundantSuppression")
    public abstract static class HelperBase {
        public abstract InputFilter[] filter(InputFilter[] filters);

        public abstract void setEnabled(boolean enabled);

        public abstract void applyEnabled(boolean enabled);
    }
}
