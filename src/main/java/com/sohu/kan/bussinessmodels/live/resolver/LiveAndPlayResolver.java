/*
 * Keeps one lazily built instance using a holder class. The nested Singleton class is initialized,
 * and the instance created, on the first getInstance call, and the JVM runs that initialization
 * once even under concurrent calls.
 */
package com.sohu.kan.bussinessmodels.live.resolver;

import com.sohu.kan.bussinessmodels.live.live.LiveManager;
import com.sohu.kan.bussinessmodels.live.player.PlayerManager;

public class LiveAndPlayResolver
{
    private LiveManager mLiveManager;
    private PlayerManager mPlayerManager;

    /**
     * The private constructor leaves the holder as the only place an instance is created.
     */
    private LiveAndPlayResolver()
    {
    }

    private static class Singleton
    {
        final static LiveAndPlayResolver mPlayerManager = new LiveAndPlayResolver();
    }

    public static LiveAndPlayResolver getInstance()
    {
        return Singleton.mPlayerManager;
    }

}
