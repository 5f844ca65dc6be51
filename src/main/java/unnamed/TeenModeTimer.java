/*
 * Limits app use in teen mode with a one-minute check driven by a day-long CountDownTimer and
 * static state shared across the app. startTimer records the start time when the app comes to the
 * foreground; each tick opens a limit activity when the time budget kept in MMKV is used up or
 * when the hour falls outside the allowed window, and closes the window activity once the hour is
 * allowed again. Going to the background saves the unused budget and stops the timer. The static
 * block registers the instance on RxBus from the main thread so the lifecycle events reach it.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.TimeAdjustManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.teenmode.view.LimitationFragment;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import java.util.Calendar;
import java.util.List;

public final class TeenModeTimer {
    /**
     * Set once the budget limit activity opens; only reset clears it, and while set the ticks make
     * no more checks.
     */
    public static boolean timeLimitShowing = false;
    /**
     * Set when the time-window activity opens; cleared by a tick once the hour is allowed again,
     * or by reset.
     */
    public static boolean teenActivityShowing = false;
    /**
     * One minute in milliseconds between ticks.
     */
    public static long TICK_INTERVAL = 60000;
    /**
     * 24 hours in milliseconds, the timer's full length.
     */
    public static long ONE_DAY = 86400000;
    /**
     * Time when the current foreground session began, in the adjusted clock of TimeAdjustManager.
     */
    public static long startTime = 0;
    /**
     * Default budget when none is stored: 2400000 ms, 40 minutes.
     */
    public static long timeLimit = 2400000;
    /**
     * Milliseconds used in the current session, worked out again on each tick.
     */
    public static long timePassed = 0;
    /**
     * The last timer made by startTimer; cancelTimer acts only on this one.
     */
    public static TimeoutCountDown timer;
    public static final String TAG = TeenModeTimer.class.getSimpleName();
    /**
     * Allowed hours run from 6:00 up to, but not including, 22:00.
     */
    public static int startHour = 6;
    public static int endHour = 22;
    public static final TeenModeTimer INSTANCE;

    public final boolean checkInTimeWindow(FragmentActivity activity) {
        Calendar timenow = Calendar.getInstance();
        // Uses the adjusted clock, not the raw device time, so the window follows that clock.
        timenow.setTimeInMillis(TimeAdjustManager.getCurrentTimeInMillis());
        int currentHourIn24Format = timenow.get(Calendar.HOUR_OF_DAY);
        int currentMin = timenow.get(Calendar.MINUTE);
        String tag = TAG;
        String str = "currentTime " + currentHourIn24Format + "," + currentMin;
        Logger2.log(tag, str);
        boolean ret = false;
        // Outside the window when the hour is 22 or later or below 6; for example 22:30 and 5:59
        // both open the limit activity, 21:59 does not.
        if (currentHourIn24Format >= endHour || currentHourIn24Format < startHour) {
            Logger2.log(tag, "currentTime startNew ACTIVITY");
            teenActivityShowing = true;
            ActivityModel.toTeenModeLimitActivity(activity, 3);
            ret = true;
        }
        return ret;
    }

    /**
     * Compares the time used this session with the stored budget and opens the limit activity,
     * passing 2, once the budget is reached.
     */
    public final boolean checkTimePassed(FragmentActivity activity) {
        // The stored value is the budget left over from earlier sessions, written on each move to
        // the background.
        long firstTimeLimit = MmkvPrefs.getInstance().getLongOrDefault(MmkvPrefs.teenModeFutureTimeKey, TeenModeTimer.INSTANCE.timeLimit);
        timePassed = TimeAdjustManager.getCurrentTimeInMillis() - startTime;
        String tag = TAG;
        String str = "TimeOutTimer startNewActivity" + firstTimeLimit + " TimePassed:" + timePassed;
        Logger2.log(tag, str);
        boolean ret = false;
        // For example a stored budget of 1500000 ms is reached 25 minutes after startTime.
        if (timePassed >= firstTimeLimit) {
            timeLimitShowing = true;
            ActivityModel.toTeenModeLimitActivity(activity, 2);
            ret = true;
        }
        return ret;
    }

    public final boolean isForeground(FragmentActivity activity) {
        // True only for a foreground BaseActivity in teen mode while no limit activity is open, so
        // ticks stop checking once one is shown.
        boolean res = activity instanceof BaseActivity && ((BaseActivity) activity).isForegroud && !timeLimitShowing && !teenActivityShowing && UserManager2.getInstance().isTeenMode();
        return res;
    }

    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public final boolean isActivityShowing() {
        return teenActivityShowing;
    }

    public static void runAction(Function0 action) {
        action.invoke();
    }

    public final String getTag() {
        return TAG;
    }

    /**
     * Runs the action on the main thread through a new Handler bound to the main looper.
     */
    public final void postToMain(Function0 action) {
        new Handler(Looper.getMainLooper()).post(() -> runAction(action));
    }

    public final long getTimeLimit() {
        return timeLimit;
    }

    public final int getEndHour() {
        return endHour;
    }

    public final int getStartHour() {
        return startHour;
    }

    /**
     * Looks only at the first fragment of the activity, so a LimitationFragment in another place
     * is not found.
     */
    public final boolean hasLimitFragment(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm != null) {
            List frags = fm.getFragments();
            if (frags != null && (!frags.isEmpty())) {
                if (frags.get(0) instanceof LimitationFragment) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Delivered on the main thread, the same thread the timer callbacks use.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onAppBackgroundEvent(AppLifecycleCallbacks.LifecycleEvent event) {
        if (event.isBackground()) {
            if (UserManager2.getInstance().isTeenMode()) {
                // Store the time still left so it carries over to the next foreground session
                long limitTime = MmkvPrefs.getInstance().getLongOrDefault(MmkvPrefs.teenModeFutureTimeKey, timeLimit);
                // For example a budget of 2400000 ms with 900000 ms used saves 1500000 ms, which
                // the next session starts counting against.
                long limitTimeLeft = limitTime - timePassed;
                MmkvPrefs.getInstance().putLong(MmkvPrefs.teenModeFutureTimeKey, limitTimeLeft);
                // Reset after saving so the next session does not subtract the same time again;
                // the log below therefore shows 0.
                timePassed = 0;
                String tag = TAG;
                String str = "TimeOutTimer switchToBackground" + limitTime + " leftTime:" + limitTimeLeft + " mTimePassed:" + timePassed;
                Logger2.log(tag, str);
                cancelTimer();
            }

        } else if (event.isForeground()) {

            String tag = TAG;
            String str = "TimeOutTimer switchToForeground";
            Logger2.log(tag, str);
            // A new session begins with a fresh start time; startTimer does nothing outside teen
            // mode.
            startTimer();

        }
    }

    public final void setTeenActivityShowing(boolean z) {
        teenActivityShowing = z;
    }

    /**
     * Clears the session time and both showing flags so checks run again on the next tick.
     */
    public final void reset() {
        cancelTimer();
        timePassed = 0;
        timeLimitShowing = false;
        teenActivityShowing = false;
    }

    public final void startTimer() {
        if (!UserManager2.getInstance().isTeenMode()) {
            return;
        }
        // Runs for one day with a tick each minute; onFinish does nothing, so checks stop after 24
        // hours unless the timer is started again.
        timer = new TimeoutCountDown(ONE_DAY, TICK_INTERVAL);
        timer.start();
        // The start time is taken after the timer starts, so time used counts from here.
        startTime = TimeAdjustManager.getCurrentTimeInMillis();
    }

    static {
        TeenModeTimer timeOutTimer;
        timeOutTimer = new TeenModeTimer();
        INSTANCE = timeOutTimer;
        String msgreg = "timer register main thread";
        // RxBus registration must happen on the main thread; if the class is first loaded on
        // another thread it is posted there and checked again.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            INSTANCE.postToMain(() -> ensureRegistered());
        } else if (!RxBus.getInstance().isRegistered(INSTANCE)) {
            Logger2.log(TAG, msgreg);
            RxBus.getInstance().register(INSTANCE);
        }
    }

    /**
     * Checks registration again on the main thread so the instance is never registered twice.
     */
    public static Unit ensureRegistered() {
        if (!RxBus.getInstance().isRegistered(INSTANCE)) {
            Logger2.log(TAG, "timer register other thread");
            RxBus.getInstance().register(INSTANCE);
        }
        return Unit.INSTANCE;
    }

    public static final class TimeoutCountDown extends CountDownTimer {
        public TimeoutCountDown(long mil, long interval) {
            super(mil, interval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The current activity is cast to FragmentActivity, so it must be one.
            FragmentActivity activity = (FragmentActivity) ActivityStack.getInstance().getCurrentActivity();
            if (activity != null) {
                if (INSTANCE.isForeground(activity)) {
                    // Once the budget limit activity opens, the window check is skipped for this
                    // tick.
                    if (INSTANCE.checkTimePassed(activity)) {
                        return;
                    }
                    INSTANCE.checkInTimeWindow(activity);
                } else if (INSTANCE.isActivityShowing() && INSTANCE.hasLimitFragment(activity)) {
                    // Runs when the time-window activity is showing and its LimitationFragment is
                    // first; it closes once the hour is back inside the window, for example at
                    // 6:00.
                    Calendar timenow = Calendar.getInstance();
                    timenow.setTimeInMillis(TimeAdjustManager.getCurrentTimeInMillis());
                    int currentHourIn24Format = timenow.get(Calendar.HOUR_OF_DAY);
                    int currentMin = timenow.get(Calendar.MINUTE);
                    if (!(currentHourIn24Format >= INSTANCE.getEndHour() || currentHourIn24Format < INSTANCE.getStartHour())) {
                        String str = "currentTime finish ACTIVITY";
                        Logger2.log(INSTANCE.getTag(), str);
                        // Cleared before finishing so the next tick goes back to the normal
                        // checks.
                        INSTANCE.setTeenActivityShowing(false);
                        activity.finish();

                    }
                }
            }
        }

        public void onFinish() {
        }
    }
}
