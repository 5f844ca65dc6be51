/*
 * List adapter that shows DialogHintBean items in DialogHintViewHolder rows. Creating a row builds
 * a holder from the context's LayoutInflater, and binding hands the bean to that holder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.circle.bean.DialogHintBean;

import java.util.Objects;

public final class DialogHintAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder>
{
    public DialogHintAdapter(final Context context) {
        super(context);
    }

    @Override
    public void onHyBindViewHolder(final RecyclerView.ViewHolder viewHolder, final Object o, final int n, final boolean b) {
        // The casts expect every item to be a DialogHintBean and every holder to come from
        // onHyCreateViewHolder; anything else throws ClassCastException.
        this.bindHintViewHolder((DialogHintViewHolder)viewHolder, (DialogHintBean)o, n, b);
    }
    
    public void bindHintViewHolder(final DialogHintViewHolder dialogHintViewHolder, final DialogHintBean dialogHintBean, final int n, final boolean b) {
        // setData must come before updateUI so that the refresh draws this row's bean.
        dialogHintViewHolder.setData(dialogHintBean);
        dialogHintViewHolder.updateUI();
    }
    
    @Override
    public DialogHintViewHolder onHyCreateViewHolder(final ViewGroup viewGroup, final int n) {
        return new DialogHintViewHolder(Objects.requireNonNull(LayoutInflater.from(this.getMContext())), viewGroup);
    }
}
