/*
 * Writes the loader's availability and memo state into the page's detail data and into the add-on
 * container's tagged PlanDetail2. When data or voice is disabled, its labels and amount are
 * cleared. A set memo or promo flag copies a parcel's plan name, code and parsed amount into the
 * matching fields, and a null parcel gives empty text and 0. The selection is reset at the end
 * unless keepSelection is set.
 */
package sjw.core.monkeysphone;

import sjw.core.monkeysphone.model.PlanDetail2;

class ActPhoneDetail$29$3$1 implements Runnable {
    final ActPhoneDetail$29$3 stage;
    ActPhoneDetail$29$3$1(ActPhoneDetail$29$3 stage) {
        this.stage = stage;
    }

    @Override
    public void run() {
        if (!stage.loader.dataEnabled) {
            stage.loader.page.detailData.setSmsLabel("");
            stage.loader.page.detailData.setPromoDetail("");
            stage.loader.page.detailData.setDiscount(0);
        }
        if (!stage.loader.voiceEnabled) {
            stage.loader.page.detailData.setVoiceLabel("");
            stage.loader.page.detailData.setExtraText("");
            stage.loader.page.detailData.setTierCode(0);
        }
        // Runs after the voice clearing above, so with cardMemoFlag set the extra text and tier
        // code come from the card parcel even when voice is disabled.
        if (stage.loader.cardMemoFlag) {
            stage.loader.page.detailData.setMemo(stage.loader.cardParcel == null ? "" : stage.loader.cardParcel.getPlanName());
            stage.loader.page.detailData.setExtraText(stage.loader.cardParcel == null ? "" : stage.loader.cardParcel.getPlanCode());
            // The amount must be a decimal integer string; otherwise Integer.parseInt throws
            // NumberFormatException.
            stage.loader.page.detailData.setTierCode(stage.loader.cardParcel == null ? 0 : Integer.parseInt(stage.loader.cardParcel.getAmount()));
        }
        // Runs after the data clearing above, so with dataMemoFlag set the promo detail and
        // discount come from the data parcel even when data is disabled.
        if (stage.loader.dataMemoFlag) {
            stage.loader.page.detailData.setPromo(stage.loader.dataParcel == null ? "" : stage.loader.dataParcel.getPlanName());
            stage.loader.page.detailData.setPromoDetail(stage.loader.dataParcel == null ? "" : stage.loader.dataParcel.getPlanCode());
            stage.loader.page.detailData.setDiscount(stage.loader.dataParcel == null ? 0 : Integer.parseInt(stage.loader.dataParcel.getAmount()));
        }
        // Skipped when there is no add-on container. Its tag is expected to be a PlanDetail2, or
        // the cast throws ClassCastException.
        if (stage.loader.cardPromoFlag && stage.loader.page.addonContainer != null) {
            ((PlanDetail2) stage.loader.page.addonContainer.getTag()).setMemo(stage.loader.cardPromoParcel == null ? "" : stage.loader.cardPromoParcel.getPlanName());
            ((PlanDetail2) stage.loader.page.addonContainer.getTag()).setExtraText(stage.loader.cardPromoParcel == null ? "" : stage.loader.cardPromoParcel.getPlanCode());
            ((PlanDetail2) stage.loader.page.addonContainer.getTag()).setTierCode(stage.loader.cardPromoParcel == null ? 0 : Integer.parseInt(stage.loader.cardPromoParcel.getAmount()));
        }
        if (stage.loader.dataPromoFlag && stage.loader.page.addonContainer != null) {
            ((PlanDetail2) stage.loader.page.addonContainer.getTag()).setPromo(stage.loader.dataPromoParcel == null ? "" : stage.loader.dataPromoParcel.getPlanName());
            ((PlanDetail2) stage.loader.page.addonContainer.getTag()).setPromoDetail(stage.loader.dataPromoParcel == null ? "" : stage.loader.dataPromoParcel.getPlanCode());
            ((PlanDetail2) stage.loader.page.addonContainer.getTag()).setDiscount(stage.loader.dataPromoParcel == null ? 0 : Integer.parseInt(stage.loader.dataPromoParcel.getAmount()));
        }
        if (!stage.loader.keepSelection) {
            stage.loader.page.resetSelection();
        }
    }
}
