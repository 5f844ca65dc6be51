/*
 * An interface that is both a PropertyInfo and a Transform, and exposes a getter and a delegate
 * for each instance.
 */
package unnamed;

public interface Delegatable extends PropertyInfo, Transform {

    interface Getter extends PropertyInfo.Accessor, Transform {
    }

    Getter getGetter();

    Object getDelegate(Object instance);
}
