package hy.sohu.com.comm_lib.utils.livedatabus

/**
 *  livedatabus中使用，所有用于事件传递的实体类要求实现了该接口
 */

interface BusEvent
