package hy.sohu.com.app.circle.view.widgets

import androidx.lifecycle.ViewModelProvider

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import hy.sohu.com.app.circle.viewmodel.CircleSecretViewModel

/**
 * 私密圈入圈申请的顶部操作区，把处理意见提交给 ViewModel。
 */

class CircleSecretApplyTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CircleAddMemberView(context, attrs, defStyleAttr) {

    /**
     * The view's context must be a FragmentActivity, or the cast throws. When there is no data, an
     * empty circle id and applicant id are submitted.
     */
    override fun onActionResult(opinion: Int) {
        val vm =
            ViewModelProvider(context as FragmentActivity).get(CircleSecretViewModel::class.java)
        vm.applyToJoin(
            mData?.circleId ?: "",
            mData?.userId ?: "",
            opinion
        )
    }
}
