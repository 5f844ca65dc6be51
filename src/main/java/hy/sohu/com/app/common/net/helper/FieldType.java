package hy.sohu.com.app.common.net.helper;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 自定义类型注解
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({FieldType.TYPE_NOT_NULL, FieldType.TYPE_NOT_EMPTY, FieldType.TYPE_EXCLUDE})
public @interface FieldType{
    //字段不为null时保留
    int TYPE_NOT_NULL = 1;
    //字段不为null且不为""时保留
    int TYPE_NOT_EMPTY = 2;
    //默认，始终排除
    int TYPE_EXCLUDE = 0;
}
