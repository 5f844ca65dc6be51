package hy.sohu.com.app.circle.bean

/**
 * Top-level constants are visible across the package, so these names must stay unique.
 */
const val defaultDisplay = "-"
const val up = "更新中"
