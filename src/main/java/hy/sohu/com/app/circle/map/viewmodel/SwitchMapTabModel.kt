/*
 * Exposes the selected map tab index as LiveData that observers can watch.
 */
package hy.sohu.com.app.circle.map.viewmodel

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel

class SwitchMapTabModel : BaseViewModel<String, String>() {

    /**
     * Holds no value until a tab index is set.
     */
    var selectedTab: MutableLiveData<Int> = MutableLiveData()
}
