package hy.sohu.com.app.circle.map.view.widgets.map

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import org.osmdroid.views.MapView
import unnamed.MapFunctionView

/**
 * Bottom bar of the map tab: the map tools (locate, more, share) of the circle and school shown.
 * A tap on the map folds it away (pause); refresh shows it again.
 */
class MapBottomViewContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val functionView = MapFunctionView(context)
    private var circleId = ""
    private var circleName = ""
    private var schoolId = ""

    init {
        addView(functionView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun init(circleId: String, circleName: String) {
        this.circleId = circleId
        this.circleName = circleName
        functionView.setInfo(circleId, circleName, schoolId)
    }

    fun setSchoolId(schoolId: String) {
        this.schoolId = schoolId
        functionView.setInfo(circleId, circleName, schoolId)
    }

    fun setMapView(mapView: MapView) {
        functionView.setMapView(mapView)
    }

    fun pause() {
        functionView.hide()
    }

    fun refresh() {
        functionView.show()
    }
}
