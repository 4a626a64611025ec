/*
 * Stand-in for the runtime permission helper's screen: it asks for the permissions of its
 * "permissions" extra that are not granted yet, then tells the listener on top of permissionListenerStack the answer.
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class TedPermissionActivity extends Activity {

    public static final int REQUEST_CODE = 10;

    /** The waiting listeners; the caller pushes its own before starting this screen. */
    public static ArrayDeque<PermissionListener> permissionListenerStack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> needed = new ArrayList<>();
        for (String permission : getIntent().getStringArrayExtra("permissions")) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        if (needed.isEmpty()) {
            tellListener(needed);
        } else {
            requestPermissions(needed.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        tellListener(denied);
    }

    public void tellListener(List<String> denied) {
        finish();
        if (permissionListenerStack == null || permissionListenerStack.isEmpty()) {
            return;
        }
        PermissionListener listener = permissionListenerStack.pop();
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied);
        }
    }
}
