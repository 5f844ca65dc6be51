/*
 * Final step of the save chain. A null state from SaveResultMapper shows a failure toast and
 * leaves the screen open. Otherwise it stores the state under editUri, ends loading, reports
 * through setSavedResult and finishes.
 */
package hy.sohu.com.photoedit;

import io.reactivex.functions.Consumer;

import unnamed.Logger2;
import unnamed.ServiceRegistry;
import unnamed.ToastUtil;
import unnamed.ViewTransformState;

public class SaveResultConsumer implements Consumer<ViewTransformState>
{
    public final SaveClickListener listener;

    public SaveResultConsumer(SaveClickListener listener)
    {
        this.listener = listener;
    }

    public void onSaveResult(ViewTransformState result)
    {
        Logger2.debug("xy---", "PhotoEditActivity subscribe in thread = " + Thread.currentThread().getName());
        // 生成失败
        if (result == null)
        {
            ToastUtil.showToastText(listener.context, "图片保存失败，请重新尝试！");
        }
        else
        {
            // The state is stored before setSavedResult, which reads the registry again.
            ServiceRegistry.getInstance().put(listener.activity.editUri, result);
            listener.activity.blankPage.setStatus(-3);
            listener.activity.setSavedResult();
            listener.activity.finish();
        }
    }

    @Override
    public void accept(ViewTransformState result)
    {
        onSaveResult(result);
    }
}
