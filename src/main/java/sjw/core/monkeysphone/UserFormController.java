/*
 * Fills and watches the consultation form views. bindViews finds the views and wires the seller
 * picker, phone formatting, date picker and signature dialog, while initialize writes today's date
 * and fetches seller info from the server. Seller data arrives through requestSellerInfo as a
 * ContractInfo whose options are seller names and whose extras are contacts at the same indexes,
 * and each choice is reported to the OnFormChangeListener. The phone digits and the signature file
 * path live in the views' tags, and clear resets the inputs before calling initialize again.
 */
package sjw.core.monkeysphone;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import sjw.core.monkeysphone.dialog.InputFormDialog;
import sjw.core.monkeysphone.dialog.SpinnerDialog;
import sjw.core.monkeysphone.model.ContractInfo;
import sjw.core.monkeysphone.request.MemberRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.signature.SignDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ToastHelper;

/**
 * Drives the consultation form: date, seller, customer phone, customer name and signature image.
 * bindViews must run before initialize or clear, because both use the bound views.
 */
public class UserFormController {

    // 화면 관련

    Activity activity;

    /**
     * Shows the consultation date as year-month-day text.
     */
    TextView dateView;

    TextView sellerView;

    ImageView signImage;

    /**
     * Its tag holds the entered text with hyphens removed; the focus listener swaps between that
     * raw form and a formatted one.
     */
    EditText phoneEdit;

    EditText customerEdit;

    /**
     * Receives the seller name and contact on each seller change. It may be null, and every call
     * site checks for that.
     */
    OnFormChangeListener selectionListener;

    // 메소드

    public UserFormController(Activity activity) {
        this.activity = activity;
    }

    /**
     * today is captured when the picker opens. Since selected keeps the current time of day,
     * picking today's date is not before it and passes. An earlier date shows a toast and opens a
     * fresh picker, repeating until a valid date is chosen, and only then is listener called.
     */
    private void showDatePicker(Activity activity, DatePickerDialog.OnDateSetListener listener) {
        final Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar selected = Calendar.getInstance();
                selected.set(year, monthOfYear, dayOfMonth);
                // 과거 날짜 확인
                if(selected.before(today)) {
                    ToastHelper.show(activity, "이전 날짜로 설정할 수 없습니다. 다시 설정해 주세요.");
                    showDatePicker(activity, listener);
                    return;
                }

                listener.onDateSet(view, year, monthOfYear, dayOfMonth);
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Runs from initialize and takes the first option as the seller and the first extra as the
     * contact. Any failure, such as a null member or null or empty arrays, leaves the value empty,
     * so a failed request still clears sellerView and reports empty strings.
     */
    private void loadSellerInfo() {
        requestSellerInfo(new SellerInfoCallback() {
            @Override
            public void onSellerInfo(ContractInfo member) {
                String seller = "";
                try {
                    seller = member.getOptions()[0];
                } catch(Exception e) {
                }
                String contact = "";
                try {
                    contact = member.getExtras()[0];
                } catch(Exception e) {

                }
                sellerView.setText(seller);
                if(selectionListener != null) {
                    selectionListener.onSelected(seller, contact);
                }
            }
        });
    }

    private void setTodayDate() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        // The month is zero-based and both parts are padded to two digits: month index 2 and day 5
        // give "03" and "05", and index 9 gives "10".
        String today = year + "-" + (month < 9 ? "0" + (month + 1) : (month + 1)) + "-" + (day < 10 ? "0" + day : day);
        dateView.setText(today);
    }

    public void initialize() {
        // 오늘 날짜 설정
        setTodayDate();

        // 상담사 정보 로드
        loadSellerInfo();
    }

