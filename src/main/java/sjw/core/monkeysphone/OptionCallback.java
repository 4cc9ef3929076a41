package sjw.core.monkeysphone;

import sjw.core.monkeysphone.model.PlanParcel;

/**
 * Receives the PlanParcel the user picked, through onOption.
 */
interface OptionCallback {
    void onOption(PlanParcel item);
}
