/*
 * Builds the city list for the half-screen chooser, indexed by initial letter, and publishes it
 * through the cityList LiveData. loadCityList runs buildCityList as background work and hands the
 * result to updateCityList, which sets the LiveData value. buildCityList flattens the provinces
 * into their cities and stamps each item with the first character of its pinyin index key. That
 * key is computed with a PinyinNameCallback, which calls back into resolvePinyin to pick a reading
 * for polyphonic names. The list is then sorted with PinyinComparator.
 */
package hy.sohu.com.app.search.halfscreensearch;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

import unnamed.AsyncWork;
import unnamed.CityGroup;
import unnamed.CityRepository;
import java.util.Objects;
import unnamed.PinyinComparator;
import unnamed.PinyinUtil;

public final class CityChooseViewModel extends BaseViewModel<Object, Object> {
    public static void updateCityList(CityChooseViewModel model, ArrayList city) {
        model.cityList.setValue(city);
    }

    public static ArrayList buildCityList(CityChooseViewModel model) {
        ArrayList list = new ArrayList<>();
        // Each province normally contributes only its child cities, so the list holds cities
        // rather than provinces.
        for (CityGroup.CityItem it : CityRepository.CityDataStore.getProvinces()) {
            // these regions are listed as a whole instead of by their children
            if (Objects.equals(it.getLabel(), "香港特别行政区")
                    | Objects.equals(it.getLabel(), "澳门特别行政区")
                    | Objects.equals(it.getLabel(), "台湾省")) {
                list.add(it);
                continue;
            }
            list.addAll(it.getChildren());
        }
        for (CityGroup.CityItem it : (ArrayList<CityGroup.CityItem>) list) {
            // The selector decides polyphonic readings. The key must be non-empty, because its
            // first character becomes the item's index letter.
            String text = PinyinUtil.toIndexKeyWithSelector(it.getValue(), new PinyinNameCallback(model));
            char[] chars = text.toCharArray();
            it.setLetter(String.valueOf(chars[0]));
        }
        Collections.sort(list, new PinyinComparator());
        return list;
    }

    public static final String resolvePinyinFor(CityChooseViewModel model, String text, String[] pinyinArray) {
        return model.resolvePinyin(text, pinyinArray);
    }

    public final void loadCityList() {
        // When the repository has no provinces, nothing is scheduled and cityList keeps whatever
        // value it held.
        if (!(CityRepository.CityDataStore.getProvinces().isEmpty())) {
            ((AsyncWork) new AsyncWork<>().background(() -> buildCityList(this)))
                    .execute((Consumer<ArrayList>) city -> updateCityList(this, city));
        }
    }

    /**
     * 多音字城市名的首个拼音
     */
    public final String resolvePinyin(String text, String[] pinyinArray) {
        // Defaults to the first candidate reading, or to "a" when the array or its first entry is
        // null.
        String first = pinyinArray != null ? pinyinArray[0] : null;
        String result;
        if (first != null) {
            result = first;
        } else {
            result = "a";
        }

        if (text != null) {
            // The full text is matched against a fixed set of names, and a match overrides the
            // default. For example, "长沙市" yields "chang" and "厦门市" yields "xia" whatever the array
            // holds.
            switch (text) {
                case "重庆市":
                case "长治市":
                case "长春市":
                case "长沙市":
                    result = "chang";
                    break;
                case "厦门市":
                    result = "xia";
            }
        }
        return result;
    }

    /**
     * Observers receive the sorted city list here once the background build completes.
     */
    @NotNull
    public final MutableLiveData<ArrayList<CityGroup.CityItem>> cityList = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<ArrayList<CityGroup.CityItem>> getCityList() {
        return cityList;
    }
}
