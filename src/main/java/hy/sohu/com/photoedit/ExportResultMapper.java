/*
 * Map step of the export chain. It logs its thread and gets the drawing board's state from
 * createExportState(false). That state is what ExportResultConsumer receives.
 */
package hy.sohu.com.photoedit;

import io.reactivex.functions.Function;

import unnamed.Logger2;
import unnamed.ViewTransformState;

public class ExportResultMapper implements Function<String, ViewTransformState>
{
    public final ExportClickCallback exportCallback;

    public ExportResultMapper(ExportClickCallback exportCallback)
    {
        this.exportCallback = exportCallback;
    }

    public ViewTransformState exportResult(String bitmapUri)
    {
        Logger2.debug("uvw---", "PhotoEditActivity map1 in thread = " + Thread.currentThread().getName());
        return exportCallback.listener.activity.drawingBoard.createExportState(false);
    }

    @Override
    public ViewTransformState apply(String bitmapUri)
    {
        return exportResult(bitmapUri);
    }
}
