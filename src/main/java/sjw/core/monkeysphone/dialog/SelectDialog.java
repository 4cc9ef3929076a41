/*
 * Shows a translucent full-screen dialog with a close button and a row of equally wide image
 * buttons, one for each drawable id passed to the constructor. setClickListeners wraps each caller
 * handler so that the button can also close the dialog. setupViews runs from onCreate and attaches
 * those wrappers, and the title, to the views it creates. For that reason, setClickListeners and
 * setTitle have to be called before the dialog is first shown.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.util.CommonUtils;

public class SelectDialog extends Dialog {
    private String title;
    private ImageView closeButton;
    private LinearLayout buttonContainer;
    private int[] iconResIds;
    /**
     * Sized to the icon count in the constructor; any slot that is never filled stays null, and
     * its button then has no click handler.
     */
    private View.OnClickListener[] clickListeners;

    public SelectDialog(Context context, int[] iconResIds) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.iconResIds = iconResIds;
        this.clickListeners = new View.OnClickListener[iconResIds.length];
        setContentView(R.layout.dlg_select);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x60000000));
    }

    private void setupViews() {
        closeButton = findViewById(R.id.iv_select_close);
        buttonContainer = findViewById(R.id.ll_dlg_selectone);
        // The layout's title text is replaced only when setTitle supplied a non-empty string;
        // otherwise the layout's own text stays.
        if (!CommonUtils.isEmptyOrNull(title)) {
            ((TextView) findViewById(R.id.tv_select_title)).setText(title);
        }

        for (int i = 0; i < iconResIds.length; i++) {
            ImageView button = new ImageView(getContext());
            // Zero width with weight 1 splits the row evenly; for example, two icons each take
            // half of it.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            button.setLayoutParams(param);
            button.setBackgroundResource(iconResIds[i]);
            button.setOnClickListener(clickListeners[i]);
            buttonContainer.addView(button);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * @param listeners      아미지 버튼 클릭 시 이벤트 리스너
     * @param dismissOnClick 클릭 시 다이얼로그 클로즈
     */
    public void setClickListeners(final View.OnClickListener[] listeners, final boolean dismissOnClick) {
        // An array longer than the icon count throws on the extra index; the exception is caught
        // and logged, so the extra handlers are dropped.
        for (int i = 0; i < listeners.length; i++) {
            try {
                final int idx = i;
                clickListeners[i] = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The caller's handler runs first, and the dialog is dismissed afterwards
                        // only when dismissOnClick is true.
                        listeners[idx].onClick(view);
                        if (dismissOnClick) {
                            dismiss();
                        }
                    }
                };
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Kept so that setupViews can write it into the layout's own title view, since the theme
        // shows no title bar.
        this.title = title.toString();
    }
}
