/*
 * Wraps a Sogou location client as an RxJava Observable that delivers one location and completes.
 * The constructor configures the client and registers this object for both location and error
 * callbacks. Each subscription to startLocate stores its emitter and starts a request, and the
 * callbacks then finish that emitter. removeListener detaches and drops the client, after which
 * startLocate must not be subscribed again.
 */
package com.sohu.kan.common.utils;

import android.content.Context;

import com.sogou.map.loc.SGErrorListener;
import com.sogou.map.loc.SGLocClient;
import com.sogou.map.loc.SGLocListener;
import com.sogou.map.loc.SGLocation;
import com.sohu.kan.bussinessmodels.common.beans.SGLocationData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SGLocationUtil implements SGLocListener, SGErrorListener{

    /**
     * Set in the constructor and nulled by removeListener; requests dereference it without a
     * check.
     */
    private SGLocClient sgClient = null;

    private Context mContext;

    /**
     * Holds only the latest subscription's emitter; a new subscription replaces it, so an earlier
     * subscriber receives no further callbacks.
     */
    private ObservableEmitter<SGLocationData> mEmitter;

    public SGLocationUtil(Context context) {
        mContext = context;
        sgClient = new SGLocClient(mContext);
        sgClient.setKey(sgKey);
        sgClient.setStrategy(8);
        sgClient.setExtra(1);
        sgClient.addLocListener(this);
        sgClient.addErrorListener(this);
    }

    private final static String sgKey = "YOUR_SG_LOC_KEY";

    public Observable<SGLocationData> startLocate() {
        // Observable.create is lazy: no request is made until something subscribes, and each
        // subscription starts its own request.
        return Observable.create(new ObservableOnSubscribe<SGLocationData>() {
            @Override
            public void subscribe(final ObservableEmitter<SGLocationData> emitter) throws Exception {
                mEmitter = emitter;
                sgClient.requestLocation();
            }
        });
    }

    public void removeListener(){
        // Catching Throwable also covers errors such as UnsatisfiedLinkError from the client's
        // native code, so a failure while detaching is only logged.
        try{
            if (sgClient != null){
                sgClient.removeErrorListener(this);
                sgClient.removeLocListener(this);

                sgClient.clearErrorListener();
                sgClient.clearLocListener();
                sgClient = null;
                mContext = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError u){
            u.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed request completes the current emitter without a location. Callers subscribe with
     * no error consumer, so an error here would crash them.
     */
    @Override
    public void onError(int code, String message) {
        if (mEmitter != null) {
            mEmitter.onComplete();
        }
    }

    @Override
    public void onLocationUpdate(SGLocation location) {
        // All fields are strings: coordinates and accuracy are formatted as below, and sTime is
        // the device time in milliseconds when the update arrives.
        SGLocationData data = new SGLocationData();

        // "#.000000" gives six fraction digits and drops a zero integer part, so 0.5 becomes
        // ".500000". The decimal separator is always a dot.
        DecimalFormat sixDigits = new DecimalFormat("#.000000", new DecimalFormatSymbols(Locale.US));
        data.longitude = sixDigits.format(location.getLongitude());
        data.latitude = sixDigits.format(location.getLatitude());
        data.accuracy = sixDigits.format(location.getAccuracy());
        data.city = location.getCity();
        data.sTime = "" + System.currentTimeMillis();

        // One update completes the stream, so a subscriber gets at most one location per request;
        // mEmitter must have been set by a subscription before the client reports.
        mEmitter.onNext(data);
        mEmitter.onComplete();
    }
}
