/*
 * Done-button handler that disables the button and picks a path from the controller's filter type.
 * With a valid filter it sets blank page status 12 and runs SaveResultMapper then
 * SaveResultConsumer. Otherwise finishCrop continues into ExportClickCallback.
 */
package hy.sohu.com.photoedit;

import android.content.Context;
import android.view.View;

import io.reactivex.Observable;

import unnamed.FilterRegistry;
import unnamed.RxSchedulers;

public class SaveClickListener implements View.OnClickListener
{
    public final PhotoEditActivity activity;

    public final Context context;
    public SaveClickListener(PhotoEditActivity activity, Context context)
    {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View view)
    {
        // The button is disabled first so a second tap does not start another run.
        // ExportClickCallback re-enables it when the crop step returns Boolean.FALSE.
        activity.navigation.setRightNormalButtonEnabled(false);
        if (FilterRegistry.Companion.isValidFilter(activity.editorController.currentFilterType))
        {
            activity.blankPage.setStatus(12);
            Observable.create(RxSchedulers.stringSource())
                    .map(new SaveResultMapper(this))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new SaveResultConsumer(this));
        }
        else
        {
            activity.editorController.finishCrop(new ExportClickCallback(this));
        }
    }
}
