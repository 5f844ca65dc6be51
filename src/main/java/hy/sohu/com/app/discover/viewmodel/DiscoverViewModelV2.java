/*
 * Loads a page of hot-activity data. requestPage packs count and page into a PageBody and passes
 * it, with pageLiveData as the target, to a single shared PageRequest. The static helper fills in
 * omitted arguments before delegating to requestPage.
 */
package hy.sohu.com.app.discover.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.PageRequest;
import unnamed.PageBody;
import hy.sohu.com.app.discover.bean.DiscoverHotActivityResponseBean;

public final class DiscoverViewModelV2 extends BaseViewModel<String, String> {

   @NotNull
   public MutableLiveData<BaseResponse<DiscoverHotActivityResponseBean>> pageLiveData = new MutableLiveData<>();

    @NotNull
    public final PageRequest pageRequest = new PageRequest();

    /**
     * Bit 0 of i3 replaces i with 10, and bit 1 replaces i2 with 0. For example, mask 3 calls
     * requestPage(10, 0), while mask 2 with i = 20 calls requestPage(20, 0).
     */
    public static /* synthetic */ void requestPage$default(DiscoverViewModelV2 discoverViewModelV2, int i, int i2, int i3, Object obj) {

      if ((i3 & 1) != 0) {
        i = 10;
      }
      if ((i3 & 2) != 0) {
        i2 = 0;
      }
      discoverViewModelV2.requestPage(i, i2);
    }

    public final void requestPage(int count,int page){
        PageBody body = new PageBody();
        body.setCount(count);
        body.setPage(page);
        pageRequest.request(body,pageLiveData);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<DiscoverHotActivityResponseBean>> getPageLiveData() {
        return pageLiveData;
    }

    /**
     * Observers of the old pageLiveData stop receiving page results once it is replaced here.
     */
    public final void setPageLiveData(@NotNull MutableLiveData<BaseResponse<DiscoverHotActivityResponseBean>> pageLiveData) {
        this.pageLiveData = pageLiveData;
    }

}
