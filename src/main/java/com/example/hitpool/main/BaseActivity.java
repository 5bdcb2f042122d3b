/*
 * Runs code only after the runtime permissions it needs are granted, and is meant to be extended
 * by other screens. A caller passes a rationale text, a PermissionCallback and the permissions to
 * performCodeWithPermission. The method stores the callback in one shared field, then either runs
 * it at once or requests the permissions, showing a rationale dialog first if the system asks for
 * one. onRequestPermissionsResult later runs the stored callback and clears it. Because only one
 * callback is held, a later call made before a result arrives replaces the earlier one.
 */
package com.example.hitpool.main;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.example.hitpool.R;
import com.example.hitpool.utils.ShowToast;
import com.example.hitpool.view.MyAlertDialog;
import com.example.hitpool.view.ZProgressHUD;

public class BaseActivity extends Activity {
    /**
     * Results that come back with any other request code are passed to super, so they never reach
     * the stored callback.
     */
    private int permissionRequestCode = 88;//运行时权限请求码，利用这个区分该app所申请的权限
    private MyAlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private PermissionCallback permissionRunnable;
    /**
     * Below API 23 (M), or when every permission is already held, the callback runs at once and is
     * cleared. An empty permission list returns without calling back at all.
     */
    public void performCodeWithPermission(@NonNull String permissionDes, PermissionCallback runnable, @NonNull String... permissions) {
        if (permissions == null || permissions.length == 0) return;
        permissionRunnable = runnable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkPermissionGranted(permissions)) {
            requestPermission(permissionDes, permissionRequestCode, permissions);
        } else {
            if (permissionRunnable != null) {
                permissionRunnable.hasPermission();
                permissionRunnable = null;
            }
        }
    }

    /**
     * Returns false at the first permission that is not granted. For example, {CAMERA, LOCATION}
     * with CAMERA denied gives false after the first check.
     */
    private boolean checkPermissionGranted(String[] permissions) {
        boolean flag = true;
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                flag = false;
                break;
            }
        }

        return flag;
    }

    /**
     * 申请权限
     */
    private void requestPermission(String permissionDes, final int requestCode, final String[] permissions){
        // The dialog is built only when none is open, so repeated calls while it shows add no
        // second dialog and send no request.
        if (shouldShowRequestPermissionRationale(permissions)) {
            if(alertDialog==null){
                alertDialog = new MyAlertDialog(BaseActivity.this, R.style.mycustomDialog, "..", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // The field is cleared before the request so that a later rationale can
                        // build a fresh dialog.
                        alertDialog = null;
                        ActivityCompat.requestPermissions(BaseActivity.this, permissions, requestCode);
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        alertDialog = null;
                        //直接关闭应用
                        System.exit(0);
                    }
                }, "确定", "取消", permissionDes);
                // The dialog cannot be closed by an outside touch, so the user must pick one of
                // the two buttons.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        } else {
            // When no rationale is needed, for example on a first request, the system prompt is
            // shown directly.
            ActivityCompat.requestPermissions(BaseActivity.this, permissions, requestCode);
        }
    }

    /**
     * True as soon as any one permission needs a rationale, even if the others do not.
     */
    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        boolean flag = false;
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, permission)) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // Any denial, or an empty result array, takes the else branch. That branch shows a
            // toast and calls noPermission.
            if (verifyPermissions(grantResults)) {

                if (permissionRunnable != null) {
                    permissionRunnable.hasPermission();
                    permissionRunnable = null;
                }

            }else{

                ShowToast.showToast("暂无权限执行相关操作", BaseActivity.this);

                if (permissionRunnable != null) {
                    permissionRunnable.noPermission();
                    permissionRunnable = null;
                }

            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * An empty array, which the platform can return when the request is interrupted, counts as not
     * granted.
     */
    public boolean verifyPermissions(int[] grantResults) {
        //至少有一个权限
        if (grantResults.length < 1) return false;

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public interface PermissionCallback {
        void hasPermission();
        void noPermission();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared ZProgressHUD.instance field is cleared each time a subclass leaves the
        // foreground. Subclasses that override onPause must call super to keep this.
        ZProgressHUD.instance=null;
    }
}
