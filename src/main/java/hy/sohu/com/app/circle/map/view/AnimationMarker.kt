/*
 * Draws a map marker whose icon is placed by its anchor, records its on-screen rectangle (rotated)
 * and works out which part of the icon a touch landed on. The marker kind is recomputed on each
 * read from the building-layer payload; updateRects turns that kind plus the child views bound in
 * bindViews into click rectangles. Taps go to tapListener, or to onTapped when no listener is set,
 * telling whether the sign area was hit. Three animation presets drive the scale, translation,
 * rotation and alpha fields through ObjectAnimator, and onDraw applies those fields only while the
 * current AnimatorSet is running.
 */
package hy.sohu.com.app.circle.map.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Canvas
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.map.bean.MapLayersBean
import org.osmdroid.views.MapView
import org.osmdroid.views.Projection
import hy.sohu.com.app.HyApp
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.MapMarker
import unnamed.RectL

/**
 *  graphics marker support for animation
 */
class AnimationMarker(val mapView: MapView) :MapMarker(mapView) {

    /**
     * Which parts the icon shows: stories, a sign, or both, each with or without my own sign;
     * updateRects lays out click areas per value.
     */
    enum class MarkerType {
        TYPE_STORY,
        TYPE_STORY_MYSIGN,
        TYPE_SIGN,
        TYPE_SIGN_MYSIGN,
        TYPE_STORY_SIGN,
        TYPE_STORY_SIGN_MYSIGN,
    }

    /************************ animation params begin ***********************/
    var rotation2: Float = 0f
    /**
     * The scale and translation fields are written by ObjectAnimator through their property names
     * and are only applied to the canvas while animatorSet is running.
     */
    var scaleX: Float = 1f
    var scaleY: Float = 1f
    var translationX: Float = 0f
    var translationY: Float = 0f
    /**
     * Multiplier applied on top of the animated alpha during an animation, so an animation can
     * fade towards a ceiling below full opacity.
     */
    var baseAlpha = 1f
    private var animatorSet: AnimatorSet? = null
    /************************ animation params end ***********************/
    private var visible2 = false
    var markerId: String? = null
    /**
     * payload must be a BuildingLayers, or the cast throws. Stories win over signs, and a sign
     * shows next to stories only at the map's maximum zoom. With both counts at zero the last
     * computed value is kept, or null if none ever was.
     */
    var markerType: MarkerType? = null
        get() {
            val layers = payload as MapLayersBean.BuildingLayers
            field = when {
                layers.storyCount>0 -> {
                    val zoom = mapView.zoomLevel
                    if(zoom >= mapView.maxZoomLevel && layers.signCount>0){
                        if(hasMySign(layers)){
                            MarkerType.TYPE_STORY_SIGN_MYSIGN
                        }else{
                            MarkerType.TYPE_STORY_SIGN
                        }
                    }else{
                        if(hasMySign(layers)){
                            MarkerType.TYPE_STORY_MYSIGN
                        }else{
                            MarkerType.TYPE_STORY
                        }
                    }
                }
                layers.signCount>0 -> {
                    if(hasMySign(layers)){
                        MarkerType.TYPE_SIGN_MYSIGN
                    }else{
                        MarkerType.TYPE_SIGN
                    }
                }
                else -> field
            }
            return field
        }
    /**
     * The bound child views are used only for their position and size inside their parent, which
     * updateRects adds to bounds to get screen rectangles.
     */
    var storyIcon: ImageView? = null
    var storyLayout: ConstraintLayout? = null

    var signLayout: ConstraintLayout? = null

    var mySignLayout: ConstraintLayout? = null

    /**
     * the layer data related to this object
     */
    var buildingLayers : MapLayersBean.BuildingLayers? = null

    /**
     * Layer data that the cluster overlay keeps aside while this marker is (re)bound: a lone
     * marker's own layers, or the merged totals of the cluster it stands for.
     */
    var tempBuildingLayers : MapLayersBean.BuildingLayers? = null

    /** icon bounds; storyRect/signRect/storyIconRect are the areas of
     *  storyLayout/signLayout/storyIcon used for testing click events **/
    val bounds = Rect()
    /**
     * bounds rotated about the anchor point; used for the visibility check and for hit testing.
     */
    private val rotatedRect = Rect()
    val storyRect = Rect()
    val signRect = Rect()
    val storyIconRect = Rect()

