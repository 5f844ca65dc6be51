/*
 * Holds one user's name and avatar string; it is Serializable so a list of them can be put into a
 * Bundle.
 */
package hy.sohu.com.ui_lib.dialog.commondialog

import java.io.Serializable

class DialogUserBean : Serializable {
    var userName: String = ""
    var avatar: String = ""
}
