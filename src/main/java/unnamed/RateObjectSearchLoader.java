/*
 * Loads pages of rate objects matching a keyword within a circle and theme, posting results into
 * the binder's LiveData. loadData builds a request for 10 items, starting at page 1 when no
 * previous item is given; the intercept override drops responses for an outdated keyword, and
 * convertData repackages the rest into a FeedListResult with non-null page info and list.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.circle.bean.RateObjectSearchRequest;
import hy.sohu.com.app.circle.rate.bean.RateObjectBean;
import hy.sohu.com.app.circle.rate.bean.RateObjectSearchListBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.search.circle.RateObjectSearchRepository;

import java.util.Collections;
import java.util.List;

public final class RateObjectSearchLoader extends KeyWordDataBinder {
  /**
   * Sent with every request; empty until setCircleId is called.
   */
  public String circleId = "";
  public String themeId = "";

  public RateObjectSearchLoader(MutableLiveData liveData, LifecycleOwner lifecycleOwner) {
    super(liveData, lifecycleOwner);
  }

  @Override
  public void deleteData(int index, Object data) {
    removeItem(index, (RateObjectBean) data);
  }

  public void removeItem(int index, RateObjectBean data) {
    // nothing to remove
  }

  public boolean intercept(BaseResponse baseResponse) {
    // drops responses whose request code no longer matches the current keyword
    if (baseResponse != null && baseResponse.data != null) {
      String requestCode = baseResponse.requestCode;
      // Responses without data or without a request code are kept.
      if (requestCode != null && !java.util.Objects.equals(requestCode, keyWord)) {
        return true;
      }
    }
    return false;
  }

  public BaseResponse convertData(BaseResponse baseResponse1) {
    BaseResponse baseResponse2 = new BaseResponse();
    FeedListResult data = new FeedListResult();
    RateObjectSearchListBean data1 = (RateObjectSearchListBean)baseResponse1.data;
    // Missing page info or list are replaced with an empty PageInfoBean and an empty list, so the
    // result carries non-null values.
    PageInfoBean pageInfo = data1 != null ? data1.getPageInfo() : null;
    if (pageInfo == null)
      pageInfo = new PageInfoBean();
    data.setPageInfo(pageInfo);
    RateObjectSearchListBean data2 = (RateObjectSearchListBean)baseResponse1.data;
    List objectList = data2 != null ? data2.getObjectList() : null;
    if (objectList == null)
      objectList = Collections.EMPTY_LIST;
    data.setFeedList(objectList);
    baseResponse2.data = data;
    fillResponse(baseResponse1, baseResponse2);
    return baseResponse2;
  }

  public void requestPage(RateObjectBean data, PageInfoBean pageInfoBean) {
    RateObjectSearchRequest request = new RateObjectSearchRequest();
    request.setQuery(keyWord);
    request.setTheme_id(themeId);
    request.setCircle_id(circleId);
    request.setCount(10);
    // A null anchor item means a first load, so page 1 is requested; otherwise the page index
    // comes from pageInfoBean, which must then be non-null.
    if (data == null) {
      request.setPage_index(1);
    } else {
      request.setPage_index(pageInfoBean.pageIndex);
    }
    MutableLiveData requestLiveData = getLiveData();
    // A new repository is created per request and given the binder's LiveData to receive the
    // response.
    RateObjectSearchRepository repository = new RateObjectSearchRepository();
    repository.processDataForResponse(request, requestLiveData);
  }

  public final void setThemeId(String themeId) {
    this.themeId = themeId;
  }

  @Override
  public void loadData(Object response, PageInfoBean pageInfoBean) {
    this.requestPage((RateObjectBean)response, pageInfoBean);
  }

  public final void setCircleId(String circleId) {
    this.circleId = circleId;
  }

  /**
   * Untyped bridges to the typed overloads; a response of another type fails with
   * ClassCastException.
   */
  @Override
  public boolean intercept(Object obj) {
    return this.intercept((BaseResponse)obj);
  }
  @Override
  public BaseResponse convertData(Object obj) {
    return this.convertData((BaseResponse)obj);
  }
}
