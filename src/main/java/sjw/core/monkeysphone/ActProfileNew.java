/*
 * Profile screen where a store account edits its store name, store phone and up to ten seller
 * rows, changes its password, and toggles push and keep-screen-on preferences. onCreate binds the
 * views and calls loadProfile, whose server reply fills the inputs and builds the seller rows
 * through addSellerRow, createSellerView and updateAddButtons. The OK button validates the inputs
 * and passes them to requestProfileUpdate, which reads every row back out of sellerContainer and
 * posts them as numbered parameters. Password, name, phone and toggle values are kept in
 * PrefHelper preferences, and setResult(RESULT_OK) reports a successful change to the calling
 * screen.
 */
package sjw.core.monkeysphone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import sjw.core.monkeysphone.dialog.InputFormDialog;
import sjw.core.monkeysphone.dialog.MacroDialog;
import sjw.core.monkeysphone.model.ContractInfo;
import sjw.core.monkeysphone.request.MemberRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.Crypto;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ToastHelper;

public class ActProfileNew extends Activity {

    Activity activity;
    TextView idText;
    EditText nameInput;
    EditText phoneInput;
    LinearLayout sellerContainer;
    View okButton, passButton, displayButton, pushButton, macroButton;
    ContractInfo profile;

    /**
     * Caps the number of seller rows, and requestProfileUpdate always sends exactly this many
     * numbered seller slots.
     */
    private final int maxSellerCount = 10;

    public ActProfileNew() {
    }

    /**
     * Opens the shared password dialog with fixed texts and empty warning fields, so callers only
     * supply the success callback.
     */
    public static void showChangePasswordDialog(final Context context, final Runnable onSuccess) {
        final String title = "비밀번호 변경";
        final String content = "비밀번호를 변경합니다.";
        final String warning = "";
        final String smallWarning = "";
        final String btnText1 = "확인";
        final String btnText2 = "취소";
        showPasswordDialog(context, title, content, warning, smallWarning, btnText1, btnText2, onSuccess);
    }

    /**
     * @param context 컨텍스트
     * @param title 다이얼로그 타이틀
     * @param content 다이얼로그 설명
     * @param warning 다이얼로그 경고 설명 필드(기본 백그라운드)
     * @param smallWarning 다이얼로그 작은 경고 설명 필드(레드 백그라운드)
     * @param okBtnText 다이얼로그 확인 버튼 문구
     * @param cancelBtnText 다이얼로그 취소 버튼 문구
     * @param onSuccess 다이얼로그 버튼 액션
     */
    public static void showPasswordDialog(final Context context, final String title,
                                          final String content, final String warning, final String smallWarning,
                                          final String okBtnText, final String cancelBtnText, final Runnable onSuccess) {
        InputFormDialog inputDialog = new InputFormDialog(context);
        inputDialog.setTitle(title);
        inputDialog.setContentText(content);
        inputDialog.setWarningText(warning);
        inputDialog.setSmallWarningText(smallWarning);
        inputDialog.setConfirmText(okBtnText);
        inputDialog.setCancelText(cancelBtnText);
        // Both fields are password-masked, and their values reach onConfirm in inputValues in the
        // order they are added: new password first, confirmation second.
        inputDialog.addInputField("", "새 비밀번호를 입력해 주세요.", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, true, false);
        inputDialog.addInputField("", "새 비밀번호를 한번 더 입력해 주세요.", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, true, false);
        inputDialog.setConfirmListener(new InputFormDialog.OnConfirmListener() {
            @Override
            public void onConfirm(final Dialog dialog, String[] inputValues) {
                String msg;
                // Validation runs before any network call, so "abc" (length 3) is rejected here.
                // The dialog stays open on any error, because only a successful response dismisses
                // it.
                if (inputValues[0].length() < 4) {
                    msg = "비밀번호는 4자리 이상으로 설정해 주세요.";
                } else if (!inputValues[0].equals(inputValues[1])) {
                    msg = "입력하신 비밀번호와 비밀번호 확인이 일치하지 않습니다.";
                } else {
                    // The password is encrypted once and the same value is sent and stored, so the
                    // "mPass" preference matches what the server holds.
                    final String encrypted = Crypto.encrypt(inputValues[0]);
                    MemberRequest req = new MemberRequest(context, MemberRequest.MemberMode.PASSWORD_UPDATE) {
                        @Override
                        public void onResponse(int flag, Response response) {
                            // On a non-"Y" result the server message is shown and the dialog stays
                            // open for another attempt.
                            if (!response.getResult().equals("Y")) {
                                ToastHelper.show(context, response.getMessage());
                                return;
                            }
                            ToastHelper.show(context, "변경되었습니다.");
                            PrefHelper.setPref(context, "mPass", encrypted);
                            if (onSuccess != null)
                                onSuccess.run();
                            dialog.dismiss();
                        }
                    };
                    req.addParam("m_idx", PrefHelper.getIdx(context));
                    req.addParam("m_pass", encrypted);
                    req.execute(true, true);
                    return;
                }
                ToastHelper.show(context, msg);
            }
        });
        inputDialog.show();
    }

