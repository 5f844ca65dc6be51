/*
 * Saves a circle section's dynamic sort setting and builds the two-row choice list for it.
 * buildSortItems returns fixed rows with sort values "2" and "4" and marks the row that matches
 * the current value. requestDynamicSort sends a signed edit request and posts the response to
 * sortWayLiveData, with its data replaced by sortType when the status is OK.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.lifecycle.MutableLiveData;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.DynamicSortBean;
import hy.sohu.com.app.circle.bean.DynamicSortWayRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.ui_lib.bean.BaseSettingItemBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public final class DynamicSortViewModel extends BaseViewModel {
    /**
     * Companion holds no members; the feature constants live on the outer class.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Feature ids given to the first and second rows built by buildSortItems.
     */
    public static final int SEND_FEATURE = 10;
    public static final int REPLY_FEATURE = 20;
    public MutableLiveData<BaseResponse<Object>> sortWayLiveData = new MutableLiveData<>();

    public final MutableLiveData<BaseResponse<Object>> getSortWayLiveData() {
        return this.sortWayLiveData;
    }

    /**
     * The request type is fixed at 1 and its value is sortValue2. The response data on success is
     * sortType rather than sortValue2, and the response is tagged with circleId.
     */
    public final void requestDynamicSort(String circleId, int sectionType, int sortValue2, int sortType) {
        DynamicSortWayRequest dynamicSortWayRequest = new DynamicSortWayRequest();
        dynamicSortWayRequest.setCircle_id(circleId);
        dynamicSortWayRequest.setSection_type(sectionType);
        dynamicSortWayRequest.setType(1);
        dynamicSortWayRequest.setValue(sortValue2);
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.COMPANION.sign(dynamicSortWayRequest);
        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable request = ApiServiceLocator.getCircleApi().editSectionSetting(pair.component1(), pair.component2());
        ((LiveDataRequest) apiRequest.fromObservable(request)).mapResponse(response -> attachSortValue(sortType, (BaseResponse) response)).setTag(circleId).bindLiveData(this.sortWayLiveData);
    }

    /**
     * The rows keep a fixed order, first "2" and then "4". Selection compares the decimal string
     * of sortValue2 with each row value: 4 becomes "4" and selects the second row. Any value other
     * than 2 or 4 leaves both rows unselected.
     */
    public final List<DynamicSortBean> buildSortItems(int sortValue2) {
        List itemList = new ArrayList();

        BaseSettingItemBean sendSetting = new BaseSettingItemBean().arrow(false).title(StringUtil2.getStringRes(R.string.dynamic_sort_send)).showDivider(true);

        itemList.add(new DynamicSortBean(sendSetting).sortValue("2").featureId(SEND_FEATURE));

        BaseSettingItemBean replySetting = new BaseSettingItemBean().arrow(false).title(StringUtil2.getStringRes(R.string.dynamic_sort_reply));

        itemList.add(new DynamicSortBean(replySetting).sortValue("4").featureId(REPLY_FEATURE));
        switch (String.valueOf(sortValue2)) {
            case "2": {
                BaseSettingItemBean setting = ((DynamicSortBean) itemList.get(0)).getSetting();
                if (setting != null) {
                    setting.setSelected(true);
                }
                break;
            }
            case "4": {
                BaseSettingItemBean setting = ((DynamicSortBean) itemList.get(1)).getSetting();
                if (setting != null) {
                    setting.setSelected(true);
                }
                break;
            }
        }
        return itemList;
    }

    /**
     * data is replaced only on an OK status, so failures reach observers with the server's own
     * data.
     */
    public static BaseResponse attachSortValue(int sortValue2, BaseResponse it) {
        if (it.isStatusOk()) {
            it.data = sortValue2;
        }
        return it;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
