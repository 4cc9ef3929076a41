/*
 * A blank-form print dialog that requests its form list with history support; PrintDialog opens it
 * in extended mode.
 */
package sjw.core.monkeysphone.dialog;

import android.content.Context;

import sjw.core.monkeysphone.telecom.Carrier;

class TaxPrintDialog extends BasePrintDialog {
    public TaxPrintDialog(Context context, Carrier carrier, Carrier secondaryCarrier) {
        super(context, carrier, secondaryCarrier);
    }

    @Override
    protected boolean isHistorySupported() {
        return true;
    }
}
