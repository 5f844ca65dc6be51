/*
 * RecyclerView holder for a discussion list row that shows one text line: the constructor looks up
 * the tv_add_or_quit TextView once, and updateUI copies the bound DiscussListItemBean's content
 * into it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.teamup.bean.DiscussListItemBean;

public final class DiscussAddOrQuitHolder extends BaseRecycleViewHolder {
    public TextView addOrQuitView;

    public DiscussAddOrQuitHolder(View view, ViewGroup parent) {
        super(view, parent);
        this.addOrQuitView = (TextView)view.findViewById(R.id.tv_add_or_quit);
    }

    @Override
    public void updateUI() {
        TextView textView = this.addOrQuitView;
        // The lookup yields null when the inflated layout has no tv_add_or_quit view, so binding
        // is skipped in that case.
        if (textView != null) {
            textView.setText(((DiscussListItemBean)this.mData).getContent());
        }

    }
}
