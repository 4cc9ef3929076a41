/*
 * Compares the flags gathered on the enclosing ActPhoneDetail$29 and either confirms the loaded
 * detail or asks the user how to handle what changed. run makes two independent checks: one over
 * the two discount cards, the four promotion flags and the footer, and one over the output and
 * public prices. A passing check sets primaryChecked or secondaryChecked and calls
 * runPendingChecks. A failing check shows a warning dialog whose buttons and dismissal pass
 * control to ActPhoneDetail$29$3$1 through ActPhoneDetail$29$3$5. Both checks run on every call,
 * so two dialogs can open.
 */
package sjw.core.monkeysphone;

import android.content.DialogInterface;

import java.util.ArrayList;

import sjw.core.monkeysphone.dialog.WarningDialog;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.util.CommonUtils;

class ActPhoneDetail$29$3 implements Runnable {
    final /* synthetic */ ActPhoneDetail$29 this$1;
    /**
     * Holds the same ActPhoneDetail$29 reference as this$1.
     */
    final ActPhoneDetail$29 loader;

    ActPhoneDetail$29$3(ActPhoneDetail$29 this$1) {
        this.this$1 = this$1;
        this.loader = this$1;
    }

    /**
     * Starts the follow-up only once both checks have passed. The flags are not cleared, so each
     * later call while both are set starts it again.
     */
    final void runPendingChecks() {
        if (this.this$1.primaryChecked && this.this$1.secondaryChecked) {
            this.runInBackground(new ActPhoneDetail$29$3$6(this));
        }
    }

    /**
     * Each call starts a new thread that runs the runnable through ActPhoneDetail$29$3$7, and
     * nothing waits for it.
     */
    private void runInBackground(final Runnable runnable) {
        new Thread(new ActPhoneDetail$29$3$7(this, runnable)).start();
    }

