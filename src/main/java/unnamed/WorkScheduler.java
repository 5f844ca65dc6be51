/*
 * Runs the app's start-up background work as WorkManager chains and keeps a list of saved UI steps
 * that are shown one after another. startInitialWorks2 enqueues the cold-start chain once, and
 * startShowWorks enqueues a shorter chain when enabled, then shows the first saved UI or marks the
 * list ready. Before each chain is enqueued, checkRunningWorks counts queued and running jobs, and
 * WorkCountCallback calls cleanupFinished when the count is too high. cleanupFinished queries
 * finished jobs, and CleanupCallback prunes them. saveWorkToShow appends UI steps, while
 * resumeShowWorks and hasSystemDialog walk the same list from workHead. Both start methods also
 * call cleanupFinished when enqueueing fails with a job-limit error.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import androidx.work.WorkRequest;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.workmanager.workers.ChatInitWorker;
import hy.sohu.com.app.common.workmanager.workers.CircleSpInsertDbWorker;
import hy.sohu.com.app.common.workmanager.workers.ColdStartDialogEndWorker;
import hy.sohu.com.app.common.workmanager.workers.ConfWorker;
import hy.sohu.com.app.common.workmanager.workers.CreateFilterImageWorker;
import hy.sohu.com.app.common.workmanager.workers.DecorationWorker;
import hy.sohu.com.app.common.workmanager.workers.MaterialWorker;
import hy.sohu.com.app.common.workmanager.workers.OperationConfWorker;
import hy.sohu.com.app.common.workmanager.workers.PermissionWorker;
import hy.sohu.com.app.common.workmanager.workers.RedPointWorker;
import hy.sohu.com.app.common.workmanager.workers.SplashAdClickWorker;
import hy.sohu.com.app.common.workmanager.workers.UpgradeWorker;

import kotlin.LazyKt;

/**
 * The single instance is reached through Companion.getInstance. All state is kept in plain fields
 * with no locking, so the list and flags are only consistent when callers stay on one thread.
 */
public final class WorkScheduler {
    public static final Companion Companion = new Companion();

