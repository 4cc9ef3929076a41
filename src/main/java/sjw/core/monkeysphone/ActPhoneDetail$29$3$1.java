package sjw.core.monkeysphone;

import sjw.core.monkeysphone.model.PlanDetail2;

/**
 * Clears disabled SMS and voice fields and copies the chosen cards into the detail and the addon
 * data.
 */
class ActPhoneDetail$29$3$1 implements Runnable {
    final ActPhoneDetail$29$3 stage;
    ActPhoneDetail$29$3$1(ActPhoneDetail$29$3 stage) {
        this.stage = stage;
    }

    @Override
    public void run() {
        // Disabled data clears the SMS fields, so the labels are blank and the amount is 0.
        if (!stage.loader.dataEnabled) {
            stage.loader.page.detailData.setSmsLabel("");
            stage.loader.page.detailData.setSmsDetail("");
            stage.loader.page.detailData.setSmsAmount(0);
        }
        if (!stage.loader.voiceEnabled) {
            stage.loader.page.detailData.setVoiceLabel("");
            stage.loader.page.detailData.setVoiceDetail("");
            stage.loader.page.detailData.setVoiceAmount(0);
        }
        // A set flag with a null card still writes blanks and 0, clearing the earlier values.
        if (stage.loader.beforeCardSet) {
            stage.loader.page.detailData.setMemo(stage.loader.beforeCard == null ? "" : stage.loader.beforeCard.getTitle());
            stage.loader.page.detailData.setExtraText(stage.loader.beforeCard == null ? "" : stage.loader.beforeCard.getSubtitle());
            // getCode must hold a decimal integer or parseInt throws NumberFormatException.
            stage.loader.page.detailData.setTierCode(stage.loader.beforeCard == null ? 0 : Integer.parseInt(stage.loader.beforeCard.getCode()));
        }
        if (stage.loader.additionalSet) {
            stage.loader.page.detailData.setPromo(stage.loader.additionalOption == null ? "" : stage.loader.additionalOption.getTitle());
            stage.loader.page.detailData.setPromoDetail(stage.loader.additionalOption == null ? "" : stage.loader.additionalOption.getSubtitle());
            stage.loader.page.detailData.setDiscount(stage.loader.additionalOption == null ? 0 : Integer.parseInt(stage.loader.additionalOption.getCode()));
        }
        // The addon container's tag must be a PlanDetail2 or the cast throws.
        if (stage.loader.addonSet && stage.loader.page.addonContainer != null) {
            ((PlanDetail2) stage.loader.page.addonContainer.getTag()).setMemo(stage.loader.addonOption == null ? "" : stage.loader.addonOption.getTitle());
            ((PlanDetail2) stage.loader.page.addonContainer.getTag()).setExtraText(stage.loader.addonOption == null ? "" : stage.loader.addonOption.getSubtitle());
            ((PlanDetail2) stage.loader.page.addonContainer.getTag()).setTierCode(stage.loader.addonOption == null ? 0 : Integer.parseInt(stage.loader.addonOption.getCode()));
        }
        if (stage.loader.addonSet2 && stage.loader.page.addonContainer != null) {
            ((PlanDetail2) stage.loader.page.addonContainer.getTag()).setPromo(stage.loader.addonOption2 == null ? "" : stage.loader.addonOption2.getTitle());
            ((PlanDetail2) stage.loader.page.addonContainer.getTag()).setPromoDetail(stage.loader.addonOption2 == null ? "" : stage.loader.addonOption2.getSubtitle());
            ((PlanDetail2) stage.loader.page.addonContainer.getTag()).setDiscount(stage.loader.addonOption2 == null ? 0 : Integer.parseInt(stage.loader.addonOption2.getCode()));
        }
        // The selection is reset unless keepSelection asks to keep it.
        if (!stage.loader.keepSelection) {
            stage.loader.page.resetSelection();
        }
    }
}
