package hy.sohu.com.app.ugc.share.view.widget

import unnamed.ButtonClickListener
import unnamed.BaseDialogFragment

/**
 * Confirm action for the board explanation dialog. The click does nothing beyond what the dialog
 * itself does.
 */
class IknowClickListener: ButtonClickListener() {
  override fun onBtnClick(dialog: BaseDialogFragment) {
  }
}
