/*
 * Lets the user choose the font, font size, guide type and guide scope for printed forms, shows a
 * server-rendered preview, and saves the choice to the server. On create it wires the radio groups
 * and fetches the saved style; applyStyle then sets the buttons and enables previews, after which
 * every radio change requests a new preview image. OK builds a TextStyle from the buttons and
 * saves it, creating a record when no label was loaded and modifying it otherwise. On success the
 * OnSaveListener gets the style and the dialog closes.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.TextStyle;
import sjw.core.monkeysphone.request.HistoryRequest;
import sjw.core.monkeysphone.request.ImageRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ToastHelper;

public class PrintSettingDialog extends Dialog {
    OnSaveListener saveListener;

    RadioGroup fontGroup, fontSizeGroup, guideGroup, guideTypeGroup;
    RadioButton fontSizeBigButton, fontSizeSmallButton;
    RadioButton fontGothicButton, fontFreeButton;
    RadioButton guideAllButton, guideSimpleButton, guidePenButton, guideLineButton, guideNoneButton;

    ImageView previewView;

    /**
     * Stays false until applyStyle first runs, so the check-change callbacks that fire while the
     * saved style is being applied send no preview requests.
     */
    boolean loaded = false;
    /**
     * Label of the loaded style; it is copied into every selected style and decides whether saving
     * creates or modifies a record.
     */
    String styleLabel;

    public PrintSettingDialog(@NonNull Context context) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_print_setting);

        // Width is the usable height less two all100 dimensions, and height is 80% of the content
        // height.
        getWindow().getAttributes().width = CommonUtils.getUsableHeight(getContext(), getWindow().getWindowManager()) - getContext().getResources().getDimensionPixelSize(R.dimen.all100) * 2;
        getWindow().getAttributes().height = (int) (CommonUtils.getContentHeight(getContext(), getWindow().getWindowManager()) * 0.8);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void setupListeners() {
        findViewById(R.id.btn_dlg_ok).setOnClickListener((view) -> {
            saveStyle(getSelectedStyle());
        });
        View.OnClickListener closeListener = (view) -> {
            dismiss();
        };
        findViewById(R.id.btn_dlg_close).setOnClickListener(closeListener);
        findViewById(R.id.btn_dlg_cancel).setOnClickListener(closeListener);

        RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Choosing no guide disables the scope buttons, while choosing pen or line resets
                // the scope to All, so a Simple scope is lost whenever the guide type changes.
                if(radioGroup.getId() == R.id.rg_print_setting_guidetype) {
                    setGuideDisabled(checkedId==guideNoneButton.getId());
                    if(checkedId != guideNoneButton.getId()) {
                        guideGroup.clearCheck();
                        guideGroup.check(guideAllButton.getId());
                    }
                }
                loadPreview(getSelectedStyle());
            }
        };

        fontGroup.setOnCheckedChangeListener(checkedListener);
        fontSizeGroup.setOnCheckedChangeListener(checkedListener);
        guideTypeGroup.setOnCheckedChangeListener(checkedListener);
        guideGroup.setOnCheckedChangeListener(checkedListener);

        // Zooms only when the tag holds a non-empty image source left by the last successful
        // preview.
        previewView.setOnClickListener((v) -> {
            if(previewView.getTag() != null && !CommonUtils.isEmptyOrNull(previewView.getTag().toString()))
                new PhotoZoomDialog(getContext(), "서식지 미리보기", previewView.getTag().toString()).show();
        });
    }

    private void loadSavedStyle() {
        HistoryRequest request = new HistoryRequest(getContext(), HistoryRequest.HistoryAction.VIEW) {
            @Override
            public void onResponse(int requestType, Response response) {
                TextStyle style;
                // A failed lookup falls back to a new TextStyle, and only the first item of a
                // successful response is used.
                if(response.getStatus().equals("Y")) {
                    style = (TextStyle) response.getItems().get(0);
                } else {
                    style = new TextStyle();
                }
                styleLabel = style.getLabel();
                applyStyle(style);
            }
        };
        request.addParam("m_idx", PrefHelper.getIdx(getContext()));
        request.execute(true, true);
    }

    private void loadPreview(TextStyle style) {
        // No request is sent until applyStyle has set loaded.
        if(loaded) {
            ImageRequest imageRequest = new ImageRequest(getContext(), ImageRequest.ImagePage.FORM_PREVIEW) {
                @Override
                public void onResponse(int requestType, Response response) {
                    if(response.getStatus().equals("Y")) {
                        String src = response.getMessage();
                        if (!CommonUtils.isEmptyOrNull(src)) {
                            Picasso.get().load(Uri.parse(src)).fit().centerCrop().into(previewView);
                        } else {
                            previewView.setImageBitmap(null);
                        }
                        // The tag keeps the source for the zoom click; the failure branch clears
                        // it so a tap does nothing.
                        previewView.setTag(src);
                    } else {
                        ToastHelper.show(getContext(), "해당하는 미리보기 이미지를 찾을 수 없습니다.");
                        previewView.setImageBitmap(null);
                        previewView.setTag(null);
                    }
                }
            };
            // Each setting is sent as its enum constant name.
            imageRequest.addParam("FONTSIZE", style.getSize().name());
            imageRequest.addParam("FONT", style.getFont().name());
            imageRequest.addParam("GUIDETYPE", style.getStroke().name());
            imageRequest.addParam("GUIDESCOPE", style.getScope().name());
            imageRequest.execute(true, false);
        }
    }

    /**
     * Reads the buttons, not the groups. Stroke is pen, line, or else none. Scope is NONE whenever
     * no-guide is checked, whatever the scope buttons show; for example Line with Simple gives
     * LINE/SIMPLE, and None with Simple gives NONE/NONE.
     */
    protected TextStyle getSelectedStyle() {
        TextStyle style = new TextStyle();
        style.setLabel(styleLabel);
        style.setSize(fontSizeSmallButton.isChecked() ? TextStyle.FontSize.SMALL : TextStyle.FontSize.BIG);
        style.setFont(fontGothicButton.isChecked() ? TextStyle.FontFace.GOTHIC : TextStyle.FontFace.FREE);
        style.setStroke(guidePenButton.isChecked() ? TextStyle.Stroke.PEN : (guideLineButton.isChecked() ? TextStyle.Stroke.LINE : TextStyle.Stroke.NONE));
        style.setScope(guideNoneButton.isChecked() ? TextStyle.Scope.NONE : (guideSimpleButton.isChecked() ? TextStyle.Scope.SIMPLE : TextStyle.Scope.ALL));
        return style;
    }

    protected void saveStyle(TextStyle style) {
        // An empty label selects SAVE; otherwise the request is MODIFY and carries the label as
        // ha_idx.
        HistoryRequest request = new HistoryRequest(getContext(), CommonUtils.isEmptyOrNull(style.getLabel()) ? HistoryRequest.HistoryAction.SAVE : HistoryRequest.HistoryAction.MODIFY) {
            @Override
            public void onResponse(int requestType, Response response) {
                // On failure the server's message is shown in a BasicDialog, and this dialog stays
                // open so the user can retry.
                if(response.getStatus().equals("Y")) {
                    ToastHelper.show(getContext(), "설정이 저장되었습니다.");
                    if(saveListener != null)
                        saveListener.onSave(style);
                    PrintSettingDialog.this.dismiss();
                } else {
                    new BasicDialog(getContext()).setMessage(response.getMessage()).setOkButton((View.OnClickListener) null).show();
                }
            }
        };
        request.addParam("m_idx", PrefHelper.getIdx(getContext()));
        if(!CommonUtils.isEmptyOrNull(style.getLabel()))
            request.addParam("ha_idx", style.getLabel());
        request.addParam("ha_fontsize", style.getSize().name());
        request.addParam("ha_fonttype", style.getFont().name());
        request.addParam("ha_guidetype", style.getStroke().name());
        request.addParam("ha_guidearea", style.getScope().name());
        request.execute(true, true);
    }

    public void setSaveListener(OnSaveListener listener) {
        saveListener = listener;
    }

    /**
     * Only the scope buttons change, and their checked state is kept.
     */
    protected void setGuideDisabled(boolean disabled) {
        guideAllButton.setEnabled(!disabled);
        guideSimpleButton.setEnabled(!disabled);

        guideAllButton.setAlpha(disabled ? 0.5F : 1F);
        guideSimpleButton.setAlpha(disabled ? 0.5F : 1F);
    }

    /**
     * guideTypeGroup is checked before guideGroup because the listener resets the scope to All for
     * pen or line, and the later guideGroup check restores the saved scope. The setChecked calls
     * below then set each button directly to the same state.
     */
    protected void applyStyle(TextStyle style) {
        fontSizeGroup.check((style.getSize().ordinal()==TextStyle.FontSize.SMALL.ordinal() ? fontSizeSmallButton : fontSizeBigButton).getId());
        fontGroup.check((style.getFont().ordinal()==TextStyle.FontFace.GOTHIC.ordinal() ? fontGothicButton : fontFreeButton).getId());
        guideTypeGroup.check((style.getStroke().ordinal()==TextStyle.Stroke.PEN.ordinal() ? guidePenButton : (style.getStroke().ordinal()==TextStyle.Stroke.LINE.ordinal() ? guideLineButton : guideNoneButton)).getId());
        guideGroup.check((style.getScope().ordinal()==TextStyle.Scope.SIMPLE.ordinal() ? guideSimpleButton : guideAllButton).getId());

        guidePenButton.setChecked(style.getStroke().ordinal()==TextStyle.Stroke.PEN.ordinal());
        guideLineButton.setChecked(style.getStroke().ordinal()==TextStyle.Stroke.LINE.ordinal());
        guideNoneButton.setChecked(style.getStroke().ordinal()==TextStyle.Stroke.NONE.ordinal());

        setGuideDisabled(style.getStroke().ordinal()==TextStyle.Stroke.NONE.ordinal());

        guideAllButton.setChecked(style.getScope().ordinal()==TextStyle.Scope.ALL.ordinal());
        guideSimpleButton.setChecked(style.getScope().ordinal()==TextStyle.Scope.SIMPLE.ordinal());

        // Set only after all buttons are set, so the checks above send no preview on the first
        // load; exactly one preview for the saved style follows.
        loaded = true;
        loadPreview(style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fontSizeSmallButton = findViewById(R.id.rb_print_setting_fontsize_small);
        fontSizeBigButton = findViewById(R.id.rb_print_setting_fontsize_big);
        fontGothicButton = findViewById(R.id.rb_print_setting_font_gothic);
        fontFreeButton = findViewById(R.id.rb_print_setting_font_free);
        guidePenButton = findViewById(R.id.rb_print_setting_guidetype_pen);
        guideLineButton = findViewById(R.id.rb_print_setting_guidetype_line);
        guideNoneButton = findViewById(R.id.rb_print_setting_guidetype_none);
        guideSimpleButton = findViewById(R.id.rb_print_setting_guide_simple);
        guideAllButton = findViewById(R.id.rb_print_setting_guide_all);

        fontGroup = findViewById(R.id.rg_print_setting_font);
        fontSizeGroup = findViewById(R.id.rg_print_setting_fontsize);
        guideTypeGroup = findViewById(R.id.rg_print_setting_guidetype);
        guideGroup = findViewById(R.id.rg_print_setting_guide);

        previewView = findViewById(R.id.iv_print_setting_preview);
        // The preview is half of 80% of the content height; a content height of 1000 px gives an
        // 800 px dialog and a 400 px preview.
        int height = (int) (CommonUtils.getContentHeight(getContext(), getWindow().getWindowManager()) * 0.8);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height/2);
        previewView.setLayoutParams(params);

        // Each font button is drawn in the font it selects, loaded from the app's assets.
        fontGothicButton.setTypeface(Typeface.createFromAsset(getContext().getAssets(), TextStyle.FontFace.GOTHIC.getFileName()));
        fontFreeButton.setTypeface(Typeface.createFromAsset(getContext().getAssets(), TextStyle.FontFace.FREE.getFileName()));

        // Listeners are attached before the style is loaded, so applyStyle's checks pass through
        // them and keep the scope buttons' enabled state consistent.
        setupListeners();
        loadSavedStyle();
    }

    /**
     * Receives the saved style only after the server reports success.
     */
    interface OnSaveListener {
        void onSave(TextStyle style);
    }
}
