/*
 * Runtime-permission helpers: they check whether permissions are granted, request them from an
 * activity or fragment, and show dialogs that send the user to the app's settings page or to the
 * location settings. The checks treat every permission as granted below API 23, where Android
 * grants them at install. Request codes are the integer constants here, and the caller handles the
 * answers in onRequestPermissionsResult or onActivityResult by matching the same code.
 */
package cem.wuhao.hcho.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

public class PermissionUtil {

    /**
     * The values 1 to 10 are distinct, so one result callback can tell requests apart.
     * REQUEST_GPS_PERMISSION is also the request code for the location settings screen that
     * requestOpenGps starts.
     */
    public static final int REQUEST_LOCATION_PERMISSION = 1; // 定位权限
    public static final int REQUEST_CAMERA_PERMISSION = 2;   // 摄像头权限
    public static final int REQUEST_GPS_PERMISSION = 3;      // Gps
    public static final int REQUEST_READ_EXTERNAL_STORAGE_PERMISSION = 4; // 读取外设权限
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION = 5; // 写入外设权限
    public static final int REQUEST_READ_PHONE_STATE_PERMISSION = 6; // 读取设备状态权限
    public static final int REQUEST_WRITE_AND_READ_STORAGE_PERMISSION = 7; // 读写外设权限
    public static final int REQUEST_CONTACTS_PERMISSION = 8; // 通讯录权限
    public static final int REQUEST_PDF_READ_EXTERNAL_STORAGE_PERMISSION = 9; // 读取外设权限
    public static final int REQUEST_PDF_WRITE_EXTERNAL_STORAGE_PERMISSION = 10; // 写入外设权限


    /**
     * Android M, the first level with runtime permissions.
     */
    public static final int VERSION_CODES_M = Build.VERSION_CODES.M;

    /**
     * Returns 0 when the package lookup fails, which sends selfPermissionGranted into its
     * PermissionChecker branch.
     */
    private static int getTargetVersion(Context context) { // 获取应用程序的目标版本号
        int targetVersion = 0;
        try {
            final PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            targetVersion = packageInfo.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetVersion;
    }

    /**
     * Picks the check by both the device level and the app's target level. For example, on an API
     * 30 device with targetSdkVersion 22 it goes to PermissionChecker.
     */
    public static boolean selfPermissionGranted(Context context, String permission) { // 判断是否已经拥有权限
        boolean isGranted;
        if (Build.VERSION.SDK_INT < VERSION_CODES_M) {
            // as the version is lower than M and this is runtime permissions
            // needed for M, we consider it's granted
            isGranted = true;
        } else {
            if (getTargetVersion(context) >= VERSION_CODES_M) {
                // targetSdkVersion >= 23, this is the normal case

                int perm = ContextCompat.checkSelfPermission(context, permission);
                isGranted = perm == PackageManager.PERMISSION_GRANTED;
            } else {
                // targetSdkVersion < 23, let's check with AppOps
                int perm = PermissionChecker.checkSelfPermission(context, permission);
                // PermissionChecker also has a separate denied code for an app op that is switched
                // off. That code is not PERMISSION_GRANTED, so such a permission reads as not
                // granted.
                isGranted = perm == PackageManager.PERMISSION_GRANTED;
            }
        }
        return isGranted;
    }

    /**
     * Returns false both before the first request and after the user chose not to be asked again.
     * It is true only after an earlier denial made without that choice.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * 当我们申请某权限不让,并勾选了不在提示的时候,给出提示
     */
    public static void shouldShowRequestAlert(final Context mContext, int msgId, int btnTxt, int negBtnTxt) {
        // msgId, btnTxt and negBtnTxt are string resource ids. The positive button opens this
        // app's details page in system settings, where the user can grant the permission by hand,
        // and the negative button only closes the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setMessage(msgId)
                .setPositiveButton(btnTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package scheme with the app's own package name tells the settings
                        // screen which app to show.
                        intent.setData(Uri.fromParts("package",
                                mContext.getPackageName(), null));
                        mContext.startActivity(intent);
                        //跳到设置界面，让用户去打开
                    }
                })
                .setNegativeButton(negBtnTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        //用户放弃
                    }
                })
                .create();
        alertDialog.show();
    }

    public static void requestActivityPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestFragmentPermission(Fragment fragment, String[] permissions, int requestCode) {
        // Goes through the fragment, so the result arrives in the fragment's own
        // onRequestPermissionsResult.
        fragment.requestPermissions(permissions, requestCode);
    }

    /**
     * Unlike selfPermissionGranted, this ignores the target SDK and uses ContextCompat alone.
     */
    public static boolean isCameraPermisson(Context context) {
        if (Build.VERSION.SDK_INT < VERSION_CODES_M) {
            return true;
        } else {
            int sdkPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
            return sdkPermission == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static boolean isLoctionPermisson(Context context) {
        if (Build.VERSION.SDK_INT < VERSION_CODES_M) {
            return true;
        } else {
            // Checks coarse location only, not ACCESS_FINE_LOCATION.
            int sdkPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            return sdkPermission == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static boolean isGpsProvider(Context context) {
        // Reports whether the GPS provider is switched on in system settings. It says nothing
        // about whether location permission is held.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isReadPhoneState(Context context) {
        if (Build.VERSION.SDK_INT < VERSION_CODES_M) {
            return true;
        } else {
            int sdkPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            return sdkPermission == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static void requestAppPermission(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    public static void requestReadPhoneState(Context context) {

    }

    public static void requestOpenGps(Activity activity) {
        // The return comes to the activity's onActivityResult with REQUEST_GPS_PERMISSION. The
        // settings screen gives no result data, so calling isGpsProvider there tells whether GPS
        // was turned on.
        Intent gps = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(gps, REQUEST_GPS_PERMISSION);
    }

    public static void requestOpenGpsAlert(final Activity activity, int msgId, int btnTxt, int negBtnTxt) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setMessage(msgId)
                .setPositiveButton(btnTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        requestOpenGps(activity);
                    }
                })
                .setNegativeButton(negBtnTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        //用户放弃
                    }
                })
                .create();
        alertDialog.show();
    }

}
