package hy.sohu.com.app.search.halfscreensearch.school

import android.content.Context
import hy.sohu.com.app.search.schoolsearch.SearchSchoolBean
import hy.sohu.com.app.search.schoolsearch.SchoolSearchAdapter

class HalfSchoolSearchAdapter(context: Context) : SchoolSearchAdapter(context) {
    override fun onHyBindViewHolder(viewHolder: ViewHolder, data: SearchSchoolBean?, position: Int, isLastItem: Boolean) {
        viewHolder.mData = data
        // Always true here, so updateUI shows the divider on every row.
        viewHolder.showDivider = true
        viewHolder.updateUI()
    }
}
