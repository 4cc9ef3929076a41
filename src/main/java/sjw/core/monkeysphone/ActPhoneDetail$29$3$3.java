/*
 * Restores the voice minutes and SMS count recorded when the plan detail was loaded. It touches
 * only the counts flagged as changed from the tariff values.
 */
package sjw.core.monkeysphone;

class ActPhoneDetail$29$3$3 implements Runnable {
    final ActPhoneDetail$29$3 stage;
    ActPhoneDetail$29$3$3(ActPhoneDetail$29$3 stage) {
        this.stage = stage;
    }

    @Override
    public void run() {
        if (stage.loader.voiceChanged) {
            stage.loader.page.detailData.setVoiceMinutes(stage.loader.voiceMinutes);
        }

        if (stage.loader.smsChanged) {
            stage.loader.page.detailData.setSmsCount(stage.loader.smsCount);
        }
    }
}