    /**
     * Looks up the five views and attaches their listeners. The listeners read the fields when
     * they fire, not when they are attached.
     */
    public void bindViews(View view) {
        dateView = view.findViewById(R.id.tv_userform_date);
        sellerView = view.findViewById(R.id.tv_userform_seller);
        signImage = view.findViewById(R.id.iv_userform_sign);
        phoneEdit = view.findViewById(R.id.et_userform_customer_phone);
        customerEdit = view.findViewById(R.id.et_userform_customer);

        // 상담일자 변경
        dateView.setFocusableInTouchMode(false);

        // 상담사 변경
        sellerView.setFocusable(false);
        // Each tap fetches the seller info again and offers the non-empty options, with a clear
        // entry, "미적용", at the top and a manual-entry row, "직접입력", at the bottom.
        sellerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSellerInfo(new SellerInfoCallback() {
                    @Override
                    public void onSellerInfo(final ContractInfo member) {
                        // A failed request yields null, and the tap then does nothing.
                        if(member == null) {
                            return;
                        }
                        final ArrayList<String> items = new ArrayList<>();
                        final ArrayList<Integer> optionIndexes = new ArrayList<>();
                        int optionIndex = 0;
                        // Empty options are skipped but still advance optionIndex, so
                        // optionIndexes keeps each shown name's original index: options ["A", "",
                        // "B"] give items [clear, A, B, manual] and optionIndexes [0, 2].
                        for(String option : member.getOptions()) {
                            if(CommonUtils.isEmptyOrNull(option)) {
                                optionIndex++;
                                continue;
                            }

                            optionIndexes.add(optionIndex++);
                            items.add(option);
                        }
                        items.add(0, "미적용");
                        items.add("직접입력");
                        SpinnerDialog spinnerDialog = new SpinnerDialog(activity);
                        spinnerDialog.showItems(items);
                        spinnerDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Row 0 clears the seller and reports empty strings. The last row
                                // opens a one-field text dialog whose entry becomes the seller,
                                // with an empty contact.
                                if(position == 0 || position == items.size() - 1) {

                                    if(position == 0) {
                                        sellerView.setText("");
                                        if(selectionListener != null) {
                                            selectionListener.onSelected("", "");
                                        }
                                        return;
                                    }

                                    // 상담사 정보 직접 입력
                                    final InputFormDialog inputDialog = new InputFormDialog(activity);
                                    inputDialog.setTitle("상담사 정보 입력");
                                    inputDialog.setContentText("상담사를 입력해 주세요.");
                                    int flag = InputType.TYPE_CLASS_TEXT;
                                    inputDialog.addInputField("", "상담사를 입력해 주세요.", flag, true, false);
                                    inputDialog.setConfirmListener(new InputFormDialog.OnConfirmListener() {
                                        @Override
                                        public void onConfirm(Dialog dialog, String[] inputTxts) {
                                            sellerView.setText(inputTxts[0]);
                                            if(selectionListener != null) {
                                                selectionListener.onSelected(inputTxts[0], "");
                                            }
                                            dialog.dismiss();
                                        }
                                    });
                                    inputDialog.show();
                                    return;
                                }

                                // A middle row p reads optionIndexes.get(p - 1); in the example
                                // above, row 2 ("B") reads extras[2].
                                String selectedItem = items.get(position);
                                // Pairs the row with getExtras by the option's original index, so
                                // skipped empty options do not shift the pairing.
                                String selectedItemContact = member.getExtras()[optionIndexes.get(position - 1)];
                                sellerView.setText(selectedItem);
                                if(selectionListener != null) {
                                    selectionListener.onSelected(selectedItem, selectedItemContact);
                                }

                            }
                        });
                        spinnerDialog.show();
                    }
                });
            }
        });

        // 전화번호 변경
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The tag tracks the text minus hyphens, even after the focus listener rewrites
                // the text, since setText fires this watcher too.
                phoneEdit.setTag(editable.toString().replace("-", ""));
            }
        });
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // No tag means nothing has been typed yet, so there is nothing to reformat. On
                // focus the hyphen-free number is shown for editing; on leaving, it is passed
                // through PhoneNumberUtils.formatNumber for display.
                if (phoneEdit.getTag() == null) return;
                if (hasFocus) {
                    phoneEdit.setText(phoneEdit.getTag().toString());
                } else {
                    phoneEdit.setText(PhoneNumberUtils.formatNumber(phoneEdit.getTag().toString()));
                }
            }
        });
        phoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done moves on by clicking the date view's container. The listener returns true
                // for every action, so each action counts as handled here.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    View view = (View) dateView.getParent();
                    view.performClick();
                }
                return true;
            }

        });

        // 날짜 선택
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker has already rejected past dates before this listener runs; the chosen
                // date is written zero-padded, as in setTodayDate.
                showDatePicker(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // 이전 날짜로 설정할 수 없도록
                        Calendar selected = Calendar.getInstance();
                        selected.set(year, monthOfYear, dayOfMonth);
                        if(selected.before(Calendar.getInstance())) {
                            ToastHelper.show(activity, "오늘보다 이전으로 선택할 수 없습니다.\n개통일을 다시 선택해 주세요.");
                            return;
                        }

                        dateView.setText(year + "-" + (monthOfYear < 9 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
                    }
                });
            }
        });
        // Writes an unpadded date, so month index 2 and day 5 show as 3 and 5; initialize later
        // overwrites it with the padded form.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        dateView.setText(year + "-" + month + "-" + day);

        // 서명
        signImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new SignDialog opens on each tap: saving loads the file into signImage, and
                // clearing empties it.
                SignDialog sign = new SignDialog(activity);
                sign.setSaveListener(new SignDialog.OnSaveListener() {
                    @Override
                    public void onSaved(File signFile) {
                        // Memory caching is turned off, so the file is decoded fresh on every save
                        // instead of being served from Picasso's cache.
                        Picasso.get().load(signFile)
                                .fit()
                                .centerInside()
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .into(signImage);
                        // The tag holds the signature file path and is null when no signature is
                        // set; the clear listener and clear() keep that rule.
                        signImage.setTag(signFile.getAbsolutePath());
                    }
                });
                sign.setClearListener(new Runnable() {
                    @Override
                    public void run() {
                        signImage.setImageBitmap(null);
                        signImage.setTag(null);
                    }
                });
                sign.show();
            }
        });
    }

    // 네트워크 요청

    protected void requestSellerInfo(final SellerInfoCallback callback) {
        // Sends a MEMBER_VIEW request for the member index stored in preferences. Only a result of
        // "Y" produces a member, taken from the first item; any other result passes null to
        // callback, and both callers here handle null.
        MemberRequest request = new MemberRequest(activity, MemberRequest.MemberMode.MEMBER_VIEW) {
            @Override
            public void onResponse(int code, Response result) {
                // result 처리
                ContractInfo member = null;
                String resultTxt = result.getResult();
                if(resultTxt.equals("Y")) {
                    member = (ContractInfo) result.getItems().get(0);
                }

                if(callback != null) {
                    callback.onSellerInfo(member);
                }
            }
        };
        request.addParam("f_m_idx", PrefHelper.getIdx(activity));
        request.execute(true, true);
    }

    // 선택 이벤트

    public void setSelectionListener(OnFormChangeListener listener) {
        selectionListener = listener;
    }

    // 초기화

    public void clear() {
        // Drops the signature tag and image and empties both text fields; emptying phoneEdit also
        // sets its tag to an empty string through the watcher. Focus then moves to signImage so
        // neither edit keeps it, and initialize resets the date and sends a new seller request.
        signImage.setTag(null);
        signImage.setImageBitmap(null);
        phoneEdit.setText("");
        phoneEdit.clearFocus();
        customerEdit.setText("");
        customerEdit.clearFocus();
        signImage.requestFocus();

        // 초기에 설정했던 정보는 다시 로드해 옴
        initialize();
    }

    // 콜백

    public interface OnFormChangeListener {
        /**
         * name and contact are both empty when the seller is cleared; contact is empty after
         * manual entry.
         */
        void onSelected(String name, String contact);
    }

    /**
     * Gets the parsed member, or null when the request did not return "Y".
     */
    private interface SellerInfoCallback {
        void onSellerInfo(ContractInfo member);
    }

}
