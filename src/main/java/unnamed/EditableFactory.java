/*
 * Supplies Editable instances built by the emoji2 SpannableBuilder when the platform's
 * DynamicLayout change-watcher class can be loaded, and falls back to the standard factory
 * otherwise. getInstance creates one shared factory lazily. The volatile field and the second null
 * check under LOCK keep two threads from creating it twice.
 */
package unnamed;

import android.text.Editable;

public class EditableFactory extends Editable.Factory {
    public static volatile Editable.Factory instance;
    public static final Object LOCK = new Object();
    public static Class changeWatcherClass;

    public EditableFactory() {
        try {
            // The false flag loads the class without initializing it. Any failure leaves the field
            // null, which selects the fallback.
            changeWatcherClass = Class.forName(
                    "android.text.DynamicLayout$ChangeWatcher", false, getClass().getClassLoader());
        } catch (final Throwable t) {
        }
    }

    public static Editable.Factory getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new EditableFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public Editable newEditable(final CharSequence source) {
        if (changeWatcherClass != null)
            return androidx.emoji2.text.SpannableBuilder.create(changeWatcherClass, source);

        return super.newEditable(source);
    }
}