    /**
     * Posts the full profile, including all seller slots, and on success copies the sent name,
     * phone and password into preferences so later updates reuse them.
     */
    private void requestProfileUpdate(final String mName, final String mPhone, final String mPass, final Runnable onSuccess) {
        MemberRequest req = new MemberRequest(activity, MemberRequest.MemberMode.MEMBER_UPDATE) {
            @Override
            public void onResponse(int flag, Response response) {
                if (response.getResult().equals("Y")) {
                    if (onSuccess != null)
                        onSuccess.run();
                    ToastHelper.show(activity, "변경되었습니다.");
                    PrefHelper.setPref(activity, "mPass", mPass);
                    PrefHelper.setPref(activity, "mName", mName);
                    PrefHelper.setPref(activity, "mPhone", mPhone);
                    // Seller rows left with a blank phone are filled with the store phone, which
                    // mirrors the value sent for them in the loop below.
                    for (int i = 0; i < sellerContainer.getChildCount(); i++) {
                        EditText editPhone = (EditText) sellerContainer.getChildAt(i).findViewById(R.id.et_profile_item_phone);
                        if (CommonUtils.isEmptyOrNull(editPhone.getText().toString()))
                            editPhone.setText(mPhone);
                    }
                    setResult(RESULT_OK);
                } else {
                    new BasicDialog(activity).setMessage(response.getMessage()).setOkButton(null).show();
                }
            }
        };
        req.addParam("m_idx", PrefHelper.getIdx(activity));
        req.addParam("m_hp", mPhone);
        req.addParam("m_name", mName);
        req.addParam("m_pass", mPass);
        // mPass comes from the preference, which showPasswordDialog stores already encrypted,
        // hence the encrypted flag.
        req.addParam("encrypted", "Y");

        req.addParam("m_email", PrefHelper.getPref(activity, "mMail"));
        // getChildAt returns null past the last row, so the lookup throws and is caught, and that
        // slot is sent as empty strings. With 3 rows, m_seller1 to m_seller3 carry values and
        // m_seller4 to m_seller10 are empty.
        for (int i = 0; i < maxSellerCount; i++) {
            String mSeller = "";
            String mSellerHP = "";

            try {
                mSeller = ((EditText) sellerContainer.getChildAt(i).findViewById(R.id.et_profile_item_seller)).getText().toString();
                mSellerHP = ((EditText) sellerContainer.getChildAt(i).findViewById(R.id.et_profile_item_phone)).getText().toString();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            req.addParam("m_seller" + (i + 1), mSeller);
            // A named seller with no phone is sent with the store phone. A phone with no name is
            // sent unchanged.
            if (!CommonUtils.isEmptyOrNull(mSeller) && CommonUtils.isEmptyOrNull(mSellerHP)) {
                mSellerHP = mPhone;
            }
            req.addParam("m_seller" + (i + 1) + "_hp", mSellerHP);
        }
        req.execute(true, true);
    }

    /**
     * Inflates one seller row with its values. Its delete and add buttons act on the whole
     * sellerContainer, not just this row.
     */
    private View createSellerView(final int rowIndex, final String seller, final String sellerHP) {
        View view = View.inflate(activity, R.layout.in_profile_seller_new, null);

        TextView titleSellerName = (TextView) view.findViewById(R.id.tv_profile_item_seller_title);
        TextView titlePhoneNumber = (TextView) view.findViewById(R.id.tv_profile_item_phone_title);

        final EditText editSellerName = (EditText) view.findViewById(R.id.et_profile_item_seller);
        final EditText editPhoneNumber = (EditText) view.findViewById(R.id.et_profile_item_phone);

        editSellerName.setText(seller);
        editPhoneNumber.setText(sellerHP);

        final View addBtn = view.findViewById(R.id.btn_profile_item_add);
        View delBtn = view.findViewById(R.id.btn_profile_item_clear);

        // 첫 행에만 항목 제목을 표시
        titleSellerName.setVisibility(rowIndex == 0 ? View.VISIBLE : View.INVISIBLE);
        titlePhoneNumber.setVisibility(rowIndex == 0 ? View.VISIBLE : View.INVISIBLE);

        // At least one row always remains: with several rows the clicked one is removed, with a
        // single row it is cleared instead. The add button is then shown again on whatever row is
        // now last.
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View parent = (View) v.getParent();
                if (sellerContainer.getChildCount() > 1)
                    sellerContainer.removeView(parent);
                else {
                    editSellerName.setText("");
                    editPhoneNumber.setText("");
                    editSellerName.requestFocus();
                }
                sellerContainer.getChildAt(sellerContainer.getChildCount() - 1).findViewById(R.id.btn_profile_item_add).setVisibility(View.VISIBLE);
            }
        });

        // A new row is added only when every existing row has a seller name. Since count then
        // equals the row count, ten filled rows hit the limit. The new row is prefilled with the
        // current store phone text.
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = 0;
                for (int i = 0; i < sellerContainer.getChildCount(); i++) {
                    EditText editSellerName = (EditText) sellerContainer.getChildAt(i).findViewById(R.id.et_profile_item_seller);
                    EditText editPhoneNumber = (EditText) sellerContainer.getChildAt(i).findViewById(R.id.et_profile_item_phone);
                    if (CommonUtils.isEmptyOrNull(editSellerName.getText().toString())) {
                        ToastHelper.show(activity, "상담사 명을 입력해 주세요.");
                        editSellerName.requestFocus();
                        return;
                    }
                    count++;
                }

                if (count == maxSellerCount) {
                    ToastHelper.show(activity, "최대 10명까지 설정 가능합니다.");
                    return;
                }

                // rowIndex only drives title visibility, so any row added here, with a nonzero
                // index, hides its titles.
                addSellerRow(rowIndex + 1, "", phoneInput.getText().toString());
            }
        });
        return view;
    }

    /**
     * Shows the add button only on the last row, and only while there are fewer than 10 rows. With
     * 3 rows, only the row at index 2 shows it.
     */
    private void updateAddButtons() {
        for (int i = 0; i < sellerContainer.getChildCount(); i++) {
            int visibility = View.INVISIBLE;
            if (i >= sellerContainer.getChildCount() - 1 && sellerContainer.getChildCount() != 10)
                visibility = View.VISIBLE;
            sellerContainer.getChildAt(i).findViewById(R.id.btn_profile_item_add).setVisibility(visibility);
        }
    }

    /**
     * Fetches the member record for the stored idx and, on success, fills the inputs and rebuilds
     * the seller rows from the parallel name and phone arrays.
     */
    protected void loadProfile() {
        MemberRequest req = new MemberRequest(activity, MemberRequest.MemberMode.MEMBER_VIEW) {
            @Override
            public void onResponse(int flag, Response response) {
                if (response.getResult().equals("Y")) {
                    profile = (ContractInfo) response.getList().get(0);
                    nameInput.setText(profile.getPhone());
                    phoneInput.setText(profile.getAddress());
                    String[] sellerNames = profile.getOptions();
                    String[] sellerPhones = profile.getExtras();
                    // When the phone array is shorter than the name array, the index error is
                    // caught and the phone stays empty. Entries where both name and phone are
                    // blank get no row.
                    for (int i = 0; i < sellerNames.length; i++) {
                        String name = sellerNames[i];
                        String phone = "";
                        try {
                            phone = sellerPhones[i];
                        } catch (Exception e) {
                        }
                        if (!CommonUtils.isEmptyOrNull(name) || !CommonUtils.isEmptyOrNull(phone))
                            addSellerRow(i, name, phone);
                    }

                    // Guarantees one editable row even when the server returned no sellers.
                    if (sellerContainer.getChildCount() == 0) {
                        addSellerRow(0, "", "");
                    }
                } else {
                    // The failure dialog cannot be cancelled, so its OK button, which closes this
                    // screen, is the only way out.
                    BasicDialog dlg = new BasicDialog(activity);
                    dlg.setMessage(response.getMessage());
                    dlg.setOkButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    dlg.setCancelable(false);
                    dlg.show();
                }
            }
        };
        req.addParam("f_m_idx", PrefHelper.getIdx(activity));
        req.execute(true, true);
    }

    protected void addSellerRow(final int rowIndex, final String seller, final String sellerHP) {
        sellerContainer.addView(createSellerView(rowIndex, seller, sellerHP));
        updateAddButtons();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_profile_new);
        activity = this;
        // Restores keep-screen-on at start when the saved preference is "Y". The display toggle
        // below changes it at runtime.
        if (PrefHelper.getPref(activity, "mAlwaysOn").equals("Y"))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        idText = (TextView) findViewById(R.id.tv_profile_id);
        nameInput = (EditText) findViewById(R.id.et_profile_name);
        phoneInput = (EditText) findViewById(R.id.et_profile_phone);

        sellerContainer = (LinearLayout) findViewById(R.id.ll_profile_seller);
        okButton = findViewById(R.id.btn_profile_ok);
        passButton = findViewById(R.id.btn_profile_pass);
        macroButton = findViewById(R.id.btn_profile_macro);
        pushButton = findViewById(R.id.btn_profile_pushcheck);
        displayButton = findViewById(R.id.btn_profile_displaycheck);

        // The name, phone and seller fields are filled only when the reply arrives. The lines
        // below come from local preferences and are set right away.
        loadProfile();

        idText.setText(PrefHelper.getPref(activity, "mMail"));
        pushButton.setSelected(PrefHelper.getPref(activity, "mPush").equals("Y"));
        displayButton.setSelected(PrefHelper.getPref(activity, "mAlwaysOn").equals("Y"));

        final View.OnClickListener listener = new View.OnClickListener() {
            // Returns true when it found a blank seller name and focused it, so true means the
            // save must stop.
            private boolean validateSellers() {
                for (int i = 0; i < sellerContainer.getChildCount(); i++) {
                    EditText editSellerName = (EditText) sellerContainer.getChildAt(i).findViewById(R.id.et_profile_item_seller);
                    if (CommonUtils.isEmptyOrNull(editSellerName.getText().toString())) {
                        ToastHelper.show(activity, "상담사 명을 입력해 주세요.");
                        editSellerName.requestFocus();
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_profile_ok) {
                    String mName = nameInput.getText().toString();
                    // Dashes are removed because the field shows a formatted number once it loses
                    // focus.
                    String mPhone = phoneInput.getText().toString().replace("-", "");

                    if (CommonUtils.isEmptyOrNull(mName)) {
                        ToastHelper.show(activity, "판매점 명을 입력해 주세요.");
                        return;
                    }

                    if (CommonUtils.isEmptyOrNull(mPhone)) {
                        ToastHelper.show(activity, "판매점 전화번호를 입력해 주세요.");
                        return;
                    }

                    if (validateSellers()) return;

                    // The password is not taken from this form: the stored encrypted value is
                    // resent unchanged.
                    String mPass = PrefHelper.getPref(activity, "mPass");
                    requestProfileUpdate(mName, mPhone, mPass, new Runnable() {
                        @Override
                        public void run() {
                            okButton.requestFocus();
                        }
                    });
                } else if (v.getId() == R.id.btn_profile_pass) {
                    showChangePasswordDialog(activity, new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_OK);
                        }
                    });
                } else if (v.getId() == R.id.btn_profile_macro) {
                    MacroDialog dlg = new MacroDialog(activity, true);
                    dlg.show();
                } else if (v.getId() == R.id.btn_profile_pushcheck) {
                    // Each toggle flips its selected state and saves it as "Y" or "N" immediately,
                    // without a server call.
                    pushButton.setSelected(!pushButton.isSelected());
                    PrefHelper.setPref(activity, "mPush", pushButton.isSelected() ? "Y" : "N");
                } else if (v.getId() == R.id.btn_profile_displaycheck) {
                    displayButton.setSelected(!displayButton.isSelected());
                    PrefHelper.setPref(activity, "mAlwaysOn", displayButton.isSelected() ? "Y" : "N");
                    // Applies the new keep-screen-on state to this window right away, in addition
                    // to saving it.
                    if (displayButton.isSelected())
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    else
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        };

        okButton.setOnClickListener(listener);
        passButton.setOnClickListener(listener);
        pushButton.setOnClickListener(listener);
        displayButton.setOnClickListener(listener);
        macroButton.setOnClickListener(listener);

        // Shows raw digits while the field is being edited and a formatted number once focus
        // leaves it.
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String text = phoneInput.getText().toString();
                phoneInput.setText(hasFocus ? text.replace("-", "") : PhoneNumberUtils.formatNumber(text));
            }
        });
    }
}
