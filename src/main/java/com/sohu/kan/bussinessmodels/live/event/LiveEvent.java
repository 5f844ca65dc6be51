/*
 * Concrete event that tags the inherited key and value with a LiveEventType and an optional
 * InitData callback typed by T. Each constructor sets only the fields it takes, leaving the rest
 * at Java defaults: key 0, value and callback null.
 */
package com.sohu.kan.bussinessmodels.live.event;

import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.InitData;

public class LiveEvent<T> extends IEvent {

    @LiveEventType
    public int type;
    public InitData<T> callback;

    public LiveEvent(@LiveEventType int type, int key, Object value, InitData<T> callback){

        this.type = type;
        this.key = key;
        this.value = value;
        this.callback = callback;
    }

    public LiveEvent(@LiveEventType int type){
        this.type = type;
    }

    public LiveEvent(@LiveEventType int type,int key){
        this.type = type;
        this.key = key;
    }

    public LiveEvent(@LiveEventType int type,int key, Object obj){
        this.type = type;
        this.key = key;
        value = obj;
    }


    public LiveEvent(@LiveEventType int type, Object obj){
        this.type = type;
        value = obj;
    }
}
