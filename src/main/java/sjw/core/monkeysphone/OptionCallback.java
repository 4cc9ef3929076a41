package sjw.core.monkeysphone;

import sjw.core.monkeysphone.model.PlanParcel;

/**
 * Receives the PlanParcel the user picked, through onItemSelected.
 */
interface OptionCallback {
    void onItemSelected(PlanParcel item);
}
