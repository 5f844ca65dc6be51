/*
 * Final step of the export chain. It records a non-null export state and marks the board exported.
 * Whatever the result, it then ends loading, reports the saved result through setSavedResult and
 * finishes the activity.
 */
package hy.sohu.com.photoedit;

import io.reactivex.functions.Consumer;

import unnamed.Logger2;
import unnamed.ServiceRegistry;
import unnamed.ViewTransformState;

public class ExportResultConsumer implements Consumer<ViewTransformState>
{
    public final ExportClickCallback exportCallback;

    public ExportResultConsumer(ExportClickCallback exportCallback)
    {
        this.exportCallback = exportCallback;
    }

    public void onExportResult(ViewTransformState result)
    {
        Logger2.debug("uvw---", "PhotoEditActivity subscribe in thread = " + Thread.currentThread().getName());
        if (result != null)
        {
            exportCallback.listener.activity.drawingBoard.isExported = true;

            // The state is stored under editUri before setSavedResult, which reads the registry
            // again.
            ServiceRegistry.getInstance().put(exportCallback.listener.activity.editUri, result);
        }
        // 结束加载
        exportCallback.listener.activity.blankPage.setStatus(-3);
        exportCallback.listener.activity.setSavedResult();
        exportCallback.listener.activity.finish();
        // isSaving is cleared only after finish has been called, so back presses stay ignored
        // until then.
        exportCallback.listener.activity.drawingBoard.isSaving = false;
    }

    @Override
    public void accept(ViewTransformState result)
    {
        onExportResult(result);
    }
}
