/*
 * Stand-in for the runtime permission helper's entry point and its builder: the request's
 * listener, permissions, texts and options, handed to TedPermissionActivity as intent extras.
 */
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.ActivityInfo;

public class TedPermission {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        public PermissionListener listener;
        public String[] permissions;
        public String rationaleTitle;
        public String rationaleMessage;
        public String denyTitle;
        public String denyMessage;
        public String settingButtonText;
        public boolean hasSettingButton;
        public String deniedCloseButtonText;
        public String rationaleConfirmText;
        public int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        public Context context;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
