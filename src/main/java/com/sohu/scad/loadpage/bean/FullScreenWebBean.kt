/*
 * Adds no members to BaseWebBean, so it inherits every field and reportEvent.
 */
package com.sohu.scad.loadpage.bean

class FullScreenWebBean : BaseWebBean()
