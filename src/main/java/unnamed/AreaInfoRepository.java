/*
 * Fetches the area list from the server, groups it into provinces holding their level-2 areas, and
 * keeps the grouped map in a serialized file whose version string is stored in shared preferences
 * under "sp_key_v8_area_info". fetchAreaFromNet sends the stored version in a signed request.
 * handleAreaResponse then reports a failed status, reloads the file through loadAreaInfo when the
 * server returns the same version, or groups, saves and delivers fresh data. File reads and writes
 * run on the app's io executor, and read results are delivered on the main thread.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.cp.bean.V8AreaRequest;
import hy.sohu.com.app.profilesettings.bean.AreaInfoListBean;
import hy.sohu.com.app.profilesettings.bean.AreaMapHolder;
import hy.sohu.com.app.profilesettings.bean.IGetProvincesCallback;
import hy.sohu.com.app.profilesettings.bean.ParentArea;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class AreaInfoRepository extends BaseRepository {

    public static final Companion COMPANION = new Companion(null);
    /**
     * Worked out once when the class loads, from the app context, and shared by every read and
     * write of the cache.
     */
    public static final String areaInfoFilePath = StorageUtils2.getFilesPathFor(HyApp.getContext(), "areaInfo") + "/v8AreaInfos.txt";


    @Override
    public DataStrategy getStrategy() {
        // getNetData is the only data path this repository implements.
        return DataStrategy.NET_GET_ONLY;
    }

    /**
     * Relies on the list arriving in level order, each province followed by its areas. For
     * [province A (level 1), a1 (level 2), d (level 3), a2 (level 2)] the result is {A: [a1, a2]},
     * and a1 and a2 get A's name as parentAreaName.
     */
    public final LinkedHashMap groupAreasByProvince(List areaInfoList) {
        LinkedHashMap provinceMap;
        ParentArea currentProvince;

        provinceMap = new LinkedHashMap();
        currentProvince = null;

        for (Object obj : areaInfoList) {
            AreaInfoListBean.AreaInfo areaInfo;
            areaInfo = (AreaInfoListBean.AreaInfo) obj;

            // Level 3 and deeper is dropped, so the map stops at provinces and their direct areas.
            if (areaInfo.areaLevel > 2) {
                continue;
            }

            if (areaInfo.areaLevel == 1) {
                // 默认 infoList 按照 area_level 排序
                currentProvince = new ParentArea(areaInfo.areaId, areaInfo.areaName);
            }

            // 当前有省份，则将其对应的地区并到对应省份
            if (!provinceMap.containsKey(currentProvince) && currentProvince != null) {
                // The first entry seen for a new province only creates its empty list; level-2
                // entries before any province are dropped because currentProvince is still null.
                provinceMap.put(currentProvince, new ArrayList());
            } else if (currentProvince != null && areaInfo.areaLevel == 2) {
                areaInfo.parentAreaName = currentProvince.areaName;
                ((List) provinceMap.get(currentProvince)).add(areaInfo);
            }
        }

        return provinceMap;
    }


    @Override
    public void getNetData(Object o, RepoCallback iCallBack) {
        Object request;

        // The parameter must be a V8AreaRequest, or the cast fails.
        request = o;
        fetchAreaFromNet((V8AreaRequest) request, iCallBack);
    }

    public void fetchAreaFromNet(V8AreaRequest request, RepoCallback callback) {
        Observable observable;
        // "1" is used when no version has been stored yet.
        String infVs = SpUtilMigrations.getInstance().getString("sp_key_v8_area_info", "1");
        request.setInf_vs(infVs);


        // The signed request is split into header and body maps for the API call.
        Pair signPair = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
        Map headerMap = (Map) signPair.component1();
        Map bodyMap = (Map) signPair.component2();

        observable = ApiServiceLocator.getProfileApi().getAreaList(headerMap, bodyMap).compose(RxSchedulers.ioToMain());

        // Three small wrappers adapt Kotlin functions to the RxJava consumers: success goes to
        // handleAreaResponse with the version that was sent, errors to handleAreaError.
        Function1<Object, Unit> onResponse = value -> handleAreaResponse(infVs, this, callback, (BaseResponse) value);
        Consumer onNext = value -> invokeOnResponse(onResponse, value);
        Function1<Object, Unit> onError = value -> handleAreaError(callback, (Throwable) value);
        observable.subscribe(onNext, value -> invokeOnError(onError, value));

    }

    public final void loadAreaInfo(IGetProvincesCallback callback) {
        Observable observable;

        // A missing file fails at once on the calling thread with a null exception.
        if (!new File(areaInfoFilePath).exists()) {
            Logger2.debug("zfc", "file does't exist");
            callback.onFailure(null);
        } else {
            ObservableOnSubscribe onSubscribe = AreaInfoRepository::readAreaCache;
            observable = Observable.create(onSubscribe)
                    .subscribeOn(Schedulers.from(HyApp.getExecutors().io()));
            observable = observable.observeOn(AndroidSchedulers.mainThread());
            Function1<Object, Unit> onResult = value -> notifyAreaResult(callback, (AreaMapHolder) value);
            // Only onNext is handled; read problems already arrive as a holder with a null map.
            observable.doOnNext(value -> invokeOnNext(onResult, value)).subscribe();

        }
    }

    public final void saveAreaInfo(LinkedHashMap map, String infVs) {
        // The version is captured here and written to preferences only by writeAreaCache.
        ObservableOnSubscribe subscribe = (ObservableOnSubscribe) value -> writeAreaCache(infVs, map, (ObservableEmitter) value);
        Observable.create(subscribe)
                .subscribeOn(Schedulers.from(HyApp.getExecutors().io()))
                .subscribe();
    }

    public static Unit notifyAreaResult(IGetProvincesCallback callback, AreaMapHolder holder) {
        try {
            // A null or empty map counts as a failure, and an exception thrown by onSuccess is
            // passed to onFailure.
            if (holder.areaMap != null && holder.areaMap.size() > 0) {
                callback.onSuccess(holder.areaMap);
            } else {
                Logger2.debug("zfc", "task getResult map is empty");
                callback.onFailure(new Exception("No Area Data Found"));
            }
        } catch (Exception e) {
            callback.onFailure(e);
        }
        return Unit.INSTANCE;
    }

    public static void invokeOnNext(Function1<Object, Unit> function, Object value) {
        function.invoke(value);
    }

    public static void invokeOnResponse(Function1<Object, Unit> function, Object value) {
        function.invoke(value);
    }

    public static void invokeOnError(Function1<Object, Unit> function, Object value) {
        function.invoke(value);
    }

    public static Unit handleAreaResponse(String infVs, AreaInfoRepository repository, RepoCallback callback, BaseResponse res) {
        BaseResponse response = new BaseResponse();
        response.data = new LinkedHashMap();
        response.setStatus(res.status);
        response.setMessage(res.getMessage());
        response.setMsg(res.getMsg());
        AreaCallbackAdapter callbackAdapter = new AreaCallbackAdapter(response, callback);
        // The copied response carries status and messages from the server reply, so every branch
        // reports through it or the callback.
        if (!res.isStatusOk()) {
            ResponseHandler.processResponseWithFlag(response, callback, true);
        } else if (infVs != null && Objects.equals(((AreaInfoListBean) res.data).infVs, infVs)) {
            repository.loadAreaInfo(callbackAdapter);
        } else {
            List infoList;
            // A null or empty list is reported as a status -1 failure, and nothing is saved.
            if (((AreaInfoListBean) res.data).areaInfoList == null || ((List) ((AreaInfoListBean) res.data).areaInfoList).isEmpty()) {
                BaseResponse failResponse = new BaseResponse();
                failResponse.status = -1;
                failResponse.msg = "No Area Data Found";
                ResponseHandler.processResponseWithFlag(failResponse, callback, true);
                return Unit.INSTANCE;
            }
            infoList = ((AreaInfoListBean) res.data).areaInfoList;

            LinkedHashMap areaMap = repository.groupAreasByProvince(infoList);
            response.data = areaMap;
            String infVs_res = ((AreaInfoListBean) res.data).infVs;
            // Saving runs in the background, so the callback gets the data before the file is
            // written.
            repository.saveAreaInfo(areaMap, infVs_res);
            if (callback != null) {
                ((RepoCallback) callback).onSuccess(response);
            }
        }
        return Unit.INSTANCE;
    }

    public static Unit handleAreaError(RepoCallback callback, Throwable it) {
        ResponseHandler.throwableToResponseWithListener(it, callback);
        return Unit.INSTANCE;
    }

    public static void readAreaCache(ObservableEmitter emitter) {
        ObjectInputStream objIS = null;
        FileInputStream fileIS = null;
        try {
            try {
                fileIS = new FileInputStream(areaInfoFilePath);
                objIS = new ObjectInputStream(fileIS);
                Object value = objIS.readObject();
                emitter.onNext((AreaMapHolder) value);
            } catch (Exception e) {
                // Any read or cast failure resets the stored version to "1", so the next fetch
                // asks for the full list, and an empty holder is emitted.
                SpUtilMigrations.getInstance().putString("sp_key_v8_area_info", "1");
                emitter.onNext(new AreaMapHolder(null));
            }
        } finally {
            // Closing the object stream closes the file stream under it; the file stream is closed
            // on its own only when the object stream was never created.
            if (objIS != null) {
                try {
                    objIS.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            } else if (fileIS != null) {
                try {
                    fileIS.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * The version is stored after the file is written. Any exception is swallowed, and the
     * emitter never signals.
     */
    public static void writeAreaCache(String infVs, LinkedHashMap coverMap, ObservableEmitter emitter) {
        ObjectOutputStream objOS = null;
        try {
            File areaInfoFile = new File(areaInfoFilePath);
            FileUtils3.prepareFile(areaInfoFile);
            AreaMapHolder holder = new AreaMapHolder(coverMap);
            objOS = new ObjectOutputStream(new FileOutputStream(areaInfoFilePath));
            objOS.writeObject(holder);
            objOS.flush();
            SpUtilMigrations.getInstance().putString("sp_key_v8_area_info", infVs);
        } catch (Exception ignored) {
        } finally {
            if (objOS != null) {
                try {
                    objOS.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds no members; it exists only as the COMPANION instance.
     */
    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}
