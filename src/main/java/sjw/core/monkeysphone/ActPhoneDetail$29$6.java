package sjw.core.monkeysphone;

import java.util.ArrayList;

import sjw.core.monkeysphone.model.Option2;

/**
 * Collects options one by one; a service that did not load keeps its place as null, so each
 * option stays at its service's index.
 */
class ActPhoneDetail$29$6 implements DataCallback {
    final /* synthetic */ int val$i;
    final /* synthetic */ ArrayList val$options;
    final /* synthetic */ ActPhoneDetail$29 this$1;

    ActPhoneDetail$29$6(ActPhoneDetail$29 this$1, ArrayList arrayList, int i) {
        this.this$1 = this$1;
        this.val$options = arrayList;
        this.val$i = i;
    }

    @Override
    public void onData(Option2 option) {
        this.val$options.add(option);
        // Only the callback for the last row starts the dialogs, which assumes it is the final one
        // to arrive.
        if (this.val$i == this.this$1.val$detail.getNames().length - 1) {
            final String[] startDates = this.this$1.val$detail.getCodes();
            final boolean[] flags = this.this$1.val$detail.getFlags();
            final int[] types = this.this$1.val$detail.getValues();

            (new Thread(new ActPhoneDetail$29$6$1(this, flags, startDates, types))).start();
        }
    }
}
