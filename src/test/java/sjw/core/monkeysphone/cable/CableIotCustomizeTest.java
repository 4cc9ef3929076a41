/*
 * Checks that the LG "내맘대로" IoT package takes exactly three devices. After internet and TV are
 * chosen, the IoT chooser is switched to package mode, and the first pay-type option of the second
 * package opens IotCustomizeDialog. Confirming with two devices is refused with a toast. Raising
 * the first device's count to 2 makes three, which closes the dialog, and the chooser's result
 * handed back to ActCableDetail shows the package price and the new total.
 */
package sjw.core.monkeysphone.cable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import sjw.core.monkeysphone.ActCableDetail;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.dialog.DlgCableIOTChoiceNew;
import sjw.core.monkeysphone.dialog.IotCustomizeDialog;

/** The "내맘대로" IoT package, whose three devices the customer picks. */
public class CableIotCustomizeTest extends CableTest {

    @Test
    public void ownChoicePackageTakesExactlyThreeDevices() throws Exception {
        ActCableDetail cable = openCable(R.id.iv_act_loading_lg);
        chooseInternetAndTv(cable);
        click(cable, R.id.btn_cable_set_iot);
        ShadowActivity.IntentForResult started = shadowOf(cable).getNextStartedActivityForResult();
        DlgCableIOTChoiceNew iot = Robolectric.buildActivity(DlgCableIOTChoiceNew.class, started.intent).setup().get();
        settle();
        iot.findViewById(R.id.btn_iotlist_mode_package).performClick();
        ViewGroup packages = iot.findViewById(R.id.ll_iotlist_package).findViewById(R.id.ll_iotlist_list);
        // Waits for at least two package rows, since the second row (index 1) is the one used.
        waitFor(() -> packages.getChildCount() > 1);
        ViewGroup hubs = packages.getChildAt(1).findViewById(R.id.ll_iotlist_item_paytype);
        waitFor(() -> hubs.getChildCount() > 0);
        settle();
        // Tapping this first pay-type option of the package is what shows IotCustomizeDialog.
        hubs.getChildAt(0).performClick();

        IotCustomizeDialog custom = shown(IotCustomizeDialog.class);
        ViewGroup devices = custom.findViewById(R.id.ll_iotlist_list);
        waitFor(() -> devices.getChildCount() > 1);
        devices.getChildAt(0).performClick();
        devices.getChildAt(1).performClick();
        // Two devices ticked once each make only two, so confirm is refused with the toast below
        // and the dialog stays open.
        custom.findViewById(R.id.btn_iotlist_customize_ok).performClick();
        assertEquals("내맘대로 패키지 단말기는 3개까지 선택 가능합니다.\n(단, 숙면등과 숙면알리미 선택 시 2개까지 선택 가능)", toastText());
        // two sensors and the plug
        devices.getChildAt(0).findViewById(R.id.btn_iotlist_item_count).performClick();
        // Choosing 2 for the first device makes it count twice, three devices in all, so the next
        // confirm is accepted.
        spin("2");
        custom.findViewById(R.id.btn_iotlist_customize_ok).performClick();
        assertFalse(custom.isShowing());

        iot.findViewById(R.id.btn_dlg_ok).performClick();
        // The package chosen in the chooser reaches the sheet only through this result.
        shadowOf(cable).receiveResult(started.intent, shadowOf(iot).getResultCode(), shadowOf(iot).getResultIntent());
        assertEquals("14,300원", price(cable, false, R.id.rl_cable_result_iot_package));
        assertEquals("49,390원", total(cable, false));
    }
}
