/*
 * Callback for a loaded plan detail that reconciles it with the current tariff before the detail
 * sections are loaded. On null it marks card and data as loaded, clears both memo flags and
 * applies empty phone data. Otherwise it may zero the counts, records the loaded voice and SMS
 * values, and overrides them with tariff values where they differ. It sets voiceChanged and
 * smsChanged so later steps can restore or reapply the values.
 */
package sjw.core.monkeysphone;

import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.callback.ResultCallback;
import sjw.core.monkeysphone.util.CommonUtils;

class ActPhoneDetail$29$1 implements ResultCallback {
    final ActPhoneDetail$29 loader;
    ActPhoneDetail$29$1(ActPhoneDetail$29 loader) {
        this.loader = loader;
    }

    @Override
    public void onResult(PlanDetail2 phone) {
        if (phone == null) {
            loader.cardLoaded = true;
            loader.dataLoaded = true;
            loader.cardMemoFlag = false;
            loader.dataMemoFlag = false;
            loader.applyPhoneData(true, null);
        } else {
            // With no tariff key the loaded voice and SMS counts are zeroed, so the values
            // recorded below are 0.
            if (CommonUtils.isEmptyOrNull(loader.tariff.getKey())) {
                phone.setVoiceMinutes(0);
                phone.setSmsCount(0);
            }
            // Remember the loaded values so they can be restored later
            loader.voiceMinutes = phone.getVoiceMinutes();
            loader.smsCount = phone.getSmsTotal();
            // Example: a detail loaded with 100 minutes against a tariff width of 200 records 100,
            // sets voiceChanged and sets the detail to 200.
            if (phone.getVoiceMinutes() != loader.tariff.getWidth()) {
                loader.voiceChanged = true;
                phone.setVoiceMinutes(loader.tariff.getWidth());
            }
            if (loader.tariff.isSpecial()) {
                if (phone.getSmsTotal() != loader.tariff.getHeight()) {
                    loader.smsChanged = true;
                    phone.setSmsCount(loader.tariff.getHeight());
                }
                phone.setExtra(loader.tariff.getScale());
            } else {
                // A non-special tariff leaves the SMS count as loaded, so nothing needs to be
                // reapplied for it.
                loader.smsChanged = false;
            }
            if (loader.tariff.isFree()) {
                phone.setKidsEnabled(true);
            }
            // Both sections are loaded from the same adjusted object, once for each value of the
            // second flag.
            loader.loadSectionData(true, true, phone);
            loader.loadSectionData(true, false, phone);
        }
    }
}
