package com.sohu.kan.common.utils;

import com.sohu.snsbridge.StringUtils;

/**
 * The string checks of StringUtils under the name the log and diary code uses.
 */
public class OpStringUtils extends StringUtils {
}
