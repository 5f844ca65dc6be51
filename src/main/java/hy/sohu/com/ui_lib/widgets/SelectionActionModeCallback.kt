/*
 * Rejects every text-selection action mode: returning false from onCreateActionMode cancels the
 * mode, so no cut/copy/paste menu appears.
 */
package hy.sohu.com.ui_lib.widgets

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

class SelectionActionModeCallback : ActionMode.Callback {
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        // 返回 false 来阻止创建上下文操作模式
        return false
    }

    /**
     * Never reached, because creation already failed.
     */
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return false
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        // 不需要处理粘贴等操作
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode) {}
}
