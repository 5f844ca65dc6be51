/*
 * Creates a settings view wrapper by reflection from its class, passing the activity to its public
 * BaseActivity constructor.
 */
package unnamed;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.profilesettings.view.AbsSetBaseViewWrapper;

/**
 * Builds the settings wrapper that SetDetailActivity was started for (SetBirthdayViewWrapper,
 * SetLocationViewWrapper, ...), through its (BaseActivity) constructor.
 */
public class WrapperFactory {

    public AbsSetBaseViewWrapper create(Class<?> cls, BaseActivity activity) {
        // A null class or one outside AbsSetBaseViewWrapper fails before any reflection is tried.
        if (cls == null || !AbsSetBaseViewWrapper.class.isAssignableFrom(cls)) {
            throw new IllegalArgumentException("not a settings wrapper: " + cls);
        }
        try {
            return (AbsSetBaseViewWrapper) cls.getConstructor(BaseActivity.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            // Reflection failures, such as a missing constructor or one that throws, become
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
