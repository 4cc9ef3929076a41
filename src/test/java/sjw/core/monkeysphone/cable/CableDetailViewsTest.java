/*
 * Opens a KT cable consultation with internet and TV, taps row names on the result sheet and reads
 * each price-detail dialog back as one string of its texts. The TV row is checked first. Then an
 * IoT fee and device are chosen in DlgCableIOTChoiceNew, which runs as a separate activity whose
 * result is handed back to ActCableDetail by hand. Last, the IoT instalment row is checked.
 */
package sjw.core.monkeysphone.cable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import sjw.core.monkeysphone.ActCableDetail;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.dialog.CableMultiSettopDialog;
import sjw.core.monkeysphone.dialog.DlgCableIOTChoiceNew;
import sjw.core.monkeysphone.dialog.IotMultiSettopDialog;

/** A row name of the price sheet opens the price detail of that row. */
public class CableDetailViewsTest extends CableTest {

    @Test
    public void rowNamesShowTheirPriceDetail() throws Exception {
        ActCableDetail cable = openCable(R.id.iv_act_loading_kt);
        chooseInternetAndTv(cable);
        tapName(cable, R.id.rl_cable_result_televi);
        // TV with its "인터넷 결합 시" price and the set-top rent, both with VAT
        assertEquals("닫기|TV청구 금액 상세 보기|월 기본료|16,940원||일시납|0원|셋톱박스청구 금액 상세 보기|월 임대료|4,840원||일시납|0원|",
                texts(shown(CableMultiSettopDialog.class).getWindow().getDecorView()));

        click(cable, R.id.btn_cable_set_iot);
        // Robolectric records the activity started for result instead of running it; the chooser
        // is built from that intent and its result is later passed back with receiveResult, as the
        // system would.
        ShadowActivity.IntentForResult started = shadowOf(cable).getNextStartedActivityForResult();
        DlgCableIOTChoiceNew iot = Robolectric.buildActivity(DlgCableIOTChoiceNew.class, started.intent).setup().get();
        ViewGroup fees = iot.findViewById(R.id.ll_iotlist_yogum).findViewById(R.id.ll_iotlist_list);
        ViewGroup devices = iot.findViewById(R.id.ll_iotlist_danmal).findViewById(R.id.ll_iotlist_list);
        waitFor(() -> fees.getChildCount() > 0);
        fees.getChildAt(0).performClick();
        settle();
        settle();
        waitFor(() -> devices.getChildCount() > 0);
        devices.getChildAt(0).performClick();
        iot.findViewById(R.id.btn_dlg_ok).performClick();
        // Without handing the result back, the consultation would never learn of the chosen fee
        // and device, and the IoT row would stay empty.
        shadowOf(cable).receiveResult(started.intent, shadowOf(iot).getResultCode(), shadowOf(iot).getResultIntent());
        tapName(cable, R.id.rl_cable_result_iot_halbu);
        // smart home 9,900 billed monthly and its sensor 1,100, nothing paid at once
        assertEquals("닫기|IOT 청구 금액 상세보기|월 기본료|9,900원|IOT 일시납 금액 상세보기|일시납|0원|"
                        + "IOT  단말기 청구 금액 상세보기|월 분납금|1,100원|IOT  단말기 일시납 금액 상세보기|일시납|0원|",
                texts(shown(IotMultiSettopDialog.class).getWindow().getDecorView()));
    }

    /**
     * The search starts from rl_cable_result_normal, so only rows inside that part of the sheet
     * are tapped.
     */
    private static void tapName(ActCableDetail cable, int row) {
        cable.findViewById(R.id.rl_cable_result_normal).findViewById(row)
                .findViewById(R.id.tv_cable_result_item_name).performClick();
    }
}
