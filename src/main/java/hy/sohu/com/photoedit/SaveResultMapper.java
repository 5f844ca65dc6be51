/*
 * Map step of the save chain. It builds the board's save state, tags it with the current filter
 * type and returns it only if the image view saves its bitmap.
 */
package hy.sohu.com.photoedit;

import io.reactivex.functions.Function;

import unnamed.Logger2;
import unnamed.ViewTransformState;

public class SaveResultMapper implements Function<String, ViewTransformState>
{
    public final SaveClickListener listener;

    public SaveResultMapper(SaveClickListener listener)
    {
        this.listener = listener;
    }

    public ViewTransformState buildSaveResult(String bitmapUri)
    {
        Logger2.debug("xy---", "PhotoEditActivity map1 in thread = " + Thread.currentThread().getName());
        ViewTransformState result = listener.activity.drawingBoard.createSaveState(false);
        result.setTag(listener.activity.editorController.currentFilterType);
        // A false result from saveBitmap yields null, which SaveResultConsumer treats as failure.
        // The tag is set before either outcome.
        return listener.activity.imageView.saveBitmap() ? result : null;
    }

    @Override
    public ViewTransformState apply(String bitmapUri)
    {
        return buildSaveResult(bitmapUri);
    }
}
