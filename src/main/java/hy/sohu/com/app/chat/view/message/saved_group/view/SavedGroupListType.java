/*
 * Runtime-retained annotation tagging saved-group lists as common, single-select or multi-select,
 * with int codes kept on both a nested holder and the annotation.
 */
package hy.sohu.com.app.chat.view.message.saved_group.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

/**
 * description : 群列表类型
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SavedGroupListType {

    /**
     * Private constructor means INSTANCE, exposed as Companion, is the only instance.
     */
    final class TypeConstants {
        public static final int COMMON = 0;
        public static final int SINGLE_SELECT = 1;
        public static final int MULTIPLE_SELECT = 2;
        static final TypeConstants INSTANCE = new TypeConstants();

        private TypeConstants() {
        }
    }

    @NotNull
    TypeConstants Companion = TypeConstants.INSTANCE;

    /**
     * These copy the holder's values 0, 1 and 2, so callers can read SavedGroupListType.COMMON
     * directly.
     */
    int COMMON = TypeConstants.COMMON;
    int SINGLE_SELECT = TypeConstants.SINGLE_SELECT;
    int MULTIPLE_SELECT = TypeConstants.MULTIPLE_SELECT;

}
