/*
 * Collects options for opening the user relations screen through chained setters, then launches
 * UserRelationsActivity with them in show. show also registers an observer on the calling
 * activity, so its destruction posts a d event to RxBus carrying the same activity id that the
 * launched screen receives.
 */
package hy.sohu.com.app.relation.user_relations.view;

import androidx.annotation.CheckResult;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import hy.sohu.com.app.common.base.a.d;
import hy.sohu.com.app.relation.user_relations.UserRelationsType;
import hy.sohu.com.app.user.b_2;
import unnamed.RxBus;

/**
 * 我的粉丝和我的关注入口
 */
public class UserRelationsList {
    private FragmentActivity mActivity;
    private String mActivityId;
    // 埋点
    private int mReportSourcePage = 0;
    private UserRelationsType mType = UserRelationsType.MUTUAL_FOLLOW;
    private int mRequestCode;
    /**
     * Defaults to the value from b_2.b().j(), read when the object is built; setProfileUserId
     * overrides it.
     */
    private String mProfileUserId = b_2.b().j();

    private UserRelationsList(FragmentActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Marked CheckResult so lint flags a call whose returned object is dropped instead of being
     * carried on to show.
     */
    @CheckResult
    public static UserRelationsList get(FragmentActivity context) {
        return new UserRelationsList(context);
    }

    @CheckResult
    public UserRelationsList setType(UserRelationsType type){
        mType = type;
        return this;
    }

    @CheckResult
    public UserRelationsList setRequestCode(int requestCode){
        mRequestCode = requestCode;
        return this;
    }

    @CheckResult
    public UserRelationsList setReportSourcePage(int reportSourcePage) {
        mReportSourcePage = reportSourcePage;
        return this;
    }

    @CheckResult
    public UserRelationsList setProfileUserId(String profileUserId){
        mProfileUserId = profileUserId;
        return this;
    }

    public void show(){
        // The activity's toString serves as the id that links the launched screen to the d event
        // posted on destroy.
        mActivityId = mActivity.toString();
        GenericLifecycleObserver mLifecycleOb = new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // The observer reacts only to this activity's own ON_DESTROY and removes itself
                // after posting. Each show call registers an observer of its own.
                if (source == mActivity && event == Lifecycle.Event.ON_DESTROY) {
                    RxBus.getDefault().post(new d(mActivityId));
                    mActivity.getLifecycle().removeObserver(this);
                }
            }
        };
        mActivity.getLifecycle().addObserver(mLifecycleOb);
        UserRelationsActivity.getBuilder(mActivity, mRequestCode)
                .setActivityId(mActivityId)
                .setType(mType)
                .setProfileUserId(mProfileUserId)
                .setReportSourcePage(mReportSourcePage)
                .launch();
    }

}
