/*
 * Builds and edits a vote's option area: a title field plus a vertical list of option inputs in
 * mContentLayout, capped at MAX_OPTIONS and followed by an add-option row while there is room.
 * setVoteData stores a list and calls refreshOptions, which inflates one row per stored option.
 * The add row, the per-row remove buttons and removeOptionView keep the rows' hints and the add
 * row in step as rows come and go. getOptions and getTitle read the current text back out. Every
 * title or option edit is reported to onContentChangeListener, and LengthLimitFilter limits what
 * each field accepts by a weighted character count.
 */
package hy.sohu.com.app.ugc.share.view.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.sohu.sohuhy.R
import hy.sohu.com.app.timeline.bean.VoteOption
import hy.sohu.com.ui_lib.widgets.IconTextView
import java.util.regex.Pattern
import kotlin.math.min
import unnamed.IconBitmapFactory

/**
 * Description: 投票发布页 选项区域
 */

class EditVoteOptionView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {
    lateinit var mRootView: View
    /**
     * Seed list that refreshOptions turns into rows. getOptions clears and refills it from the row
     * texts, so after that call it mirrors the screen rather than the data given to setVoteData.
     */
    private val options = mutableListOf<VoteOption>()
    lateinit var mContentLayout: LinearLayout
    private lateinit var mVoteTitle: EditText
    var onContentChangeListener: OnContentChangeListener? = null
    private lateinit var mContext: Context

    init {
        mContext = context
        // The lateinit views are assigned only in initViews, so it must run before any other
        // method touches them.
        initViews()
    }

