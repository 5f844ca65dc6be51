/*
 * Converts Kotlin JVM reference objects into other interface types. Most methods return the same
 * object as an upcast, b and c wrap a Class, and g and h give a lambda's printed name.
 */
package unnamed

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.PropertyReference1

open class tq7 {
    open fun a(reference: FunctionReference): KFunctionInfo = reference

    open fun b(javaClass: Class<*>): FilterableItem = KClassFilterableItem(javaClass)

    open fun c(javaClass: Class<*>, name: String): KPackageInfo = ClassReferenceImpl(javaClass, name)

    open fun d(reference: MutablePropertyReference1): PropertyAccessor = reference

    open fun e(reference: PropertyReference0): PropertyAccessorReadOnly = reference

    open fun f(reference: PropertyReference1): Delegatable = reference

    open fun g(function: LambdaBase): String {
        val className = function.javaClass.genericInterfaces[0].toString()
        // Drops the kotlin.jvm.functions. prefix, so kotlin.jvm.functions.Function1<...> becomes
        // Function1<...>. Other names pass through unchanged.
        return if (className.startsWith("kotlin.jvm.functions.")) className.substring("kotlin.jvm.functions.".length) else className
    }

    open fun h(lambda: Lambda<*>): String = g(lambda)
}
