/*
 * Drives a runtime permission request for one activity and reports the outcome through a Callback.
 * checkPermissions picks the permissions, either an explicit list or the manifest's ungranted ones
 * known to Permission, optionally shows PermissionDialog first, then asks the system. The activity
 * forwards its onRequestPermissionsResult here, which calls either onAllGranted or onDenied, each
 * followed by onFinished. On denial, showDeniedDialog either sends the user to the app settings
 * page, recording openedSettings for the activity to re-check on restart, or re-requests when
 * mandatory. showDialog, mandatory and permissions are settings read at request time.
 */
package sjw.core.monkeysphone.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.util.BasicDialog;

public class PermissionChecker {
    /**
     * Set when the settings page is opened from the denied dialog; PermissionActivity reads and
     * clears it in onRestart.
     */
    private boolean openedSettings;

    Callback callback;
    private boolean showDialog;
    private Permission[] permissions;
    private boolean mandatory;

    Activity activity;
    public PermissionChecker(Activity activity) {
        this.openedSettings=false;
        this.callback=null;
        this.showDialog=true;
        this.permissions=null;
        this.mandatory=true;
        this.activity=activity;
    }

    // true when a permission was denied and the system will no longer show its request dialog
    private boolean hasDenied(String[] permissions,int[] grantResults) {
        boolean isAnyDeny=false;
        // Does not stop at the first match; grantResults must be at least as long as permissions.
        for(int i=0;i<permissions.length;i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                if(!ActivityCompat.shouldShowRequestPermissionRationale(activity,permissions[i])) {
                    isAnyDeny=true;
                }
            }
        }
        return isAnyDeny;
    }

    /**
     * requestCode is not checked, since every request made here uses code 0.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any single PERMISSION_DENIED entry makes the whole request a denial, e.g. results
        // [GRANTED, DENIED] go to notifyCallback.
        boolean isAllGranted=permissions.length>0;
        for(int i=0;i<permissions.length;i++) {
            if(grantResults[i]==PackageManager.PERMISSION_DENIED) {
                isAllGranted=false;
            }
        }
        // An empty permissions array counts as denied.
        if(isAllGranted) {
            notifyAllGranted();
            return;
        }
        notifyCallback(permissions, grantResults);
    }

    public void setCallback(Callback callback) {
        this.callback=callback;
    }
    public void setShowDialog(boolean showDialog) {
        this.showDialog=showDialog;
    }
    public void showDeniedDialog(final String[] permissions, int[] grantResults) {
        // A permanent denial can only be undone in system settings, so this branch sends the user
        // there; in the other branch the system dialog can still be shown again.
        if(this.hasDenied(permissions, grantResults)) {
            BasicDialog dlg=new BasicDialog(activity);
            dlg.setCancelable(false);
            dlg.setMessage(R.string.dialog_text_permission_retry);
            dlg.setOkButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSettings();
                }

                private void openSettings() {
                    Intent intent = new Intent();
                    // Opens this app's details page in system settings, identified by a package
                    // URI built from the activity's package name.
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    String pkgName = activity.getPackageName();
                    Uri uri = Uri.fromParts("package", pkgName, null);
                    intent.setData(uri);
                    activity.startActivity(intent);
                    // Recorded after starting settings so the activity's onRestart re-checks once
                    // the user comes back.
                    openedSettings=true;
                }
            });
            dlg.show();
        }
        else {
            final BasicDialog dlg=new BasicDialog(activity);
            dlg.setMessage(mandatory?"앱 이용을 위해서는 필수 권한을 허용해주셔야 합니다.":"권한이 거부되어 서비스를 이용할 수 없습니다.");
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Only a mandatory flow retries: the names from the result are mapped back to
                    // constants and requested again without the intro dialog. When not mandatory,
                    // dismissing ends the flow.
                    if(mandatory) {
                        ArrayList<Permission> items=new ArrayList<Permission>();
                        for(int i=0;i<permissions.length;i++) {
                            // Names with no matching constant become null entries.
                            items.add(Permission.fromPermissionName(permissions[i]));
                            setPermissions(items.toArray(new Permission[items.size()]));
                        }
                        setShowDialog(false);
                        checkPermissions();
                    }
                }
            });
            dlg.setOkButton((View.OnClickListener)null);
            dlg.show();
        }
    }

    public void setPermissions(Permission... permissions) {
        this.permissions=permissions;
    }
    public boolean isOpenedSettings() {
        return openedSettings;
    }

    public void checkPermissions() {
        // Below API level 22 no request is made and everything is reported as granted.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP_MR1) {
            notifyAllGranted();
            return;
        }
        requestAll();
    }

    public void setOpenedSettings(boolean openedSettings) {
        this.openedSettings = openedSettings;
    }

    public void notifyCallback(String[] permissions, int[] grantResults) {
        if(callback!=null) {
            callback.onDenied(permissions,grantResults);
            callback.onFinished();
        }
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory=mandatory;
    }

    public Permission[] getPermissions() {
        ArrayList<Permission> targets;
        // With no explicit list, targets are the manifest's requested permissions that are known
        // to Permission and not yet granted; an explicit list is returned as is, granted or not.
        if(this.permissions==null||this.permissions.length==0) {
            targets=new ArrayList<Permission>();
            try {
                PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
                String[] permissionNames = info.requestedPermissions;

                if (permissionNames != null) {
                    for (String permissionName:permissionNames) {
                        Permission permission = Permission.fromPermissionName(permissionName);

                        boolean knownPermission=permission!=null;
                        boolean notGrantedPermission=ContextCompat.checkSelfPermission(activity, permissionName)!= PackageManager.PERMISSION_GRANTED;

                        if(knownPermission&&notGrantedPermission) {
                            targets.add(permission);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // If the package lookup fails, the result is an empty array, which requestAll
                // treats as all granted.
                ThrowableExtension.printStackTrace(e);
            }
        }
        else {
            targets=new ArrayList<Permission>(Arrays.asList(this.permissions));
        }
        // Always a new array, so later changes to it do not touch this.permissions.
        return targets.toArray(new Permission[targets.size()]);
    }

    public void requestAll() {
        Permission[] permissions = this.getPermissions();
        final String[] permissionNames = new String[permissions.length];

        for (int i = 0; i < permissions.length; i++) {
            permissionNames[i] = permissions[i].getPermissionName();
        }
        // An empty list means nothing is left to ask for, which is reported as all granted.
        if (permissions.length > 0) {
            if(showDialog) {
                PermissionDialog dlg = new PermissionDialog(activity);
                dlg.setPermissions(permissions);
                dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The system request waits until the explanation dialog is dismissed; its
                        // result comes back through the activity's onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(activity, permissionNames, 0);
                    }
                });
                dlg.show();
            }
            else {
                int[] grantResults=new int[permissionNames.length];

                for(int i=0;i<grantResults.length;i++) {
                    grantResults[i]=ActivityCompat.checkSelfPermission(activity,permissionNames[i]);
                }
                // Without the intro dialog the system request is made at once, with the same
                // request code 0.
                ActivityCompat.requestPermissions(activity,permissionNames,0);
            }
        }
        else {
            notifyAllGranted();
        }
    }

    public void notifyAllGranted() {
        // Nothing is reported when no callback is set.
        if (callback != null) {
            callback.onAllGranted();
            callback.onFinished();
        }
    }

    /**
     * onFinished follows either onAllGranted or onDenied, so it runs once per reported outcome.
     */
    public interface Callback {
        public void onAllGranted();
        public void onDenied(String[] permissions,int[] grandResults);
        public void onFinished();
    }

}
