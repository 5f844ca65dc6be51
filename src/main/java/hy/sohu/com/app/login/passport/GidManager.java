/*
 * Holds the passport gid in a process-wide singleton, backed by the SpUtilMigrations key
 * key_passport_gid. getGidFromNet asks the passport SDK for a gid through an Observable, saves any
 * non-empty result and reports it to an optional listener. getGid and isGidEmpty read the stored
 * value on every call.
 */
package hy.sohu.com.app.login.passport;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.passport.sdk.PassportSDKUtil;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.comm_lib.net.BaseObserver;
import unnamed.RxSchedulers;
import unnamed.SpUtilMigrations;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class GidManager {
    public interface GidGetListener {
        void success(String gid);
        void fail();
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile GidManager instance;

    public static GidManager getInstance() {
        if (instance == null) {
            synchronized (GidManager.class) {
                if (instance == null) {
                    instance = new GidManager();
                }
            }
        }
        return instance;
    }

    private String mGid = "";

    /**
     * Each call rereads the stored value and overwrites mGid with it.
     */
    public String getGid() {
        mGid = SpUtilMigrations.getInstance().getString("key_passport_gid");
        return mGid;
    }

    public void getGidFromNet(Context context, GidGetListener listener) {
        ObservableOnSubscribe observableOnSubscribe = new ObservableOnSubscribe() {
            @Override
            public void subscribe(@NonNull ObservableEmitter e) throws Exception {
                String gid = PassportSDKUtil.getInstance().getGid(HyApp.getContext());
                // RxJava 2 rejects null in onNext, so a null gid from the SDK becomes an empty
                // string, which onNext below reports through fail.
                e.onNext(gid == null ? "" : gid);
            }
        };
        Observable observable = Observable.create(observableOnSubscribe);
        observable.compose(RxSchedulers.applySchedulers()).subscribe(new BaseObserver<String>() {
            @Override
            public void onNext(String t) {
                if (TextUtils.isEmpty(t)) {
                    if (listener != null) {
                        listener.fail();
                    }
                } else {
                    GidManager.getInstance().saveGid(t);
                    if (listener != null) {
                        listener.success(t);
                    }
                }
            }
        });
    }

    public boolean isGidEmpty(Context context) {
        if (TextUtils.isEmpty(getGid())) {
            return true;
        }
        return false;
    }

    public void saveGid(String gid) {
        // Null or empty gids are ignored, so a failed lookup never clears a gid that is already
        // stored.
        if (!TextUtils.isEmpty(gid)) {
            SpUtilMigrations.getInstance().putString("key_passport_gid", gid);
        }
    }

    public void setGid(String gid){
        // Sets only the in-memory field; nothing is written to storage, and the next getGid call
        // replaces it.
        this.mGid = gid;
    }
}
