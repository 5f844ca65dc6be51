/*
 * Binds each school search row by giving its holder the bean, turning the divider on for every row
 * and calling updateUI; the position and payload arguments are ignored.
 */
package unnamed;

import android.content.Context;

import hy.sohu.com.app.search.schoolsearch.SchoolSearchAdapter;
import hy.sohu.com.app.search.schoolsearch.SearchSchoolBean;

public final class SchoolSearchAdapterImpl extends SchoolSearchAdapter {
    public SchoolSearchAdapterImpl(Context context) {
        super(context);
    }

    @Override
    public void onHyBindViewHolder(ViewHolder holder, SearchSchoolBean data, int position, boolean payload) {
        holder.mData = data;
        holder.setShowDivider(true);
        holder.updateUI();
    }
}
