/*
 * Builds and shows a warning dialog from values captured when the task is created. Running it as a
 * Runnable lets the caller post it to the UI thread instead of showing it immediately. The OK
 * button is always set. The cancel button is added only when the dialog was built with cancel
 * support.
 */
package sjw.core.monkeysphone;

import android.content.DialogInterface;

import sjw.core.monkeysphone.dialog.WarningDialog;

class ActCableDetail$6$2 implements Runnable {
	final ActCableDetail$6 owner;
	final DialogInterface.OnDismissListener dismissListener;
	final boolean withCancel;
	final Runnable cancelAction;
	final String cancelLabel;
	final Runnable okAction;
	final String okLabel;
	final String message;
	/**
	 * Extra lines shown under the main message.
	 */
	final String[] messageLines;
	ActCableDetail$6$2(ActCableDetail$6 parent, boolean loadWithCancel, String warningMessage, String[] warningMessageLines, String warningOkLabel, Runnable warningOkAction, String warningCancelLabel, Runnable warningCancelAction, DialogInterface.OnDismissListener onDismiss)
	{
		owner = parent;
		withCancel = loadWithCancel;
		message = warningMessage;
		messageLines = warningMessageLines;
		okLabel = warningOkLabel;
		okAction = warningOkAction;
		cancelLabel = warningCancelLabel;
		cancelAction = warningCancelAction;
		dismissListener = onDismiss;
	}
	@Override
	public void run() {
		WarningDialog dialog = new WarningDialog(ActCableDetail.activity, withCancel);

		dialog.setMessage(message);
		dialog.setMessageLines(messageLines);

		dialog.setOkButton(okLabel, okAction);
		// Without this flag the cancel label and action are ignored, even if they were supplied.
		if (withCancel) {
			dialog.setCancelButton(cancelLabel, cancelAction);
		}
		dialog.setOnDismissListener(dismissListener);
		// The dialog cannot be dismissed by back or an outside touch, so the user must press one
		// of its buttons.
		dialog.setCancelable(false);
		dialog.show();
	}
}
