/*
 * Builds a dialog fragment that inflates the layout a subclass supplies and shows it as a
 * full-width panel pinned to the bottom of the screen, with a slide window animation and a dim
 * level from getDimAmount(). Once the view exists, initViews runs and then afterViewCreated; both
 * are empty hooks for subclasses to fill in.
 */
package unnamed


import hy.sohu.com.comm_lib.utils.DensityUtils
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sohu.sohuhy.R

abstract class BaseDialogFragment2 : BaseDialogFragment() {

    abstract fun getLayoutResId(): Int
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireDialog().window!!.attributes.windowAnimations = R.style.dialogSlideAnim
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onStart() {
        super.onStart()
        val win = requireDialog().window
        val params = win!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The height is a fixed 514 dp converted to pixels for the current screen density, so the
        // content layout has to fit inside it.
        params.height = DensityUtils.dp2px(context, 514f)
        params.gravity = Gravity.BOTTOM

        params.dimAmount = getDimAmount()
        requireDialog().window!!.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        afterViewCreated()
    }

    open fun initViews(view: View) {

    }

    open fun afterViewCreated() {

    }

}
