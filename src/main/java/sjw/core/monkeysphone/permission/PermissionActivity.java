/*
 * Base activity that lets a subclass run the permission flow just by calling checkPermissions,
 * acting as the checker's callback. It routes the system result into the checker and hands denials
 * to the checker's dialog. After the user returns from the settings screen it re-checks without
 * the intro dialog. onAllGranted is left for the subclass to implement.
 */
package sjw.core.monkeysphone.permission;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * 원활한 서비스제공을 위해서는 특정한 권한이 필요하다.
 * 즉 이 엑티비티를 상속받는것만으로 위험권한검사, 획득 시도를 할수 있다.
 */
public abstract class PermissionActivity extends Activity implements PermissionChecker.Callback {
    private PermissionChecker checker;

    private void createChecker(boolean mandatory, boolean showDialog, Permission[] permissions) {
        this.checker=new PermissionChecker(this);
        this.checker.setCallback(this);
        this.checker.setMandatory(mandatory);
        this.checker.setShowDialog(showDialog);
        this.checker.setPermissions(permissions);
    }

    /**
     * The checker is built only on the first call, so the mandatory, showDialog and permissions
     * values passed on later calls are ignored and the first call's settings stay.
     */
    protected void checkPermissions(boolean mandatory, boolean showDialog, Permission[] permissions) {
        if(this.checker==null) {
            createChecker(mandatory, showDialog, permissions);
        }
        this.checker.checkPermissions();
    }

    @Override
    public void onDenied(String[] permissions, int[] grantResults) {
        checker.showDeniedDialog(permissions,grantResults);
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Relies on checker having been created by an earlier checkPermissions call.
        checker.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // openedSettings is set only when the user chose to open the app's settings page; clearing
        // it first means an ordinary later restart does not trigger another check.
        if(checker!=null) {
            if (checker.isOpenedSettings()) {
                checker.setOpenedSettings(false);
                checker.setShowDialog(false);
                checker.checkPermissions();
            }
        }
    }
}
