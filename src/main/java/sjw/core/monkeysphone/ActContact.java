/*
 * Lets the user send an inquiry made of a reply phone number and message content. The send button
 * checks both fields and posts them with the stored member id through WriteRequest. A "Y" result
 * closes the screen, and any other result shows the server message. The phone field keeps its
 * hyphen-free digits in its tag, shows that raw value while focused and a formatted number after
 * focus leaves.
 */
package sjw.core.monkeysphone;

import android.app.Activity;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.WriteRequest;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ToastHelper;

public class ActContact extends Activity {
    Activity activity;
    EditText phoneInput, contentInput;

    @Override
    public void onBackPressed() {
        // Both fields empty closes at once. Any typed text asks for confirmation first.
        if (CommonUtils.isEmptyOrNull(phoneInput.getText().toString()) && CommonUtils.isEmptyOrNull(contentInput.getText().toString())) {
            finish();
        } else {
            BasicDialog dg = new BasicDialog(activity);

            dg.setMessage("작성중인 내용이 있습니다. 창을 닫으시겠습니까?");
            dg.setOkButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            dg.setCancelButton(null);
            dg.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact);
        activity = this;

        phoneInput = (EditText) findViewById(R.id.et_contact_phone);
        contentInput = (EditText) findViewById(R.id.et_contact_content);

        findViewById(R.id.btn_dlg_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneInput.getText().toString();
                String content = contentInput.getText().toString();

                // Phone is checked before content, so only one missing-field toast appears per
                // tap.
                if (CommonUtils.isEmptyOrNull(phone)) {
                    ToastHelper.show(activity, "답변 받으실 연락처를 입력해주세요.");
                } else if (CommonUtils.isEmptyOrNull(content)) {
                    ToastHelper.show(activity, "내용을 입력해 주세요.");
                } else {
                    WriteRequest request = new WriteRequest(activity) {
                        @Override
                        public void onResponse(int requestId, Response result) {
                            if (result.getResult().equals("Y")) {
                                ToastHelper.show(activity, "의견이 전송되었습니다. 감사합니다.");
                                finish();
                            } else {
                                ToastHelper.show(activity, result.getMessage());
                            }
                        }
                    };
                    request.addParam("m_idx", PrefHelper.getIdx(activity));
                    request.addParam("cs_tel", phone);
                    request.addParam("cs_content", content);
                    request.execute(true, true);
                }
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The tag always holds the text without hyphens, e.g. "12-34" becomes "1234", and
                // it is the value the focus listener shows or formats.
                phoneInput.setTag(s.toString().replace("-", ""));
            }
        });

        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                // Each setText here fires afterTextChanged again, which strips hyphens back into
                // the tag, so formatting never leaks into the stored value.
                if (phoneInput.getTag() != null) {
                    if (b)
                        phoneInput.setText(phoneInput.getTag().toString());
                    else
                        phoneInput.setText(PhoneNumberUtils.formatNumber(phoneInput.getTag().toString()));
                }
            }
        });

        // Shows the formatted tag when one exists, and otherwise starts the field empty.
        phoneInput.setText(phoneInput.getTag() != null ? PhoneNumberUtils.formatNumber(phoneInput.getTag().toString()) : "");
    }
}
