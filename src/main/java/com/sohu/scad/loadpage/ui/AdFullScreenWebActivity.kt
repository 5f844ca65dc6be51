/*
 * Declares a full-screen web activity with no members of its own, typed with FullScreenWebBean on
 * BaseStreamWebActivity.
 */
package com.sohu.scad.loadpage.ui

import com.sohu.scad.loadpage.bean.FullScreenWebBean

class AdFullScreenWebActivity : BaseStreamWebActivity<FullScreenWebBean>()
