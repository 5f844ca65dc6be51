package hy.sohu.com.app.relation

/**
 * Told when a list adapter has no items left, so its screen can load the list again from the start.
 */
interface OnDeleteAllDataListener {
    fun onDeleteAll()
}
