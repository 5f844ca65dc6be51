/*
 * Callback contract that receives an ActivityEvent together with the dispatcher that raised it.
 */
package unnamed;

import hy.sohu.com.app.common.constant.Constants;

/**
 * des:回调监听
 **/
public interface ActivityEventListener {
    public abstract void onActivityEvent(ActivityEventDispatcher dispatcher, Constants.ActivityEvent event);
}
