/*
 * Stand-in for the runtime permission helper's listener: told that all were granted, or which
 * were refused.
 */
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
