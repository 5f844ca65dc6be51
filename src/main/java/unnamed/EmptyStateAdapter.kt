package unnamed

import android.content.Context

/**
 * List adapter whose empty list BlankPageListFragment shows as the "not found" page, whatever the
 * search action.
 */
abstract class EmptyStateAdapter<T>(context: Context) : BaseListAdapter<T, BaseRecycleViewHolder<T>>(context)
