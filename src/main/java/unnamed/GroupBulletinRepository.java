/*
 * Fetches a group's bulletin either from the server or from the locally stored conversation row
 * and delivers it through a RepoCallback. The network path signs a GroupBulletinRequest. On a 200
 * status it moves to the disk-IO executor to fill the creator's avatar and name from the user
 * table, then calls back on the main thread. The local path reads the conversation on the disk-IO
 * executor and builds the bulletin on the main thread. getStrategy reports NET_GET_ONLY, and the
 * overridden entry points only cast their param to a String group id.
 */
package unnamed;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.chat.view.message.group_notice.GroupBulletinBean;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.user.bean.UserDataBean;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.Pair;

public final class GroupBulletinRepository extends BaseRepository {
  /**
   * A null conversation becomes failure code -2. Otherwise content, time and creator come from
   * groupStatement, updateTime and name, with null strings becoming empty, wrapped in a response
   * marked status 200.
   */
  private static void loadLocalBulletin(ChatConversationBean bulletin, BaseRepository.RepoCallback callback) {
    if (bulletin == null) {
      if (callback != null) {
        callback.onFailure(-2, "No Data At Local");
      }
    } else {
      GroupBulletinBean bean = new GroupBulletinBean();
      String groupStatement = bulletin.groupStatement;
      bean.setContent(groupStatement == null ? "" : groupStatement);
      bean.setCreate_time(bulletin.updateTime);
      String name = bulletin.name;
      bean.setCreate_user(name != null ? name : "");
      BaseResponse response = new BaseResponse<>();
      response.data = bean;
      response.setStatus(200);
      if (callback != null) {
        callback.onSuccess(response);
      }
    }
  }

  /**
   * Runs on the disk-IO executor and treats the bulletin's creator field as the user id to look
   * up. When no user is found, only the name is replaced by the default string resource and the
   * avatar stays as received. callback is used without a null check; onNetSuccess schedules this
   * only for a non-null callback.
   */
  private static void fillBulletinUser(BaseResponse response, BaseRepository.RepoCallback callback) {
    UserDataBean user = HyDatabase.getInstance(HyApp.getAppContext()).getUserDataDao().getUserById(((GroupBulletinBean) response.data).getCreate_user());
    if (user != null) {
      ((GroupBulletinBean) response.data).setAvatar(user.getAvatar());
      ((GroupBulletinBean) response.data).setUserName(user.getUser_name());
    } else {
      ((GroupBulletinBean) response.data).setUserName(HyApp.context.getResources().getString(R.string.newchat_default_username));
    }
    // 回到主线程回调
    HyApp.getExecutors().mainThread().execute(() -> callback.onSuccess(response));
  }

  private static void onNetSuccess(BaseRepository.RepoCallback callback, BaseResponse result) {
    if (callback != null) {
      // Non-200 statuses go straight to onFailure with the server's own status and message,
      // skipping the user lookup.
      if (result.isStatusOk200()) {
        HyApp.getExecutors().diskIO().execute(() -> fillBulletinUser(result, callback));
      } else {
        callback.onFailure(result.getStatus(), result.getMessage());
      }
    }
  }

  private static void onNetError(BaseRepository.RepoCallback callback, Throwable e) {
    if (callback != null) {
      callback.onError(e);
    }
  }

  private static void queryLocalBulletin(String groupId, BaseRepository.RepoCallback callback) {
    // Runs on the disk-IO executor. The lookup result, possibly null, is handed to the main
    // thread, where loadLocalBulletin decides success or failure.
    ChatConversationBean conversation = HyDatabase.getInstance(HyApp.getAppContext()).getChatConversationDao().select(groupId);
    HyApp.getExecutors().mainThread().execute(() -> loadLocalBulletin(conversation, callback));
  }

  public void getNet(String groupId, BaseRepository.RepoCallback callback) {
    // The base getNetData runs first, before the request is signed and sent. The pair's first
    // element is used as the header map and the second as the query map.
    super.getNetData(groupId, callback);
    GroupBulletinRequest request = new GroupBulletinRequest(groupId);
    Pair pair = RequestSignUtil.Companion.sign(request);
    Map header = (Map) pair.component1();
    Map query = (Map) pair.component2();
    Observable observable = ApiServiceLocator.getChatApi().getGroupBulletin(header, query).compose(RxSchedulers.applySchedulers());
    observable.subscribe(response -> onNetSuccess(callback, (BaseResponse) response),
        throwable -> onNetError(callback, (Throwable) throwable));
  }

  @Override
  public void getLocalData(Object param, BaseRepository.RepoCallback callback) {
    // param must be a String group id; any other type throws ClassCastException.
    getLocal((String) param, callback);
  }

  @Override
  public void getNetData(Object param, BaseRepository.RepoCallback callback) {
    getNet((String) param, callback);
  }

  @Override
  public BaseRepository.DataStrategy getStrategy() {
    return BaseRepository.DataStrategy.NET_GET_ONLY;
  }

  public void getLocal(String groupId, BaseRepository.RepoCallback callback) {
    super.getLocalData(groupId, callback);
    HyApp.getExecutors().diskIO().execute(() -> queryLocalBulletin(groupId, callback));
  }
}
