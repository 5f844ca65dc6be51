/*
 * Base adapter that fixes the search item type to UserDataBean for its view holders.
 */
package hy.sohu.com.app.search.user.view.base

import android.content.Context
import hy.sohu.com.app.search.base.BaseLimitSearchAdapter
import hy.sohu.com.app.search.common.view.BaseSearchViewHolder
import hy.sohu.com.app.user.bean.UserDataBean
/**
 *
 *
 * UserDataBean :  桥接adapter 的通用支持类型
 * BaseSearchViewHolder ：支持的vh类型
 *
 *
 */
internal abstract class BaseLimitUserSearchAdapter<VH : BaseSearchViewHolder>(context: Context) :
    BaseLimitSearchAdapter<UserDataBean, VH>(context), UserSearchItem{

    /**
     * Binding only passes the possibly null item to updateSelection, so overriding subclasses must
     * call super to keep it.
     */
    override fun bindItem(holder: VH, data: UserDataBean?, position: Int, isChecked: Boolean) {
        updateSelection(data)

    }

}
