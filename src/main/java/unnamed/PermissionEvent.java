package unnamed;

/**
 * Posted on RxBus when a permission answer arrives outside a request's own observer (after the
 * settings screen, overlay or write-settings screens, or a storage grant).
 */
public class PermissionEvent {
    public boolean granted;
    public String[] permissions;

    public PermissionEvent() {
    }

    public PermissionEvent(boolean granted) {
        this.granted = granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }

    public void setPermissions(String... permissions) {
        this.permissions = permissions;
    }
}
