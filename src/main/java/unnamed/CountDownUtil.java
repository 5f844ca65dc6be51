/*
 * Runs named countdowns and tracks them in one static map from key to timer, so at most one timer
 * per key is live. startCountDown uses a 1000 ms tick, and startCountDownToTime turns an absolute
 * timestamp into a remaining duration; both end in startCountDownWithInterval. That method cancels
 * any timer already under the key, registers the new one, calls the listener's onStart and only
 * then starts it. A finishing timer removes its own entry before calling onFinish, so isRunning
 * reports false inside that callback.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.TimeAdjustManager;

import java.util.HashMap;

/**
 * 计时工具
 */
public abstract class CountDownUtil {

    /**
     * Created lazily on the first start and null until then, which cancel and isRunning treat as
     * empty.
     */
    public static HashMap<String, CountDownTimer2> timers;

    public interface CountDownListener {
        void onStart(CountDownTimer2 timer);

        /**
         * @param timer
         * @param millisUntilFinished 剩余时长 毫秒
         */
        void onTick(CountDownTimer2 timer, long millisUntilFinished);

        void onFinish(CountDownTimer2 timer);
    }

    /**
     * 开始倒计时,默认间隔1秒
     * @param key key
     * @param days 以毫秒为单位，多少天后结束
     * @param countDownListener listener
     */
    public static void startCountDown(String key, long days, CountDownListener countDownListener) {
        startCountDownWithInterval(key, 1000, days, countDownListener);
    }

    /**
     * 开始倒计时
     * @param key key
     * @param countDownInterval interval with millisecond
     * @param days 以毫秒为单位，多少天后结束
     * @param countDownListener listener
     */
    public static void startCountDownWithInterval(String key, long countDownInterval, long days, CountDownListener countDownListener) {

        // Replaces an older timer under the same key instead of letting two timers tick into one
        // listener.
        cancel(key);

        CountDownTimer2 countDownTimer = new CountDownTimerImpl(days, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Keeps CountDownTimerImpl.millisUntilFinished current before the listener sees
                // the tick.
                super.onTick(millisUntilFinished);
                if (countDownListener != null) {
                    countDownListener.onTick(this, millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Drops the map entry first, so isRunning(key) is false and the key can be reused
                // from inside onFinish.
                CountDownUtil.cancel(key);
                if (countDownListener != null) {
                    countDownListener.onFinish(this);
                }
            }
        };

        if (timers == null) {
            timers = new HashMap<>();
        }
        timers.put(key, countDownTimer);

        if (countDownListener != null) {
            // onStart runs before start(), so a listener can read or cancel the timer before the
            // first tick.
            countDownListener.onStart(countDownTimer);
        }

        countDownTimer.start();
    }

    /**
     * 开始倒计时
     * @param key key
     * @param accurateTime  精确时间戳,到达该时间戳,单位为毫秒
     * @param countDownListener listener
     */
    public static void startCountDownToTime(String key, long accurateTime, CountDownListener countDownListener) {
        // Example: a target 10000 ms after the TimeAdjustManager time gives 10000 here, and the
        // countdown then ticks every 1000 ms.
        long millescondInFuture = accurateTime - TimeAdjustManager.getCurrentTimeInMillis();
       Logger2.debug("timertrace", "CountDownToTime currentTime = " + TimeUtils.formatSlashDateTimeSeconds(TimeAdjustManager.getCurrentTimeInMillis()));

        // A past or current target never enters the map; the listener gets onFinish with a null
        // timer and must allow for it.
        if (millescondInFuture <= 0) {
            if (countDownListener != null) {
                countDownListener.onFinish(null);
            }
            return;
        } else {
            startCountDown(key, millescondInFuture, countDownListener);
        }
    }

    public static void cancel(String key) {
       Logger2.debug("timertrace", "CountDownUtil cancel  tag = " + key);

        if (timers != null) {
            CountDownTimer2 t = timers.get(key);
            if (t != null) {
                t.cancel();
                timers.remove(key);
            }
        }
    }

    /**
     * True from start until cancel or finish, since those are the only paths that remove the key.
     */
    public static boolean isRunning(String key) {
        if (timers != null) {
            return timers.containsKey(key);
        }
        return false;
    }

    public abstract static  class CountDownTimerImpl extends CountDownTimer2 {
        /**
         * Last remaining time passed to onTick; 0 until the first tick.
         */
        public long millisUntilFinished;

        public CountDownTimerImpl(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            this.millisUntilFinished = millisUntilFinished;
        }

    }

}
