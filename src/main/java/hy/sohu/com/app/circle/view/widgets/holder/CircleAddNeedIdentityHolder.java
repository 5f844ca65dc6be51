/*
 * Binds one CircleAddMemberBean row. The row's CircleAddMemberTypeView gets the bean and a
 * position flag. A tip text shows the bean's add tip only while the bean is checked. init looks up
 * both views from the item layout, so it must run before bindData, which calls identityTop before
 * any null check.
 */
package hy.sohu.com.app.circle.view.widgets.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.widgets.CircleAddMemberTypeView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.circle.bean.CircleAddMemberBean;

public final class CircleAddNeedIdentityHolder extends HyBaseViewHolder<CircleAddMemberBean> {
  public CircleAddMemberTypeView identityTop;
  public TextView tvIdentity;

  public CircleAddNeedIdentityHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
    super(inflater, parent, R.layout.item_circle_add_identity);
  }

  @Override
  public void bindData() {
    CircleAddMemberBean data = this.data;
    CircleAddMemberTypeView circleAddMemberTypeView = identityTop;
    // The flag is true only when the adapter position minus one equals getAllCount(); for example,
    // position 6 with a count of 5 gives true, and position 5 gives false.
    circleAddMemberTypeView.bind(data, getAdapterPosition() - 1 == getAllCount());

    if (data != null) {
      // A checked bean shows the tip text; an unchecked one hides it, which also clears a tip left
      // by an earlier binding on a reused holder.
      if (data.isChecked()) {
        TextView textView = tvIdentity;
        textView.setText(data.getItemAddTip());
        textView = tvIdentity;
        textView.setVisibility(View.VISIBLE);
      } else {
        TextView textView = tvIdentity;
        textView.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void init() {
    super.init();
    View viewById = itemView.findViewById(R.id.identity_top);
    identityTop = (CircleAddMemberTypeView) viewById;
    View viewById2 = itemView.findViewById(R.id.identity_tip);
    tvIdentity = (TextView) viewById2;
  }
}
