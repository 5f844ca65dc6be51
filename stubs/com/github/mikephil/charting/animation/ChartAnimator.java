// Stand-in for MPAndroidChart (served only by JitPack, not by a registry here): the chart's animator; the stand-in draws every chart fully, without animation.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
}
