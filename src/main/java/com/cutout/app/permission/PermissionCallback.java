package com.cutout.app.permission;

import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.jaldator.cutoutphotochanger.Activity.MainActivity;

import java.util.List;

/**
 * Told by the permission screen whether the storage permissions were granted.
 */
public class PermissionCallback implements PermissionListener {

    public MainActivity activity;

    public PermissionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        Toast.makeText(activity, "Permission Granted", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {
        Toast.makeText(activity, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
    }
}
