/*
 * Asks the user to choose a new or old TV-plus bundling type and reports numeric codes through
 * OnSelectedListener. The two type buttons act as a radio pair: tapping one selects it, deselects
 * the other and moves the check drawable. OK reports the codes for the selected type, or shows a
 * toast and keeps the dialog open when no type is chosen; cancel reports -1, -1. The dialog is
 * non-cancelable, so these two buttons are its only exits, and the listener is called without a
 * null check, so it has to be set first.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;

public class TvPlusDialog extends Dialog {
    OnSelectedListener listener;
    ViewGroup oldButton, newButton;
    Context context;

    public TvPlusDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_tvplus);
        // The integer division runs first; for example, a usable height of 1000 px gives 333 * 2 =
        // 666 px.
        getWindow().getAttributes().width = CommonUtils.getUsableHeight(context, getWindow().getWindowManager()) / 3 * 2;
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        setCancelable(false);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        newButton = findViewById(R.id.btn_tvplus_new);
        oldButton = findViewById(R.id.btn_tvplus_old);

        View.OnClickListener chooseTypeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the button that is already chosen changes nothing.
                if (view.isSelected()) {
                    return;
                }
                newButton.setSelected(newButton.equals(view));
                oldButton.setSelected(oldButton.equals(view));
                TextView newLabel = (TextView) newButton.getChildAt(0);
                newLabel.setCompoundDrawablesWithIntrinsicBounds(newButton.isSelected() ? R.drawable.check_detail : 0, 0, 0, 0);
                TextView oldLabel = (TextView) oldButton.getChildAt(0);
                oldLabel.setCompoundDrawablesWithIntrinsicBounds(!oldButton.isSelected() ? 0 : R.drawable.check_detail, 0, 0, 0);
            }
        };
        oldButton.setOnClickListener(chooseTypeListener);
        newButton.setOnClickListener(chooseTypeListener);

        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btn_dlg_ok) {
                    if (newButton.isSelected() || oldButton.isSelected()) {
                        // New yields (1000, 1000) and old yields (2000, 0).
                        int carrierCode = newButton.isSelected() ? 1000 : 2000;
                        int subCode = newButton.isSelected() ? 1000 : 0;
                        listener.onSelected(carrierCode, subCode);
                    } else {
                        ToastHelper.show(context, "TV플러스 결합 유형을 선택해 주세요.");
                        return;
                    }
                } else {
                    // Any other id reaching this branch is the cancel button.
                    listener.onSelected(-1, -1);
                }
                dismiss();
            }
        };
        findViewById(R.id.btn_dlg_ok).setOnClickListener(confirmListener);
        findViewById(R.id.btn_dlg_cancel).setOnClickListener(confirmListener);
    }

    public interface OnSelectedListener {
        void onSelected(int carrier, int sub);
    }
}
