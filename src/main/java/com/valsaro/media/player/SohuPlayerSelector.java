/*
 * Hands out IPlayer instances by type. SofaPlayer objects live in one process-wide pool and are
 * reused when one reports itself available, while SystemPlayer objects are created fresh on each
 * call and not tracked. onPlayerStopped is the other half of the cycle: callers report a stopped
 * SofaPlayer so the pool either keeps it for reuse or destroys it once the pool holds more than
 * three. No locking guards the list, so both methods must run on the same thread.
 */
package com.valsaro.media.player;

import android.content.Context;
import android.view.View;

import com.valsaro.media.Interface.IPlayer;
import com.valsaro.media.core.PlayerType;
import com.valsaro.player.util.LogManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 播放器选择器, 用于Sofa播放器多实例的创建与重用
 */
public class SohuPlayerSelector {

    //列表中保留的Sofa播放器实例个数, 超过时停止的实例会被释放
    private static final int SOFA_PLAYER_MAX_COUNT = 3;
    private static final String TAG = "SohuPlayerSelector";
    private List<SofaPlayer> mPlayerList;

    /**
     * The holder class loads only when getInstance first reads INSTANCE, so the singleton is built
     * lazily and exactly once by the JVM's class initialization, without locks.
     */
    public static class SohuPlayerSelectorHolder {
        public static final SohuPlayerSelector INSTANCE = new SohuPlayerSelector();

        private SohuPlayerSelectorHolder() {}
    }
    public static SohuPlayerSelector getInstance() {
        return SohuPlayerSelectorHolder.INSTANCE;
    }

    public SohuPlayerSelector() {
        // Initial capacity matches the retention limit of three, but the list still grows past it
        // when needed.
        mPlayerList = new ArrayList<>(SOFA_PLAYER_MAX_COUNT);
    }

    public IPlayer createMediaPlayer(Context context, PlayerType playerType, View PlayView) {
        // Used only for SystemPlayer; SofaPlayer receives the caller's context as passed.
        Context applicationContext = context.getApplicationContext();

        switch (playerType) {
            case SOFA_TYPE:
                LogManager.d(TAG, "SohuPlayerSelector SOFA_TYPE");
                SofaPlayer newSofaPlayer = null;
                Iterator<SofaPlayer> iterator = mPlayerList.iterator();
                //先索引当前播放器列表中是否存在空闲Player实例
                LogManager.d(TAG + "多实例问题", "dev-------createMediaPlayer() call with: " + "hasNext = " + iterator.hasNext());
                // Scans in insertion order and takes the first available instance, so older pooled
                // players are reused first.
                while (iterator.hasNext()) {
                    SofaPlayer sofaPlayer = iterator.next();
                    //如果可用, 直接赋值返回
                    if (sofaPlayer.isAvailable()) {
                        LogManager.d(TAG + "多实例问题", "dev-------createMediaPlayer() call with: " + "sofaPlayer@" + sofaPlayer.hashCode() + ", listSize = " + mPlayerList.size());
                        newSofaPlayer = sofaPlayer;
                        break;
                    }
                }

                //如果播放器列表中没有空闲实例, 那么就创建一个并添加到列表中
                if (newSofaPlayer == null) {
                    newSofaPlayer = new SofaPlayer(context);
                    LogManager.e(TAG + "多实例问题", "dev-------之前列表中没有可用的播放器实例, 创建 SofaPlayer@" + newSofaPlayer.hashCode());
                    // Every new SofaPlayer joins the pool, so the pool can grow beyond three here;
                    // trimming happens only in onPlayerStopped.
                    mPlayerList.add(newSofaPlayer);
                }
                return newSofaPlayer;
            case SYSTEM_TYPE:
            // Any type other than SOFA_TYPE falls through to a new SystemPlayer bound to the given
            // view.
            default:
                LogManager.d(TAG, "SohuPlayerSelector SYSTEM_TYPE");
                SystemPlayer systemPlayer = new SystemPlayer(applicationContext, PlayView);
                return systemPlayer;
        }
    }

    /**
     * Example: with four pooled players, stopping a pooled one destroys and removes it, leaving
     * three; with three pooled, the stopped one stays for later reuse.
     */
    public void onPlayerStopped(SofaPlayer sofaPlayer) {
        //如果SofaPlayer存在于列表中, 只在列表超过保留个数时释放并移除;
        // 否则直接释放
        if(mPlayerList.contains(sofaPlayer)) {
            if(mPlayerList.size() > SOFA_PLAYER_MAX_COUNT) {
                sofaPlayer.destroy();
                mPlayerList.remove(sofaPlayer);
            }
        }else {
            sofaPlayer.destroy();
        }
    }
}
