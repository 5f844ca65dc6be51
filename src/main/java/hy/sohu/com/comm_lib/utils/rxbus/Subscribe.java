package hy.sohu.com.comm_lib.utils.rxbus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that RxBus calls with each posted event of its parameter's type.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    /** -1 matches on the event type alone; any other code takes only events posted with that code. */
    int code() default -1;

    ThreadMode threadMode() default ThreadMode.CURRENT_THREAD;
}
