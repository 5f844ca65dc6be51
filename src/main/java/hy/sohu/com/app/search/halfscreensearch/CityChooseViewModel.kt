/*
 * Builds the city list for the picker. It flattens the hierarchy from CityDataManager into single
 * entries, tags each entry with the first letter of its pinyin, sorts the entries with
 * CityComparator and publishes the result through LiveData. The work runs through DeferredAction's
 * background step, and the result is set as the LiveData value in onResult. Nothing is published
 * when CityDataManager has no cities.
 */
package hy.sohu.com.app.search.halfscreensearch

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.view.utils.CityTreeUtils
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.common.util.DeferredAction
import pinyin.PinyinUtils
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.Collections
import comparator.CityComparator

class CityChooseViewModel:BaseViewModel<Any, Any>()  {
    private val cityListLiveData = MutableLiveData<ArrayList<CityTreeUtils.CityNode> >()
    /**
     * Each call rebuilds and republishes the whole list. Most top-level nodes contribute their
     * children, while the three labels checked below contribute themselves.
     */
    fun loadCities(){
        if(CityDataManager.getCities().isNotEmpty()){
            DeferredAction<ArrayList<CityTreeUtils.CityNode>>()
                .runInBackground {
                    val list= ArrayList<CityTreeUtils.CityNode>()
                    CityDataManager.getCities().forEach {
                        // These three regions are added as one entry each instead of their
                        // children.
                        if ((it.label == "香港特别行政区") or (it.label == "澳门特别行政区") or (it.label == "台湾省")) {
                            list.add(it)
                        } else {
                            list.addAll(it.children)
                        }
                    }
                    list.forEach {
                        val pinyinRes = PinyinUtils.getAtMemberName(
                            it.value,
                            object : PinyinUtils.Callback {
                                /**
                                 * @param cs 多音字
                                 * @param py 多音字对应拼音
                                 */
                                override fun toPinyin(cs: String?, index: Int, py: Array<String>?): String {
                                    // When no pinyin is available, the index letter falls back to
                                    // "a".
                                    if (py == null || py.isEmpty()) return "a"
                                    // Only the first character of a name with several readings
                                    // goes through mapCityToPinyin, because that character decides
                                    // the index letter.
                                    if (py.size > 1 && index == 0) {
                                        return mapCityToPinyin(it.value, py)
                                    }
                                    return py[0]
                                }
                            }).toCharArray()
                        // The letter is the first character of the pinyin result, so a name mapped
                        // to "chang" gets the letter "c".
                        it.letter = pinyinRes[0].toString()
                    }
                   // 按字母排序
                  Collections.sort(list,CityComparator())
                    // The sorted list is the background result that onResult hands to the
                    // LiveData.
                    list
                }
                .onResult(Consumer { cityListLiveData.value = it })
        }

    }
    fun getCityList(): MutableLiveData<ArrayList<CityTreeUtils.CityNode>> {
        return cityListLiveData
    }
    /**
     * Fixes the reading of the first character for the listed city names. Any other name takes the
     * first candidate reading, or "a" when there is none.
     */
    private fun mapCityToPinyin(cs: String?, py: Array<String>?): String {
        return when (cs) {
            "厦门市" -> "xia"
            "重庆市", "长春市", "长沙市", "长治市" -> "chang"
            else -> py?.get(0) ?: "a"
        }
    }

}
