package hy.sohu.com.comm_lib.net.helper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 如果不想把内部成员序列化为JsonObject，使用此注解, 如果标记为includeIfNotEmpty时，则标记为Exclude但是当此成员不为空时将被序列化
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Exclude {
    //当该字段的值不为空字符串时不忽略，参考@FieldType
    @FieldType
    int includeIfNotEmpty() default FieldType.TYPE_EXCLUDE;
}
