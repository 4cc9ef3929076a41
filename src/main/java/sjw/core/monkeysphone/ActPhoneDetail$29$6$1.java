/*
 * On its own thread, opens one preview dialog per service row. Each dialog gets the flag, start
 * date and type at that row's index, plus an ActPhoneDetail$29$6$1$1 bound to the index.
 */
package sjw.core.monkeysphone;

class ActPhoneDetail$29$6$1 implements Runnable {
    final /* synthetic */ ActPhoneDetail$29$6 this$2;
    final /* synthetic */ boolean[] val$flags;
    final /* synthetic */ String[] val$startDates;
    final /* synthetic */ int[] val$types;

    ActPhoneDetail$29$6$1(ActPhoneDetail$29$6 this$2, boolean[] zArr, String[] strArr, int[] iArr) {
        this.this$2 = this$2;
        this.val$flags = zArr;
        this.val$startDates = strArr;
        this.val$types = iArr;
    }

    @Override
    public void run() {
        // The flags, start-date and type arrays must be at least as long as serviceRows.
        for (int i = 0; i < this.this$2.this$1.this$0.serviceRows.length; i++) {
            this.this$2.this$1.showPreviewDialog(false, this.val$flags[i], this.val$startDates[i], this.val$types[i], new ActPhoneDetail$29$6$1$1(this, i));
        }
    }
}
