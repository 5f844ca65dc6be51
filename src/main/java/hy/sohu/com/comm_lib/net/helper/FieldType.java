/*
 * Source-only int constants, checked through IntDef, that choose when an Exclude field is still
 * serialized: never, when non-null, or when non-empty.
 */
package hy.sohu.com.comm_lib.net.helper;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({FieldType.TYPE_EXCLUDE, FieldType.TYPE_NOT_NULL, FieldType.TYPE_NOT_EMPTY})
public @interface FieldType {
    int TYPE_EXCLUDE = 0x00;    //排除，不管是否为空
    int TYPE_NOT_NULL = 0x01;   //不为null
    int TYPE_NOT_EMPTY = 0x02;  //不为空字符
}
