/*
 * Source-retained int constants naming three LRU ordering modes, which differ in whether adding,
 * updating or reading moves an item to the tail.
 */
package hy.sohu.com.comm_lib.utils.cache;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HyLruCacheStrategy {
    //包括读取或更新都会使item位于队尾
    int STRATEGY_ADD_UPDATE_READ_ORDER = 1;
    //只有新增时才会使item位于队尾，包括读取、更新都不会更改位置
    int STRATEGY_ADD_ORDER = 2;
    //新增、更新时才会使item位于队尾，读取不会更改位置
    int STRATEGY_ADD_UPDATE_ORDER = 3;
}
