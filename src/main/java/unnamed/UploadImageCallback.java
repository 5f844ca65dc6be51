/*
 * Receives the upload result for the file list from CorpusUploadObserver. A usable result is
 * stored in the static cache under the original file's absolute path, announced on RxBus, and used
 * to start corpus polling for the returned request id. Any status report, exception or empty
 * result posts status 4 on the view model instead.
 */
package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.util.StaticMemory;
import hy.sohu.com.app.ugc.share.bean.ImageUploadBean;

import java.util.List;

public class UploadImageCallback implements ResultCallback {
    public final CorpusUploadObserver observer;
    public final List images;

    public UploadImageCallback(CorpusUploadObserver observer, List images) {
        this.observer = observer;
        this.images = images;
    }

    @Override
    public void onStatus(int errorCode, String errorText) {
        String str = "dev";
        StringBuilder sb = new StringBuilder();
        sb.append("errorCode =  ");
        sb.append(errorCode);
        sb.append(" ,errorText = ");
        sb.append(errorText);
        Logger2.error(str, sb.toString());
        // Every status reported here counts as failure, unlike the poll callback, which restarts
        // the upload on code 3.
        ShareCorpusViewModel.onCorpusFailed(this.observer.viewModel);
    }

    public void onSuccess(BaseResponse data) {
        if (data != null && data.data != null && ((ImageUploadBean) data.data).files != null) {
            ImageUploadBean imageUploadBean = (ImageUploadBean) data.data;
            for (ImageUploadBean.File file : imageUploadBean.files) {
                Logger2.debug("dev", "key =  " + file.key + ", fileName = " + file.fileName);
            }
            // Keeping both paths lets getCorpus find this entry by the original path next time and
            // poll straight away instead of uploading again.
            imageUploadBean.uri = this.observer.mediaFile.getAbsolutePath();
            // Assumes images is non-empty; its first entry is taken as the compressed file's path.
            imageUploadBean.compressUri = (String) this.images.get(0);
            StaticMemory.getCacheMap().put(this.observer.mediaFile.getAbsolutePath(), imageUploadBean);
            RxBus.getInstance().post(new ImageUploadItem(imageUploadBean));
            ShareCorpusViewModel viewModel = this.observer.viewModel;
            viewModel.pollCorpus(imageUploadBean.requestId, this.observer.mediaFile);
            String str = "dev";
            StringBuilder sb = new StringBuilder();
            sb.append("requestId =  ");
            sb.append(imageUploadBean.requestId);
            sb.append(",uri = ");
            sb.append(this.observer.mediaFile.getAbsolutePath());
            sb.append(",compressUri = ");
            sb.append(imageUploadBean.compressUri);
            Logger2.debug(str, sb.toString());
            return;
        }
        // A missing body, data or file list all lead to the same status 4.
        Logger2.error("dev", "data == null || data.data == null || data.data.files == null");
        ShareCorpusViewModel.onCorpusFailed(this.observer.viewModel);
    }

    @Override
    public void onError(Throwable e) {
        ShareCorpusViewModel.onCorpusFailed(this.observer.viewModel);
        Logger2.error("dev", "e " + e);
    }

    @Override
    public void onSuccess(Object o) {
        onSuccess((BaseResponse) o);
    }
}
