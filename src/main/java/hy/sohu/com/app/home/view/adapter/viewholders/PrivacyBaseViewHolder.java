/*
 * Base for privacy toggle rows. It finds the setting item, registers itself as the switch's toggle
 * listener, and fetches the home view model from the parent's context. Subclasses turn a toggle
 * into a SetPrivacyRequest and send it through submitRequest.
 */
package hy.sohu.com.app.home.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import hy.sohu.com.app.R;
import hy.sohu.com.app.home.viewmodel.HomeViewModel;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.widgets.HySettingItem;
import hy.sohu.com.ui_lib.widgets.SwitchButton;

import hy.sohu.com.app.home.bean.SetPrivacyRequest;

public abstract class PrivacyBaseViewHolder<T> extends AbsViewHolder<T> implements SwitchButton.OnToggleChangeListener {
    public HySettingItem settingItem;
    public HomeViewModel homeViewModel;

    public PrivacyBaseViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutResId) {
        super(inflater, parent, layoutResId);
        settingItem = itemView.findViewById(R.id.settingItem);
        settingItem.switchButton.setOnToggleChangeListener(this);
        // The parent's context must be a ViewModelStoreOwner, or the cast throws
        // ClassCastException. All rows under that owner get the same HomeViewModel instance.
        homeViewModel = new ViewModelProvider((ViewModelStoreOwner) parent.getContext()).get(HomeViewModel.class);
    }

    public boolean isChecked() {
        // Subclasses override this to read the checked state from their bean.
        return false;
    }

    public void submitRequest(SetPrivacyRequest request) {
        homeViewModel.fireAndForget(request);
    }

}
