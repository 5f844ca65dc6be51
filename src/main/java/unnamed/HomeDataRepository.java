/*
 * Keeps each user's home-page data as JSON in SpUtilMigrations under key_home_data plus the user
 * id, and serves it through RxJava observables. The loading methods parse the cached JSON, or a
 * built-in default when the stored text is blank, then emit one HomeListBean and complete. The
 * public entry points compose these with RxSchedulers.ioToMain and act on the result in onNext.
 * They either republish it on RxBus or write it back after clearing a visitor count. Every
 * Observer callback other than onNext is empty, so an error ends the stream with no further
 * effect.
 */
package unnamed;

import android.content.Context;

import hy.sohu.com.app.home.bean.HomeListBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class HomeDataRepository {
    public static HomeDataRepository instance = null;

    /**
     * Lazily creates one shared instance; synchronized so concurrent first calls do not create
     * two. The constructor is public, so separate instances can still be made.
     */
    public static synchronized HomeDataRepository getInstance() {
        if (instance == null) {
            instance = new HomeDataRepository();
        }
        return instance;
    }

    public HomeDataRepository() {
    }

    /**
     * Clears the new-visitor count for the entry whose feature_id equals num and writes the result
     * back. When nothing is cached, the default page is stored instead.
     */
    public void resetNewVisitorNum(final Context context, String userId, int num) {
        Observable.<HomeListBean>create(emitter -> {
            loadAndResetVisitor(userId, num, emitter);
        }).compose(RxSchedulers.<HomeListBean>ioToMain())
                .subscribe(new Observer<HomeListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HomeListBean homeBean) {
                        SpUtilMigrations.getInstance().putString("key_home_data" + userId, GsonUtils.toJson(homeBean));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Publishes the cached or default home data as a HomeDataEvent on RxBus.
     */
    public void postHomeData(final Context context, String userId) {
        Observable.<HomeListBean>create(emitter -> {
            loadHome(userId, emitter);
        }).compose(RxSchedulers.<HomeListBean>ioToMain())
                .subscribe(new Observer<HomeListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HomeListBean homeBean) {
                        RxBus.getInstance().post(new HomeDataEvent(homeBean));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fallback page with two groups, ids 1 and 3, each holding one entry, with feature ids 101 and
     * 108.
     */
    public final String defaultHomeJson = "{\"user_profile\":{},\"user_extend\":[{\"group_info\":{\"title\":\"\",\"id\":1},\"listview_list\":[{\"img_normal\":\"\",\"img_night\":\"\",\"func_id\":\"\",\"intent\":\"sohuhy://w.sohu.com/privacySetting\",\"title\":\"隐私\",\"feature_id\":101}]},{\"group_info\":{\"title\":\"\",\"id\":3},\"listview_list\":[{\"img_normal\":\"\",\"img_night\":\"\",\"func_id\":\"\",\"intent\":\"sohuhy://w.sohu.com/settings\",\"title\":\"设置\",\"feature_id\":108}]}]}";

    public final void loadAndResetVisitor(String userId, int num, ObservableEmitter<HomeListBean> emitter) {
        String dataStr = SpUtilMigrations.getInstance().getStringOrDefault("key_home_data" + userId, "");

        if (StringUtil2.isBlankText(dataStr)) {
            //if there is no data cached ,put the default page
            emitter.onNext(GsonUtils.fromJsonClass(defaultHomeJson, HomeListBean.class));
        } else {
            HomeListBean homeBean = GsonUtils.fromJsonClass(dataStr, HomeListBean.class);
            for (HomeListBean.UserExtendBean userExtendBean : homeBean.user_extend) {
                for (HomeListBean.UserExtendBean.ListviewListBean listView : userExtendBean.listview_list) {
                    // For num 101, an entry with feature_id 101 and newVisitorNum 3 is set to 0;
                    // entries without extra_data are left as they are.
                    if (listView.feature_id == num) {
                        if (listView.extra_data != null)
                            listView.extra_data.newVisitorNum = 0;
                    }
                }
            }
            emitter.onNext(homeBean);
        }
        emitter.onComplete();
    }

    public final String defaultSettingsJson = "{\"canComm\":0,\"seePhoto\":0,\"followers\":0,\"follows\":0,\"seeAllMyFeed\":0,\"rcvAt\":0,\"savePhoto\":2}";


    /**
     * Same loading as loadAndResetVisitor, but no entry is changed.
     */
    public final void loadHome(String userId, ObservableEmitter<HomeListBean> emitter) {
        String dataStr = SpUtilMigrations.getInstance().getStringOrDefault("key_home_data" + userId, "");
        if (StringUtil2.isBlankText(dataStr)) {
            //if there is no data cached ,put the default page
            emitter.onNext(GsonUtils.fromJsonClass(defaultHomeJson, HomeListBean.class));
        } else {
            emitter.onNext(GsonUtils.fromJsonClass(dataStr, HomeListBean.class));
        }
        emitter.onComplete();
    }

    public void saveHomeData(String userId, String homeJson) {
        // A null JSON skips the write. Otherwise the observable only completes, so onNext is never
        // called.
        if (homeJson == null) return;
        Observable.<String>create(emitter -> {
            SpUtilMigrations.getInstance().putString("key_home_data" + userId, homeJson);
            emitter.onComplete();
        }).compose(RxSchedulers.<String>ioToMain())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
