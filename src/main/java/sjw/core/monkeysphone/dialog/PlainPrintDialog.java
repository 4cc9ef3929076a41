/*
 * A blank-form print dialog that requests its form list without history support; PrintDialog opens
 * it when extended mode is off.
 */
package sjw.core.monkeysphone.dialog;

import android.content.Context;

import sjw.core.monkeysphone.telecom.Carrier;

class PlainPrintDialog extends BasePrintDialog {
    public PlainPrintDialog(Context context, Carrier carrier, Carrier secondaryCarrier) {
        super(context, carrier, secondaryCarrier);
    }

    @Override
    protected boolean isHistorySupported() {
        return false;
    }
}
