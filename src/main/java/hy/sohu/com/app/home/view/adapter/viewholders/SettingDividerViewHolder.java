/*
 * A settings-list row that only acts as a divider: both constructors pass the view or the
 * inflation arguments to AbsViewHolder, and updateUI binds nothing from the SettingBean.
 */
package hy.sohu.com.app.home.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.home.bean.SettingBean;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

public class SettingDividerViewHolder extends AbsViewHolder<SettingBean> {
  public SettingDividerViewHolder(View itemView) {
    super(itemView);
  }

  public SettingDividerViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
    super(inflater, parent, layoutId);
  }

  /**
   * Left empty because the divider shows no data from its bean.
   */
  @Override
  public void updateUI() {

  }
}
