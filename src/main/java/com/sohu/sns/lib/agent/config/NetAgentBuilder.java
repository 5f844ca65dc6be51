/*
 * A lazily created singleton that holds a log level, 6 by default. It copies the level into
 * NetLogUtils.LOG_LEVEL_MIN only when build() runs, so setLogLevel alone changes nothing.
 */
package com.sohu.sns.lib.agent.config;

import com.sohu.sns.lib.agent.NetLogUtils;

public class NetAgentBuilder {
    /**
     * volatile lets the double-checked locking in get() publish a fully constructed instance.
     */
    private volatile static NetAgentBuilder instance;

    public static NetAgentBuilder get() {
        if (instance == null) {
            synchronized (NetAgentBuilder.class) {
                if (instance == null) {
                    instance = new NetAgentBuilder();
                }
            }
        }
        return instance;
    }

    private NetAgentBuilder() {
    }

    private int level = 6;

    public NetAgentBuilder setLogLevel(int level) {
        this.level = level;
        return this;
    }

    public int getLogLevel() {
        return level;
    }

    public void build() {
        NetLogUtils.LOG_LEVEL_MIN = level;
    }
}
