/*
 * Sends an add-member request to the group API and hands the result to AddMemberObserver, which
 * reports back through the given RepoCallback. The strategy is network-only, so getNetData is the
 * entry point; it casts the request and delegates to addMember.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public final class AddMemberRepository extends BaseRepository {

   
     @Override
     public void getNetData(@NotNull Object request, @NotNull BaseRepository.RepoCallback callback) {
        this.addMember((DeviceRequestParams) request, callback);
    }

    
     public void addMember(@NotNull DeviceRequestParams request, @NotNull BaseRepository.RepoCallback callback) {
        Pair second;
        // buildSignedParams returns a pair whose first item is the request body map and whose
        // second item is the signature map; both go to addMembers.
        second = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);

        Map requestBodyMap = (Map) second.component1();
        Map requestSignMap = (Map) second.component2();

        ApiServiceLocator.getGroupApi()
                .addMembers(requestBodyMap, requestSignMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().networkExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().networkExecutor()))
                .subscribe(new AddMemberObserver(callback, request));
    }

    
     @Override
     public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }
}
