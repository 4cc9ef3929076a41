/*
 * Shows a small centered dialog with a main message, optional lines of smaller grey text, an OK
 * button and an optional cancel button. The setters only store values or wire click handlers, and
 * onCreate puts the message and lines into the views, so setMessage and setMessageLines must run
 * before the first show. Each button handler runs its Runnable, if there is one, and then
 * dismisses the dialog. On the first window focus, the scroll area is capped when the dialog is
 * taller than the content height.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.util.CommonUtils;

public class WarningDialog extends Dialog {

    TextView okButton, cancelButton;
    ArrayList<String> messageLines = new ArrayList<>();
    String message;
    private boolean showCancel = false;
    /**
     * Makes the height check in onWindowFocusChanged run only once.
     */
    boolean layoutAdjusted = false;

    public WarningDialog(Context context, boolean showCancel) {
        super(context);
        this.showCancel = showCancel;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_warning);
        okButton = findViewById(R.id.btn_dlg_ok);
        cancelButton = findViewById(R.id.btn_dlg_cancel);
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Width is 60% of the usable height from CommonUtils; for example 1920 px gives 1152 px.
        getWindow().getAttributes().width = (int) (CommonUtils.getUsableHeight(context, getWindow().getWindowManager()) * 0.6f);
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    private View createLineView(String text) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xff999999);
        // Converts a pixel dimension to dp and then sets it as a dip size, so the rendered size
        // matches the dimension resource.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonUtils.pxToDp(getWindow().getWindowManager(), getContext().getResources().getDimensionPixelSize(R.dimen.text12)));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.all03);
        tv.setLayoutParams(params);
        tv.setText(text);
        return tv;
    }

    /**
     * Returns this so calls can be chained; the message is applied only in onCreate.
     */
    public WarningDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public void setOkButton(String title, Runnable r) {
        okButton.setText(title);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (r != null)
                    r.run();
                dismiss();
            }
        });
    }

    /**
     * Replaces the stored lines instead of appending to them; a null array leaves the list empty.
     */
    public void setMessageLines(String... lines) {
        if (messageLines.size() > 0)
            messageLines.removeAll(messageLines);

        if (lines != null) {
            for (String s : lines)
                messageLines.add(s);
        }
    }

    public void setCancelButton(String title, Runnable r) {
        cancelButton.setText(title);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (r != null)
                    r.run();
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView dlgContent = findViewById(R.id.tv_dlg_content);
        LinearLayout dlgSmall = findViewById(R.id.ll_dlg_small_container);

        // An empty or null message keeps the text defined in the layout.
        if (!CommonUtils.isEmptyOrNull(message))
            dlgContent.setText(message);


        for (int i = 0; i < messageLines.size(); i++)
            dlgSmall.addView(createLineView(messageLines.get(i)));

        if (showCancel) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !layoutAdjusted) {
            // If the decor view is taller than the content height, the ScrollView is limited to
            // half of it, so 1600 px gives 800 px. The flag is set either way, so later focus
            // changes do not measure again.
            if (getWindow().getDecorView().getHeight() > CommonUtils.getContentHeight(getContext(), getWindow().getWindowManager())) {
                ScrollView sv = findViewById(R.id.sv_warning);
                sv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (CommonUtils.getContentHeight(getContext(), getWindow().getWindowManager()) * 0.5f)));
            }
            layoutAdjusted = true;
        }
    }
}
