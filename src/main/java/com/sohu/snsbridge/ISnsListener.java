/*
 * Single-method hook receiving a host event as a string map.
 */
package com.sohu.snsbridge;

import java.util.Map;

/**
 * 资讯事件（返回键、onResume、前后台切换）的监听，返回 true 表示SNS已处理该事件
 */
public interface ISnsListener {
    boolean OnEventIntercept(Map<String, String> data);
}
