/*
 * Confirm-button binder whose click handler is empty and does nothing.
 */
package hy.sohu.com.app.ugc.share.view.widget

import unnamed.ButtonClickBinder
import unnamed.BaseDialogFragment

class IknowClickListener: ButtonClickBinder() {
  override fun onBtnClick(dialog: BaseDialogFragment) {
  }
}
