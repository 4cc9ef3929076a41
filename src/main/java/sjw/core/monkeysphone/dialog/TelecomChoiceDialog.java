/*
 * Full-screen carrier picker: nine image buttons each lead to a Carrier, and the choice is passed
 * to a Listener together with this dialog, so the caller decides when to close it. Seven buttons
 * report one carrier directly. The Hello and S1 buttons instead mark themselves selected and open
 * a SelectDialog whose two options report Hello or SOne together with SKT or KT. initViews runs
 * from onCreate and reads majorVisible, so setMajorVisible has to be called before show; the
 * listener is read at click time.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.constraint.Group;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.PrefHelper;

public class TelecomChoiceDialog extends Dialog  {
    private ImageView skbButton;
    private ImageView sktButton;
    private ImageView ktButton;
    private ImageView lgButton;
    private ImageView sevenButton;
    private ImageView mmoButton;
    private ImageView umoButton;
    private ImageView helloButton;
    private ImageView s1Button;

    private Activity activity;

    public interface Listener {
        /**
         * The second carrier is null for direct picks, and SKT or KT after the Hello/S1
         * sub-choice.
         */
        void onSelected(DialogInterface dialog, Carrier hello, Carrier s1OrSk);
    }

    private Listener listener;
    private boolean majorVisible = false;
    Group majorGroup;
    Group minorGroup;

    public TelecomChoiceDialog() {
        super(null);
    }

    public TelecomChoiceDialog(Activity context) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        this.activity = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_telecomchoice);
        // Keeps the screen on only when the stored preference equals "Y".
        if (PrefHelper.getPref(activity, "mAlwaysOn").equals("Y")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(0x80000000));
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
    }

    public void initViews() {
        // The assignments inside the array also fill the fields that skListener and ktListener
        // read later.
        ImageView[] buttons = {
                skbButton = findViewById(R.id.iv_act_loading_skb),
                sktButton = findViewById(R.id.iv_act_loading_skt),
                ktButton = findViewById(R.id.iv_act_loading_kt),
                lgButton = findViewById(R.id.iv_act_loading_lg),
                sevenButton = findViewById(R.id.iv_act_loading_seven),
                mmoButton = findViewById(R.id.iv_act_loading_mmo),
                umoButton = findViewById(R.id.iv_act_loading_umo),
                helloButton = findViewById(R.id.iv_act_loading_hello),
                s1Button = findViewById(R.id.iv_act_loading_s1),
        };

        majorGroup = findViewById(R.id.grp_loading_major);
        minorGroup = findViewById(R.id.grp_loading_minor);

        // This local name shadows the field, which is why the field is reached below as
        // TelecomChoiceDialog.this.listener.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exactly one of Hello and S1 is left selected, and the sub-dialog handlers read
                // that state to tell which button was tapped.
                if (view.getId() == R.id.iv_act_loading_hello || view.getId() == R.id.iv_act_loading_s1) {
                    helloButton.setSelected(false);
                    s1Button.setSelected(false);
                    view.setSelected(true);
                    // The sub-dialog dismisses itself after a pick, but this dialog stays open.
                    SelectDialog dialog = new SelectDialog(activity, new int[]{R.drawable.btn_hel_sk, R.drawable.btn_hel_kt});
                    dialog.setClickListeners(new View.OnClickListener[]{skListener, ktListener}, true);
                    dialog.show();
                    return;
                }

                // Any id not matched falls through to UMobi, which covers the umo button.
                Carrier carrier = view.getId() == R.id.iv_act_loading_skt ? Carrier.SKT :
                        view.getId() == R.id.iv_act_loading_skb ? Carrier.SKB :
                                view.getId() == R.id.iv_act_loading_kt ? Carrier.KT :
                                        view.getId() == R.id.iv_act_loading_lg ? Carrier.LG :
                                                view.getId() == R.id.iv_act_loading_seven ? Carrier.Telink :
                                                        view.getId() == R.id.iv_act_loading_mmo ? Carrier.MMobile : Carrier.UMobi;
                if (TelecomChoiceDialog.this.listener != null) {
                    TelecomChoiceDialog.this.listener.onSelected(TelecomChoiceDialog.this, carrier, null);
                }
            }
        };
        for (ImageView button : buttons) {
            button.setOnClickListener(listener);
        }

        // When majorVisible is true the skb button shows and the minor group is hidden; otherwise
        // the reverse.
        if (majorVisible) {
            skbButton.setVisibility(View.VISIBLE);
            minorGroup.setVisibility(View.GONE);
        } else {
            skbButton.setVisibility(View.GONE);
            minorGroup.setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener skListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A selected helloButton means Hello was tapped; otherwise S1 was, because the click
            // handler selects exactly one of the two before opening the sub-dialog.
            Carrier hello = helloButton.isSelected() ? Carrier.Hello : Carrier.SOne;
            if (listener != null) {
                listener.onSelected(TelecomChoiceDialog.this, hello, Carrier.SKT);
            }
        }
    };

    private View.OnClickListener ktListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Carrier hello = helloButton.isSelected() ? Carrier.Hello : Carrier.SOne;
            if (listener != null) {
                listener.onSelected(TelecomChoiceDialog.this, hello, Carrier.KT);
            }
        }
    };

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Read only by initViews during onCreate, so a later call has no visible effect.
     */
    public void setMajorVisible(boolean majorVisible) {
        this.majorVisible = majorVisible;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
