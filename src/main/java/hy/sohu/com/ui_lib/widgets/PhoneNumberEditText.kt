/*
 * Formats typed digits as a phone number with spaces after the 3rd and 7th digit ("138 1234 5678")
 * and restores the cursor position after each reformat. getPhoneText returns the text with the
 * spaces stripped. configureEditText, run from init, blocks long-press, the text
 * selection/insertion handles and the selection action menu. setText and bringPointIntoView are
 * wrapped to clamp or recover from index errors that rewriting the text can cause.
 */
package hy.sohu.com.ui_lib.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import java.util.regex.Matcher
import java.util.regex.Pattern

import unnamed.Logger2

 class PhoneNumberEditText(context: Context, attrs: AttributeSet?) :
    AppCompatEditText(context, attrs), TextWatcher {

    companion object{
        /**
         * Runs on every touch. On ACTION_DOWN it turns off the Editor's insertion and selection
         * controllers, and it always returns false so that focus and cursor placement still
         * happen.
         */
        private fun handleTouch(
            view: PhoneNumberEditText,
            et: EditText,
            v: View,
            event: MotionEvent,
        ): Boolean {
            val action = event.action
            if (action == MotionEvent.ACTION_DOWN) {
                view.setInsertionDisabled(et)
                // 返回 false，不消费事件，后续事件交给系统处理
                return false
            }
            return false
        }
        private fun consumeLongClick(v: View): Boolean {
            // 返回 true 表示消费长按事件
            return true
        }

    }

    init {
        configureEditText(this)
    }


    /**
     * Reaches into TextView's private mEditor and clears two Editor flags by reflection; if any
     * field is missing, the stack trace is printed and the flags are left as they were.
     */
    private fun setInsertionDisabled(et: EditText) {
        try {
            val editorField = TextView::class.java.getDeclaredField("mEditor")
            editorField.setAccessible(true)
            val editorObject = editorField.get(et) // 这就是 Editor 对象

            // 获取 Editor 类的 Class 对象
            val editorClass = Class.forName("android.widget.Editor")
            // 在 Editor 类中，获取 mInsertionControllerEnabled 字段
            val insertionControllerField = editorClass.getDeclaredField("mInsertionControllerEnabled")
            insertionControllerField.setAccessible(true)

            insertionControllerField.set(editorObject, false)

            val selectionControllerField = editorClass.getDeclaredField("mSelectionControllerEnabled")
            selectionControllerField.setAccessible(true)
            selectionControllerField.set(editorObject, false)


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    /**
     * TextView calls this on each text change. The setText below triggers it again, but the second
     * pass finds the text already formatted and stops.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        super.onTextChanged(s, start, before, count)
        if (s.isEmpty()) return
        val stringBuilder = StringBuilder()
        // Spaces are dropped except at indices 3 and 8 of the old text. When the output reaches
        // length 4 or 9 with a digit last, a space is inserted before that digit. For example,
        // "1381" becomes "138 1".
        for (i in 0..<s.length) {
            if (i != 3 && i != 8 && s[i] == ' ') {
                continue
            } else {
                stringBuilder.append(s[i])
                if ((stringBuilder.length == 4 || stringBuilder.length == 9)
                    && stringBuilder[stringBuilder.length - 1] != ' '
                ) {
                    stringBuilder.insert(stringBuilder.length - 1, ' ')
                }
            }
        }
       // Worked example: typing "4" after "138" gives s="1384", start=3, before=0. newStr is "138
       // 4", newStr[3] is a space, so the selection moves to 5.
       if (stringBuilder.toString() != s.toString()) {
            // The cursor starts one past start. A one-character deletion moves it back to start.
            // Typing where a space now sits moves it past the space, to start + 2.
            // Inserting several characters at once places it after the last of them.
            val index = start + 1
            val newStr = stringBuilder.toString()
            val insertEnd = if (count > 1) cursorAfter(s, start + count, newStr) else -1

            setText(newStr)

            var selection = index
            if (start >= 0 && start < newStr.length) {
                if (newStr[start] != ' ') {
                    if (before == 1) {
                        selection--
                    }
                } else {
                    if (before == 0) {
                        selection++
                    } else {
                        selection--
                    }
                }
                setSafeSelection(if (count > 1) insertEnd else selection)
            }
        }
    }

        /**
         * Clamps the cursor into [0, text length] so setSelection cannot throw.
         */
        fun setSafeSelection(position: Int) {
            val currentLength = text?.length ?: 0
            val safePosition = position.coerceIn(0, currentLength)
            setSelection(safePosition)
        }



    override fun afterTextChanged(s: Editable) {}

    /**
     * Counts the non-space characters of s before end, then walks newStr until it has passed as
     * many. For example, pasting "12345" gives left=5, newStr "123 45" and position 6.
     */
    private fun cursorAfter(s: CharSequence, end: Int, newStr: String): Int {
        var left = (0 until minOf(end, s.length)).count { s[it] != ' ' }
        var pos = 0
        while (pos < newStr.length && left > 0) {
            if (newStr[pos] != ' ') left--
            pos++
        }
        return pos
    }

    /**
     * An out-of-range offset is replaced by the last index, or 0 when the text is empty.
     */
    override fun bringPointIntoView(offset: Int): Boolean {
        val textLength = text?.length ?: 0
        if (offset < 0 || offset > textLength) {
            // 越界时传入安全值：textLength - 1（如果 textLength > 0）或 0
            val safeOffset = if (textLength > 0) textLength - 1 else 0
            return super.bringPointIntoView(safeOffset)
        }
        try {
            // 在安全范围内，调用父类方法
            return super.bringPointIntoView(offset)
        } catch (e: IndexOutOfBoundsException) {
            // 捕获意外异常并记录
            Logger2.error("SafePhoneEditText", "Error in bringPointIntoView", e)
            return false
        }
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        try {
            // 确保传入的 text 不是 null（虽然签名是 CharSequence?, 但最好处理）
            super.setText(text ?: "", type)
        } catch (e: IndexOutOfBoundsException) {
            // 发生异常时，可以尝试设置一个安全的默认值，比如空字符串
            Logger2.error("SafePhoneEditText", "Error setting text", e)
            // 尝试用空字符串恢复
            super.setText("", type)
        }
    }


    /**
     * Returns the digits without the display spaces; for example, "138 1234 5678" becomes
     * "13812345678".
     */
    fun getPhoneText(): String {
        return stripWhitespace(text.toString())
    }

    /**
     * A null input gives "". Because \s* also matches the empty string, find() succeeds on any
     * input and replaceAll removes every whitespace run.
     */
    fun stripWhitespace(str: String?): String {
        var mm: Matcher?
        var dest = ""
        if (str != null) {
            val p = Pattern.compile("\\s*|\t|\r|\n")
            mm = p.matcher(str)
            if (mm.find()) {
                dest = mm.replaceAll("")
            }
        }
        return dest
    }

    /**
     * Applied to this view from init. The long-click listener and setLongClickable(false) both
     * stop long-press, and the action mode callback suppresses the cut/copy/paste menu.
     */
    fun configureEditText(editText: EditText?) {
        if (editText == null) return;
        try {
            editText.setOnLongClickListener { v ->
                // 返回 true 来消费长按事件，阻止系统进一步处理
                consumeLongClick(v)
            }
            // 禁用长按
            editText.setLongClickable(false)
            editText.setOnTouchListener { v, event ->
                // 按下时禁用插入和选择控制器，事件不被消费
                handleTouch(this, editText, v, event)
            }

            // 禁用选择操作菜单
            editText.setCustomSelectionActionModeCallback(SelectionActionModeCallback())
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }
}
