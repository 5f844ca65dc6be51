/*
 * Treats a missing VideoInfo as limited; otherwise a video is limited only when its ip_limit is 1
 * and the user limit flag is set.
 */
package com.valsaro.player.util;

import com.valsaro.player.base.AppContext;
import com.valsaro.player.net.entity.VideoInfo;

public class IPLimitUtil {
    
    public static boolean isIPLimit(VideoInfo videoInfo) {
        return null == videoInfo ? true : ((videoInfo.getIp_limit() == 1) && (AppContext.getInstance().getUserLimit().isIPLimit()));
    }

}
