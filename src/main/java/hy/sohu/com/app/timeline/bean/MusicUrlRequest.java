package hy.sohu.com.app.timeline.bean;

import unnamed.DeviceRequestParams;

public class MusicUrlRequest extends DeviceRequestParams {

    public String url;

    /**
     * Adds the track url on top of the device parameters set by the superclass constructor.
     */
    public MusicUrlRequest(String url){
        super();
        this.url = url;
    }
}
