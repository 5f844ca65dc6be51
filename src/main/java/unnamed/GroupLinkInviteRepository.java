/*
 * Sends a group-link invite over the network only, with no cached path. getNetData casts the
 * request and hands it to submitInvite. submitInvite signs the request, calls the invite API and
 * lets InviteObserver pass the outcome to the repository callback.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public final class GroupLinkInviteRepository extends BaseRepository {
   @Override
   public DataStrategy getStrategy() {
      return DataStrategy.NET_GET_ONLY;
   }

   @Override
   public void getNetData(Object request, RepoCallback callback) {
      // A request of any other type fails here with ClassCastException.
      submitInvite((DeviceRequestParams) request, callback);
   }

   public void submitInvite(DeviceRequestParams request, RepoCallback callback) {
      RequestSignUtil.Companion companion = RequestSignUtil.COMPANION;
      // Signs the request and splits it into headers and body parameters
      Pair pair = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
      Map headers = (Map) pair.component1();
      Map params = (Map) pair.component2();
      InviteApi inviteApi = ApiServiceLocator.getInviteApi();
      // Subscription and disposal run on the app's executor, and results come back on the main
      // thread. In RxJava, where subscribeOn sits in the chain does not change where the request
      // starts.
      inviteApi.inviteByGroupLink(headers, params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor())).unsubscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor())).subscribe(new InviteObserver(callback, request));
   }
}
