/*
 * Declares a component built from a Context and its dependency list.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public interface StartupInitializer {
    
    Object create(Context context);

    List dependencies();
}