    // the cancel button is always shown with the given cancel action
    private void showConfirmDialog(boolean isWarning, String message, String[] lines, String okText, Runnable okAction, String cancelText, Runnable cancelAction, DialogInterface.OnDismissListener dismissListener) {
        WarningDialog dialog = new WarningDialog(ActPhoneDetail.activity, isWarning);
        dialog.setMessage(message);
        dialog.setMessageLines(lines);
        dialog.setOkButton(okText, okAction);
        // The cancel button is added only for warning dialogs; both calls in run pass true.
        if (isWarning) {
            dialog.setCancelButton(cancelText, cancelAction);
        }

        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    @Override
    public void run() {
        // An empty minimum, summary or footer means nothing is stored for that item, so its flag
        // is forced true and it cannot fail the check.
        if (CommonUtils.isEmptyOrNull(this.this$1.val$detail.getMinimum())) {
            this.this$1.voiceEnabled = true;
        }
        if (CommonUtils.isEmptyOrNull(this.this$1.val$detail.getSummary())) {
            this.this$1.dataEnabled = true;
        }
        // With no compare plan tagged on addonContainer, both compare flags are cleared, so the
        // PlanDetail2 casts below run only when the tag is set.
        if(this.this$1.this$0.addonContainer.getTag() == null) {
            this.this$1.comparePromoChanged = false;
            this.this$1.comparePlanPromoChanged = false;
        }
        if (CommonUtils.isEmptyOrNull(this.this$1.val$detail.getFooter())) {
            this.this$1.footerMatched = true;
        }
        // Passes only when all three match flags are true and all four promotion-change flags are
        // false.
        if(this.this$1.voiceEnabled && this.this$1.dataEnabled && this.this$1.footerMatched && !this.this$1.cardPromoChanged && !this.this$1.planPromoChanged && !this.this$1.comparePromoChanged && !this.this$1.comparePlanPromoChanged) {
            this.this$1.primaryChecked = true;
            runPendingChecks();
        } else {
            String title = "";

            // sList gets a short label for each failing item and msgList its detail line, in the
            // same order.
            ArrayList<String> sList = new ArrayList<String>();
            ArrayList<String> msgList = new ArrayList<String>();
            if(!this.this$1.voiceEnabled) {
                sList.add("청구 할인 카드");
                msgList.add("※[" + this.this$1.val$detail.getMaximum() + "]은(는) 더 이상 지원되지 않습니다.※");
            }
            if(!this.this$1.dataEnabled) {
                sList.add("선 할인 카드");
                msgList.add("※[" + this.this$1.val$detail.getRemark2() + "]은(는) 더 이상 지원되지 않습니다.※");
            }
            if(this.this$1.cardPromoChanged) {
                sList.add("해당 요금제의 공시지원 프로모션 할인");
                msgList.add("※선택하신 [" + this.this$1.this$0.detailData.getSubtitle() + "] 요금제의 공시지원 프로모션 할인 정보가 변경되었습니다.※");
            }
            if(this.this$1.planPromoChanged) {
                sList.add("해당 요금제의 선택약정 프로모션 할인");
                msgList.add("※선택하신 [" + this.this$1.this$0.detailData.getSubtitle() + "] 요금제의 선택약정 프로모션 할인 정보가 변경되었습니다.※");
            }
            if(this.this$1.comparePromoChanged) {
                sList.add("비교 요금제의 공시지원 프로모션 할인");
                msgList.add("※비교 선택하신 [" + ((PlanDetail2) this.this$1.this$0.addonContainer.getTag()).getSubtitle() + "] 요금제의 공시지원 프로모션 할인 정보가 변경되었습니다.※");
            }

            if(this.this$1.comparePlanPromoChanged) {
                sList.add("비교 요금제의 선택약정 프로모션 할인");
                msgList.add("※비교 선택하신 [" + ((PlanDetail2) this.this$1.this$0.addonContainer.getTag()).getSubtitle() + "] 요금제의 선택약정 프로모션 할인 정보가 변경되었습니다.※");
            }
            if(!this.this$1.footerMatched) {
                sList.add("결합 할인");
                msgList.add("※[" + this.this$1.this$0.detailData.getPlan() + "]은 더 이상 지원되지 않습니다.※");
            }

            // Joins the labels with commas: failing items A and B give "A, B" followed by the
            // fixed suffix.
            for(int i = 0; i < sList.size(); i++) {
                if(i > 0) {
                    title += ", ";
                }
                title += sList.get(i);
            }
            title += " 정보 변동 재컨설팅 요망";

            // This dialog has no cancel action. OK goes to ActPhoneDetail$29$3$1 and dismissal to
            // ActPhoneDetail$29$3$2.
            showConfirmDialog(true,
                    title,
                    msgList.toArray(new String[msgList.size()]),
                    "오늘 기준 값 불러오기",
                    new ActPhoneDetail$29$3$1(this),
                    "기존 저장 값 불러오기",
                    null,
                    new ActPhoneDetail$29$3$2(this));
        }

        if(!this.this$1.publicChanged && !this.this$1.outputChanged) {
            this.this$1.secondaryChecked = true;
            runPendingChecks();
        } else {
            String title;

            // At least one flag is set here, so the last branch means only the public price
            // changed.
            if (this.this$1.outputChanged && this.this$1.publicChanged) {
                title = "출고가&공시지원금 변동 재컨설팅요망";
            } else if (this.this$1.outputChanged) {
                title = "출고가 변동 재컨설팅요망";
            } else {
                title = "공시지원 변동 재컨설팅요망";
            }

            // Both messages are always built, each pairing a stored detailData value with the
            // current price, formatted through ActPhoneDetail.access$300 with false. Only the
            // messages whose flag is set are shown.
            String msg1 = "※저장 출고가 : " + ActPhoneDetail.access$300(this.this$1.this$0, this.this$1.this$0.detailData.getVoiceMinutes(), false) + "※\n(현재 출고가 : " + ActPhoneDetail.access$300(this.this$1.this$0, this.this$1.currentOutputPrice, false) + ")";
            String msg2 = "※저장 공시지원금 : " + ActPhoneDetail.access$300(this.this$1.this$0, this.this$1.this$0.detailData.getSmsTotal(), false) + "※\n(현재 공시지원금 : " + ActPhoneDetail.access$300(this.this$1.this$0, this.this$1.currentPublicPrice, false) + ")";

            ArrayList<String> msgList = new ArrayList<String>();
            if(this.this$1.outputChanged) {
                msgList.add(msg1);
            }
            if(this.this$1.publicChanged) {
                msgList.add(msg2);
            }

            showConfirmDialog(true,
                    title,
                    msgList.toArray(new String[msgList.size()]),
                    "오늘 기준 값 불러오기",
                    new ActPhoneDetail$29$3$3(this),
                    "기존 저장 값 불러오기",
                    new ActPhoneDetail$29$3$4(this),
                    new ActPhoneDetail$29$3$5(this));
        }
    }
}
