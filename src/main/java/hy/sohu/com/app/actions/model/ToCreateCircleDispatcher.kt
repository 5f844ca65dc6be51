/*
 * Loads circle categories and opens the create-circle page once the load succeeds. The result is
 * observed on the top activity's lifecycle. After a successful result the observers are removed,
 * so a later emission cannot launch the page again.
 */
package hy.sohu.com.app.actions.model

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.sohu.generate.CircleCreateActivityLauncher
import hy.sohu.com.app.actions.base.PushBaseDispatcher
import unnamed.ActivityStack
import unnamed.BrowserView
import unnamed.CreateCircleViewModel

/**
 * Description : 跳转到创岛中心Dispatcher
 */
class ToCreateCircleDispatcher : PushBaseDispatcher() {
    /**
     * Created with the dispatcher, so each dispatcher instance loads and observes through its own
     * view model.
     */
    val createViewModel = CreateCircleViewModel()
    override fun execute(mContext: Context, webViewAdapter: BrowserView?, link: String) {
        createViewModel.loadCategories()
        var topActivity = ActivityStack.getInstance().getTopActivity()
        // The top activity is cast to LifecycleOwner; LiveData stops delivering once that owner is
        // destroyed.
        createViewModel.getCategoryLiveData().observe(topActivity as LifecycleOwner) { result ->
            if (result.isStatusOk()) {
                CircleCreateActivityLauncher.Builder()
                    .lunch(mContext)
                // Observers are removed only after success; a failed result leaves the observer
                // attached, so a later successful load still opens the page.
                createViewModel.getCategoryLiveData()
                    .removeObservers(topActivity as LifecycleOwner)
            }
        }
    }
}
