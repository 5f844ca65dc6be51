// Stand-in for the Sogou location SDK's SGLocListener (not served by any registry): receives location fixes.
package com.sogou.map.loc;

public interface SGLocListener {

    void onLocationUpdate(SGLocation location);
}
