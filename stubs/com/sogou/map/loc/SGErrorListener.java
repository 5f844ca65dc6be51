// Stand-in for the Sogou location SDK's SGErrorListener (not served by any registry): receives location errors.
package com.sogou.map.loc;

public interface SGErrorListener {

    void onError(int code, String message);
}
