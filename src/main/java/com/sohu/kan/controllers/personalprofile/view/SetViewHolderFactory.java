package com.sohu.kan.controllers.personalprofile.view;

import com.sohu.kan.controllers.BaseActivity;

/**
 * Builds the settings view holder that SetDetailActivity was started for (SetBirthdayViewHolder,
 * SetLocationViewHolder, ...), through its (BaseActivity) constructor.
 */
public class SetViewHolderFactory {

    public AbsSetBaseViewHolder createSetViewHolder(Class<?> cls, BaseActivity activity) {
        if (cls == null || !AbsSetBaseViewHolder.class.isAssignableFrom(cls)) {
            throw new IllegalArgumentException("not a settings view holder: " + cls);
        }
        try {
            return (AbsSetBaseViewHolder) cls.getConstructor(BaseActivity.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
