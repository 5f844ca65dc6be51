/*
 * Produces a blurred copy of a bitmap by shrinking it, running the RenderScript intrinsic blur on
 * the small copy one or more times, and scaling the result back up to the input's width and
 * height. Each pass writes into a fresh bitmap that becomes the next pass's input. If any step
 * throws, the input bitmap is returned unchanged.
 */
package com.sohu.scad.native_.splash.utils

import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.sohu.scadsdk.utils.ContextUtils

/**
 * 高斯模糊
 *
 */
internal object BlurUtils {

    fun blurRenderScript(
        smallBitmap: Bitmap, radius: Float, scaleDownRatio: Float = 0.5f, iterations: Int = 1
    ): Bitmap {
        return try {

            // 确保输入位图是ARGB_8888格式
            val originalBitmap = if (smallBitmap.config != Bitmap.Config.ARGB_8888) {
                // The blur script is created with a four-byte U8_4 element, so the pixels must be
                // ARGB_8888 for the allocations to match it.
                smallBitmap.copy(Bitmap.Config.ARGB_8888, false)
            } else {
                smallBitmap
            }

            // 计算缩放后的尺寸
            val scaledWidth = (originalBitmap.width * scaleDownRatio).toInt()
            val scaledHeight = (originalBitmap.height * scaleDownRatio).toInt()
            var scaledBitmap = Bitmap.createScaledBitmap(
                originalBitmap, scaledWidth, scaledHeight, false
            )

            // 创建目标位图
            var blurredBitmap = Bitmap.createBitmap(
                scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888
            )

            // 创建RenderScript上下文
            val rs = RenderScript.create(ContextUtils.getContext())

            // 创建模糊脚本
            val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))

            // 多次模糊
            repeat(iterations) {
                // 创建输入和输出分配
                val input = Allocation.createFromBitmap(rs, scaledBitmap)
                val output = Allocation.createFromBitmap(rs, blurredBitmap)

                // 设置模糊半径（RenderScript限制在0-25之间）
                val validRadius = radius.coerceIn(0f, 25f)
                script.setRadius(validRadius)

                // 执行模糊
                script.setInput(input)
                script.forEach(output)

                // 复制结果
                output.copyTo(blurredBitmap)

                // 清理分配
                input.destroy()
                output.destroy()

                // 更新位图对象用于下一次迭代
                if (it < iterations - 1) {
                    scaledBitmap = blurredBitmap
                    blurredBitmap = Bitmap.createBitmap(
                        scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888
                    )
                }
            }

            // 将模糊后的图像缩放回原始大小
            blurredBitmap = Bitmap.createScaledBitmap(
                blurredBitmap, smallBitmap.width, smallBitmap.height, false
            )

            // 清理资源
            script.destroy()
            rs.destroy()

            blurredBitmap
        } catch (error: Throwable) {

            // The fallback is the caller's own bitmap, not a copy.
            smallBitmap
        }
    }
}