    /** The one scheduler, for Kotlin callers (WorkScheduler.getInstance()); same as Companion.getInstance(). */
    public static WorkScheduler getInstance() {
        return Companion.getInstance();
    }
    /**
     * Creates the single WorkScheduler the first time getValue is called and returns that same
     * object on every later call.
     */
    public static final Lazy instance$delegate = LazyKt.lazy(WorkScheduler::instance$lambda$0);
    /**
     * Head of the saved-UI list. Each node's getParent link points to the node saved after it, so
     * following getParent from here visits UIs in the order they were saved.
     */
    public WorkNode workHead;
    /**
     * Passed to ConfWorker as input data under the upgradeWorkName key when startShowWorks builds
     * its chain.
     */
    public boolean upgradeFlag;
    /**
     * Bound to the main looper so that CleanupCallback can post its report onto the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Schedules a count of ENQUEUED and RUNNING work. Only the get-instance and query setup run
     * here; the query itself runs on the default executor, and its result goes to
     * WorkCountCallback.
     */
    public final void checkRunningWorks() {
        try {
            WorkManager.Companion companion = WorkManager.Companion;
            Context context = HyApp.getContext();
            final WorkManager workManager = companion.getInstance(context);
            final WorkQuery query = WorkQuery.Builder.Companion.fromStates(CollectionsKt.listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING)).build();
            HyApp.getExecutors().getDefaultExecutor().execute(new Runnable() {
                @Override
                public final void run() {
                    WorkScheduler.checkRunningWorks$lambda$8(workManager, query, WorkScheduler.this);
                }
            });
        } catch (Exception e) {
            // Failures while getting WorkManager or building the query are logged and swallowed,
            // so callers continue and enqueue their chains anyway.
            Logger2.info("dev-work", "检查作业状态失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Queries SUCCEEDED, FAILED and CANCELLED work and hands the result to CleanupCallback, which
     * prunes it. The query is run inline when the call is already off the main thread.
     */
    public final void cleanupFinished() {
        try {
            WorkManager.Companion companion = WorkManager.Companion;
            Context context = HyApp.getContext();
            final WorkManager workManager = companion.getInstance(context);
            final WorkQuery query = WorkQuery.Builder.Companion.fromStates(CollectionsKt.listOf(WorkInfo.State.SUCCEEDED, WorkInfo.State.FAILED, WorkInfo.State.CANCELLED)).build();
            // Wrapping the query in one Function0 lets both branches below run exactly the same
            // code.
            final Function0 cleanupTask = () -> WorkScheduler.cleanupFinished$lambda$18(workManager, query, this);
            // The query must not run on the main thread
            if (Intrinsics.areEqual(Looper.getMainLooper().getThread(), Thread.currentThread())) {
                HyApp.getExecutors().getDefaultExecutor().execute(new Runnable() {
                    @Override
                    public final void run() {
                        WorkScheduler.cleanupFinished$lambda$20(cleanupTask);
                    }
                });
            } else {
                // The caller is already on a background thread, so the task runs on that thread
                // without an extra executor hop.
                cleanupTask.invoke();
            }
        } catch (Exception e) {
            Logger2.info("dev-work", "清理作业失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Walks the saved list from the head and shows only the first UI that reports itself paused,
     * then stops.
     */
    public final void resumeShowWorks() {
        WorkNode workNode = this.workHead;
        while (workNode != null) {
            WorkerUi workerUi = workNode.getWorkBean().getWorkerUI();
            String workName = workerUi.getWorkName();
            Logger2.info("dev-work", "resumeWorkShowForTimeline workname: " + workName + ":+" + workNode.getWorkBean().getWorkerUI().isPaused());
            // A node whose UI is missing or not paused is skipped and the walk moves to the next
            // saved node.
            if (workNode.getWorkBean().getWorkerUI() != null && workNode.getWorkBean().getWorkerUI().isPaused()) {
                workNode.getWorkBean().getWorkerUI().show();
                break;
            }
            workNode = workNode.getParent();
        }
        // Released even when the list is empty or no UI was paused, so the block never stays held
        // because nothing matched.
        UnlockNotifyManager.releaseBlock("resume_ui_woker");
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Both the static getInstance and this method read the same lazy delegate, so they return
         * the same object.
         */
        public final WorkScheduler getInstance() {
            return (WorkScheduler) WorkScheduler.instance$delegate.getValue();
        }

        /**
         * On logout: cancels the cold-start chain and drops the saved UI works, so the next
         * session starts them afresh.
         */
        public final void reset() {
            WorkScheduler scheduler = getInstance();
            WorkManager.Companion.getInstance(HyApp.getContext()).cancelUniqueWork("cold_start_work_chain");
            scheduler.workHead = null;
            scheduler.initialWorksStarted = false;
            scheduler.showReady = false;
        }

        public final String getLastUiChainWorkName() {
            return WorkScheduler.lastUiChainWorkName;
        }

        public final String getMaterialWorkName() {
            return WorkScheduler.materialWorkName;
        }

        public final String getMaterialAdWorkName() {
            return WorkScheduler.materialAdWorkName;
        }

        public final String getOperationConfigWorkName() {
            return WorkScheduler.operationConfigWorkName;
        }

        public final String getPermissionWorkName() {
            return WorkScheduler.permissionWorkName;
        }

        public final String getSplashAdClickWorkName() {
            return WorkScheduler.splashAdClickWorkName;
        }

        public final String getUpgradeWorkName() {
            return WorkScheduler.upgradeWorkName;
        }
    }

    /**
     * Must be set before startShowWorks to take effect, because the value is read only when the
     * show chain's input data is built.
     */
    public final void setUpgradeFlag(boolean z) {
        this.upgradeFlag = z;
    }

    public final WorkNode getWorkHead() {
        return this.workHead;
    }

    /**
     * When false, startShowWorks skips enqueueing the show chain but still shows the head UI or
     * sets showReady.
     */
    public final void setShowWorksEnabled(boolean z) {
        this.showWorksEnabled = z;
    }

    /**
     * Enqueues the full cold-start chain once per session; Companion.reset clears the guard so it
     * can run again.
     */
    public final void startInitialWorks2() {
        // A repeat call is reported as a Throwable and returns without enqueueing anything.
        if (this.initialWorksStarted) {
            Logger2.report(new Throwable("---devtag--- startInitialWorks() has been called!"));
            return;
        }
        // Set before enqueueing, so a failed enqueue below still leaves the flag true and later
        // calls return early until reset.
        this.initialWorksStarted = true;
        // The job count is scheduled before the new chain is added, so an overfull queue can be
        // pruned.
        checkRunningWorks();
        WorkRequest.Builder upgradeBuilder = new OneTimeWorkRequest.Builder(UpgradeWorker.class);
        WorkRequest.Builder confBuilder = new OneTimeWorkRequest.Builder(ConfWorker.class);
        // Only the upgrade and conf requests are expedited, on API 31 and above.
        // RUN_AS_NON_EXPEDITED_WORK_REQUEST makes them run as normal work when the expedited quota
        // is used up, instead of failing.
        if (Build.VERSION.SDK_INT >= 31) {
            OutOfQuotaPolicy outOfQuotaPolicy = OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST;
            upgradeBuilder.setExpedited(outOfQuotaPolicy);
            confBuilder.setExpedited(outOfQuotaPolicy);
        }
        OneTimeWorkRequest upgradeRequest = (OneTimeWorkRequest) upgradeBuilder.build();
        OneTimeWorkRequest confRequest = (OneTimeWorkRequest) confBuilder.build();
        OneTimeWorkRequest splashAdClickRequest = (OneTimeWorkRequest) new OneTimeWorkRequest.Builder(SplashAdClickWorker.class).build();
        OneTimeWorkRequest materialRequest = (OneTimeWorkRequest) new OneTimeWorkRequest.Builder(MaterialWorker.class).build();
        OneTimeWorkRequest redPointRequest = (OneTimeWorkRequest) new OneTimeWorkRequest.Builder(RedPointWorker.class).build();
        OneTimeWorkRequest decorationRequest = (OneTimeWorkRequest) new OneTimeWorkRequest.Builder(DecorationWorker.class).build();
        OneTimeWorkRequest createFilterImageRequest = (OneTimeWorkRequest) new OneTimeWorkRequest.Builder(CreateFilterImageWorker.class).build();
        OneTimeWorkRequest circleSpInsertDbRequest = (OneTimeWorkRequest) new OneTimeWorkRequest.Builder(CircleSpInsertDbWorker.class).build();
        OneTimeWorkRequest operationConfRequest = (OneTimeWorkRequest) new OneTimeWorkRequest.Builder(OperationConfWorker.class).build();
        OneTimeWorkRequest permissionRequest = (OneTimeWorkRequest) new OneTimeWorkRequest.Builder(PermissionWorker.class).build();
        OneTimeWorkRequest chatInitRequest = (OneTimeWorkRequest) new OneTimeWorkRequest.Builder(ChatInitWorker.class).build();
        OneTimeWorkRequest coldStartDialogEndRequest = (OneTimeWorkRequest) new OneTimeWorkRequest.Builder(ColdStartDialogEndWorker.class).build();
        try {
            WorkManager.Companion companion = WorkManager.Companion;
            Context context = HyApp.getContext();
            // REPLACE cancels any chain still pending under this unique name. In a WorkManager
            // continuation, each request starts only after the previous one succeeds, so the order
            // runs: splash-ad click, operation config, upgrade, permission, conf, material,
            // cold-start dialog end, red point, decoration, filter image, circle database insert,
            // chat init.
            companion.getInstance(context).beginUniqueWork("cold_start_work_chain", ExistingWorkPolicy.REPLACE, splashAdClickRequest).then(operationConfRequest).then(upgradeRequest).then(permissionRequest).then(confRequest).then(materialRequest).then(coldStartDialogEndRequest).then(redPointRequest).then(decorationRequest).then(createFilterImageRequest).then(circleSpInsertDbRequest).then(chatInitRequest).enqueue();
            Logger2.info("dev-work", "hyapp init enqueue");
        } catch (Exception e) {
            Logger2.info("dev-work", "hyapp init enqueue error: " + e.getMessage());
            e.printStackTrace();
            Log.d("ColdStartWorkManagerUtil", "startInitialWorks: " + e);
            String message = e.getMessage();
            // Only errors whose message mentions "JobScheduler" or "job limit" lead to cleanup.
            // cleanupFinished only prunes, and the chain is not enqueued again here.
            if ((message != null && message.contains("JobScheduler")) || ((message = e.getMessage()) != null && message.contains("job limit"))) {
                Logger2.info("dev-work", "检测到JobScheduler限制，尝试清理后重试");
                cleanupFinished();
            }
        }
    }

    /**
     * Appends a UI step to the end of the saved list unless a node with the same name is already
     * there. It shows the new UI at once when the list was waiting for one.
     */
    public final void saveWorkToShow(String str, WorkerUi workerUi) {
        WorkNode workNode = new WorkNode(str, workerUi);
        Logger2.info("devtag123", "saveWorkToShow:" + str);
        // The UI takes the name its new node's bean reports, before the duplicate checks. A
        // rejected duplicate's UI is still renamed even though the node is discarded.
        workerUi.setWorkName(workNode.getWorkBean().getWorkName());
        WorkNode workNode2 = this.workHead;
        // The first saved UI becomes the head. It is shown immediately only if startShowWorks
        // already ran and set showReady; otherwise it waits for startShowWorks.
        if (workNode2 == null) {
            this.workHead = workNode;
            if (this.showReady && workNode.getWorkBean().getWorkerUI() != null) {
                WorkNode workNode3 = this.workHead;
                workNode3.getWorkBean().getWorkerUI().show();
                return;
            }
            return;
        }
        // The head's name is checked here, because the loop below compares only the nodes after
        // the head.
        if (Intrinsics.areEqual(workNode2.getWorkBean().getWorkName(), str)) {
            return;
        }
        WorkNode parent = workNode2;
        // Walks to the tail while rejecting duplicates. For example, with A→B saved, saving B
        // returns with no change, and saving C appends C after B.
        while (true) {
            if (parent.getParent() == null) {
                parent.setParent(workNode);
                // A tail waiting for the next UI causes the newly appended node's UI to show right
                // away. For example, with A→B where B waits, saving C shows C immediately.
                if (parent.getWorkBean().getWaitingNextUI()) {
                    WorkNode parent2 = parent.getParent();
                    if (parent2.getWorkBean().getWorkerUI() != null) {
                        WorkNode parent3 = parent.getParent();
                        WorkerUi workerUi2 = parent3.getWorkBean().getWorkerUI();
                        workerUi2.show();
                        return;
                    }
                    return;
                }
                return;
            }
            parent = parent.getParent();
            if (Intrinsics.areEqual(parent.getWorkBean().getWorkName(), str)) {
                return;
            }
        }
    }

    /**
     * When enabled, enqueues the show chain. Whether enabled or not, it then shows the head UI if
     * one is saved, or sets showReady so the next saved UI shows on arrival.
     */
    public final void startShowWorks() {
        Logger2.info("dev-work", "startShowWorks");
        if (this.showWorksEnabled) {
            // Blocks display under the "cold_start" key. This method releases nothing, and
            // resumeShowWorks releases a different key.
            UnlockNotifyManager.blockShow("cold_start");
            Logger2.info("devtag5", "pause, start workmanager again");
            Logger2.info("dev-work", "pause, start workmanager again");
            checkRunningWorks();
            // Carries upgradeFlag to ConfWorker under the upgradeWorkName key.
            Data inputData = new Data.Builder().putBoolean(upgradeWorkName, this.upgradeFlag).build();
            WorkRequest.Builder confBuilder = new OneTimeWorkRequest.Builder(ConfWorker.class);
            if (Build.VERSION.SDK_INT >= 31) {
                confBuilder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST);
            }
            OneTimeWorkRequest confRequest = (OneTimeWorkRequest) ((OneTimeWorkRequest.Builder) confBuilder.setInputData(inputData)).build();
            OneTimeWorkRequest materialRequest = (OneTimeWorkRequest) new OneTimeWorkRequest.Builder(MaterialWorker.class).build();
            OneTimeWorkRequest redPointRequest = (OneTimeWorkRequest) new OneTimeWorkRequest.Builder(RedPointWorker.class).build();
            OneTimeWorkRequest decorationRequest = (OneTimeWorkRequest) new OneTimeWorkRequest.Builder(DecorationWorker.class).build();
            OneTimeWorkRequest createFilterImageRequest = (OneTimeWorkRequest) new OneTimeWorkRequest.Builder(CreateFilterImageWorker.class).build();
            OneTimeWorkRequest circleSpInsertDbRequest = (OneTimeWorkRequest) new OneTimeWorkRequest.Builder(CircleSpInsertDbWorker.class).build();
            OneTimeWorkRequest permissionRequest = (OneTimeWorkRequest) new OneTimeWorkRequest.Builder(PermissionWorker.class).build();
            OneTimeWorkRequest chatInitRequest = (OneTimeWorkRequest) new OneTimeWorkRequest.Builder(ChatInitWorker.class).build();
            OneTimeWorkRequest coldStartDialogEndRequest = (OneTimeWorkRequest) new OneTimeWorkRequest.Builder(ColdStartDialogEndWorker.class).build();
            try {
                WorkManager.Companion companion = WorkManager.Companion;
                Context context = HyApp.getContext();
                // A separate unique name from the cold-start chain, so REPLACE here cancels only a
                // pending show chain. The order matches the cold-start chain from conf onward but
                // skips the splash-ad click, operation config and upgrade steps, and conf now
                // comes before permission.
                companion.getInstance(context).beginUniqueWork("show_work_chain", ExistingWorkPolicy.REPLACE, confRequest).then(permissionRequest).then(materialRequest).then(coldStartDialogEndRequest).then(redPointRequest).then(decorationRequest).then(createFilterImageRequest).then(circleSpInsertDbRequest).then(chatInitRequest).enqueue();
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.info("dev-work", "show work enqueue error: " + e.getMessage());
                String message = e.getMessage();
                // The two branches together give the same rule as the cold-start path: cleanup
                // runs when the message mentions "JobScheduler" or "job limit".
                if (message == null || !message.contains("JobScheduler")) {
                    String message2 = e.getMessage();
                    if (message2 != null && message2.contains("job limit")) {
                        Logger2.info("dev-work", "检测到JobScheduler限制，尝试清理后重试");
                        cleanupFinished();
                    }
                } else {
                    Logger2.info("dev-work", "检测到JobScheduler限制，尝试清理后重试");
                    cleanupFinished();
                }
            }
            Logger2.info("dev-work", "show from initData enqueue");
        }
        // Only the head's UI is shown here; later nodes are shown through waitingNextUI in
        // saveWorkToShow or through resumeShowWorks.
        WorkNode workNode = this.workHead;
        if (workNode == null) {
            // An empty list means no UI has been saved yet, so the flag lets saveWorkToShow show
            // the first one as soon as it is saved.
            this.showReady = true;
        } else if (workNode != null) {
            if (workNode.getWorkBean().getWorkerUI() != null) {
                WorkNode workNode2 = this.workHead;
                WorkerUi workerUi = workNode2.getWorkBean().getWorkerUI();
                Logger2.info("dev-work", "show from initData: " + workerUi.getWorkName());
                WorkNode workNode3 = this.workHead;
                WorkerUi workerUi2 = workNode3.getWorkBean().getWorkerUI();
                workerUi2.show();
            }
        }
    }

    /**
     * Factory used by the lazy delegate; it runs only on first access.
     */
    public static final WorkScheduler instance$lambda$0() {
        return new WorkScheduler();
    }

    /**
     * Runs on the default executor. Its result is delivered to WorkCountCallback on that same
     * executor, and a synchronous failure from getWorkInfos is only logged.
     */
    public static final void checkRunningWorks$lambda$8(WorkManager workManager, WorkQuery query, final WorkScheduler workScheduler) {
        try {
            ListenableFuture future = workManager.getWorkInfos(query);
            Executor executor = HyApp.getExecutors().getDefaultExecutor();
            Futures.addCallback(future, new WorkCountCallback(workScheduler), executor);
        } catch (Exception e) {
            Logger2.warn("dev-work", "checkAndCleanupBeforeEnqueue error: " + e.getMessage());
        }
    }

    /**
     * Returns Unit so that it fits Function0. Both the inline path and the executor path in
     * cleanupFinished end up here.
     */
    public static final Unit cleanupFinished$lambda$18(WorkManager workManager, WorkQuery query, final WorkScheduler workScheduler) {
        try {
            ListenableFuture future = workManager.getWorkInfos(query);
            Executor executor = HyApp.getExecutors().getDefaultExecutor();
            Futures.addCallback(future, new CleanupCallback(workScheduler, workManager), executor);
        } catch (Exception e) {
            Logger2.warn("dev-work", "cleanupFinishedWorks error: " + e.getMessage());
        }
        return Unit.INSTANCE;
    }

    /**
     * Adapts the Function0 to a Runnable body for the executor.
     */
    public static final void cleanupFinished$lambda$20(Function0 cleanupTask) {
        cleanupTask.invoke();
    }

    /**
     * Lets WorkCountCallback start cleanup through the scheduler it holds.
     */
    public static final void triggerCleanup$WorkScheduler(WorkScheduler workScheduler) {
        workScheduler.cleanupFinished();
    }

    /**
     * Gives CleanupCallback the main-thread handler for posting its report.
     */
    public static final Handler access$getMainHandler$p(WorkScheduler workScheduler) {
        return workScheduler.mainHandler;
    }

    /**
     * Guards startInitialWorks2 against a second run; reset clears it.
     */
    public boolean initialWorksStarted = false;
    /**
     * True once startShowWorks has found no saved UI; reset clears it.
     */
    public boolean showReady = false;
    /**
     * Defaults to false, so the show chain is enqueued only after setShowWorksEnabled(true).
     */
    public boolean showWorksEnabled;

    /**
     * Among these names, only this one is read in this class, as the Data key for upgradeFlag; the
     * Companion getters expose some of the others.
     */
    public static final String upgradeWorkName = "work_upgrade";
    public static final String confWorkName = "work_conf";
    public static final String redPointWorkName = "work_redpoint";
    public static final String materialWorkName = "work_material";
    public static final String permissionWorkName = "work_permission";
    public static final String lastUiChainWorkName = "work_lastuichain";
    public static final String decorationWorkName = "work_decoration";
    public static final String createFilterImageWorkName = "work_create_filter_image";
    public static final String operationConfigWorkName = "work_OperationConfig";
    public static final String materialAdWorkName = "work_material_ad";
    public static final String splashAdClickWorkName = "work_splash_ad_click";

    /**
     * Reports whether any saved UI is a system dialog. It walks from the head and stops at the
     * first match, and an empty list gives false.
     */
    public final boolean hasSystemDialog() {
        WorkerUi workerUI;
        WorkNode workNode = this.workHead;
        boolean result = false;
        while (workNode != null) {
            // Nodes without a UI count as not being a system dialog, and the walk continues past
            // them.
            boolean hasDialog = (workNode == null || (workerUI = workNode.getWorkBean().getWorkerUI()) == null) ? false : workerUI.isSystemDialog();
            result = hasDialog;
            if (hasDialog) {
                break;
            }
            workNode = workNode.getParent();
        }
        // The result is logged on every call, including when the list is empty.
        Logger2.warn("queryHasSystemDialog", String.valueOf(result));
        return result;
    }
}
