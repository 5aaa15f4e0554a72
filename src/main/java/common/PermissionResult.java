/*
 * Has a single value, DENIED, the only outcome PermissionHandler acts on.
 */
package common;

/**
 * The outcome of a permission request that a dialog reports to BaseActivity.permissionHandler.
 */
public enum PermissionResult
{
    DENIED
}
