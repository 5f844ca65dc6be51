/*
 * Holds the name-input dialog used to create or rename a board, inflated once in init. A Builder
 * collects the title, hint, length limit, type, previous name and callback; applyBuilder fills
 * defaults into it and copies the values into this view, and show or refresh then pushes them into
 * the widgets. Every text change updates the counter and re-checks the name, which enables or
 * disables the confirm button. Both buttons end in onClick, which hands the result to the
 * listener.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.view.BoardManagerActivity
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.emojitextview.HyEmojiEditText
import java.util.regex.Pattern
import unnamed.ClickListenerWrapper
import unnamed.DialogHelper
import unnamed.SimpleTextWatcher
import unnamed.StringUtil2
import unnamed.ToastUtil

class BoardCreateDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {
    lateinit var tvTitle: TextView
    lateinit var btnCancel: HyNormalButton
    lateinit var btnConfirm: HyNormalButton
    lateinit var etInput: HyEmojiEditText
    lateinit var tvHint: TextView
    lateinit var tvCount: TextView
    var title: String? = null
    /**
     * Called with the trimmed input on confirm and with an empty string on cancel; hiding the
     * dialog is left to the caller.
     */
    var listener: ((String, View) -> Unit)? = null
    var inputHint: String? = null
    /**
     * Zero means no length filter is installed by updateViews.
     */
    var maxLength: Int = 0
    var limitString: String? = null
    var type: BoardType? = null
    var lastTitle: String? = null//上次的标题
    var feature: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.dialog_create_board, this)
        tvTitle = findViewById(R.id.tv_title)
        btnCancel = findViewById(R.id.btn_board_cancel)
        btnConfirm = findViewById(R.id.btn_board_confirm)
        etInput = findViewById(R.id.et_input)
        tvHint = findViewById(R.id.tv_board_hint)
        tvCount = findViewById(R.id.tv_count)
        initViews()
        initListeners()
    }

    fun isValidName(s: Editable?): Boolean {
        return TextUtils.isEmpty(s) || Pattern.matches("^([a-zA-Z0-9_\\u4e00-\\u9fa5])+\$", s)
    }

    fun clearInput() {
        etInput.setText("")
    }

    fun initListeners() {
        etInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                tvCount.text = "${editable?.length}/$maxLength"
                updateSubmitState(editable)
            }

        })

        // Both buttons are routed through ClickListenerWrapper to this view's onClick, which tells
        // them apart by id.
        btnConfirm.setOnClickListener(
            ClickListenerWrapper(this)
        )
        btnCancel.setOnClickListener(
            ClickListenerWrapper(this)
        )
    }


    fun initViews() {

    }

    /**
     * Defaults are written into the builder itself before they are copied, so the builder passed
     * in is changed too. This only stores values; the widgets change when show or refresh runs.
     */
    fun applyBuilder(builder: Builder): BoardCreateDialogView {
        builder.apply {
            if (getTitle2().isNullOrEmpty()) {
                setTitle2(StringUtil2.getStringRes(R.string.circle_create_board))//默认标题为创建圈板
            }
            if (getMaxLength2() == 0) {
                setMaxLength2(6)//默认为6位
            }
            if (getLimitString2().isNullOrEmpty()) {
                setLimitString2(StringUtil2.getStringRes(R.string.board_create_name_limit))
            }
            if (getInputHint2().isNullOrEmpty()) {
                setInputHint2(StringUtil2.getStringRes(R.string.board_name_input_hint))
            }
            if (getType3()==null){
                setType2(BoardType.CREATE)
            }
            if (getLastTitle2()==null){
                setLastTitle2("")
            }
        }
        this.title = builder.getTitle2()
        this.listener = builder.getListener2()
        this.inputHint = builder.getInputHint2()
        this.maxLength = builder.getMaxLength2()
        this.limitString = builder.getLimitString2()
        this.type = builder.getType3()
        this.lastTitle = builder.getLastTitle2()
        this.feature = builder.feature
        return this
    }

    fun refresh() {
        updateViews()
    }

    fun show() {
        updateViews()
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }

    /**
     * A null editable leaves the button as it is. Empty text disables the button, and an invalid
     * name disables it, shows a toast and sends a report. The host context must be a
     * BoardManagerActivity, because the cast below would fail otherwise.
     */
    fun updateSubmitState(s: Editable?) {
        s?.let {
            if (TextUtils.isEmpty(it)) {
                btnConfirm.isEnabled = false
                return
            }
            // This runs on every text change, so each change made while the name is invalid shows
            // the toast and sends the report again.
            if (!isValidName(it)) {//非法字符串
                ToastUtil.showToastText(
                    context,
                    StringUtil2.getStringRes(R.string.circle_level_edit_submit_hint)
                )
                btnConfirm.isEnabled = false
                val circleName=(context as BoardManagerActivity).circleName
                // CREATE reports with code 74, and EDIT or a null type with 75.
                if(type==BoardType.CREATE) {
                    DialogHelper.reportSaveResult(//圈板名称格式错误
                        DialogHelper.getFormatErrorCode(),
                        74,
                        circleName
                    )
                }else{//修改圈板名称
                    DialogHelper.reportSaveResult(//圈板名称格式错误
                        DialogHelper.getFormatErrorCode(),
                        75,
                        circleName
                    )
                }
                return
            }
            btnConfirm.isEnabled = true
        }

    }

    /**
     * The confirm button starts disabled, but setText below fires the text watcher, so a non-empty
     * valid lastTitle re-enables it. The filter is set before setText so that lastTitle is cut to
     * maxLength.
     */
    fun updateViews() {
        btnConfirm.isEnabled = false
        btnCancel.setStatus(HyNormalButton.Status.SUCCESS_ENABLE)
        // When maxLength is 0, the filters from an earlier call stay in place.
        if (maxLength > 0) {
            etInput.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }
        etInput.setText(lastTitle)
        // This puts the cursor after the text the field holds (the filter may have cut lastTitle).
        etInput.setSelection(etInput.length())
        tvHint.text = limitString
        etInput.hint = inputHint
        tvTitle.text = title
    }

    /**
     * Has two setter styles: the chaining methods are for callers, and the *2 setters and getters
     * are used by applyBuilder to read values and fill in defaults.
     */
    class Builder {
        private var title: String? = null//标题
        private var listener: ((String, View) -> Unit)? = null//点击回调
        private var inputHint: String? = null//输入框hint
        private var maxLength: Int = 0//最大长度
        private var limitString: String? = null//输入框限制
        private var type: BoardType? = null
        private var lastTitle: String? = null//输入框内上次编辑内容
        private var view: BoardCreateDialogView? = null
        var feature: Int = 0//创建时提交的圈板 feature
            private set

        fun view(view: BoardCreateDialogView): Builder {
            this.view = view
            return this
        }

        /**
         * Returns null when no view was attached with view(), because applyBuilder then never
         * runs.
         */
        fun build(): BoardCreateDialogView? {
            return view?.applyBuilder(this)
        }

        fun title(title: String): Builder {
            this.title = title
            return this
        }

        fun lastTitle(lastTitle: String): Builder {
            this.lastTitle = lastTitle
            return this
        }

        fun setLastTitle2(lastTitle: String?) {
            this.lastTitle = lastTitle
        }

        fun type(type: BoardType): Builder {
            this.type = type
            return this
        }

        fun setType2(type: BoardType?) {
            this.type = type
        }

        fun getType3(): BoardType? {
            return type
        }

        fun limitString(limitString: String): Builder {
            this.limitString = limitString
            return this
        }

        fun setTitle2(title: String?) {
            this.title = title
        }


        fun setInputHint2(inputHint: String?) {
            this.inputHint = inputHint
        }

        fun setMaxLength2(maxLength: Int) {
            this.maxLength = maxLength
        }

        fun getListener2(): ((String, View) -> Unit)? {
            return listener
        }

        fun getLimitString2(): String? {
            return limitString
        }

        fun setLimitString2(limitString: String?) {
            this.limitString = limitString
        }

        fun getInputHint2(): String? {
            return inputHint
        }

        fun getLastTitle2(): String? {
            return lastTitle
        }

        fun getMaxLength2(): Int {
            return maxLength
        }

        fun getTitle2(): String? {
            return title
        }

        fun inputHint(inputHint: String): Builder {
            this.inputHint = inputHint
            return this
        }

        fun maxLength(maxLength: Int): Builder {
            this.maxLength = maxLength
            return this
        }

        fun listener(listener: ((String, View) -> Unit)?): Builder {
            this.listener = listener
            return this
        }

        fun setFeature(feature: Int): Builder {
            this.feature = feature
            return this
        }
    }

    /**
     * Ids other than the two buttons are ignored, and nothing happens when no listener is set.
     */
    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.btn_board_cancel -> {
                    listener?.invoke("", it)
                }
                R.id.btn_board_confirm -> listener?.invoke(etInput.text.toString().trim(), it)
            }
        }
    }

    /**
     * Chooses which report code updateSubmitState sends for an invalid name.
     */
    enum class BoardType {
        CREATE,
        EDIT
    }

}
