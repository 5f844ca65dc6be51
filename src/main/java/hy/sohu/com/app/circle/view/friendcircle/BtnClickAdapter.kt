/*
 * Implements onBtnClick with an empty body, so a click does nothing.
 */
package hy.sohu.com.app.circle.view.friendcircle

import unnamed.BaseDialogFragment
import unnamed.ButtonClickBinder

class BtnClickAdapter : ButtonClickBinder() {

  override fun onBtnClick(dialog: BaseDialogFragment) {

  }
}
