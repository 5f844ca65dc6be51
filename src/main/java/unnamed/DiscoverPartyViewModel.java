package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.discover.bean.DiscoverPartyRequest;

/**
 * View model that loads party pages. loadParties builds a request from count and page and hands it
 * to the repository, which delivers results through partyList. The static bridge fills in default
 * arguments before delegating.
 */
public final class DiscoverPartyViewModel extends BaseViewModel {

    public MutableLiveData partyList = new MutableLiveData<>();

    public final DiscoverPartyRepository repository = new DiscoverPartyRepository();

    public final MutableLiveData getPartyList() {
        return this.partyList;
    }

    public final void loadParties(int count, int page) {
        DiscoverPartyRequest discoverPartyRequest = new DiscoverPartyRequest();
        discoverPartyRequest.setCount(count);
        discoverPartyRequest.setPage(page);
        this.repository.processDataForResponse(discoverPartyRequest, this.partyList);
    }

    // Bits of mask select defaults: 1 -> count 10, 2 -> page 0
    public static void loadParties$default(DiscoverPartyViewModel viewModel, int count, int page, int mask, Object marker) {
        if ((mask & 1) != 0) {
            count = 10;
        }
        if ((mask & 2) != 0) {
            page = 0;
        }
        // Example: mask 3 calls loadParties(10, 0), and mask 1 with page 2 calls loadParties(10,
        // 2).
        viewModel.loadParties(count, page);
    }
}
