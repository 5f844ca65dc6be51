package com.sohu.sns.lib.bi.session;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The BI session of this process: one id for the process's life, and the sequence that numbers
 * the events sent in it.
 */
public class SessionConfig {

    private static final String SESSION_ID = UUID.randomUUID().toString().replace("-", "");
    private static final AtomicLong SEQUENCE = new AtomicLong();

    public static String getSessionId() {
        return SESSION_ID;
    }

    /**
     * @return the number of the next event of this session, 1 for the first
     */
    public static long getSequence() {
        return SEQUENCE.incrementAndGet();
    }
}
