/*
 * Row holder that inflates item_sign_action, keeps its SignIconView and draws the bound SignBean
 * in it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.map.view.widgets.SignIconView;
import hy.sohu.com.app.profile.bean.SignBean;

public final class SignActionViewHolder extends BaseRecycleViewHolder<SignBean> {
    public final SignIconView iconView;

    public SignActionViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        super(layoutInflater, viewGroup, R.layout.item_sign_action);
        iconView = itemView.findViewById(R.id.iconView);
    }
    
    @Override
    public void updateUI() {
        // mData is cast to SignBean; a value of another type throws ClassCastException.
        Object obj = mData;
        iconView.bindSignData((SignBean)obj);
    }
}
