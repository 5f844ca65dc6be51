// Stand-in for the Tencent location SDK's TencentLocationListener (the served 7.2.8 lacks the privacy API callers use): receives a fix, or an error code (0 means success) with its reason.
package com.tencent.map.geolocation;

public interface TencentLocationListener {

    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
