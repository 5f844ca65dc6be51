package unnamed;

import androidx.lifecycle.ViewModel;

/**
 * Common base of the app's view models; each page's model holds its own LiveData and
 * repositories on top of it.
 */
public abstract class BaseViewModel extends ViewModel {
}
