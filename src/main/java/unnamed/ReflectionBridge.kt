/*
 * Picks one reflection factory when the companion first loads, and every static helper delegates
 * to it. It tries to create the full kotlin-reflect implementation by class name and falls back to
 * the plain `ReflectionFactory` when that fails. `@JvmStatic` lets Java code call the helpers as
 * static methods.
 */
package unnamed

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.PropertyReference1

abstract class ReflectionBridge {
    
    companion object {
        val emptyKClassArray: Array<FilterableItem> = arrayOf()
        val factory: ReflectionFactory
        init {
            // Succeeds only when the named class is on the classpath, is a `ReflectionFactory` and
            // can be built with a public no-arg constructor. Each of those failures yields null;
            // other throwables propagate from the static initializer.
            var localFactory = try {
                val clazz = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl")
                clazz.newInstance() as ReflectionFactory
            } catch (e: ClassCastException) {
                null
            } catch (e: ClassNotFoundException) {
                null
            } catch (e: InstantiationException) {
                null
            } catch (e: IllegalAccessException) {
                null
            }

            // A failed lookup is replaced by the plain base factory, so `factory` is never null.
            if (localFactory == null)
                localFactory = ReflectionFactory()
            
            factory = localFactory
        }
    
        @JvmStatic
        fun functionOf(reference: FunctionReference): KFunctionInfo {
            return factory.function(reference)
        }
    
        @JvmStatic
        fun kotlinClass(clazz: Class<*>): FilterableItem {
            return factory.kotlinClass(clazz)
        }
    
        @JvmStatic
        fun getOrCreateKotlinClass(clazz: Class<*>): ClassContainer {
            return factory.kotlinPackage(clazz, "")
        }
    
        @JvmStatic
        fun mutableProperty1(reference: MutablePropertyReference1): PropertyAccessor {
            return factory.mutableProperty1(reference)
        }
    
        @JvmStatic
        fun property0(reference: PropertyReference0): Property0Info {
            return factory.property0(reference)
        }
    
        @JvmStatic
        fun property1(reference: PropertyReference1): Delegatable {
            return factory.property1(reference)
        }

        @JvmStatic
        fun renderType(lambda: KCallableType): String {
            return factory.getLambdaName(lambda)
        }
    
        @JvmStatic
        fun renderLambda(lambda: Lambda<*>): String {
            return factory.renderLambdaToString(lambda)
        }
    }
}
