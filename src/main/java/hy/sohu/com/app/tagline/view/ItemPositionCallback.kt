/*
 * Forwards each tag status change to the fragment, setting its tab mode before refreshing its load
 * state.
 */
package hy.sohu.com.app.tagline.view

class ItemPositionCallback(private val fragment: TagLineFragment) : TagLineFragment.TagStateListener  {

    override fun onStatusChanged(status: Int) {
        fragment.setTabMode(status)
        fragment.updateLoadState(true, status)
    }
}
