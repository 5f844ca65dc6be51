/*
 * Adds nothing of its own: it is BaseStreamWebActivity bound to FullScreenWebBean.
 */
package com.sohu.scad.loadpage.ui;

import com.sohu.scad.loadpage.bean.FullScreenWebBean;

public final class AdFullScreenWebActivity extends BaseStreamWebActivity<FullScreenWebBean> {
}
