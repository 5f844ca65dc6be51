/*
 * Builds a three-part share card (header, content and footer) inside one layout and reports
 * whether every part finished loading. Construction inflates the layout and places each section
 * loader into its container. share waits until it is subscribed, then asks each section to load.
 * It emits a single combined Boolean and completes. The section loaders sit in the three public
 * fields and are read again on every share call.
 */
package hy.sohu.com.app.feeddetail.view.comment.share.view

import unnamed.ShareController
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import hy.sohu.com.app.R
import hy.sohu.com.app.common.util.ZipObservable
import hy.sohu.com.comm_lib.utils.Logger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers

class ShareCommentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ShareLoader {

    private val tag = "ShareCommentView"

    /**
     * Set once in init from the get...View methods; any non-null loader must also be a View,
     * because init adds it to its container through a cast.
     */
    var headerView: ShareLoader? = null
    var contentView: ShareLoader? = null
    var footerView: ShareLoader? = null

    init {
        // The layout's share_header, share_content and share_footer views must be FrameLayouts, or
        // the casts below fail.
        LayoutInflater.from(context).inflate(R.layout.view_share_comment, this, true)

        val headerViewContainer = findViewById<View>(R.id.share_header)
        val contentViewContainer = findViewById<View>(R.id.share_content)
        val footerViewContainer = findViewById<View>(R.id.share_footer)

        headerView = getShareHeaderView()
        headerView?.let { (headerViewContainer as FrameLayout).addView(it as View) }

        contentView = getShareContentView()
        contentView?.let { (contentViewContainer as FrameLayout).addView(it as View) }

        footerView = getShareFooterView()
        footerView?.let { (footerViewContainer as FrameLayout).addView(it as View) }
    }

    override fun share(request: ShareController): Observable<Boolean> {
        // Nothing loads until something subscribes, and each new subscriber starts a fresh load of
        // all three sections.
        return Observable.create { emitter ->
            fetchSections(this, request, emitter)
        }
    }

    open fun getShareContentView(): ShareLoader? = ShareViewContent(context)

    open fun getShareFooterView(): ShareLoader? = ShareViewFooter(context)

    open fun getShareHeaderView(): ShareLoader? = ShareViewHeader(context)

    private fun fetchSections(
        view: ShareCommentView,
        request: ShareController,
        emitter: ObservableEmitter<Boolean>
    ) {
        // subscribeOn makes each section's own load start on the Android main thread, since the
        // sections update their views. All three loaders must be non-null when share runs, because
        // the zip below asserts them with !!.
        val headerObservable = view.headerView?.share(request)?.subscribeOn(AndroidSchedulers.mainThread())
        val contentObservable = view.contentView?.share(request)?.subscribeOn(AndroidSchedulers.mainThread())
        val footerObservable = view.footerView?.share(request)?.subscribeOn(AndroidSchedulers.mainThread())

        ZipObservable<Boolean>().zip(headerObservable!!, contentObservable!!, footerObservable!!) { t1, t2, t3 ->
            combineResults(view, t1, t2, t3)
        }.subscribe { combined ->
            emitResult(emitter, combined)
        }
    }

    /**
     * Yields true only when every section reported true; a single false marks the whole card as
     * not loaded.
     */
    private fun combineResults(view: ShareCommentView, header: Boolean, footer: Boolean, content: Boolean): Boolean {
        Logger.log(view.tag, "apply:   header = $header   footer $footer  content $content")
        return header && footer && content
    }

    private fun emitResult(emitter: ObservableEmitter<Boolean>, combined: Boolean) {
        // One value and then completion, so a subscriber of share sees exactly one result per
        // call.
        emitter.onNext(combined)
        emitter.onComplete()
    }
}
