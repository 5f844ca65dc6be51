/*
 * Bridges the fragment's location-permission answer to a fix: on allow it asks
 * LocationSearchHelper for one fresh location; on deny it reports "permission deny" to a non-null
 * callback.
 */
package unnamed;

public final class FragmentPermissionCallback implements PermissionUtils.PermissionCallback {
    public final LocateCallback callback;

    public FragmentPermissionCallback(final LocateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAllow() {
        LocationSearchHelper.INSTANCE.requestSingleLocation(callback);
    }

    @Override
    public void onDeny() {
        if(callback != null){
            callback.onError("permission deny");
        }
    }
}
