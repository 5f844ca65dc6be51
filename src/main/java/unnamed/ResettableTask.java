/*
 * Adds a start time, a retry count and an active flag to ResettableBase; subclasses supply
 * runStep, and reset sets all three back to zero or false after the base reset.
 */
package unnamed;

public abstract class ResettableTask extends ResettableBase {
    /**
     * 任务开始时间
     */
    public long startTimeMs;

    /**
     * 当前任务的尝试次数
     */
    public int retryCount;

    /**
     * 当前任务是否正在执行
     */
    public boolean isActive;

    /**
     * 子类必须实现：执行任务主体逻辑
     */
    public abstract void runStep();

    /**
     * 接口回调：完成通知
     */
    public interface TaskFinishedListener {
        void onFinished(ResettableTask task);
    }

    @Override
    public void reset() {
        super.reset();
        startTimeMs = 0;
        retryCount = 0;
        isActive = false;
    }
}
