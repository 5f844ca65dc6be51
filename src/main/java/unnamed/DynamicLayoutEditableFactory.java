package unnamed;

import android.text.Editable;

/**
 * Builds editables through emoji2's SpannableBuilder when the watcher class was found, and otherwise
 * uses the default factory.
 */
public final class DynamicLayoutEditableFactory extends Editable.Factory {
  public static volatile Editable.Factory instance;
  // DynamicLayout's hidden span watcher class, looked up by reflection; null when unavailable.
  public static Class<?> changeWatcherClass;
  public static final Object LOCK = new Object();

  public DynamicLayoutEditableFactory() {
    try {
      // initialize=false avoids running the class's static initializer. A failed lookup leaves the
      // field as it was.
      changeWatcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, DynamicLayoutEditableFactory.class.getClassLoader());
    } catch (Throwable ignored) {
    }
  }

  /**
   * Double-checked locking. Because instance is volatile, other threads only ever see a fully
   * constructed factory.
   */
  public static Editable.Factory getInstance() {
    if (instance == null) {
      synchronized (LOCK) {
        if (instance == null) {
          instance = new DynamicLayoutEditableFactory();
        }
      }
    }
    return instance;
  }

  @Override
  public Editable newEditable(CharSequence charSequence) {
    Class<?> cls = changeWatcherClass;
    if (cls != null) {
      return androidx.emoji2.text.SpannableBuilder.create(cls, charSequence);
    }
    return super.newEditable(charSequence);
  }
}
