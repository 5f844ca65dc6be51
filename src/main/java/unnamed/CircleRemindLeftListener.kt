/*
 * Left-button handler used by showRemindDialog; its click runs no code.
 */
package unnamed

class CircleRemindLeftListener : ButtonClickBinder() {
    override fun onBtnClick(dialog: BaseDialogFragment) {

    }
}
