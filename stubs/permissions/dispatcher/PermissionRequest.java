// Stand-in for PermissionsDispatcher's PermissionRequest (the served 4.x needs AndroidX): a pending
// permission request handed to a rationale, to be carried on or dropped.
package permissions.dispatcher;

public interface PermissionRequest {

    /** Goes on with the request. */
    void proceed();

    /** Drops the request; nothing in this app cancels one, so it does nothing unless overridden. */
    default void cancel() {
    }
}
