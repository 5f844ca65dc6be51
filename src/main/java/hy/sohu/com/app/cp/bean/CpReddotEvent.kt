package hy.sohu.com.app.cp.bean

import unnamed.CircleItemBinder

/**
 * Declares no members of its own; it only implements CircleItemBinder.
 */
class CpReddotEvent : CircleItemBinder {
}
