/*
 * A calculator view that evaluates keyed arithmetic strictly from left to right, with no operator
 * precedence. Digit buttons build the current entry, which is kept raw in resultText's tag and
 * shown with grouping. Operator buttons push that entry and the operator onto items. "=" appends
 * the last entry, folds items through compute and shows the result rounded to a whole number, then
 * clears items so that the result becomes the next entry. C clears everything and CE clears only
 * the current entry. The host reacts to the close button through setOnDismissButtonClickListener.
 */
package sjw.core.monkeysphone;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.DecimalFormat;
import java.util.ArrayList;

import sjw.core.monkeysphone.util.CommonUtils;

public class CalculatorView extends LinearLayout {
    View closeButton;
    /**
     * The expression so far, as alternating entries: operands have enabled true and hold the raw
     * typed number, and operators have enabled false and hold a symbol. A % entry sits right after
     * its operand, and the next operator follows the %, e.g. [50, +, 10, %, ×].
     */
    ArrayList<NamedFlag> items = new ArrayList<>();
    // 닫기
    View.OnClickListener dismissListener;
    /**
     * Operator items are built only from these strings, and compute compares against the same
     * strings, so both must stay identical.
     */
    private final String plusSymbol     = "+";
    private final String minusSymbol    = "-";
    private final String multiplySymbol = "×";
    private final String divideSymbol   = "÷";
    private final String percentSymbol  = "%";
    private final String dotSymbol      = ".";
    /**
     * 숫자 버튼
     */
    TextView[] numberButtons;
    /**
     * 연산자 버튼
     */
    TextView[] operatorButtons;
    /**
     * C
     */
    View       clearAllView;

    /**
     * CE
     */
    View       clearStepView;

    /**
     * ←
     */
    View       backView;

    /**
     * =
     */
    View okView;

    /**
     * 수식
     */
    TextView   expressionText;

    /**
     * 결과
     */
    TextView resultText;

    public CalculatorView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Groups the integer part in threes and keeps up to nine fraction digits without trailing
     * zeros, e.g. 1234567.5 becomes "1,234,567.5" and 3.0 becomes "3".
     */
    private String formatNumber(Double num) {
        DecimalFormat df = new DecimalFormat("###,###,###.#########");
        return df.format(num);
    }

