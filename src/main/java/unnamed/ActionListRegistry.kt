/*
 * Collects ViewModel initializers through register, keyed by the given class, and build wraps
 * every collected entry in one InitializerViewModelFactory.
 */
package unnamed


import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

class ActionListRegistry {

    val entries = mutableListOf<ViewModelInitializer<*>>()

    fun <T> register(modelClass: KClass<out T>, initializer: (SavedStateHandle) -> T) where T : ViewModel {
        entries += ViewModelInitializer(modelClass.java, initializer)
    }

    fun build(): ViewModelProvider.Factory = InitializerViewModelFactory(*entries.toTypedArray())
}
