/*
 * Drives the floating calculator under Robolectric. Opening the compare screen from ActMain and
 * tapping its float menu either starts CalculatorSerivce, when drawing over other apps is allowed,
 * or shows a dialog that leads to the overlay permission settings. The first test builds the
 * started service from the captured intent and finds the CalculatorView it added to the window
 * manager. It taps keys, reads the result, closes the overlay, and checks the service stopped
 * itself and left no overlay behind. Each test sets the overlay flag before the clicks that lead
 * to the calculator.
 */
package sjw.core.monkeysphone.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import sjw.core.monkeysphone.CalculatorSerivce;
import sjw.core.monkeysphone.CalculatorView;
import sjw.core.monkeysphone.R;

/** The floating calculator, started from the compare screen's float menu. */
public class CalculatorJobsTest extends CompareTest {

    /**
     * Returns the compare activity, not the calculator, because the calculator runs in a service;
     * callers read the started service or the permission dialog from this activity.
     */
    private Activity floatCalculator() throws Exception {
        Activity compare = fromMain(R.id.btn_main_compare);
        click(compare, R.id.btn_detail_float_menu);
        click(compare, R.id.btn_detail_float_calculator);
        return compare;
    }

    /** The calculator views the service put on the screen. */
    private static List<View> overlays(Context service) {
        // The view list is copied into a new ArrayList so that removeIf leaves the shadow's own
        // list untouched. Filtering to CalculatorView drops any other window on that manager, so
        // an empty result means no calculator is on screen.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews());
        views.removeIf(v -> !(v instanceof CalculatorView));
        return views;
    }

    /**
     * Clicks each id in the order given, which is the order the calculator receives the keys; an
     * id absent from the overlay fails with a NullPointerException.
     */
    private static void press(View overlay, int... ids) {
        for (int id : ids)
            overlay.findViewById(id).performClick();
    }

    @Test
    public void theOverlayComputesAndCloses() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // The intent the activity started is reused for buildService, so the service gets whatever
        // extras the activity put in it.
        Intent start = shadowOf(floatCalculator()).getNextStartedService();
        assertEquals(CalculatorSerivce.class.getName(), started(start));
        // Only create() runs, with no start command, and the test expects the overlay to be
        // present right after it.
        ServiceController<CalculatorSerivce> controller = Robolectric.buildService(CalculatorSerivce.class, start).create();
        View overlay = overlays(controller.get()).get(0);

        // 12 + 3 × 2 = 30: no operator precedence, left to right
        press(overlay, R.id.tv_cal_no1, R.id.tv_cal_no2, R.id.tv_cal_addition, R.id.tv_cal_no3, R.id.tv_cal_multiply,
                R.id.tv_cal_no2, R.id.tv_cal_ok);
        // Evaluated left to right, 12 + 3 = 15 and then 15 × 2 = 30, whereas precedence would give
        // 18.
        assertEquals("30", text(overlay, R.id.tv_cal_result));
        // 3 − 5 = −2; erasing its digit leaves 0
        press(overlay, R.id.tv_cal_cls_all, R.id.tv_cal_no3, R.id.tv_cal_subtract, R.id.tv_cal_no5, R.id.tv_cal_ok);
        // The cls_all key pressed first starts a fresh entry, so this is 3 − 5 alone rather than a
        // continuation of 30.
        assertEquals("-2", text(overlay, R.id.tv_cal_result));
        press(overlay, R.id.iv_cal_back);
        assertEquals("0", text(overlay, R.id.tv_cal_result));

        // The overlay's close button must make the service stop itself; destroy is then driven by
        // hand, because the controller does not run onDestroy on stopSelf.
        press(overlay, R.id.btn_dlg_close);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        // After teardown the window manager must hold no CalculatorView, so the service removed
        // its view when destroyed.
        assertTrue(overlays(controller.get()).isEmpty());
    }

    @Test
    public void withoutTheOverlayPermissionTheSettingsOpen() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        Activity compare = floatCalculator();
        assertEquals("해당 기능을 이용하기 위해서는 '다른 앱 위에 그리기' 권한이 필요합니다.\n권한 허용 설정 후 다시 시도해 주세요.", dialogText());
        ok();
        // OK in the permission dialog starts the settings screen from the compare activity; the
        // data URI is "package:" plus this app's package name.
        Intent settings = shadowOf(compare).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + context.getPackageName(), settings.getDataString());
    }
}
