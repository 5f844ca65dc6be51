package hy.sohu.com.app.search.halfscreensearch.school

import android.content.Context
import hy.sohu.com.app.search.schoolsearch.SchoolBean
import hy.sohu.com.app.search.schoolsearch.SchoolSearchAdapter

class HalfSchoolSearchAdapter(context: Context) : SchoolSearchAdapter(context) {
    override fun onBindData(viewHolder: ViewHolder, data: SchoolBean?, position: Int, isUpdate: Boolean) {
        viewHolder.data = data
        // Always true here, so bindView shows the divider on every row.
        viewHolder.checked = true
        viewHolder.bindView()
    }
}
