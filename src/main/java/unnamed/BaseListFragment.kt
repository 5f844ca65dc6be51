/*
 * Adds three things on top of ListFragment: video autoplay, exposure reporting and a
 * share-image/screenshot container. initView binds the list to the video controller. For an
 * ExposureAdapter, it also passes reportExposure and createExposureFunc into the adapter, and
 * subclasses override reportExposure to send the data. After bindCardRoot has been called, each
 * resume registers FeedShareImageHelper and ScreenshotHelper on the card root, or on rootView if
 * there is none. Each pause unregisters and releases both helpers, so they are active only while
 * the fragment is resumed.
 */
package unnamed

import android.view.ViewGroup
import android.widget.LinearLayout

open class BaseListFragment<H,T>: ListFragment<H,T>() {


    private var cardRootView: ViewGroup? = null
    private var cardCallback: FeedShareImageHelper.ShareImageCallback?=null
    private var isCardBound: Boolean = false
    val cardType: Int = 1

    override fun initDataAfterDrawView() {
        super.initDataAfterDrawView()
    }

    override fun initView() {
        super.initView()
        if(mAdapter!=null){
            val configuration = config
            // Autoplay binding is skipped only when a config exists and turns autoVideoPlay off; a
            // null config counts as enabled.
            if (configuration == null || configuration.autoVideoPlay) {
                VideoPlayController.getInstance().bindRecyclerToFragment(listRecycler, this)
            }
            // A local copy lets the smart cast to ExposureAdapter hold for the call below.
            val mAdapter = mAdapter
            if(mAdapter is ExposureAdapter<*, *>){
                mAdapter.setTypeExposureFunc(
                    { type, list -> reportExposure(type, list) },
                    createExposureFunc()
                )
            }
        }
    }

    /**
     * 上报曝光数据
     */
    open fun reportExposure(type: Int, list: List<ExposureItem<Any?>>) {
    }

    /**
     * 返回各 item 用于曝光统计的区域标识
     */
    open fun createExposureFunc(): ((ExposureItem<Any?>) -> List<Any>)? {
        // Every item maps to the same one-element list holding cardType, which is 1.
        return { _ ->
            mutableListOf<Int>().apply {
                add(cardType)
            }
        }
    }

    override fun onFragmentPause(isActivityPause: Boolean) {
        super.onFragmentPause(isActivityPause)
        // Nothing was registered unless bindCardRoot has run, so there is nothing to release
        // otherwise.
        if(isCardBound){
            FeedShareImageHelper.unregister()
            ScreenshotHelper.INSTANCE.release()
        }
    }

    override fun onFragmentResume(isActivityResume: Boolean) {
        super.onFragmentResume(isActivityResume)
        if(isCardBound){
            FeedShareImageHelper
                .setContainer(cardRootView ?: rootView)
                .setShareType(cardType)
                .setActivity(requireActivity())
                .setCallback(cardCallback?: object : FeedShareImageHelper.ShareImageCallback() {
                    override fun onSuccess() {
                        dissmissLoading()
                    }

                    override fun onFailure() {
                        dissmissLoading()
                    }
                })


            ScreenshotHelper.INSTANCE.withFragment(this)
                .withContainer(cardRootView ?: rootView)
                .attachView()
        }

    }

    /**
     * 绑定一个 卡片 类型的 root
     * cardRootView 不能是 LinearLayout,要封装一下
     *
     */
    fun bindCardRoot(cardRootView:ViewGroup,callback: FeedShareImageHelper.ShareImageCallback?){
        // The exception is thrown before any field is set, so a rejected call leaves the fragment
        // unbound.
        if(cardRootView is LinearLayout){
            throw IllegalStateException("cardRootView not be linearLayout")
        }
        this.cardRootView = cardRootView
        this.cardCallback = callback
        // Binding takes effect at the next onFragmentResume, not at the moment of this call.
        this.isCardBound = true
    }

    override fun onResume() {
        super.onResume()
    }

}
