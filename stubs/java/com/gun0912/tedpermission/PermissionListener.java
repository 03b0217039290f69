// Stand-in for TedPermission 2.x's com.gun0912.tedpermission.PermissionListener (the library is
// not served here).
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
