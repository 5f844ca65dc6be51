package com.sohu.framework.cache;

/**
 * 资讯的全局缓存池，由宿主通过 INewsServiceForSns.getGlobalCachePool 提供
 */
public interface KCCachePool {
}
