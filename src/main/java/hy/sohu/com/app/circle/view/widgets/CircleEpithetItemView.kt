/*
 * A row view that edits one of three circle epithets from an AuditingCircleInfo and shows that
 * epithet's audit status. bindData chooses the epithet by index, fills the label and input, and
 * stores the bound value in originEpithet so that isInputUnchanged can later compare it with the
 * current text. The audit status decides whether the input is enabled, what colour it uses, and
 * what the status label says. Taps on the hint icon container and every text change go to the
 * ItemViewAction installed through setItemAction; when none is installed they are dropped.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.AuditingCircleInfo
import unnamed.IconBitmapFactory
import unnamed.SimpleTextWatcher
import unnamed.StringUtil2

class CircleEpithetItemView<T : AuditingCircleInfo> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {
    lateinit var tvAlias: TextView
    lateinit var ivHint: ImageView
    lateinit var rlIvHintContainer: RelativeLayout
    lateinit var etInput: EditText
    lateinit var tvState: TextView
    var itemViewAction: ItemViewAction? = null

    var data: T? = null

    /**
     * Starts as "" and is replaced by the bound epithet, which may be null; isInputUnchanged
     * compares the input's text against this value.
     */
    var originEpithet: String? = ""

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.item_custom_circle_epithet, this)
        tvAlias = view.findViewById(R.id.tv_name_alias)
        ivHint = view.findViewById(R.id.iv_hint)
        rlIvHintContainer = view.findViewById(R.id.rl_iv_hint)
        etInput = view.findViewById(R.id.et_input)
        tvState = view.findViewById(R.id.tv_audit_state)
        rlIvHintContainer.setOnClickListener {
            itemViewAction?.onClick2(it)
        }
        etInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                super.afterTextChanged(editable)
                itemViewAction?.onTextChanged(editable.toString(), etInput)
            }
        })
    }

    /**
     * The text is compared as a String, so when the bound epithet was null this returns false even
     * for an empty field.
     */
    fun isInputUnchanged(): Boolean = etInput != null && etInput.text.toString() == originEpithet

    fun bindData(elementData: AuditingCircleInfo, index: Int) {
        data = elementData as T
        ivHint.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_shuoming_1, 20, R.color.Blk_5))
        etInput.setHint(StringUtil2.getStringRes(R.string.circle_epithet_tips))
        // Index 1 selects the member epithet, 2 the master epithet and 3 the admin epithet. Any
        // other index leaves the label, text, originEpithet and audit view exactly as they were.
        when (index) {
            1 -> {
                tvAlias.text = StringUtil2.getStringRes(R.string.circle_number_epithet)
                originEpithet = elementData.userEpithet
                // setText fires the text watcher added in init, so an already installed action
                // receives the bound value as a text change.
                etInput.setText(elementData.userEpithet)
                setAduditStateView(elementData.userEpithetAuditStatus)
            }
            2 -> {
                tvAlias.text = StringUtil2.getStringRes(R.string.circle_master_epithet)
                originEpithet = elementData.masterEpithet
                etInput.setText(elementData.masterEpithet)
                setAduditStateView(elementData.masterEpithetAuditStatus)
            }
            3 -> {
                tvAlias.text = StringUtil2.getStringRes(R.string.circle_manager_epither)
                originEpithet = elementData.adminEpithet
                etInput.setText(elementData.adminEpithet)
                setAduditStateView(elementData.adminEpithetAuditStatus)
            }
            else -> {
            }
        }
    }

    /**
     * Status 1 leaves the field editable and hides the label. Status 2 disables the field, greys
     * its text and shows the in-review label. Status 3 keeps the field editable and shows the
     * failure label in red. Any other value changes nothing, so the previous look stays.
     */
    fun setAduditStateView(auditState: Int) {
        if (auditState == EpithetStatus.AUDIT_PASS.value) {
            etInput.isEnabled = true
            tvState.visibility = View.GONE
            etInput.setTextColor(resources.getColor(R.color.Blk_1))
        } else if (auditState == EpithetStatus.AUDIT_CONTINUE.value) {
            etInput.isEnabled = false
            tvState.visibility = View.VISIBLE
            tvState.setText(StringUtil2.getStringRes(R.string.circle_epithet_tips_inreview))
            etInput.setTextColor(resources.getColor(R.color.Blk_3))
            tvState.setTextColor(context.resources.getColor(R.color.Blk_4))
        } else if (auditState == EpithetStatus.AUDIT_FAIL.value) {
            etInput.isEnabled = true
            tvState.visibility = View.VISIBLE
            etInput.setTextColor(resources.getColor(R.color.Blk_1))
            tvState.setText(StringUtil2.getStringRes(R.string.circle_epithet_tips_fail))
            tvState.setTextColor(context.resources.getColor(R.color.Red_1))
        }
    }

    /**
     * A caller can configure the supplied adapter inside the lambda, for example by calling
     * setClickCallback, and then return it. The caller can also return a different ItemViewAction
     * instead.
     */
    fun setItemAction(itemViewAction: (ItemViewActionAdapter) -> ItemViewAction) {
        // The callback receives a new ItemViewActionAdapter and returns the ItemViewAction to use.
        this.itemViewAction = itemViewAction.invoke(ItemViewActionAdapter())
    }

    /**
     * Each callback is optional. An unset callback makes the matching event a no-op, so a caller
     * can register only the events it needs.
     */
    class ItemViewActionAdapter : ItemViewAction {
        private var clickCallback: ((View) -> Unit)? = null
        private var textChangedCallback: ((String, EditText) -> Unit)? = null
        override fun onClick2(v: View) {
            clickCallback?.invoke(v)
        }

        override fun onTextChanged(s: String, view: EditText) {
            textChangedCallback?.invoke(s,view)
        }

        fun setTextChangedCallback(callback:((String, EditText) -> Unit)?){
            this.textChangedCallback = callback
        }

        fun setClickCallback(callback: ((View) -> Unit)?){
            this.clickCallback = callback
        }
    }

    interface ItemViewAction {
        fun onClick2(v: View)
        fun onTextChanged(s: String, view: EditText)
    }

    /**
     * value holds the integer audit status that setAduditStateView compares against.
     */
    enum class EpithetStatus(var value: Int) {
        AUDIT_PASS(1),
        AUDIT_CONTINUE(2),
        AUDIT_FAIL(3)
    }
}
