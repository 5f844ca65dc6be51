package hy.sohu.com.app.common.net.helper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 排除注解
 */

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Exclude {
    /**
     * 排除；取值为TYPE_NOT_NULL或TYPE_NOT_EMPTY时，字段不为null（或不为空）的时候才进行param传递。
     */
    @FieldType
    int includeIfNotEmpty() default FieldType.TYPE_EXCLUDE;
}
