package unnamed

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.view.utils.CityAreaPickerUtil
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel

/**
 * The cities of the area list (the second level under the provinces), ordered by index letter, for
 * the city picker.
 */
class CityChooseViewModel : BaseViewModel<String, String>() {
    private val cityList = MutableLiveData<ArrayList<CityAreaPickerUtil.AreaBean>>()

    fun getCityList(): MutableLiveData<ArrayList<CityAreaPickerUtil.AreaBean>> = cityList

    fun loadCityList() {
        CityAreaRepository.instance.loadAreas(HyApp.getContext()) {
            val cities = CityAreaRepository.instance.areas.flatMap { it.children }
                .sortedWith(compareBy({ it.letter }, { it.label }))
            cityList.postValue(ArrayList(cities))
        }
    }
}
