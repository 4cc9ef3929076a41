/*
 * Reapplies tariff values to the detail data. Width becomes the voice minutes and height the SMS
 * count, each only where flagged as changed, and the tariff weight is always written as count2.
 */
package sjw.core.monkeysphone;

class ActPhoneDetail$29$3$4 implements Runnable {
    final ActPhoneDetail$29$3 stage;
    ActPhoneDetail$29$3$4(ActPhoneDetail$29$3 stage) {
        this.stage = stage;
    }

    @Override
    public void run() {
        if (stage.loader.voiceChanged) {
            stage.loader.page.detailData.setVoiceMinutes(stage.loader.tariff.getWidth());
        }

        if (stage.loader.smsChanged) {
            stage.loader.page.detailData.setSmsCount(stage.loader.tariff.getHeight());
        }

        stage.loader.page.detailData.setCount2(stage.loader.tariff.getWeight());
    }
}
