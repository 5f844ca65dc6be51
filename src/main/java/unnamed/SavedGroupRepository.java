/*
 * Builds a page request, signs it into header and query maps, calls the chat service, and sends
 * the answer to the callback on the main thread: a 200 status to onSuccess, any other status to
 * onFailure, and a stream error to onError.
 */
package unnamed;

import hy.sohu.com.app.chat.view.message.saved_group.bean.SavedGroupConversationListResponse;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;

import java.util.Map;

import kotlin.Pair;

/**
 * Saved groups (the groups kept in the contacts) from the server; answers on the main thread.
 */
public final class SavedGroupRepository extends BaseRepository<Integer, BaseResponse<SavedGroupConversationListResponse>> {

    public static final class SavedGroupRequest extends DeviceRequestParams {
        public int page;
    }

    public void getSavedGroups(int page, BaseRepository.RepoCallback<BaseResponse<SavedGroupConversationListResponse>> callback) {
        SavedGroupRequest request = new SavedGroupRequest();
        request.page = page;
        // component1 holds the signed headers and component2 the query parameters; the unchecked
        // casts below rely on that order.
        Pair pair = RequestSignUtil.Companion.sign(request);
        Map<String, Object> headers = (Map<String, Object>) pair.component1();
        Map<String, Object> query = (Map<String, Object>) pair.component2();
        ApiServiceLocator.getChatApi().getSavedGroups(headers, query)
                .compose(RxSchedulers.<BaseResponse<SavedGroupConversationListResponse>>applySchedulers())
                .subscribe(response -> {
                    // Only a 200 status counts as success here; any other status goes to
                    // onFailure.
                    if (response.isStatusOk200()) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailure(response.getStatus(), response.getMessage());
                    }
                }, callback::onError);
    }
}
