/*
 * Horizontal linear layout manager whose lists refuse both horizontal and vertical scrolling, so
 * items stay where they were laid out.
 */
package hy.sohu.com.app.tagline.widgets

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class NoScrollLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {
    override fun canScrollHorizontally()=false

    override fun canScrollVertically()= false
}
