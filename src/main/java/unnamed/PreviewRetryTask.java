/*
 * Runnable that calls previewAnt again with the same request; the view model posts it one second
 * later while the preview is still pending.
 */
package unnamed;

import hy.sohu.com.app.ugc.share.bean.AntPreviewRequest;

public class PreviewRetryTask implements Runnable {
    public final ShareCorpusViewModel viewModel;
    public final AntPreviewRequest request;

    public PreviewRetryTask(ShareCorpusViewModel viewModel, AntPreviewRequest request) {
        this.viewModel = viewModel;
        this.request = request;
    }

    @Override
    public void run() {
        this.viewModel.previewAnt(this.request);
    }
}
