/*
 * Background job that runs the circle dialog request through the CircleDialogManager singleton,
 * using the holder's stored request parameters.
 */
package hy.sohu.com.app.common.workmanager.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import hy.sohu.com.app.common.workmanager.workers.base.SafeWorker;

import org.jetbrains.annotations.NotNull;

import unnamed.CircleDialogManager;
import unnamed.CircleDialogRequest;

public final class CircleDialogWorker extends SafeWorker {
    public CircleDialogWorker(@NotNull Context context, @NotNull WorkerParameters parameters) {
        super(context, parameters);
    }

    @Override
    @NotNull
    public ListenableWorker.Result doSafeWork() {
        CircleDialogManager.Holder holder = CircleDialogManager.HOLDER;
        holder.getInstance().execute(holder.getRequestParams(), new CircleDialogRequest());
        // Success is returned once execute returns; its outcome is not checked.
        return ListenableWorker.Result.success();
    }
}