    private void initViews() {
        inflate(getContext(), R.layout.dlg_calculator, this);

        // 숫자 버튼
        TextView[] arrayNum = new TextView[12];
        // Digit buttons append their own label text; only the 00 and dot buttons, told apart by id
        // in the click handler, append something else.
        arrayNum[0]  = (TextView) findViewById(R.id.tv_cal_00);
        arrayNum[1]  = (TextView) findViewById(R.id.tv_cal_0);
        arrayNum[2]  = (TextView) findViewById(R.id.tv_cal_no1);
        arrayNum[3]  = (TextView) findViewById(R.id.tv_cal_no2);
        arrayNum[4]  = (TextView) findViewById(R.id.tv_cal_no3);
        arrayNum[5]  = (TextView) findViewById(R.id.tv_cal_no4);
        arrayNum[6]  = (TextView) findViewById(R.id.tv_cal_no5);
        arrayNum[7]  = (TextView) findViewById(R.id.tv_cal_no6);
        arrayNum[8]  = (TextView) findViewById(R.id.tv_cal_no7);
        arrayNum[9]  = (TextView) findViewById(R.id.tv_cal_no8);
        arrayNum[10] = (TextView) findViewById(R.id.tv_cal_no9);
        arrayNum[11] = (TextView) findViewById(R.id.tv_cal_dot);
        numberButtons = arrayNum;

        operatorButtons = new TextView[] {
                (TextView) findViewById(R.id.tv_cal_addition),
                (TextView) findViewById(R.id.tv_cal_subtract),
                (TextView) findViewById(R.id.tv_cal_multiply),
                (TextView) findViewById(R.id.tv_cal_division),
                (TextView) findViewById(R.id.tv_cal_percent)
        };
        clearAllView = findViewById(R.id.tv_cal_cls_all);
        clearStepView = findViewById(R.id.tv_cal_cls_step);
        backView = findViewById(R.id.iv_cal_back);
        okView = findViewById(R.id.tv_cal_ok);
        expressionText = (TextView)findViewById(R.id.tv_cal_expression);
        resultText = (TextView)findViewById(R.id.tv_cal_result);

        // 닫기 버튼
        closeButton = findViewById(R.id.btn_dlg_close);
        // Close only forwards to the host's listener; the view itself hides and clears nothing.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dismissListener != null) {
                    dismissListener.onClick(view);
                }
            }
        });

        // 모두 지우기
        clearAllView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // C empties the expression, resets the display and removes the raw entry tag so
                // that getDefaultNum falls back to "0", then drops all pending items.
                expressionText.setText("");
                resultText.setText("0");
                resultText.setTag(null);

                items.clear();

            }
        });

        // 지우기
        clearStepView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // CE resets only the current entry; items already pushed stay, so the next
                // operator or = continues the expression.
                setResultText("0");
            }
        });

        // 백스페이스
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works on the raw tag, not the grouped display. If one character is left, or a
                // minus sign plus one digit, the entry resets to "0"; otherwise the last character
                // goes, e.g. "123" becomes "12".
                String defaultNum = getDefaultNum();
                if (defaultNum.length() == 1
                        || (defaultNum.length() == 2 && defaultNum.startsWith(minusSymbol))) {
                    setResultText("0");

                }
                else {
                    setResultText(defaultNum.substring(0, defaultNum.length() - 1));
                }
            }
        });

        // Click Number
        for (TextView textView : numberButtons) {
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // While typing, long entries are cut off at the start so the newest digits
                    // stay visible; = switches back to cutting off the end.
                    if (resultText.getEllipsize().ordinal() == TextUtils.TruncateAt.END.ordinal()) {
                        resultText.setEllipsize(TextUtils.TruncateAt.START);
                    }

                    // After a % no operand may follow, so digits are ignored until an operator is
                    // pressed.
                    if (items.size() > 0) {
                        if (items.get(items.size() - 1).getName().equals(percentSymbol)) {
                            return;
                        }
                    }

                    String defaultNum = getDefaultNum();
                    String num = null;

                    if (view.getId() == R.id.tv_cal_00) {
                        num = "00";
                    } else if (
                          view.getId() == R.id.tv_cal_dot) {

                        // A second decimal point is ignored.
                        if (defaultNum.contains(dotSymbol) == true) {
                            return;
                        }
                        else {
                            num = dotSymbol;
                        }

                    } else {
                        num = ((TextView) view).getText().toString();
                    }

                    // Digits append to the raw entry, leading zero included: from "0", pressing 5
                    // gives the tag "05", which setValueText shows as "5".
                    num = defaultNum + num;

                    setResultText(num);
                }
            });
        }

        // operator
        for (TextView textView : operatorButtons) {
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (resultText.getEllipsize().ordinal() == TextUtils.TruncateAt.END.ordinal()) {
                        resultText.setEllipsize(TextUtils.TruncateAt.START);
                    }

                    String defaultNum = getDefaultNum();

                    // A trailing point, as in "12.", is dropped before the entry is pushed.
                    if (defaultNum.endsWith(dotSymbol)) {
                        defaultNum = defaultNum.substring(0, defaultNum.length() - 1);
                    }

                    String operator;

                    if (view.getId() == R.id.tv_cal_addition) {
                        operator = plusSymbol;

                    } else if (view.getId() == R.id.tv_cal_subtract) {
                        operator = minusSymbol;

                    } else if (view.getId() == R.id.tv_cal_multiply) {
                        operator = multiplySymbol;

                    } else if (view.getId() == R.id.tv_cal_division) {
                        operator = divideSymbol;

                    } else {
                        operator = percentSymbol;
                    }

                    // An operator cannot start the expression: with no operand yet and an entry of
                    // 0, it is ignored.
                    if (countOperands(true) == 0 && defaultNum.equals("0")) {
                        return;
                    }

                    boolean lastItemIsPercent = false;

                    // 마지막 Item이 %인지 확인
                    {
                        // getLastActionPosition finds the newest operator; when that entry is "%",
                        // its operand is already in items and must not be pushed again.
                        int nCount = countOperands(false);
                        int lastAction = getLastActionPosition();

                        if (nCount > 0
                            && items.get(lastAction).getName().equals(percentSymbol)) {
                            lastItemIsPercent = true;

                        }
                    }

                    // An entry of exactly 0 is not pushed as an operand; the newest operator is
                    // replaced instead, so with items [5, +] pressing × gives [5, ×].
                    if (defaultNum.equals("0") == true && lastItemIsPercent == false) {

                        items.set(getLastActionPosition(), new NamedFlag(operator, false));

                    } else {

                        // 마지막 Item이 %가 아니라면 숫자를 끝에 삽입한다.
                        if (lastItemIsPercent == false) {

                            NamedFlag nm = new NamedFlag(defaultNum, true);
                            items.add(nm);

                            // setExpressText ignores its argument and rebuilds the text from
                            // items, which now include this operand.
                            setExpressText(formatNumber(Double.parseDouble(defaultNum)));
                        }

                        // 연산자 삽입
                        NamedFlag nmOperator = new NamedFlag(operator, false);
                        items.add(nmOperator);
                    }

                    setExpressText(operator);
                    // Resets the entry so the next operand starts from "0".
                    setResultText("0");
                }
            });
        }

        okView.setOnClickListener(new OnClickListener() {

            // 연산자 우선순위는 없어서 그냥 계산
            private double compute(int numActions) {

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < numActions; i++) {
                    sb.append(items.get(i).getName());
                }

                String operator;

                // Folds items left to right into first. The first operand starts the total unless
                // the second item is "%", in which case the total starts at 0; if that read fails,
                // the catch also leaves it at 0.
                double first = 0;

                try {
                    if (!items.get(1).getName().equals(percentSymbol)) {
                        first = Double.parseDouble(items.get(0).getName());
                    }
                } catch (Exception e) {
                    // 첫 값을 읽지 못하면 0부터 계산한다.
                }

                // i walks the operand slots 2, 4, …, and items[i-1] is the operator that applies
                // to items[i].
                for (int i = 2; i < items.size(); i += 2) {

                    double second = 0;
                    operator = "";

                    try {
                        operator = items.get(i-1).getName();

                        // A % takes a slot of its own, so i-- plus the loop's += 2 moves i forward
                        // by one and realigns the slots: in [50, +, 10, %, ×, 2], the step after i
                        // = 2 reads × at 4 and 2 at 5.
                        if (operator.equals(percentSymbol)) {
                            // %가 반복되는 셈이니까 그냥 넘어간다.
                            i--;
                            continue;
                        }

                        second = Double.parseDouble(items.get(i).getName());

                        // A % right after the operand turns it into a percentage through
                        // applyPercent. At the last operand, items.get(i+1) is past the end; that
                        // exception is caught after second was read, so the operation below still
                        // applies.
                        if (items.get(i+1).getName().equals(percentSymbol)) {
                            second = applyPercent(first, operator, second);
                        }

                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    if (operator.equals(plusSymbol)) {
                        first += second;

                    } else if (operator.equals(minusSymbol)) {
                        first -= second;

                    } else if (operator.equals(multiplySymbol)) {
                        first *= second;

                    } else if (operator.equals(divideSymbol)) {

                        // Dividing by zero resets the running total to 0.
                        if (second == 0) {
                            first = 0;
                        } else {
                            first /= second;
                        }
                    }
                }

                // Example: [50, +, 10, %] gives 50 + 50 × 10 / 100 = 55, and [2, +, 3, ×, 4] gives
                // 20, not 14.
                return first;
            }

            /**
             * 퍼센트(%) 값을 구하는 함수
             *
             * @param prev     이전값
             * @param operator +, -, ×, ÷, % 연산자 중 하나
             * @param num      현재값
             * @return 계산 결과
             */
            private double applyPercent(double prev, String operator, double num) {

                // For + and − the percent is taken of the running total, e.g. 50 + 10% adds 5; for
                // any other operator it is just num / 100, so 200 × 5% multiplies by 0.05 and
                // gives 10.
                if (operator.equals(plusSymbol) || operator.equals(minusSymbol)) {

                    // A + B% = A + A * (B / 100)
                    return (prev * (1d / 100d)) * num;

                } else {

                    // (A + B) % = num * 0.01
                    return num * (1d / 100d);
                }
            }

            @Override
            public void onClick(View view) {
                // 결과(=) 버튼

                if (resultText.getEllipsize().ordinal() == TextUtils.TruncateAt.START.ordinal()) {
                    resultText.setEllipsize(TextUtils.TruncateAt.END);
                }

                // With nothing pushed there is nothing to evaluate, and a lone entry stays as it
                // is.
                if (items.size() == 0) {
                    return;
                }

                String rightHand = getDefaultNum();

                // isEnabled is true for operands, so the current entry is appended only when items
                // ends with an operator other than %; after a %, the operand is already in place.
                boolean isOperator = items.get(items.size() - 1).isEnabled();

                if (isOperator == false && items.get(items.size() - 1).getName().equals(percentSymbol) == false) {
                    NamedFlag newItem = new NamedFlag(rightHand, true);
                    items.add(newItem);
                }

                int numItems = items.size();

                double result = compute(numItems);
                String resultStr = "";

                resultStr = String.valueOf(result);

                if (resultStr.endsWith(".0") == true) {

                    // 예) 111.0 => 111
                    final int intStrIdx = resultStr.indexOf(".");
                    resultStr = resultStr.substring(0, intStrIdx);

                }

                // Rounding shows the result as a whole number and stores that value in the tag,
                // e.g. 7 ÷ 2 gives 3.5, which is shown and kept as 4 and becomes the entry for the
                // next step.
                setValueText(resultStr, true);
                // Rebuilt before the clear so the expression still shows the whole formula; the
                // argument itself is ignored.
                setExpressText(rightHand);

                // With items empty, pressing an operator next pushes the shown result as the first
                // operand.
                items.clear();

            }
        });
    }

    /**
     * 피연산자 갯수 세는 함수
     *
     * @param isOperand 사용되지 않음
     * @return 갯수
     */
    protected int countOperands(boolean isOperand) {
        // Counts items whose enabled flag is true, that is, the operands.
        int cnt = 0;

        for (NamedFlag nm : items) {

            if (nm.enabled == true) {
                cnt++;
            }
        }

        return cnt;
    }

    /**
     * 계산 결과 값 Result TextView에 설정할 때 사용하는 함수
     * Rounding 할 것인지 설정
     *
     * @param resultStr 계산 결과
     * @param isRounded 반올림 여부
     */
    protected void setValueText(String resultStr, boolean isRounded) {
        String endFormortted = null;

        // Without rounding, only the integer part is grouped and the text from the point on is
        // kept as typed, so "1234.50" shows as "1,234.50" and "12." keeps its point while typing.
        // With rounding, Math.round replaces resultStr itself, so the tag holds the rounded value
        // too.
        final int intStrIdx = resultStr.indexOf(".");

        if (intStrIdx != -1) {

            if (isRounded == false) {

                // 1,000
                String intStr = formatNumber(Double
                        .parseDouble(resultStr.substring(0, intStrIdx)));

                if (resultStr.contains(".") && isRounded == false) {
                    endFormortted = new StringBuilder()
                            .append(intStr)
                            .append(resultStr.substring(intStrIdx)).toString();

                }
                else {
                    endFormortted = intStr;
                }
            }
            else {
                resultStr = String.valueOf(Math.round(Double.parseDouble(resultStr)));
                endFormortted = formatNumber(Double.parseDouble(resultStr));
            }
        }
        else {
            // With no point, the whole text is parsed and grouped, e.g. "05" shows as "5".
            endFormortted = formatNumber(Double.parseDouble(resultStr));
        }

        resultText.setText(endFormortted);
        // The tag keeps the raw text that getDefaultNum returns and that the handlers build on.
        resultText.setTag(resultStr);
    }

    /**
     * 연산자 버튼을 눌렀을 때 기본값을 얻어오는 함수
     *
     * @return String
     */
    protected String getDefaultNum() {
        // A missing or empty tag, as after C, counts as "0".
        if(resultText.getTag() == null || CommonUtils.isEmptyOrNull(resultText.getTag().toString()) == true) {
            return "0";

        }

        else {
            return resultText.getTag().toString();
        }
    }

    /**
     * 마지막 연산자 위치를 얻을 때 사용하는 함수
     *
     * @return int
     */
    protected int getLastActionPosition() {

        // Operators have enabled false; if there is none, size - 1 is returned, which is -1 for an
        // empty list.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).enabled == false) {
                return i;
            }
        }

        return items.size() - 1;
    }

    /**
     * Expression TextView에 입력된 값을 설정할 때 사용하는 함수
     *
     * @param val String
     */
    protected void setExpressText(String val) {
        StringBuilder sb = new StringBuilder("");

        String temp;

        // Operands are reformatted with grouping and operators are copied as they are; val plays
        // no part.
        for (NamedFlag nm : items) {

            if (nm.isEnabled() == true) {
                temp = formatNumber(Double.parseDouble(nm.getName()));

            } else {
                temp = nm.getName();
            }

            sb.append(temp);
        }

        expressionText.setText( sb.toString() );
    }

    /**
     * Result TextView에 입력된 값을 설정할 때 사용하는 함수
     *
     * @param val String
     */
    protected void setResultText(String val) {
        // Entry edits go through here without rounding, so partial input such as "0." stays
        // visible.
        setValueText(val, false);
    }
    public void setOnDismissButtonClickListener(OnClickListener listener) {
        dismissListener = listener;
    }
}
