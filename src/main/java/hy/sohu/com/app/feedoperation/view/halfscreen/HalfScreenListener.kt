package hy.sohu.com.app.feedoperation.view.halfscreen

/**
 * description:半屏监听接口
 */
interface HalfScreenListener: ICommInputClick {
    /**
     * 监听面板位置的改变
     */
    fun onLocationChanged(panelTop: Int)
    /**
     * 半屏关闭
     */
    fun onHalfScreenClose(){}

}
