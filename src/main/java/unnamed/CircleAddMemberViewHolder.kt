/*
 * Binds one join-limit row of a circle add-member list: a type selector, a reason text input and a
 * "with picture" checkbox. Edits, checkbox changes and binds all end in a JoinLimitState posted on
 * LiveDataBus, either through reportInput or by a direct post. reportInput compares the current
 * text and picture flag with the submission saved under "sp_key_circle_join_limit". updateUI
 * restores text and tips from circleJoinLimitBean, then sets enablement from mSelectIndex. When
 * the row is checked, it also shows the middle layout and runs applySelectIndex. Because the
 * TextWatcher also fires on programmatic setText, one bind can post several states in a row.
 */
package unnamed



import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import hy.sohu.com.app.HyApp
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleAddMemberBean
import hy.sohu.com.app.circle.bean.CircleJoinLimitSubmitStatus
import hy.sohu.com.app.circle.event.JoinLimitState
import hy.sohu.com.app.circle.view.widgets.CircleAddMemberTypeView
import hy.sohu.com.ui_lib.emojitextview.HyEmojiEditText

/**
 * Binds a CircleAddMemberBean row. The text input and the picture option work only when
 * mSelectIndex is 2, and every state change is posted as a JoinLimitState.
 */
class CircleAddMemberViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    BaseRecycleViewHolder<Any?>(
        inflater,
        parent,
        R.layout.item_circle_add_member_need_reason
    ) {


    /**
     * Views are looked up once per holder and reused across every rebind, so each bind must set
     * every enablement, color and alpha it depends on.
     */
    private val typeView: CircleAddMemberTypeView =  itemView.findViewById(R.id.circle_add_member_need_reason_top)
    private val middleLayout: RelativeLayout =  itemView.findViewById(R.id.circle_add_member_need_reason_middle)
    private val inputEdit: HyEmojiEditText =  itemView.findViewById(R.id.et_input)
    private val pictureTipsLayout: LinearLayout =  itemView.findViewById(R.id.circle_add_member_tips_picture_cb_ll)
    private val pictureCheckBox: CheckBox =  itemView.findViewById(R.id.circle_add_member_picture_cb)
    private val tipsText: TextView =  itemView.findViewById(R.id.circle_add_member_tips_tv)
    private val pictureText: TextView =  itemView.findViewById(R.id.circle_add_member_picture_tv)


    init {
        // The watcher is attached once for the holder's lifetime, so the setText in updateUI also
        // reaches afterTextChanged and posts a report.
        inputEdit.addTextChangedListener(createTextWatcher())
        // Local toggle for row taps, taken from the checkbox's own state. Setting isChecked
        // from it fires the checked-change listener below whenever the state flips, so one row tap
        // reports through both paths.
        var tag = false
        pictureTipsLayout.setOnClickListener {
            // When the select index is not 2 the checkbox is disabled, so row taps are ignored
            // entirely.
            if (!pictureCheckBox.isEnabled)
                return@setOnClickListener

            if (pictureCheckBox.isChecked) {
                tag = false
            } else {
                tag = true
            }
            pictureCheckBox.isChecked = tag
            reportInput(inputEdit.text, if(tag)1 else 0)
        }
        // Also fires for programmatic changes, such as isChecked = false in applySelectIndex or
        // isChecked = true in updateUI, so those paths post a report too.
        pictureCheckBox.setOnCheckedChangeListener{ _, isChecked ->
            reportInput(inputEdit.text, if(isChecked)1 else 0)
        }

    }

    /**
     * Posts the current input and picture option; the input counts as already submitted
     * when it matches the saved join limit submission.
     */
    fun reportInput(s: Editable?, joinLimitWithPic: Int) {
        // The saved status is re-read on every call and is null when nothing has been stored.
        val res = SpUtilMigrations.getInstance().getObject("sp_key_circle_join_limit",
            CircleJoinLimitSubmitStatus::class.java, null
        ) as CircleJoinLimitSubmitStatus?
        if(null != res && res.mHasSubmit && !TextUtils.isEmpty(res.mSubmitText) &&
            s?.toString()?.equals(res.mSubmitText)!! && joinLimitWithPic == res.mJoinLimitWithPic){
            // The posted picture flag is recomputed from the checkbox and also requires it to be
            // enabled, so it can differ from the joinLimitWithPic argument used in the comparison.
            LiveDataBus.post(JoinLimitState(
                          "$s", true,
                            pictureCheckBox.isChecked && pictureCheckBox.isEnabled,  (mData as CircleAddMemberBean).mSelectIndex, 1)
            )
        }else{
            LiveDataBus.post(JoinLimitState(
                          "$s", false,
                            pictureCheckBox.isChecked && pictureCheckBox.isEnabled,  (mData as CircleAddMemberBean).mSelectIndex, 1)
            )
        }
    }





    /**
     * Enables the input and the picture option only for select index 2.
     */
    private fun applySelectIndex(memberIndex: Int) {
        if (memberIndex == 2) {
            inputEdit.isEnabled = true
            // This report runs before the checkbox is enabled below, so its picture flag reflects
            // the enablement left by the previous state.
            reportInput(inputEdit.text, if(pictureCheckBox.isChecked && pictureCheckBox.isEnabled)1 else 0)
            pictureCheckBox.isEnabled = true
            pictureText.setTextColor(
              HyApp.context.getResources()
                .getColor(R.color.color_FF929292)
            )
            pictureCheckBox.alpha = 1.0f
            inputEdit.alpha = 1.0f
        } else {
            inputEdit.isEnabled = false
            pictureCheckBox.isEnabled = false
            // Unchecking fires the checked-change listener, which posts its own report before the
            // post at the end of this branch.
            pictureCheckBox.isChecked = false
            pictureText.setTextColor(
              HyApp.context.getResources()
                .getColor(R.color.color_80929292)
            )
            pictureCheckBox.alpha = 0.6f
            inputEdit.alpha = 0.8f
            // For any index other than 2, the submitted flag is always true whatever was saved,
            // and the picture flag is false because the checkbox was just disabled.
            LiveDataBus.post(
              JoinLimitState(
                "${inputEdit.text.toString()}",
                true,
                pictureCheckBox.isChecked && pictureCheckBox.isEnabled, (mData as CircleAddMemberBean).mSelectIndex, 1
              )
            )
        }
    }



    /**
     * createTextWatcher
     */
    private fun createTextWatcher(): TextWatcher {

        return object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Logger2.log("lh", "beforeTextChanged----->")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Logger2.log("lh", "onTextChanged----->")
            }

            override fun afterTextChanged(s: Editable?) {
                Logger2.log("lh", "afterTextChanged----->")
                // Unlike the other call sites, this one takes the picture flag from isChecked
                // alone, ignoring whether the checkbox is enabled.
                reportInput(s, if(pictureCheckBox.isChecked)1 else 0)
            }

        }
    }


    override fun updateUI() {
        // The second argument is true when adapterPosition minus one equals allCount.
        typeView.bind(mData as CircleAddMemberBean, adapterPosition - 1 == allCount)
        typeView.hideDivider()
        val data = mData as CircleAddMemberBean?
        if (data != null) {
            if (!TextUtils.isEmpty(data.circleJoinLimitBean?.joinLimitTips)) {
                // Setting the text here triggers the TextWatcher and therefore a report.
                inputEdit.setText(data.circleJoinLimitBean?.joinLimitTips)
            } else {
                inputEdit.setHint(
                  StringUtil2.getStringRes(R.string.circle_join_limit_input_hit_tv)
                )
            }

            // Only joinLimitTipsStatus 3 shows the limit text in red. A null bean or any other
            // value shows the normal text in Blk_4.
            if (data.circleJoinLimitBean != null &&
              3 == data.circleJoinLimitBean!!.joinLimitTipsStatus) {
                tipsText.text = StringUtil2.getStringRes(R.string.circle_add_member_limit_tv)
                tipsText.setTextColor(
                  ContextCompat.getColor(
                    HyApp.context,
                    R.color.Red_1
                  )
                )
            } else {
                tipsText.text =
                  StringUtil2.getStringRes(R.string.circle_add_member_check_normal_tv)
                tipsText.setTextColor(
                  ContextCompat.getColor(
                    HyApp.context,
                    R.color.Blk_4
                  )
                )
            }

            if (data.mSelectIndex == 2) {
                inputEdit.isEnabled = true
                // The checkbox is checked, and full color and alpha restored, only when the saved
                // joinLimitWithPic is 1.
                if (null != data.circleJoinLimitBean && data.circleJoinLimitBean!!.joinLimitWithPic == 1) {
                    pictureCheckBox.isChecked = true
                    pictureText.setTextColor(
                      HyApp.context.getResources()
                        .getColor(R.color.color_FF929292)
                    )
                    pictureCheckBox.alpha = 1.0f
                    inputEdit.alpha = 1.0f
                }
                pictureCheckBox.isEnabled = true
            } else {
                // This is posted before the controls are disabled, so its picture flag uses the
                // enablement from the previous bind.
                LiveDataBus.post(
                  JoinLimitState(
                    "${inputEdit.text.toString()}",
                    true,
                    pictureCheckBox.isChecked && pictureCheckBox.isEnabled, (mData as CircleAddMemberBean).mSelectIndex, 1
                  )
                )
                inputEdit.isEnabled = false
                pictureCheckBox.isEnabled = false
                pictureText.setTextColor(
                  HyApp.context.getResources()
                    .getColor(R.color.color_80929292)
                )
                inputEdit.alpha = 0.8f
                pictureCheckBox.alpha = 0.6f
            }
            // Runs for both index branches and reports the state after enablement has been set.
            reportInput(inputEdit.text, if(pictureCheckBox.isChecked)1 else 0)

            // When checked, applySelectIndex re-runs the enablement logic and reports again. When
            // unchecked, only the input is disabled, and the checkbox keeps the state set above.
            if (data.isChecked) {
                middleLayout.visibility = View.VISIBLE
                inputEdit.isEnabled = true

                applySelectIndex(data.mSelectIndex)
            } else {
                middleLayout.visibility = View.GONE
                inputEdit.isEnabled = false

            }
        }
    }
}
