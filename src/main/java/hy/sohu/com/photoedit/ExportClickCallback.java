/*
 * Continues the export path after finishCrop. A Boolean.FALSE result re-enables the done button.
 * Any other result marks the board as saving, cancels and clears the cache's tasks, prepares the
 * board, then runs ExportResultMapper and ExportResultConsumer.
 */
package hy.sohu.com.photoedit;

import io.reactivex.Observable;

import unnamed.StepDoneCallback;
import unnamed.RxSchedulers;

public class ExportClickCallback implements StepDoneCallback
{
    public final SaveClickListener listener;

    public ExportClickCallback(SaveClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onResult(Object export)
    {
        // This is a reference comparison, so only the Boolean.FALSE instance takes this branch;
        // any other object, including null, goes on to export.
        if (export == Boolean.FALSE)
        {
            listener.activity.navigation.setRightNormalButtonEnabled(true);
            return;
        }

        // While isSaving is true, onActivityBackPressed ignores back presses. ExportResultConsumer
        // clears the flag at the end.
        listener.activity.drawingBoard.isSaving = true;

        listener.activity.blankPage.setStatus(12);

        listener.activity.editTask.cancelTasks();

        listener.activity.editTask.clearCache();

        listener.activity.drawingBoard.prepareExport();

        Observable.create(RxSchedulers.stringSource())
                .map(new ExportResultMapper(this))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ExportResultConsumer(this));
    }
}
