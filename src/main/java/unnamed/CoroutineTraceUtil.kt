/*
 * Rebuilds a StackTraceElement for a suspended coroutine frame from its DebugMetadata annotation
 * and its private label field, which is read through reflection.
 */
package unnamed

import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

fun getDebugMetadata(impl: BaseContinuationImpl): DebugMetadata? {
    return impl::class.java.getAnnotation(DebugMetadata::class.java)
}

/**
 * Subtracts 1 so the label indexes DebugMetadata.l: label 2 gives index 1, while label 0, a
 * missing field or any failure gives -1.
 */
fun getLabelIndex(impl: BaseContinuationImpl): Int {
    return try {
        val labelField = impl::class.java.getDeclaredField("label")
        labelField.isAccessible = true
        (labelField.get(impl) as? Int ?: 0) - 1
    } catch (e: Exception) {
        -1
    }
}

// 获取当前挂起函数在协程堆栈中的位置行号信息
// 模拟协程栈帧信息
fun getStackTraceElement(impl: BaseContinuationImpl): StackTraceElement? {
    val debugMetadata = getDebugMetadata(impl) ?: return null 
    if (debugMetadata.v < 1) return null
    
    val labelIndex = getLabelIndex(impl)
    val line = if (labelIndex < 0) -1 else debugMetadata.l[labelIndex]
    val moduleName = ModuleNameReflector.getModuleName(impl)
    // The class slot gets "module/" in front when a module name is found. The line stays -1 when
    // there is no valid label.
    val fileName = "${moduleName?.let { "$it/" } ?: ""}${debugMetadata.c}"
    val methodName = debugMetadata.m
    val sourceFile = debugMetadata.f
    
    return StackTraceElement(fileName, methodName, sourceFile, line)
}