    /**
     * Cleared in onAttached, so it has to be set after the marker is attached.
     */
    var tapListener: OnMarkerTapListener? = null
    interface OnMarkerTapListener{
        fun onMarkerTap(marker: MapMarker, click4Sign:Boolean, mapView: MapView):Boolean
    }


    // ico绘制的坐标点是图片的左上角(x1,y1)
    override fun drawAt(canvas: Canvas, x: Int, y: Int, rotation: Float) {
        // Example: a 100x60 icon with anchorU 0.5 and anchorV 1.0 drawn at (200,300) gives x1 =
        // 150, y1 = 240 and bounds (150,240,250,300), i.e. the anchor sits at bottom-centre.
        val iw = icon.intrinsicWidth
        val ih = icon.intrinsicHeight

        val x1 = x - Math.round(iw * anchorU)
        val y1 = y - Math.round(ih * anchorV)
        // 通过上面的计算，区域的矩形为
        bounds.set(x1, y1, x1 + iw, y1 + ih)
        RectL.rotateRect(bounds, x, y, rotation.toDouble(), rotatedRect)
        // The result is kept in visible2 so hitTest can tell later whether the last draw was on
        // screen.
        visible2 = Rect.intersects(rotatedRect, canvas.clipBounds)
        if (visible2 == false) return
        if (alpha == 0f) return
        // Click rectangles are refreshed on every visible draw, so they follow the icon as the map
        // moves or the marker kind changes.
        updateRects()
        // The canvas is rotated only for a non-zero angle, and save and restore are paired under
        // the same check.
        if (rotation != 0f) {
            canvas.save()
            canvas.rotate(rotation, x.toFloat(), y.toFloat())
        }
        val alpha = (alpha* 255).toInt()
        icon.setAlpha(alpha)
        icon.setBounds(bounds)
        icon.draw(canvas)
        if (rotation != 0f) {
            canvas.restore()
        }
    }

    override fun onDown(event: MotionEvent, map: MapView?): Boolean {
        // A touch outside the marker returns false so the event can reach other overlays.
        val ret = hitTest(event, map)
        if(ret) {
            // The listener learns whether the sign rectangle was hit; map must be non-null here or
            // the !! throws. Without a listener the inherited onTapped decides.
            return tapListener?.onMarkerTap(this, isSignHit(event), map!!) ?: onTapped(this, map)
        }
        return ret
    }

    override fun hitTest(event: MotionEvent, map: MapView?): Boolean {
        // Uses the rectangle from the most recent draw, so a touch is tested against what was last
        // drawn, not against the current map position.
        return icon != null && visible2 && rotatedRect.contains(event.x.toInt(), event.y.toInt())
    }

    override fun setRotation(rotation: Float) {
        // Also the setter the fly-in animation's "rotation" property goes through; rotation2 only
        // affects drawing while an animation runs.
        this.rotation2 = rotation
        mapView?.invalidate()
    }

    override fun onDraw(canvas: Canvas, mapView: Projection) {
        // When no animation runs, drawing is left to the parent and the animated fields are
        // ignored, so values left by a cancelled set are not applied.
        if(animatorSet?.isRunning != true) {
            super.onDraw(canvas, mapView)
        }else{
            canvas.save()
            val geoPointPosition = mapView.toPixels(position, null)
            geoPointPosition.apply {
                // Rotation and scale pivot on the marker's projected position, so it grows and
                // tilts around its anchor; the translation is applied after them, in the rotated
                // and scaled space.
                canvas.rotate(rotation2, this.x.toFloat(), this.y.toFloat())
                canvas.scale(scaleX, scaleY, this.x.toFloat(), this.y.toFloat())
                canvas.translate(translationX, translationY)
            }
            val animatedAlpha = alpha
            // alpha is scaled by baseAlpha only for this draw and restored right after; otherwise
            // each frame would multiply the animator's value again.
            alpha = animatedAlpha * baseAlpha
            super.onDraw(canvas, mapView)
            alpha = animatedAlpha
            canvas.restore()
        }
    }

