/*
 * Finds the module name of a continuation's class by reflection on java.lang.Module and
 * java.lang.module.ModuleDescriptor, so the code needs neither class at compile time. The three
 * Method handles are looked up once and cached; a failed lookup caches NO_MODULE, after which
 * every call returns null without trying again.
 */
package unnamed

import java.lang.reflect.Method
import kotlin.coroutines.jvm.internal.BaseContinuationImpl

/*
 * Get module name for the given continuation
 */
object ModuleNameReflector {
    var cachedReflection: ReflectionHandles? = null
    val NO_MODULE = ReflectionHandles(null, null, null)
    
    fun getModuleName(continuation: BaseContinuationImpl): String?{
        val reflection = cachedReflection ?: loadReflection(continuation)
        // Identity check against the sentinel; a null at any later step also yields null.
        if (reflection === NO_MODULE) return null
        val module = reflection.moduleGetter?.invoke(continuation.javaClass) ?: return null
        val descriptor = reflection.descriptorGetter?.invoke(module) ?: return null
        val name = reflection.nameGetter?.invoke(descriptor)
        return name as? String
    }
    
    fun loadReflection(continuation: BaseContinuationImpl): ReflectionHandles {
        return try {
            val moduleGetter = Class::class.java.getDeclaredMethod("getModule")
            val classLoader = continuation.javaClass.classLoader
            val moduleClass = classLoader.loadClass("java.lang.Module")
            val descriptorGetter = moduleClass.getDeclaredMethod("getDescriptor")
            val descriptorClass = classLoader.loadClass("java.lang.module.ModuleDescriptor")
            val nameGetter = descriptorClass.getDeclaredMethod("name")
            ReflectionHandles(moduleGetter, descriptorGetter, nameGetter).also {
                cachedReflection = it
            }
        } catch (_: Exception) {
            cachedReflection = NO_MODULE
            NO_MODULE
        }
    }
    
    class ReflectionHandles(
        @JvmField val moduleGetter: Method?,
        @JvmField val descriptorGetter: Method?,
        @JvmField val nameGetter: Method?,
    )
}
