/*
 * Shows one statistics row: a name label and two count labels, for the app and the mini figures.
 * The name comes from the CircleDataItemView styleable in the layout XML, and both counts show a
 * placeholder until setCounts replaces them.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sohu.sohuhy.R

class CircleDataItemView (
    context: Context, attributeSet: AttributeSet
) : ConstraintLayout(context, attributeSet) {
    var name: TextView
    var appData: TextView
    var miniData: TextView
    init {
        LayoutInflater.from(context).inflate(R.layout.view_circle_data_item,this)
        name = rootView.findViewById(R.id.name)
        appData= rootView.findViewById(R.id.app_data)
        miniData= rootView.findViewById(R.id.mini_data)

        // Index 0 of the styleable array is read as the name, and a missing value becomes empty
        // text. The array is recycled in finally, even if setting the text throws.
        context.theme.obtainStyledAttributes(attributeSet,R.styleable.CircleDataItemView,0,0).run {
            try {
                name.text = getString(0)?: ""
                appData.text = "更新中"
                miniData.text = "更新中"
            }finally {
                recycle()
            }
        }

    }

    /**
     * Both labels are replaced together, so the caller must pass both values each time.
     */
    fun setCounts(appCount : String?,miniCount :String?){
        appData.text = appCount.toString()
        miniData.text = miniCount.toString()
    }
}