    fun updateRects(){
        // Nothing is computed before the first draw sets bounds or before bindViews has found
        // mySignLayout.
        if(bounds.isEmpty || mySignLayout == null) return
        when(markerType) {
            MarkerType.TYPE_SIGN -> {
                storyRect.setEmpty()
                storyIconRect.setEmpty()
                // A sign-only marker uses the whole icon as the sign area and clears the story
                // areas, so a sign-only touch never counts as a story tap.
                signRect.set(bounds)
            }
            MarkerType.TYPE_SIGN_MYSIGN -> {
                storyRect.setEmpty()
                storyIconRect.setEmpty()
                signLayout!!.run{
                    // Each child rectangle is bounds offset by the child's position in its parent;
                    // e.g. bounds.left 150 plus a child left of 10 and width 80 gives left 160 and
                    // right 240.
                    signRect.set(bounds.left+left,
                        bounds.top+signLayout!!.top,
                        bounds.left+left+width,
                        bounds.top+top+height
                    )
                }
            }
            // Stories alone use the whole icon as the story area and clear the sign area, so
            // isSignHit is always false here.
            MarkerType.TYPE_STORY -> {
                storyRect.set(bounds)
                signRect.setEmpty()
                storyIcon!!.run{
                    storyIconRect.set(bounds.left+left,
                        bounds.top+top,
                        bounds.left+left+width,
                        bounds.top+top+height
                    )
                }

            }
            MarkerType.TYPE_STORY_MYSIGN -> {
                signRect.setEmpty()
                // With my sign shown, the story icon is pushed down by the height of the my-sign
                // layout; e.g. bounds.top 240, layout height 30 and icon top 5 give a top of 275.
                storyIcon!!.run{
                    storyIconRect.set(bounds.left+left,
                        bounds.top+mySignLayout!!.height+top,
                        bounds.left+left+width,
                        bounds.top+mySignLayout!!.height+top+height
                    )
                }
                storyLayout!!.run{
                    storyRect.set(bounds.left+left,
                        bounds.top+top,
                        bounds.left+left+width,
                        bounds.top+top+height)
                }
            }
            // All three areas are set; the sign area taken from signLayout is what isSignHit
            // checks.
            MarkerType.TYPE_STORY_SIGN -> {
                storyIcon!!.run{
                    storyIconRect.set(bounds.left+left,
                        bounds.top+top,
                        bounds.left+left+width,
                        bounds.top+top+height
                    )
                }

                storyLayout!!.run{
                    storyRect.set(bounds.left+left,
                        bounds.top+top,
                        bounds.left+left+width,
                        bounds.top+top+height
                    )
                }

                signLayout!!.run{
                    signRect.set(bounds.left+left,
                        bounds.top+top,
                        bounds.left+left+width,
                        bounds.top+top+height
                    )
                }
            }
            MarkerType.TYPE_STORY_SIGN_MYSIGN -> {
                storyIcon!!.run{
                    // Same downward shift by the my-sign layout height as in TYPE_STORY_MYSIGN,
                    // applied to the story icon only.
                    storyIconRect.set(bounds.left+left,
                        bounds.top+mySignLayout!!.height+top,
                        bounds.left+left+width,
                        bounds.top+mySignLayout!!.height+top+height
                    )
                }

                storyLayout!!.run{
                    storyRect.set(bounds.left+left,
                        bounds.top+top,
                        bounds.left+left+width,
                        bounds.top+top+height
                    )
                }

                signLayout!!.run{
                    signRect.set(bounds.left+left,
                        bounds.top+top,
                        bounds.left+left+width,
                        bounds.top+top+height
                    )
                }
            }
            else -> {
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if(this === other){
            return true
        }
        // Only exact AnimationMarker instances compare equal, not subclasses.
        if(other?.javaClass != AnimationMarker::class.java){
            return false
        }
        val ano = other as AnimationMarker
        // Identity is markerId alone, so two markers that both have a null id count as equal;
        // hashCode uses the same field to stay consistent.
        if(markerId != ano.markerId){
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        return markerId?.hashCode()?: 0
    }

    /** whether the layer already has my sign **/
    private fun hasMySign(buildingLayers: MapLayersBean.BuildingLayers): Boolean {
        return buildingLayers.localInfo.mySign != null
    }

    override fun onAttached(mapView2: MapView?) {
        super.onAttached(mapView2)
        // Any listener set before attaching is dropped here.
        tapListener = null
    }

    /** 签名标签的点击区域 **/
    fun isSignHit(event: MotionEvent):Boolean{
        // signRect is empty for story-only kinds, so this returns false for them.
        return signRect.contains(event.x.toInt(), event.y.toInt())
    }


    /**
     * Looks up the marker's child views in bgView; if cl_mysign is missing, mySignLayout stays
     * null and updateRects does nothing.
     */
    fun bindViews(bgView: View) {
        storyLayout = bgView.findViewById(R.id.cl_story)
        storyIcon = bgView.findViewById(R.id.iv_story)
        signLayout = bgView.findViewById(R.id.cl_sign_bg)
        mySignLayout = bgView.findViewById(R.id.cl_mysign)
    }

    fun playEnterAnimation(){
        // A running set is cancelled first so two sets never write the same fields at once.
        animatorSet?.takeIf { it.isRunning }?.let { it.cancel() }

        animatorSet = AnimatorSet()
        // Scale grows from 30% with a slight 2% overshoot over 700 ms; the three linear segments
        // are about 233 ms each.
        val scaleXAnimator = ObjectAnimator.ofFloat(this@AnimationMarker,"scaleX", 0.3f,1.0f,1.02f,1.0f
        ).apply {
            duration = 700
            interpolator = LinearInterpolator()
        }
        val scaleYAnimator = ObjectAnimator.ofFloat(this@AnimationMarker,"scaleY", 0.3f,1.0f,1.02f,1.0f
        ).apply {
            duration = 700
            interpolator = LinearInterpolator()
        }
        val alphaAnimator = ObjectAnimator.ofFloat(this@AnimationMarker,"alpha", 0.0f, 1.0f
        ).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
        // The icon fades in over 300 ms while dipping 4 dp and coming back.
        val translationYAnimator = ObjectAnimator.ofFloat(this@AnimationMarker,"translationY", 0.0f,
            DensityUtils.dpToPx(HyApp.context, 4.0f).toFloat(),
            0.0f
        ).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
        animatorSet!!.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator, translationYAnimator)
        animatorSet!!.start()
    }

    fun playPulseAnimation(){
        animatorSet?.takeIf { it.isRunning }?.let { it.cancel() }

        animatorSet = AnimatorSet()
        // Scale waits 500 ms, then pulses by 2% for 400 ms, so the set runs 900 ms in all.
        val scaleXAnimator = ObjectAnimator.ofFloat(this@AnimationMarker,"scaleX", 1.0f, 1.02f, 1.0f).apply {
            duration = 400
            startDelay = 500
            interpolator = LinearInterpolator()
        }
        val scaleYAnimator = ObjectAnimator.ofFloat(this@AnimationMarker,"scaleY", 1.0f, 1.02f, 1.0f).apply {
            duration = 400
            startDelay = 500
            interpolator = LinearInterpolator()
        }
        val translationYAnimator = ObjectAnimator.ofFloat(this@AnimationMarker,"translationY", 0.0f,
        DensityUtils.dpToPx(HyApp.context,4.0f).toFloat(),
        0.0f).apply {
            duration = 600
            interpolator = LinearInterpolator()
        }
        // Alpha flickers between 75% and full over four 150 ms segments, starting from fully
        // transparent.
        val alphaAnimator = ObjectAnimator.ofFloat(this@AnimationMarker,"alpha", 0.0f, 0.75f, 1.0f, 0.75f, 1.0f).apply {
            duration = 600
            interpolator = LinearInterpolator()
        }
        animatorSet!!.playTogether(scaleXAnimator, scaleYAnimator, translationYAnimator, alphaAnimator)
        animatorSet!!.start()
    }

    fun playFlyInAnimation(){
        animatorSet?.takeIf { it.isRunning }?.let { it.cancel() }

        animatorSet = AnimatorSet()
        // The marker rises 40 dp and drops back within 300 ms while fading in from 10% and growing
        // from 80%.
        val translationYAnimator = ObjectAnimator.ofFloat(this@AnimationMarker, "translationY", 0f,
            DensityUtils.dpToPx(HyApp.context,-40f).toFloat(),
            0f).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
        val alphaAnimator = ObjectAnimator.ofFloat(this@AnimationMarker,"alpha", 0.1f, 1.0f).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
        val scaleXAnimator = ObjectAnimator.ofFloat(this@AnimationMarker,"scaleX", 0.8f, 1.0f).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
        val scaleYAnimator = ObjectAnimator.ofFloat(this@AnimationMarker,"scaleY", 0.8f, 1.0f).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
        // The wobble, 10 degrees then minus 5 then level, starts only after the drop ends, so the
        // set runs 600 ms.
        val rotationAnimator = ObjectAnimator.ofFloat(this@AnimationMarker,"rotation", 10.0f, -5.0f, 0.0f).apply {
            duration = 300
            startDelay = 300
            interpolator = LinearInterpolator()
        }
        animatorSet!!.playTogether(translationYAnimator, alphaAnimator, scaleXAnimator, scaleYAnimator, rotationAnimator)
        animatorSet!!.start()
    }
}