    fun refreshOptions() {
        // An empty list is seeded with two blank options, so the editor still shows two rows when
        // given no data.
        if (options.isEmpty()) {
            options.add(VoteOption("0", "", 0, false))
            options.add(VoteOption("0", "", 0, false))
        }
        // Stored options beyond MAX_OPTIONS are ignored; for example, eight stored options produce
        // six rows.
        val length = min(MAX_OPTIONS, options.size)
        (0 until length).forEach {
            val item = options[it]
            addOptionItem(item.name)
        }
        //添加更多选项
        if (mContentLayout.childCount - 1 < MAX_OPTIONS) {
            // childCount - 1 counts the option rows, treating one child as the non-option row that
            // getOptions skips at index 0. With six rows, no add row is appended.
            addAddOptionView()
        }
        // The title listener reports the new title text; option rows get their own listener in
        // addOptionItem.
        mVoteTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                onContentChangeListener?.onContentChanged(s.toString())
            }
        })
    }

    fun setVoteData(voteList: List<VoteOption>, title: String) {
        options.clear()
        options.addAll(voteList)
        mVoteTitle.setText(title)
        // setText runs before refreshOptions attaches the title listener, so on the first call
        // setting the title is not reported.
        refreshOptions()
    }

    private fun initViews() {
        mRootView = LayoutInflater.from(mContext)
            .inflate(R.layout.view_edit_vote_option, this)
        mContentLayout = mRootView.findViewById(R.id.contentLayout)
        mVoteTitle = mRootView.findViewById(R.id.voteTitle)
        // The title is capped at a weighted length of 30, for example 30 CJK characters or 60
        // letters and digits.
        mVoteTitle.filters = arrayOf(LengthLimitFilter(30))
    }

    private fun addAddOptionView() {
        val addOptionView = LayoutInflater.from(mContext)
            .inflate(R.layout.item_add_vote_option, null, false)
        val textView = (addOptionView.findViewById<IconTextView>(R.id.addOptionText))
        textView.setText(IconBitmapFactory.createIconText(R.string.ic_tianjia_2, 14, R.color.Blk_4))
        textView.append(" 添加选项")
        // Tapping the add row inserts an empty option just before it.
        addOptionView.setOnClickListener {
            addEmptyOption()
        }
        mContentLayout.addView(addOptionView)
    }

    /**
     * With last = true the row is appended at the end. With false it is inserted before the
     * current last child, where addEmptyOption expects the add row to be.
     */
    private fun addOptionItem(title: String, last: Boolean = true) {
        val optionView = LayoutInflater.from(mContext)
            .inflate(R.layout.item_edit_vote_option, null, false)
        (optionView.findViewById<EditText>(R.id.optionText)).let {
            it.filters = arrayOf(LengthLimitFilter(15))
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                    Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
                    Unit

                override fun afterTextChanged(s: Editable?) {
                    onContentChangeListener?.onContentChanged(s.toString())
                }
            })
        }
        val removeView = optionView.findViewById<View>(R.id.removeOption)
        // The remove button depends on the child count before this row is added. Starting from one
        // child, the first two option rows see counts 1 and 2 and get no remove button, while a
        // third sees 3 > 2 and shows one.
        if (mContentLayout.childCount > Companion.MIN_OPTION_COUNT) {
            removeView.visibility = View.VISIBLE
        } else {
            removeView.visibility = View.GONE
        }
        (optionView.findViewById<EditText>(R.id.optionText)).let {
            it.setText(title)
            removeView.setOnClickListener {
                removeOptionView(optionView)
            }
            // The hint is the row's position among options. With child 0, two options and an add
            // row, childCount is 4; the add row is excluded, so the new row is hinted 选项3.
            if (hasAddOptionButton()) {
                it.hint = "选项${mContentLayout.childCount - 1}"
            } else {
                it.hint = "选项${mContentLayout.childCount}"
            }
        }
        if (last) {
            mContentLayout.addView(optionView)
        } else {
            mContentLayout.addView(optionView, mContentLayout.childCount - 1)
        }
    }

    fun getOptions(): List<VoteOption> {
        // Assumes the add row is the last child when present, then starts at index 1 to skip child
        // 0. For example, 5 children with an add row read indices 1 to 3.
        val length = if (hasAddOptionButton()) {
            mContentLayout.childCount - 1
        } else mContentLayout.childCount
        options.clear()
        // 跳过第一个标题，跳过最后一个添加按钮
        (1 until length).forEach {
            val view = mContentLayout.getChildAt(it)
            val textView = view.findViewById<EditText>(R.id.optionText)
            // Rebuilt options carry an empty id, zero and false, whatever values setVoteData
            // received; blank rows come back with empty names.
            options.add(VoteOption("", textView.text.toString(), 0, false))
        }
        val result = mutableListOf<VoteOption>()
        // Returns a separate list, so callers cannot change the internal options through it.
        result.addAll(options)
        return result
    }

    fun getTitle(): String {
        return mVoteTitle.text.toString()
    }

    fun addEmptyOption() {
        val length = mContentLayout.childCount - 1
        // Example with child 0, four options and the add row (6 children): a row is inserted
        // before the add row, making 7. Since 7 - 1 >= 6, the last child (the add row) is removed,
        // and removeOptionView then re-adds it because only five options remain.
        if (length < MAX_OPTIONS || hasAddOptionButton()) {
            addOptionItem("", false)
            if (mContentLayout.childCount - 1 >= MAX_OPTIONS) {
                val childAt = mContentLayout.getChildAt(mContentLayout.childCount - 1)
                removeOptionView(childAt)
            }
        }
    }

    private fun hasAddOptionButton(): Boolean {
        // Searches the whole content layout for the add row's text view, so this works wherever
        // that row sits.
        return mContentLayout.findViewById<View?>(R.id.addOptionText) != null
    }

    fun removeOptionView(optionView: View) {
        mContentLayout.removeView(optionView)
        val length = mContentLayout.childCount
        (0 until length).forEach {
            val view = mContentLayout.getChildAt(it)
            view.findViewById<EditText>(R.id.optionText)?.run {
                this.hint = "选项${it}"
            }
        }
        // 如果选项数小于最大数，且没有添加按钮，补全添加按钮
        if (mContentLayout.childCount - 1 < MAX_OPTIONS && !hasAddOptionButton()) {
            // Restores the add row once the count drops below MAX_OPTIONS, including after
            // addEmptyOption has removed it as the last child.
            addAddOptionView()
        }
    }

    interface OnContentChangeListener {
        /**
         * 内容发生改变
         */
        fun onContentChanged(content: String)
    }

    companion object {
        const val MAX_OPTIONS = 6

        /**
         * Threshold used in addOptionItem; a row's remove button is shown only when childCount
         * exceeds it at insertion time.
         */
        const val MIN_OPTION_COUNT = 2
    }

    /**
     * 输入框的最大长度过滤Filter
     * 1. 允许中英文、数字以及常见标点符号（包括 ，。、；：？！_'"（）【】《》“”‘’〈〉,.?;:()[]{}<>!@#$%^&*-+=）。
     * 2. 中日韩文字（CJK）以及全角标点符号算作 1 个字符，其他算作 0.5 个字符。
     * 3. 如果过滤后的字符串为空，返回空字符串。
     */
    class LengthLimitFilter(private val maxLength: Int) : InputFilter {
        companion object {
            // 允许的字符集合，包括中文、英文、数字以及常见标点符号
            private val ALLOWED_PATTERN = Pattern.compile(
                "[\\u4e00-\\u9fa5a-zA-Z0-9" +                             // 中文、主要英文、数字
                    "，。、；：？！_'\"（）【】《》“”‘’〈〉," +             // 中文标点
                    ".?;:()\\[\\]{}<>!@#\$%^&*\\-+=" +                 // 英文标点
                    "]"
            )

            /**
             * 空字符串返回 0，其他字符根据规则累加。
             * 中文、日文、韩文字符算作 1 个字符，其他字符算作 0.5 个字符。
             * 全角标点符号（如，、。？！（）【】《》“”‘’〈〉）算作 1 个字符。
             */
            fun weightedLength(str: CharSequence): Double {
                // Example: "ab中，" weighs 0.5 + 0.5 + 1 + 1 = 3.0.
                if (TextUtils.isEmpty(str)) {
                    return 0.0
                }
                var length = 0.0
                for (c in str) {
                    length += if (isCjkChar(c) || isFullWidthPunctuation(c)) {
                        1.0
                    } else {
                        0.5
                    }
                }
                return length
            }

            /**
             * 全角标点符号的宽度也 等于 中文真实宽度
             */
            fun isFullWidthPunctuation(c: Char): Boolean {
                return when (c) {
                    '，', '。', '、', '；', '：', '？', '！',  // 常见中文标点
                    '（', '）', '【', '】',  // 小括号和方括号
                    '《', '》', '〈', '〉',  // 尖括号和书名号
                    '“', '”', '‘', '’' // 引号
                        -> true

                    else -> false
                }
            }

            private fun isCjkChar(c: Char): Boolean {
                // 判断是否是中文、日文或韩文字符
                val unicodeBlock = Character.UnicodeBlock.of(c)
                // Because CJK_SYMBOLS_AND_PUNCTUATION is included, characters from that block
                // count as 1 even when they are not in the isFullWidthPunctuation list.
                return (unicodeBlock === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || unicodeBlock === Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    || unicodeBlock
                            === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || unicodeBlock === Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || unicodeBlock === Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS
                    || unicodeBlock
                            === Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT)
            }
        }

        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // An empty source means a deletion. Returning null keeps the edit unchanged, so
            // deletions are never limited.
            if (!TextUtils.isEmpty(source)) {
                // 1. 过滤掉非法字符
                val filteredSource = StringBuilder()
                for (i in start until end) {
                    val c = source[i]
                    // Each char is matched on its own against the one-character class, so
                    // disallowed chars are dropped and the rest keep their order. For example, "a
                    // b" becomes "ab" because a space is not in the class.
                    if (ALLOWED_PATTERN.matcher(c.toString()).matches()) {
                        filteredSource.append(c)
                    }
                }
                if (filteredSource.isEmpty()) {
                    // Returning an empty string rejects the whole insertion.
                    return ""
                }
                // 2. 限制字符串最大加权宽度，中文 1.0，英文 0.5，并剪裁
                return clipToMaxLength(filteredSource, dest, dstart, dend)
            }
            return null
        }

        private fun clipToMaxLength(
            filteredSource: CharSequence,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            val destString = dest.toString()
            // dstart..dend is the span being replaced, so only the text outside it counts as
            // preserved.
            val preservedTextStart = destString.substring(0, dstart)
            val preservedTextEnd = destString.substring(dend)
            val finalText = preservedTextStart + filteredSource + preservedTextEnd
            var returnedText: CharSequence = filteredSource
            // Example with maxLength 15: 28 letters (14.0) plus an inserted "中文" weighs 16 > 15.
            // The allowed weight is 15 - 14 = 1, so only "中" is kept.
            if (weightedLength(finalText) > maxLength) {
                val preservedWeight = weightedLength(preservedTextStart + preservedTextEnd)
                val allowedWeight = maxLength - preservedWeight
                if (allowedWeight <= 0) {
                    // 没有可用宽度，直接返回空字符串
                    return ""
                }
                // 截断会导致宽度大于的文本
                returnedText = takeWithinWidth(filteredSource, allowedWeight)
            }
            return returnedText
        }

        private fun takeWithinWidth(
            src: CharSequence, allowedWidth: Double
        ): CharSequence {
            val sb = StringBuilder()
            var current = 0.0
            // Stops at the first char that does not fit instead of skipping it. With 0.5 allowed,
            // "中a" yields an empty string even though "a" alone would fit.
            for (element in src) {
                val w = if (isCjkChar(element) || isFullWidthPunctuation(element)) 1.0 else 0.5
                if (current + w <= allowedWidth) {
                    sb.append(element)
                    current += w
                } else {
                    break
                }
            }
            return sb.toString()
        }
    }
}
