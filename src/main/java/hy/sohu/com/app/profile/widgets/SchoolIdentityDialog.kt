/*
 * Shows a bottom drag dialog about school identity, with content chosen once in the constructor
 * from isMine and hideGoIdentity. The owner's view shows the school name. Another user's view can
 * show an entry that opens the identity verification screen through the generated launcher.
 * Nothing changes after construction, so a different case needs a new dialog.
 */
package hy.sohu.com.app.profile.widgets

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.sohu.generate.IdentifyEntryActivityLauncher
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.map.view.widgets.BottomDragDialog
import unnamed.ClickListenerWrapper
import hy.sohu.com.comm_lib.utils.DensityUtils
/**
 * 学校身份弹窗。
 *
 * isMine 为 true 时展示学校名称；否则展示他人身份，hideGoIdentity 为 false 时显示可点击的入口，跳转身份认证页。
 */
class SchoolIdentityDialog(
    context: Context,
    isMine: Boolean,
    hideGoIdentity: Boolean,
    schoolName: String?
) : BottomDragDialog(context) {

    private val othersIdentityView: LinearLayout
    private val myIdentityView: LinearLayout
    private val bottomContentView: RelativeLayout
    private val schoolNameView: TextView
    private val goIdentityView: TextView

    init {
        // The peek height is set to 400dp before the content is inflated and attached.
        setPeekHeightAndRefresh(DensityUtils.dp2px(context, 400f))
        val root = View.inflate(context, R.layout.dialog_school_identity, null)
        othersIdentityView = root.findViewById(R.id.others_identity)
        myIdentityView = root.findViewById(R.id.my_identity)
        bottomContentView = root.findViewById(R.id.bottom_content)
        schoolNameView = root.findViewById(R.id.school_name)
        goIdentityView = root.findViewById(R.id.tv_go_identity)
        // Only one of the two identity layouts is visible at a time. The entry's visibility is set
        // only in the other-user branch, so in the owner's branch it keeps its layout default.
        if (isMine) {
            //自己招认身份
            schoolNameView.text = schoolName
            othersIdentityView.visibility = View.GONE
            myIdentityView.visibility = View.VISIBLE
        } else {
            //他人招认身份
            othersIdentityView.visibility = View.VISIBLE
            myIdentityView.visibility = View.GONE
            if (hideGoIdentity) {
                goIdentityView.visibility = View.GONE
            } else {
                goIdentityView.visibility = View.VISIBLE
                // The click is wrapped in ClickListenerWrapper and passes the dialog's context on
                // to open the verification screen.
                goIdentityView.setOnClickListener(ClickListenerWrapper {
                    openIdentityEntry(context, it)
                })
            }
        }
        // The content is attached only after every visibility and listener has been configured.
        setContentView(root)
    }

    private fun openIdentityEntry(context: Context, v: View) {
        IdentifyEntryActivityLauncher.Builder().lunch(context)
    }

}
