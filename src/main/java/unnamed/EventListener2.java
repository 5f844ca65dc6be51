/*
 * A callback with one method that receives a quick login request, an event payload and an app
 * holder together.
 */
package unnamed;

public interface EventListener2 {
    void onEvent(final QuickLoginRequest request, final EventPayload apple_dyn, final AppHolder holder) ;
}
