/*
 * Notifies the current plan that it changed, if there is one, then sets the detail's plan name
 * from the tariff footer and refreshes the detail view.
 */
package sjw.core.monkeysphone;

class ActPhoneDetail$29$3$6 implements Runnable {
    final ActPhoneDetail$29$3 stage;
    ActPhoneDetail$29$3$6(ActPhoneDetail$29$3 stage) {
        this.stage = stage;
    }

    @Override
    public void run() {
        if (stage.loader.page.newGulhab != null) {
            stage.loader.page.newGulhab.onChanged();
        }
        stage.loader.page.detailData.setPlanName(stage.loader.tariff.getFooter());
        stage.loader.page.refreshDetail();
    }
}
