package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.user.bean.UserDataBean;

/**
 * User search among the user's mutual follows (the relation list kept in the local user table):
 * the stored friends are read off the main thread, then searched like the page loader's users.
 */
public class RelationUserSearchGetter extends UserSearchPageLoader {

    public RelationUserSearchGetter(@NonNull MutableLiveData liveData, @NonNull LifecycleOwner owner, int type) {
        super(liveData, owner, type, new ArrayList());
    }

    @Override
    public void requestSearch(final UserDataBean param, @NonNull final PageInfoBean pageInfo) {
        HyApp.getExecutors().diskIO().execute(() -> {
            final List<UserDataBean> friends = HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().getBilateralUsers();
            HyApp.getExecutors().mainThread().execute(() -> {
                users = friends != null ? new ArrayList<>(friends) : new ArrayList<>();
                RelationUserSearchGetter.super.requestSearch(param, pageInfo);
            });
        });
    }
}
