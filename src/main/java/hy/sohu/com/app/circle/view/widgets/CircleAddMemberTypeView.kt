/*
 * Shows one selectable option row in the add-member choice list: a text label, a check icon built
 * once at inflate, and a divider. bind shows or hides the icon from the bean's checked state and,
 * for checked rows, posts events on RxBus and LiveDataBus. It also reads and sets the shared
 * CircleAddMemberAdapter.AddMemberFlag singleton, so the order in which rows are bound affects
 * which events are sent.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleAddMemberBean
import hy.sohu.com.app.circle.event.JoinLimitState
import unnamed.BoolValue
import unnamed.CircleAddMemberAdapter
import unnamed.IconBitmapFactory
import unnamed.Logger2
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus

class CircleAddMemberTypeView(context: Context, attrs: AttributeSet) :
    RelativeLayout(context, attrs) {
    private lateinit var mRootView: View
    private lateinit var mCircleAddMemberIv: ImageView
    private lateinit var mCircleAddMemberTv: TextView
    private lateinit var mCircleAddMemberDividerTv: View

    fun hideDivider() {
        mCircleAddMemberDividerTv.visibility = View.GONE
    }

    init {
        initViews()
    }

    fun initViews() {
        mRootView =
            LayoutInflater.from(context).inflate(R.layout.item_circle_add_member, this)
        mCircleAddMemberIv = mRootView.findViewById(R.id.circle_add_member_iv)
        mCircleAddMemberIv.setImageBitmap(
            IconBitmapFactory.createIconBitmap(
                R.string.ic_xuanzhong_4,
                20,
                R.color.Ylw_1
            )
        )
        mCircleAddMemberTv = mRootView.findViewById(R.id.circle_add_member_tv)
        mCircleAddMemberDividerTv = mRootView.findViewById(R.id.circle_add_divider)
    }

    /**
     * The label is overwritten only when the description is non-empty, so a reused row can keep
     * its earlier text.
     */
    fun bind(data: CircleAddMemberBean, lastItem: Boolean) {
        if (!TextUtils.isEmpty(data.itemAddDesc)) {
            mCircleAddMemberTv.text = data.itemAddDesc
        }

        if (data.isChecked) {
            Logger2.log("lh", "CircleAddMemberTypeViewHolder----->选中 positions ${data.mSelectIndex}")
            mCircleAddMemberIv.visibility = View.VISIBLE
            // A checked row with a non-zero id enables the shared flag and posts false. The block
            // below posts true only for id 0, and only if some earlier bind has already enabled
            // the flag, so one checked row sends at most one BoolValue.
            if (data.itemAddId != 0) {
                CircleAddMemberAdapter.AddMemberFlag.INSTANCE.setEnabled(true)
                RxBus.getInstance().post(BoolValue(false));
            }
            if (CircleAddMemberAdapter.AddMemberFlag.INSTANCE.isEnabled) {

                if (data.itemAddId == 0) {
                    RxBus.getInstance().post(BoolValue(true));
                }
            }
        } else {
            Logger2.log("lh", "CircleAddMemberTypeViewHolder----->反选 positions ${data.mSelectIndex}")
            // INVISIBLE rather than GONE keeps the icon's space, so the label does not shift.
            mCircleAddMemberIv.visibility = View.INVISIBLE
        }
        if (lastItem) {
            mCircleAddMemberDividerTv.visibility = View.GONE
        } else {
            mCircleAddMemberDividerTv.visibility = View.VISIBLE
        }

        // Every checked bind posts a JoinLimitState carrying the row's selection index, including
        // rebinds of the same row.
        if (data.isChecked) {
            LiveDataBus.post(JoinLimitState("", false, false, data.mSelectIndex, 0))
        }
    }


}
