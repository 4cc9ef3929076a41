/*
 * Lists the dangerous Android permissions the app knows how to request. Each constant pairs a
 * platform permission string with an icon, a title and a summary string resource that explain it.
 * The checker maps manifest and result permission strings back to these constants through
 * fromPermissionName, and the dialog reads the resource ids to build its rows.
 */
package sjw.core.monkeysphone.permission;

import android.Manifest;

import sjw.core.monkeysphone.R;

public enum Permission {
    READ_PHONE_STATE(
            R.drawable.img_permission_phone,
            Manifest.permission.READ_PHONE_STATE,
            R.string.text_permission_title_state,
            R.string.text_permission_summary_state
    ),
    READ_EXTERNAL_STORAGE(
            R.drawable.img_permission_read,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            R.string.text_permission_title_read,
            R.string.text_permission_summary_read
    ),
    WRITE_EXTERNAL_STORAGE(
            R.drawable.img_permission_write,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            R.string.text_permission_title_write,
            R.string.text_permission_summary_write
    )
    ;

    private int iconRes;
    private String permissionName;
    private int titleRes;
    private int summaryRes;
    private boolean enabled;

    private Permission(int iconRes, String permissionName, int titleRes, int summaryRes) {
        // Every constant is declared through this constructor, so enabled is true for all three.
        this(iconRes,permissionName,titleRes,summaryRes,true);
    }

    Permission(int iconRes,String permissionName,int titleRes,int summaryRes,boolean enabled) {
        this.iconRes=iconRes;
        this.permissionName=permissionName;
        this.titleRes=titleRes;
        this.summaryRes=summaryRes;
        this.enabled=enabled;
    }

    /**
     * Scans the constants in declaration order and returns null when none has that permission
     * string, such as a manifest permission outside this enum. The argument must be non-null
     * because equals is called on it.
     */
    public static Permission fromPermissionName(String permissionName) {
        Permission target=null;
        for(Permission permission:values()) {
            if(permissionName.equals(permission.getPermissionName())) {
                target=permission;
                break;
            }
        }
        return target;
    }

    public int getIconRes() {
        return this.iconRes;
    }
    public String getPermissionName() {
        return this.permissionName;
    }
    public int getTitleRes() {
        return this.titleRes;
    }
    public int getSummaryRes() {
        return this.summaryRes;
    }
}
