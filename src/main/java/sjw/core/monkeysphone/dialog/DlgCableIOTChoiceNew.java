/*
 * Dialog for choosing cable IoT products for one carrier: a package, fee plans, a hub and devices,
 * in either package mode or normal mode. onCreate binds the five section layouts and starts a
 * background loader that fills them from the server and applies the first selection. The selection
 * lives in yogumItems, danmalItems and selectedPackage. setItemSelected and setPackageSelected
 * keep these in step with the row views, and rotateSnapshots swaps them with a stored copy
 * whenever the mode changes. OK checks the current choice and returns it in the intent. Listener
 * classes kept in their own files reach the private helpers through the static forwarding methods.
 */
package sjw.core.monkeysphone.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import sjw.core.monkeysphone.ActCableDetail;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.model.PayType;
import sjw.core.monkeysphone.model.QuantitySubscription;
import sjw.core.monkeysphone.model.RentalSubscription;
import sjw.core.monkeysphone.model.Subscription;
import sjw.core.monkeysphone.model.PlanInfo2;
import sjw.core.monkeysphone.request.ProductRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;
import sjw.core.monkeysphone.util.LoadingDialog;

public class DlgCableIOTChoiceNew extends BaseDialog
{
    /**
     * Bucket names that updateCounts and countItems use to pair fee plans with devices.
     */
    final String TYPE_NORMAL = "NORMAL";
    final String TYPE_AIR = "AIR";
    final String TYPE_CAM = "CAM";
    final String TYPE_STRACKER = "STRACKER";

    /**
     * Section layouts. Each holds a title view, an empty-message view and an inner list, which
     * findListView returns.
     */
    LinearLayout packageList;
    LinearLayout yogumList;
    /**
     * Lists the devices bundled with the selected package. Its rows stay hidden until
     * updateEmptyMessage shows them.
     */
    LinearLayout defaultList;
    LinearLayout hubList;
    LinearLayout danmalList;
    RelativeLayout infoPackage;
    RelativeLayout infoYogumHalbu;
    RelativeLayout infoYogumDirect;
    RelativeLayout infoDanmalHalbu;
    RelativeLayout infoDanmalDirect;
    View okButton;
    View cancelButton;
    View closeButton;
    View packageModeButton;
    View normalModeButton;

    String carrierName;
    String typeLabel;
    Carrier carrier;

    /**
     * Current selection keyed by plan code: fee items in the first map, and devices including hubs
     * in the second.
     */
    HashMap<String, QuantitySubscription> yogumItems;
    HashMap<String, RentalSubscription> danmalItems;
    /**
     * Selection of the other mode, swapped in by rotateSnapshots.
     */
    HashMap<String, QuantitySubscription> previousYogumItems;
    HashMap<String, RentalSubscription> previousDanmalItems;
    QuantitySubscription selectedPackage;
    QuantitySubscription previousPackage;

    public DlgCableIOTChoiceNew()
    {
        yogumItems = new HashMap<>();
        danmalItems = new HashMap<>();
        previousYogumItems = new HashMap<>();
        previousDanmalItems = new HashMap<>();
    }

    /**
     * Static forwarders that let the separate listener and loader classes call this dialog's
     * private helpers.
     */
    static View access$200(DlgCableIOTChoiceNew dialog, LinearLayout list, String type)
    {
        return dialog.findItemByType(list, type);
    }

    static ViewGroup access$300(DlgCableIOTChoiceNew dialog, ViewGroup parent)
    {
        return dialog.findListView(parent);
    }

    static LinearLayout access$400(DlgCableIOTChoiceNew dialog, View parent)
    {
        return dialog.findPaytypeLayout(parent);
    }

    static void access$600(DlgCableIOTChoiceNew dialog, ViewGroup parent, String text, Object tag, View.OnClickListener listener)
    {
        dialog.addOptionButton(parent, text, tag, listener);
    }

    static void access$700(DlgCableIOTChoiceNew dialog, Subscription s)
    {
        dialog.clearItemSelection(s);
    }

    static void access$800(DlgCableIOTChoiceNew dialog, ServiceType type, ViewGroup parent, Runnable postHandler)
    {
        dialog.loadList(type, parent, postHandler);
    }

    /**
     * Returns the inner list that holds a section's product rows. Row loops go through it rather
     * than through the section.
     */
    private ViewGroup findListView(ViewGroup parent)
    {
        return parent.findViewById(R.id.ll_iotlist_list);
    }

    /**
     * Maps a category to its section. Any other category, such as IOT_HUB_PACKAGE, gives null.
     */
    private ViewGroup listForType(ServiceType type)
    {
        switch (type)
        {
            case IOT_PACKAGE:
                return packageList;
            case IOT_FEE:
                return yogumList;
            case IOT_HUB:
                return hubList;
            case IOT_TER:
                return danmalList;
        }

        return null;
    }

    private LinearLayout findPaytypeLayout(View parent)
    {
        return parent.findViewById(R.id.ll_iotlist_item_paytype);
    }

    /**
     * Copies each entry through the copy constructor and then empties the source, so the returned
     * map shares no entries with the map left behind.
     */
    private HashMap<String, QuantitySubscription> copyAndClearYogum(HashMap<String, QuantitySubscription> source)
    {
        HashMap<String, QuantitySubscription> ret = new HashMap<>();

        for (String key : source.keySet())
        {
            ret.put(key, new QuantitySubscription(source.get(key)));
        }

        source.clear();

        return ret;
    }

    private HashMap<String, RentalSubscription> copyAndClearDanmal(HashMap<String, RentalSubscription> source)
    {
        HashMap<String, RentalSubscription> ret = new HashMap<>();

        for (String key : source.keySet())
        {
            ret.put(key, new RentalSubscription(source.get(key)));
        }

        source.clear();

        return ret;
    }

    /**
     * Builds one option button. Width 0 with weight 1 splits the row's width evenly between
     * buttons, and each button after the first gets a small left margin.
     */
    private void addOptionButton(ViewGroup parent, String text, Object tag, View.OnClickListener listener)
    {
        TextView txt = new TextView(activity);

        txt.setText(text);
        txt.setTextColor(getResources().getColorStateList(R.color.stxt_detail_check));
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text10));
        txt.setTypeface(Typeface.DEFAULT_BOLD);
        txt.setGravity(Gravity.CENTER);
        txt.setBackgroundResource(R.drawable.sbg_detail_check);
        txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sbtn_gulhab_check, 0, 0, 0);

        int pad = getResources().getDimensionPixelSize(R.dimen.all05);
        txt.setPadding(pad, pad, pad, pad);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        if (parent.getChildCount() > 0)
            params.leftMargin = getResources().getDimensionPixelSize(R.dimen.px01);

        txt.setLayoutParams(params);

        // The tag is a PayType or a PlanInfo2; setItemSelected and setPackageSelected compare it
        // to decide which button lights up.
        txt.setTag(tag);
        txt.setOnClickListener(listener);

        parent.addView(txt);
    }

    /**
     * Fetches one category's products and adds one row per product to the section's inner list. It
     * then updates the empty message and runs postHandler.
     */
    private void loadList(ServiceType type, ViewGroup parent, Runnable postHandler)
    {
        // Clearing the old rows is posted to the UI thread, because the loader calls this from its
        // own thread.
        if (parent.getChildCount() > 0)
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    findListView(parent).removeAllViews();
                }
            });
        }

        ProductRequest request = new ProductRequest(activity, carrier, ProductRequest.ProductMode.LIST, type)
        {
            private void updateEmptyView(ServiceType type, ViewGroup parent)
            {
                // The section counts as empty when its inner list holds no rows after this
                // response.
                boolean empty = !(findListView(parent).getChildCount() > 0);
                parent.findViewById(R.id.tv_iotlist_empty).setVisibility(empty ? View.VISIBLE : View.GONE);

                if (empty)
                {
                    String msg;

                    // Device categories, fee plans and everything else (packages) each get their
                    // own empty message.
                    if (ServiceType.isIotDevice(type))
                    {
                        msg = "현재 제공하는 단말기 상품이 존재하지 않습니다.";
                    }
                    else if (type == ServiceType.IOT_FEE)
                    {
                        msg = "현재 제공하는 요금제 상품이 존재하지 않습니다.";
                    }
                    else
                    {
                        msg = "현재 제공하는 패키지 상품이 존재하지 않습니다.";
                    }

                    ((TextView)parent.findViewById(R.id.tv_iotlist_empty)).setText(msg);
                }
            }

            @Override
            public void onResponse(int errCode, Response response)
            {
                if (response.getResult().equals("Y"))
                {
                    for (int i = 0; i < response.getList().size(); i++)
                    {
                        // Rows of the default section get neither pay-type buttons nor count
                        // selection.
                        View item = createItemView(
                                (Subscription)response.getList().get(i),
                                !parent.equals(defaultList),
                                !parent.equals(defaultList));

                        // Default rows start grey and hidden; updateEmptyMessage shows the ones
                        // named by the selected package.
                        if (parent.equals(defaultList))
                        {
                            item.setBackgroundColor(0xFFEAEAEA);
                            item.setVisibility(View.GONE);
                        }

                        findListView(parent).addView(item);
                    }
                }

                // Runs whatever the result, so failed loads still update the empty message and
                // call the post handler.
                updateEmptyView(type, parent);

                if (postHandler != null)
                    postHandler.run();
            }
        };

        request.addParam("TYPE", type.name());
        request.execute(true, false);
    }

    /**
     * Shows the progress dialog and runs the loader on a daemon thread. The loader's tryFinish
     * dismisses the dialog once all five sections have reported back.
     */
    private void startLoading()
    {
        final LoadingDialog progress = new LoadingDialog(activity);
        progress.show();

        Thread tasks = new Thread(new DlgCableIOTChoiceNew$6(this, progress));

        tasks.setDaemon(true);
        tasks.start();
    }

    /**
     * Normal mode shows the hub section and hides the package and default sections; package mode
     * does the opposite. Fee and device sections are shown in both, though setMode may hide them
     * again when they are empty.
     */
    private void setListVisibility(boolean normal)
    {
        packageList.setVisibility(normal ? View.GONE : View.VISIBLE);
        defaultList.setVisibility(normal ? View.GONE : View.VISIBLE);
        hubList.setVisibility(normal ? View.VISIBLE : View.GONE);
        yogumList.setVisibility(View.VISIBLE);
        danmalList.setVisibility(View.VISIBLE);
    }

    /**
     * Sets each fee row's count from the devices selected in the matching bucket, then selects or
     * deselects that row to match.
     */
    private void updateCounts(boolean isKT, boolean isNormalMode)
    {
        HashMap<String, Integer> counts = new HashMap<>();

        counts.put(TYPE_NORMAL, countItems(isKT, TYPE_NORMAL));
        counts.put(TYPE_AIR, countItems(isKT, TYPE_AIR));
        counts.put(TYPE_CAM, countItems(isKT, TYPE_CAM));
        counts.put(TYPE_STRACKER, countItems(isKT, TYPE_STRACKER));

        for (int i = 0; i < findListView(yogumList).getChildCount(); i++)
        {
            View parent = findListView(yogumList).getChildAt(i);

            if (parent.getTag() != null)
            {
                Subscription item = (Subscription)parent.getTag();

                String type = null;

                // The air and cam keywords are checked first for every carrier; the remaining
                // rules depend on the carrier.
                if (item.getDisplayName().contains("에어닥터"))
                {
                    type = TYPE_AIR;
                }
                else if (item.getDisplayName().contains("홈캠"))
                {
                    type = TYPE_CAM;
                }
                else if (carrier == Carrier.SKT || carrier == Carrier.SKB)
                {
                    if (!item.formatDisplayName(true).contains("모두쓰기"))
                    {
                        // A tracker fee needs "LTE-M" in the formatted name and "99" in the raw
                        // name.
                        boolean stracker = item.formatDisplayName(true).contains("LTE-M") && item.getDisplayName().contains("99");

                        // The row gets a bucket only if it is already selected or no fee row is
                        // selected at all. Otherwise type stays null and the row is left
                        // untouched.
                        type = yogumItems.containsKey(item.getPlanCode())
                                ? stracker ? TYPE_STRACKER : TYPE_NORMAL
                                : yogumItems.size() == 0 ? stracker ? TYPE_STRACKER : TYPE_NORMAL : null;
                    }
                }
                else if (carrier == Carrier.KT)
                {
                    // For KT, only "홈매니저" rows join the normal bucket; other carriers only match
                    // the air and cam buckets.
                    if (item.getDisplayName().contains("홈매니저"))
                        type = TYPE_NORMAL;
                }

                if (type != null)
                {
                    int finalCount;

                    // In package mode a normal row gets at least 1 if selected and 0 otherwise.
                    // Other buckets keep the device total, or get 1 when the row is selected and
                    // that total is 0. Example: a selected cam row with no cam devices gets 1.
                    if (!isNormalMode)
                    {
                        if (type.equals(TYPE_NORMAL))
                            finalCount = yogumItems.containsKey(item.getPlanCode()) ? Math.max(1, counts.get(type)) : 0;
                        else
                            finalCount = yogumItems.containsKey(item.getPlanCode()) && counts.get(type) == 0 ? 1 : counts.get(type);
                    }
                    else
                    {
                        // Normal mode copies the device total. Example: two air devices with a
                        // count of 2 each give the air fee row 4, and the row is selected.
                        finalCount = counts.get(type);
                    }

                    item.setMonths(finalCount);

                    // In package mode a row can stay selected but is never newly selected here.
                    boolean selected = isNormalMode ? finalCount > 0 : yogumItems.containsKey(item.getPlanCode()) && finalCount > 0;
                    // The row goes to HALBU only when it is inactive and not DIRECT-only;
                    // otherwise it goes to DIRECT.
                    PayType channel = !item.getActive() && !(item.getPayType() == PayType.DIRECT) ? PayType.HALBU : PayType.DIRECT;

                    setItemSelected(selected, item, parent, channel);
                }
            }
        }
    }

    /**
     * Sums the count field of selected devices in one bucket. A device belongs to the air, cam or
     * tracker bucket by keyword, and to the normal bucket otherwise. Unavailable devices are
     * skipped, and hubs count only while isKT is true.
     */
    private int countItems(boolean isKT, String type)
    {
        int ret = 0;

        for (String key : danmalItems.keySet())
        {
            boolean isAir = danmalItems.get(key).getDisplayName().contains("에어닥터");
            boolean isCam = danmalItems.get(key).getDisplayName().contains("홈캠");
            boolean isStracker = danmalItems.get(key).getDisplayName().contains("트래커");
            boolean isDevice = !isAir && !isCam && !isStracker;

            if ((isAir && type.equals(TYPE_AIR))
                || (isCam && type.equals(TYPE_CAM))
                || (isDevice && type.equals(TYPE_NORMAL))
                || (isStracker && type.equals(TYPE_STRACKER)))
            {
                if (danmalItems.get(key).isAvailable() && (isKT || danmalItems.get(key).getCategory() != ServiceType.IOT_HUB))
                    ret += danmalItems.get(key).getMonths();
            }
        }

        return ret;
    }

    /**
     * Shows the default-section rows named by the selected package's options and sets the
     * section's message.
     */
    final void updateEmptyMessage()
    {
        Subscription pack = selectedPackage;

        HashMap<String, PlanInfo2> options = new HashMap<>();

        if (pack != null)
        {
            for (PlanInfo2 option : pack.getItems())
            {
                // Options are keyed by title, which holds a plan code, so default rows are matched
                // on plan code.
                options.put(option.getTitle(), option);
            }
        }

        for (int i = 0; i < findListView(defaultList).getChildCount(); i++)
        {
            View parent = findListView(defaultList).getChildAt(i);

            Subscription item = (Subscription)parent.getTag();

            if (options.containsKey(item.getPlanCode()))
            {
                PlanInfo2 option = options.get(item.getPlanCode());
                // A matching row takes the option's amount as its count; rows not in the package
                // are reset to 0 and hidden.
                item.setMonths(option.getAmount());
                ((TextView)parent.findViewById(R.id.btn_iotlist_item_count)).setText("" + option.getAmount());

                parent.setVisibility(View.VISIBLE);
            }
            else
            {
                item.setMonths(0);
                ((TextView)parent.findViewById(R.id.btn_iotlist_item_count)).setText("" + 0);

                parent.setVisibility(View.GONE);
            }
        }

        String msg;

        if (findListView(defaultList).getChildCount() == 0)
        {
            msg = "현재 제공하는 단말기 상품이 존재하지 않습니다.";
        }
        else if (pack == null)
        {
            msg = "패키지 상품을 선택해주세요.";
        }
        else if (pack != null && pack.getItems().size() == 1)
        {
            int others = 0;

            for (PlanInfo2 option : pack.getItems())
            {
                if (option.getKind() != ServiceType.IOT_HUB_PACKAGE)
                    others += 1;
            }

            msg = others == 0 ? "패키지 기본 선택 단말기가 지정되지 않았습니다." : "";
        }
        else
        {
            msg = "";
        }

        ((TextView)defaultList.findViewById(R.id.tv_iotlist_empty)).setText(msg);

        // An empty message hides the view.
        if (CommonUtils.isEmptyOrNull(msg))
            ((TextView)defaultList.findViewById(R.id.tv_iotlist_empty)).setVisibility(View.GONE);
        else
            ((TextView)defaultList.findViewById(R.id.tv_iotlist_empty)).setVisibility(View.VISIBLE);
    }

    /**
     * Selects the rows named by s's options, matched by plan code in the section for each option's
     * kind. A row that already has a selected pay button is skipped. A toast then lists what was
     * selected.
     */
    final void autoSelectItems(Subscription s)
    {
        StringBuilder msg = new StringBuilder();

        for (PlanInfo2 option : s.getItems())
        {
            LinearLayout list = (LinearLayout)listForType(option.getKind());

            // When a cam option meets a cam device that is already selected, the method returns at
            // once: later options are not processed and no toast is shown.
            if (danmalList.equals(list) && option.getSubtitle().contains("홈캠"))
            {
                boolean found = false;

                for (String key : danmalItems.keySet())
                {
                    if (danmalItems.get(key).getDisplayName().contains("홈캠"))
                    {
                        found = true;

                        break;
                    }
                }

                if (found)
                    return;
            }

            if (list != null)
            {
                View item = findItemByType((LinearLayout)findListView(list), option.getTitle());

                if (item != null)
                {
                    Subscription s2 = (Subscription)item.getTag();

                    // Rows that already hold a pay choice keep it.
                    if (!isAnySelected(list, option.getTitle()))
                    {
                        boolean direct = s2.getPayType() == PayType.DIRECT;
                        setItemSelected(true, s2, item, direct ? PayType.DIRECT : PayType.HALBU);

                        if (msg.length() > 0)
                            msg.append(", ");

                        msg.append(option.getSubtitle());
                    }
                }
            }
        }

        if (msg.length() > 0)
            ToastHelper.show(activity, "" + msg + " 상품이 자동 선택되었습니다.");
    }

    /**
     * True when any pay button of the row with that plan code is selected. The caller has already
     * checked that the row exists.
     */
    private boolean isAnySelected(LinearLayout list, String type)
    {
        ViewGroup paytypeList = findPaytypeLayout(findItemByType(list, type));

        for (int i = 0; i < paytypeList.getChildCount(); i++)
        {
            View item = paytypeList.getChildAt(i);

            if (item.isSelected())
                return true;
        }

        return false;
    }

    /**
     * Drops fee/device pairs that are incomplete. For each bucket (air, cam, tracker), if only the
     * fee side or only the device side has a selection, every row of that bucket in both sections
     * is deselected, and a toast lists the rows that had been selected. Example: an air fee with
     * no air device removes the air fee.
     */
    private void autoDeselectItems()
    {
        ViewGroup[] lists = new ViewGroup[] { yogumList, danmalList };
        // Index i of both arrays names the same bucket: the first array holds the fee keyword and
        // the second the device keyword.
        String[] indexPath1 = new String[] { "에어닥터", "홈캠", "LTE-M 선불 99" };
        String[] indexPath2 = new String[] { "에어닥터", "홈캠", "트래커" };

        int levelStop = indexPath1.length;

        boolean[] selected1 = new boolean[indexPath1.length];
        boolean[] selected2 = new boolean[indexPath2.length];

        StringBuilder msg = new StringBuilder();

        for (int levelCounter = 0; levelCounter < levelStop; levelCounter++)
        {
            for (Subscription f : yogumItems.values())
            {
                if (f.getDisplayName().contains(indexPath1[levelCounter]))
                    selected1[levelCounter] = true;
            }

            for (Subscription f : danmalItems.values())
            {
                if (f.getDisplayName().contains(indexPath2[levelCounter]))
                    selected2[levelCounter] = true;
            }

            if ((selected1[levelCounter] && !selected2[levelCounter])
                    || (selected2[levelCounter] && !selected1[levelCounter]))
            {
                for (int listCounter = 0; listCounter < lists.length; listCounter++)
                {
                    String label = lists[listCounter].equals(yogumList) ? indexPath1[levelCounter] : indexPath2[levelCounter];
                    View[] items = findItems((LinearLayout)lists[listCounter], label);

                    for (View item : items)
                    {
                        Subscription target = (Subscription)item.getTag();

                        // Only rows that were actually selected go into the message, but every
                        // matching row is deselected.
                        if (yogumItems.containsKey(target.getPlanCode()) || danmalItems.containsKey(target.getPlanCode()))
                        {
                            if (msg.length() > 0)
                                msg.append(", ");

                            msg.append(target.getDisplayName());
                        }

                        // PayType.ALL matches no button tag, so every pay button of the row is
                        // cleared.
                        setItemSelected(false, target, item, PayType.ALL);
                    }
                }
            }
        }

        if (msg.length() > 0)
            ToastHelper.show(activity, "" + msg + " 상품이 자동 해제되었습니다.");
    }

    /**
     * Rebuilds the summary area: one line for the package and its options, and lines for fee and
     * device items split by pay type. Empty lines are hidden.
     */
    final void updateInfoTexts()
    {
        TextView packageText = ((TextView)findViewById(R.id.rl_iotlist_info_package).findViewById(R.id.tv_iotlist_info_name));
        TextView yogumHalbuText = ((TextView)findViewById(R.id.rl_iotlist_info_yogum_halbu).findViewById(R.id.tv_iotlist_info_name));
        TextView yogumDirectText = ((TextView)findViewById(R.id.rl_iotlist_info_yogum_direct).findViewById(R.id.tv_iotlist_info_name));
        TextView danmalHalbuText = ((TextView)findViewById(R.id.rl_iotlist_info_danmal_halbu).findViewById(R.id.tv_iotlist_info_name));
        TextView danmalDirectText = ((TextView)findViewById(R.id.rl_iotlist_info_danmal_direct).findViewById(R.id.tv_iotlist_info_name));

        packageText.setText("");
        yogumHalbuText.setText("");
        yogumDirectText.setText("");
        danmalHalbuText.setText("");
        danmalDirectText.setText("");

        String packageString = "";

        if (selectedPackage != null && isPackageMode())
        {
            ArrayList<PlanInfo2> options = new ArrayList<>();
            // The hub-package option is placed first; the other options keep their order.
            for (PlanInfo2 option : selectedPackage.getItems())
            {
                if (option.getKind() == ServiceType.IOT_HUB_PACKAGE)
                    options.add(0, option);
                else
                    options.add(option);
            }

            StringBuilder sb = new StringBuilder(selectedPackage.getDisplayName());
            sb.append("(");

            for (int i = 0; i < options.size(); i++)
            {
                PlanInfo2 option = options.get(i);

                if (i > 0)
                    sb.append(", ");

                String name = option.getSubtitle();
                // Amounts above 1 get a count suffix; an option with amount 1 shows only its name.
                if (option.getAmount() > 1)
                    name += " " + option.getAmount() + "개";

                sb.append(name);
            }

            sb.append(")");

            packageString = sb.toString();
        }

        packageText.setText(packageString);


        ArrayList<ArrayList<Subscription>> iTems = new ArrayList<>();
        ArrayList<Subscription> yogums = new ArrayList<>(yogumItems.values());
        ArrayList<Subscription> danmals = new ArrayList<>(danmalItems.values());

        iTems.add(yogums);

        // The last hub found is moved to the front of the device list. Example: [A, H, B] becomes
        // [H, A, H, B] after the insert, and removing the last H leaves [H, A, B].
        int hubIndex = -1;

        for (int i = 0; i < danmals.size(); i++)
        {
            if (danmals.get(i).getCategory() == ServiceType.IOT_HUB)
                hubIndex = i;
        }

        if (hubIndex != -1)
        {
            Subscription hub = danmals.get(hubIndex);
            danmals.add(0, hub);
            danmals.remove(danmals.lastIndexOf(hub));
        }

        iTems.add(danmals);

        for (ArrayList<Subscription> items : iTems)
        {
            for (Subscription item : items)
            {
                TextView text;

                // Fee-side categories fill the fee lines and all others the device lines. Active
                // items go to the DIRECT line and inactive ones to the HALBU line.
                if (ServiceType.isIotPackage(item.getCategory()))
                    text = item.getActive() ? yogumDirectText : yogumHalbuText;
                else
                    text = item.getActive() ? danmalDirectText : danmalHalbuText;

                // Appends to the text already in the view, so items on the same line are separated
                // by commas.
                StringBuilder sb = new StringBuilder(text.getText().toString());

                if (sb.length() != 0)
                    sb.append(", ");

                sb.append(item.getDisplayName());

                if (item.getMonths() > 1)
                {
                    sb.append(" ");
                    sb.append(item.getMonths() + "개");
                }

                text.setText(sb.toString());
            }
        }

        // With nothing to show, one empty message replaces all five lines.
        if (packageText.length() == 0
                && yogumHalbuText.length() == 0
                && yogumDirectText.length() == 0
                && danmalHalbuText.length() == 0
                && danmalDirectText.length() == 0)
        {
            findViewById(R.id.tv_iotlist_info_empty).setVisibility(View.VISIBLE);

            (((View)packageText.getParent())).setVisibility(View.GONE);
            (((View)yogumHalbuText.getParent())).setVisibility(View.GONE);
            (((View)yogumDirectText.getParent())).setVisibility(View.GONE);
            (((View)danmalHalbuText.getParent())).setVisibility(View.GONE);
            (((View)danmalDirectText.getParent())).setVisibility(View.GONE);
        }
        else
        {
            findViewById(R.id.tv_iotlist_info_empty).setVisibility(View.GONE);

            (((View)packageText.getParent())).setVisibility(packageText.length() == 0 ? View.GONE : View.VISIBLE);
            (((View)yogumHalbuText.getParent())).setVisibility(yogumHalbuText.length() == 0 ? View.GONE : View.VISIBLE);
            (((View)yogumDirectText.getParent())).setVisibility(yogumDirectText.length() == 0 ? View.GONE : View.VISIBLE);
            (((View)danmalHalbuText.getParent())).setVisibility(danmalHalbuText.length() == 0 ? View.GONE : View.VISIBLE);
            (((View)danmalDirectText.getParent())).setVisibility(danmalDirectText.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Builds one product row. Pay-type buttons are tagged with a PayType for normal items. Package
     * rows get PlanInfo2-tagged buttons later, added by the package loader.
     */
    protected View createItemView(Subscription item, boolean payType, boolean canCount)
    {
        // The row's tag is set to item at the end; selection code reads it back from the row.
        final View itemView = View.inflate(activity, R.layout.item_dlg_cable_cablelist_iot_new, null);

        TextView title = (TextView)itemView.findViewById(R.id.tv_iotlist_item_title);
        TextView type = (TextView)itemView.findViewById(R.id.btn_iotlist_item_type);
        TextView count = (TextView)itemView.findViewById(R.id.btn_iotlist_item_count);
        View detail = (View)itemView.findViewById(R.id.btn_iotlist_item_detail);
        TextView info = (TextView)itemView.findViewById(R.id.tv_iotlist_item_info);
        final LinearLayout paytype = findPaytypeLayout(itemView);

        // data
        title.setText(item.getSubtitle());
        count.setText("0");
        info.setText(item.getNote());

        // Fee and package rows hide the type label, and only fee rows show the count button.
        // Device rows show their rental type in the label.
        if (ServiceType.isIotPackage(item.getCategory()))
        {
            type.setVisibility(View.GONE);
            count.setVisibility(item.getCategory() == ServiceType.IOT_FEE ? View.VISIBLE : View.GONE);
        }
        else
        {
            type.setVisibility(View.VISIBLE);

            if (ServiceType.isIotDevice(item.getCategory()))
                type.setText(((RentalSubscription)item).getRentalType().getLabel());
        }

        // span/paytype option
        paytype.setVisibility(payType ? View.VISIBLE : View.GONE);

        View.OnClickListener listener = createItemClickListener();

        // Package rows get no buttons here; the loader adds their option buttons later. Other rows
        // get a DIRECT button showing the coupon discount, a HALBU button showing the price, or
        // both, with DIRECT first.
        if (item.getCategory() != ServiceType.IOT_PACKAGE)
        {
            if (item.getPayType() == PayType.ALL || item.getPayType() == PayType.DIRECT)
                addOptionButton(paytype, "일시납(" + CommonUtils.formatThousands("" + item.getCouponDiscount()) + "원)", PayType.DIRECT, listener);

            if (item.getPayType() == PayType.ALL || item.getPayType() == PayType.HALBU)
                addOptionButton(paytype, "분납 (" + CommonUtils.formatThousands("" + item.getPrice()) + "원)", PayType.HALBU, listener);
        }

        if (detail.getLayoutParams() == null)
        {
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            detail.setLayoutParams(p);
        }

        RelativeLayout.LayoutParams dp = ((RelativeLayout.LayoutParams)detail.getLayoutParams());
        // Fee rows shrink the detail button to zero width and margin.
        dp.width = item.getCategory() == ServiceType.IOT_FEE ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        dp.leftMargin = item.getCategory() == ServiceType.IOT_FEE ? 0 : getResources().getDimensionPixelSize(R.dimen.all05);

        detail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without a code there is no detail image to show.
                if (CommonUtils.isEmptyOrNull(item.getCode()))
                {
                    ToastHelper.show(activity, "등록된 상세 이미지가 없습니다.");
                    return;
                }

                PhotoZoomDialog dialog = new PhotoZoomDialog(activity, item.getDisplayName() + " 상세 이미지 보기", item.getCode());
                dialog.show();
            }
        });

        // 상품 클릭시 처리
        itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Three levels up from the row is the section, so rows of the default section
                // ignore clicks.
                ViewParent itemList = v.getParent().getParent().getParent();

                if (itemList.equals(defaultList))
                    return;

                int targetIndex = 0;

                if (item.getCategory() != ServiceType.IOT_PACKAGE)
                {
                    // A row that offers both pay types clicks its second button (HALBU). Rows with
                    // one button, and package rows, click the first.
                    if (item.getPayType() == PayType.ALL)
                        targetIndex = 1;
                }

                LinearLayout txlist = findPaytypeLayout(v);

                // Nothing is clicked when the row has no buttons.
                if (txlist.getChildCount() > 0)
                    txlist.getChildAt(targetIndex).performClick();
            }
        });

        // 단말기 개수 선택 처리
        count.setOnClickListener(new View.OnClickListener()
        {
            // Only the category decides; the name argument is not used.
            private boolean isNotFee(ServiceType type, String name)
            {
                return type != ServiceType.IOT_FEE;
            }

            @Override
            public void onClick(View v)
            {
                // Three levels up from the row is its section, which decides which checks apply
                // below.
                ViewGroup originList = (ViewGroup)itemView.getParent().getParent().getParent();

                if (!canSelect(item))
                {
                    ToastHelper.show(activity, "선택 불가능한 단말입니다");
                }
                else if (originList.equals(defaultList))
                {
                    ToastHelper.show(activity, "추가 단말기에서 추가해주세요.");
                }
                else if (selectedPackage == null && isPackageMode() && originList.equals(danmalList))
                {
                    // In package mode a device needs a package first.
                    ToastHelper.show(activity, "패키지 상품을 먼저 선택해주세요.");
                }
                else if (isNotFee(item.getCategory(), item.getDisplayName()))
                {
                    final String[] options = buildCountOptions(item.getDisplayName());
                    SpinnerDialog spinner = new SpinnerDialog(activity);
                    spinner.showItems(new ArrayList<String>(Arrays.asList(options)));
                    spinner.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                        {
                            // The earlier pay type is read before clearItemSelection, which may
                            // deselect this row.
                            boolean isDirect = item.getActive();
                            clearItemSelection(item);

                            // The picked string is a number from buildCountOptions and becomes the
                            // item's count.
                            int count = Integer.parseInt(options[i]);

                            item.setMonths(count);
                            setItemSelected(true, item, itemView, isDirect ? PayType.DIRECT : PayType.HALBU);
                            autoSelectItems(item);

                            // manual=true, so autoDeselectItems does not run after a count change.
                            refresh(true, isPackageMode());
                            updateInfoTexts();
                        }
                    });

                    spinner.show();
                }
                else
                {
                    ToastHelper.show(activity, "갯수 선택 불가 상품");
                }
            }
        });

        // The tag links the row to its data; selection, counting and lookup code all read it back.
        itemView.setTag(item);

        return itemView;
    }

    final View.OnClickListener createItemClickListener()
    {
        return new DlgCableIOTChoiceNew$9(this);
    }

    /**
     * Returns true here; a subclass may override it to refuse an item.
     */
    protected boolean canSelect(Subscription item)
    {
        return true;
    }

    protected View[] findItems(LinearLayout list, String contains)
    {
        return findItemsFiltered(list, contains, "");
    }

    /**
     * Matches rows whose formatted name contains the upper-cased keyword. When notContains is
     * non-empty, the name must also lack it. Rows without a tag are skipped.
     */
    protected View[] findItemsFiltered(LinearLayout list, String contains, String notContains)
    {
        ArrayList<View> items = new ArrayList<>();

        LinearLayout itemList = (LinearLayout)findListView(list);

        for (int i = 0; i < itemList.getChildCount(); i++)
        {
            View possible = itemList.getChildAt(i);
            Subscription s = (Subscription)possible.getTag();

            if (s != null && s.formatDisplayName(true).contains(contains.toUpperCase()))
            {
                if (CommonUtils.isEmptyOrNull(notContains)
                        || !CommonUtils.isEmptyOrNull(notContains) && !s.formatDisplayName(true).contains(notContains))
                {
                    items.add(possible);
                }
            }
        }

        return items.toArray(new View[items.size()]);
    }

    /**
     * Returns the first row whose plan code equals the key, or null when none does.
     */
    private View findItemByType(LinearLayout list, String type)
    {
        // type is product key
        for (int i = 0; i < findListView(list).getChildCount(); i++)
        {
            View possible = findListView(list).getChildAt(i);

            if (possible.getTag() != null && ((Subscription)possible.getTag()).getPlanCode().equals(type))
                return possible;
        }

        return null;
    }

    /**
     * Deselects the rows that exclude the given item before it is selected. A "홈캠" or "스마트홈"
     * keyword in the name limits clearing to rows of the same section with that keyword. Without a
     * keyword, packages and hubs clear their whole section, and other items clear nothing.
     */
    private void clearItemSelection(Subscription s)
    {
        ViewGroup list = findListView(listForType(s.getCategory()));
        boolean tikitakaOccur = ((carrier == Carrier.SKT || carrier == Carrier.SKB) && s.getCategory() == ServiceType.IOT_FEE && s.getDisplayName().contains("스마트홈"))
                || s.getCategory() == ServiceType.IOT_PACKAGE || s.getCategory() == ServiceType.IOT_HUB;

        String findProd = null;

        if (s.getDisplayName().contains("홈캠"))
            findProd = "홈캠";
        else if (s.getDisplayName().contains("스마트홈"))
            findProd = "스마트홈";

        if (!tikitakaOccur && CommonUtils.isEmptyOrNull(findProd))
            return;

        for (int i = 0; i < list.getChildCount(); i++)
        {
            View possible = list.getChildAt(i);
            Subscription item = (Subscription)possible.getTag();

            if (findProd != null && !item.getDisplayName().contains(findProd))
                continue;

            possible.setSelected(false);
            LinearLayout paytypeList = findPaytypeLayout(possible);
            for (int j = 0; j < paytypeList.getChildCount(); j++)
            {
                paytypeList.getChildAt(j).setSelected(false);
            }

            Subscription item2 = (Subscription)possible.getTag();

            if (item2.getCategory() == ServiceType.IOT_PACKAGE)
                setPackageSelected(false, (Subscription)possible.getTag(), possible, (PlanInfo2)null);
            else
            {
                PayType channel = item2.getPayType() == PayType.DIRECT ? PayType.DIRECT : PayType.HALBU;
                setItemSelected(false, (Subscription)possible.getTag(), possible, channel);
            }
        }
    }

    /**
     * Selects or deselects one fee, hub or device row, keeping the selection maps, the item's
     * active flag, its count and the row's look in step.
     */
    protected void setItemSelected(boolean selected, Subscription s, View item, PayType channel)
    {
        // Package data only prints a stack trace; the method still carries on.
        if (s != null && s.getCategory() == ServiceType.IOT_PACKAGE)
        {
            try
            {
                throw new Exception("Data is Package, Method is for Normal");
            }
            catch (Exception e)
            {
                ThrowableExtension.printStackTrace(e);
            }
        }

        if (item != null)
            item.setTag(s);

        if (s == null)
        {
            ((TextView)item.findViewById(R.id.btn_iotlist_item_count)).setText("0");
        }
        else
        {
            // Active means the DIRECT pay type was chosen.
            s.setActive(channel == PayType.DIRECT);

            if (selected)
            {
                // Fee items go into yogumItems and every other item into danmalItems.
                if (s.getCategory() == ServiceType.IOT_FEE)
                    yogumItems.put(s.getPlanCode(), (QuantitySubscription)s);
                else
                    danmalItems.put(s.getPlanCode(), (RentalSubscription)s);
            }
            else
            {
                // A deselected item is never left active, whatever channel was passed.
                s.setActive(false);

                if (ServiceType.isIotPackage(s.getCategory()))
                    yogumItems.remove(s.getPlanCode());
                else
                    danmalItems.remove(s.getPlanCode());
            }

            // Selecting keeps any count above 1 and raises 0 to 1; deselecting resets the count to
            // 0.
            s.setMonths(selected ? Math.max(s.getMonths(), 1) : 0);
            ((TextView)item.findViewById(R.id.btn_iotlist_item_count)).setText("" + s.getMonths());
        }

        item.setBackgroundColor(selected ? 0xFFEAEAEA : 0xFFFFFFFF);

        LinearLayout paytype = findPaytypeLayout(item);

        for (int i = 0; i < paytype.getChildCount(); i++)
        {
            View child = paytype.getChildAt(i);

            // Only the button tagged with the chosen channel lights up. The tags are enum
            // constants, so comparing references works.
            child.setSelected(selected && (child.getTag() != null && child.getTag() == channel));
        }
    }

    /**
     * Selects or deselects a package row, stores it in selectedPackage and puts the given option
     * in place of its hub-package options.
     */
    protected void setPackageSelected(boolean selected, Subscription s, View item, PlanInfo2 option)
    {
        if (s != null && s.getCategory() != ServiceType.IOT_PACKAGE)
        {
            try
            {
                throw new Exception("Data is Normal, Method is for Package");
            }
            catch (Exception e)
            {
                ThrowableExtension.printStackTrace(e);
            }
        }

        if (item != null)
            item.setTag(s);

        if (s == null)
        {
            ((TextView)item.findViewById(R.id.btn_iotlist_item_count)).setText("0");
        }
        else
        {
            s.setActive(false);

            if (option != null)
            {
                // Earlier hub-package options are removed before the new option is added, so the
                // chosen option replaces them.
                for (Iterator<PlanInfo2> it = s.getItems().iterator(); it.hasNext(); )
                {
                    PlanInfo2 w = it.next();

                    if (w.getKind() == ServiceType.IOT_HUB_PACKAGE)
                        it.remove();
                }

                s.getItems().add(option);
            }

            // Deselecting any package clears selectedPackage, even when another package was the
            // selected one.
            selectedPackage = selected ? (QuantitySubscription)s : null;
            s.setMonths(selected ? Math.max(s.getMonths(), 1) : 0);
            ((TextView)item.findViewById(R.id.btn_iotlist_item_count)).setText("" + s.getMonths());
        }

        item.setBackgroundColor(selected ? 0xFFEAEAEA : 0xFFFFFFFF);

        LinearLayout paytype = findPaytypeLayout(item);

        for (int i = 0; i < paytype.getChildCount(); i++)
        {
            View child = paytype.getChildAt(i);

            // The two defaults never match, so with no option, or on an untagged button, no button
            // lights up.
            String tag1 = "-1";
            String tag2 = "";

            if (child.getTag() != null)
                tag1 = ((PlanInfo2)child.getTag()).getTitle();

            if (option != null)
                tag2 = option.getTitle();

            child.setSelected(selected && (tag2.equals(tag1)));
        }
    }

    /**
     * Offers counts 1 to 5, or only 1 for names that contain all of "CCTV", "홈" and "미니".
     */
    private String[] buildCountOptions(String productName)
    {
        int len = !(productName.contains("CCTV") && productName.contains("홈") && productName.contains("미니")) ? 5 : 1;

        String[] ret = new String[len];

        for (int i = 0; i < ret.length; i++)
            ret[i] = "" + (i + 1);

        return ret;
    }

    /**
     * Recomputes the fee row counts. A non-manual refresh first removes incomplete fee/device
     * pairs.
     */
    protected void refresh(boolean manual, boolean normalMode)
    {
        if (!manual)
            autoDeselectItems();

        // The flag is true for every carrier except KT; countItems counts hubs only while it is
        // true.
        boolean isKT = carrier != Carrier.KT;

        updateCounts(isKT, normalMode);
    }

    /**
     * Swaps the current selection with the stored selection of the other mode, copying every item.
     * Example: current {A} with stored {B} becomes current {B} with stored {A}.
     */
    protected void rotateSnapshots()
    {
        HashMap<String, Subscription> swapCurPackage = new HashMap<>();
        HashMap<String, Subscription> swapPrevPackage = new HashMap<>();

        // The package swap goes through a copy in temp1, so neither slot shares an instance with
        // the other.
        QuantitySubscription temp1 = previousPackage == null ? null : new QuantitySubscription(previousPackage);
        previousPackage = selectedPackage == null ? null : new QuantitySubscription(selectedPackage);
        selectedPackage = temp1 == null ? null : new QuantitySubscription(temp1);

        // Order matters: the stored maps are copied out and emptied before the current maps are
        // copied into the stored slots.
        HashMap<String, QuantitySubscription> swapPrevYogum = copyAndClearYogum(previousYogumItems);
        HashMap<String, RentalSubscription> swapPrevDanmal = copyAndClearDanmal(previousDanmalItems);

        previousYogumItems = copyAndClearYogum(yogumItems);
        previousDanmalItems = copyAndClearDanmal(danmalItems);

        yogumItems = copyAndClearYogum(swapPrevYogum);
        danmalItems = copyAndClearDanmal(swapPrevDanmal);
    }

    /**
     * The mode is read from the package button's selected state, which setMode sets.
     */
    protected boolean isPackageMode()
    {
        return packageModeButton.isSelected();
    }

    /**
     * Switches mode: sets the button states, section visibility and titles, then re-syncs the fee
     * and device rows with the selection maps and updates the default section.
     */
    protected void setMode(boolean normal)
    {
        normalModeButton.setSelected(normal);
        packageModeButton.setSelected(!normal);

        setListVisibility(normal);

        ((TextView)findViewById(R.id.rl_iotlist_info_package).findViewById(R.id.tv_iotlist_info_name_title)).setText(carrierName + " 패키지 : ");
        ((TextView)findViewById(R.id.rl_iotlist_info_yogum_halbu).findViewById(R.id.tv_iotlist_info_name_title)).setText(carrierName + (normal ? " 요금제(분납)" : " 추가요금제(분납)") + " : ");
        ((TextView)findViewById(R.id.rl_iotlist_info_yogum_direct).findViewById(R.id.tv_iotlist_info_name_title)).setText(carrierName + (normal ? " 요금제(일시납)" : " 추가요금제(일시납)") + " : ");
        ((TextView)findViewById(R.id.rl_iotlist_info_danmal_halbu).findViewById(R.id.tv_iotlist_info_name_title)).setText(carrierName + (normal ? " 단말기(분납)" : " 추가단말기(분납)") + " : ");
        ((TextView)findViewById(R.id.rl_iotlist_info_danmal_direct).findViewById(R.id.tv_iotlist_info_name_title)).setText(carrierName + (normal ? " 단말기(일시납)" : " 추가단말기(일시납)") + " : ");

        ((TextView)packageList.findViewById(R.id.tv_iotlist_type_title)).setText(carrierName + " 패키지");
        ((TextView)yogumList.findViewById(R.id.tv_iotlist_type_title)).setText(normal ? carrierName + " 요금제" : "패키지 추가 요금제");
        ((TextView)defaultList.findViewById(R.id.tv_iotlist_type_title)).setText("패키지 단말기");
        ((TextView)hubList.findViewById(R.id.tv_iotlist_type_title)).setText(carrierName + " " + typeLabel);
        ((TextView)danmalList.findViewById(R.id.tv_iotlist_type_title)).setText(normal ? carrierName + " 단말기" : "패키지 추가 단말기");

        ViewGroup[] lists = new ViewGroup[] { yogumList, danmalList };

        for (int i = 0; i < lists.length; i++)
        {
            for (int j = 0; j < findListView(lists[i]).getChildCount(); j++)
            {
                View view = findListView(lists[i]).getChildAt(j);
                Subscription s = (Subscription)view.getTag();

                // The stored item replaces the row's tag, so its count and pay type come back with
                // it.
                boolean selected = yogumItems.containsKey(s.getPlanCode()) || danmalItems.containsKey(s.getPlanCode());

                if (yogumItems.containsKey(s.getPlanCode()))
                    s = yogumItems.get(s.getPlanCode());
                else if (danmalItems.containsKey(s.getPlanCode()))
                    s = danmalItems.get(s.getPlanCode());

                view.setSelected(selected);
                setItemSelected(selected, s, view, s.getActive() ? PayType.DIRECT : PayType.HALBU);
            }
        }

        // In package mode a section is hidden when no row has a tag; in normal mode it is hidden
        // when its inner list is empty.
        if (isPackageMode())
        {
            ViewGroup[] toggles = new ViewGroup[] { yogumList, danmalList };

            for (int i = 0; i < toggles.length; i++)
            {
                int realQt = 0;
                ViewGroup activeList = findListView(toggles[i]);

                for (int j = 0; j < activeList.getChildCount(); j++)
                {
                    if (activeList.getChildAt(j) != null && activeList.getChildAt(j).getTag() != null)
                        realQt++;
                }

                toggles[i].setVisibility(realQt == 0 ? View.GONE : View.VISIBLE);
            }
        }
        else
        {
            yogumList.setVisibility(findListView(yogumList).getChildCount() == 0 ? View.GONE : View.VISIBLE);
            danmalList.setVisibility(findListView(danmalList).getChildCount() == 0 ? View.GONE : View.VISIBLE);
        }

        // updateEmptyMessage, called next, sets this view's final text and visibility.
        defaultList.findViewById(R.id.tv_iotlist_empty).setVisibility(selectedPackage == null ? View.VISIBLE : View.GONE);

        updateEmptyMessage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dlg_cablechoice_iot_new);

        // Both window dimensions come from screen-height helpers minus a fixed margin.
        getWindow().getAttributes().width = CommonUtils.getUsableHeight(activity, getWindowManager()) - getResources().getDimensionPixelSize(R.dimen.all24);
        getWindow().getAttributes().height = CommonUtils.getContentHeight(activity, getWindowManager()) - getResources().getDimensionPixelSize(R.dimen.all24);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // init
        carrier = (Carrier) getIntent().getSerializableExtra("telecom");

        carrierName = ActCableDetail.getCarrierName(carrier);
        // SKT and SKB use a different hub label, which appears in section titles and in the hub
        // toast.
        typeLabel = carrier == Carrier.SKT || carrier == Carrier.SKB ? "브릿지" : "허브";

        ((TextView)findViewById(R.id.tv_iotlist_title)).setText(carrierName + " 선택");

        // init controls
        packageList = (LinearLayout)findViewById(R.id.ll_iotlist_package);
        yogumList = (LinearLayout)findViewById(R.id.ll_iotlist_yogum);
        defaultList = (LinearLayout)findViewById(R.id.ll_iotlist_default);
        hubList = (LinearLayout)findViewById(R.id.ll_iotlist_hub);
        danmalList = (LinearLayout)findViewById(R.id.ll_iotlist_danmal);
        infoPackage = (RelativeLayout)findViewById(R.id.rl_iotlist_info_package);
        infoYogumHalbu = (RelativeLayout)findViewById(R.id.rl_iotlist_info_yogum_halbu);
        infoYogumDirect = (RelativeLayout)findViewById(R.id.rl_iotlist_info_yogum_direct);
        infoDanmalHalbu = (RelativeLayout)findViewById(R.id.rl_iotlist_info_danmal_halbu);
        infoDanmalDirect = (RelativeLayout)findViewById(R.id.rl_iotlist_info_danmal_direct);
        packageModeButton = (View)findViewById(R.id.btn_iotlist_mode_package);
        normalModeButton = (View)findViewById(R.id.btn_iotlist_mode_normal);
        okButton = (View)findViewById(R.id.btn_dlg_ok);
        cancelButton = (View)findViewById(R.id.btn_dlg_cancel);
        closeButton = (View)findViewById(R.id.btn_dlg_close);

        // listeners
        View.OnClickListener closingBtnHandler = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel returns the incoming intent unchanged with RESULT_OK. The close button
                // finishes without setting a result.
                if (v.getId() == R.id.btn_dlg_cancel)
                {
                    Intent returnData = getIntent();

                    setResult(RESULT_OK, returnData);
                }

                finish();
            }
        };

        cancelButton.setOnClickListener(closingBtnHandler);
        closeButton.setOnClickListener(closingBtnHandler);
        okButton.setOnClickListener(new View.OnClickListener()
        {
            private void prepareResult()
            {
            }

            @Override
            public void onClick(View v)
            {
                boolean valid = false;

                int numTers = 0;
                int numHubs = 0;

                // Counts hubs and prepaid devices in the selection; in normal mode a prepaid
                // device requires a hub.
                for (String key : danmalItems.keySet())
                {
                    Subscription item = danmalItems.get(key);

                    if (item.getCategory() == ServiceType.IOT_HUB)
                        numHubs++;
                    else if (item.getCategory() == ServiceType.IOT_TER && item.getPrepaid())
                        numTers++;
                }

                boolean hasHub = numHubs > 0;
                boolean hasTer = numTers > 0;

                // Package mode needs only a package. Normal mode needs fee and device items, a hub
                // whenever a prepaid device is chosen, and matching buckets on both sides.
                if (isPackageMode())
                {
                    valid = selectedPackage != null;
                }
                else
                {
                    if (!yogumItems.isEmpty() && !danmalItems.isEmpty() && !(!hasHub && hasTer))
                    {
                        valid = true;

                        boolean yogumAir = false;
                        boolean yogumCam = false;
                        boolean yogumTracker = false;
                        boolean yogumeEtc = false;

                        for (Subscription item : yogumItems.values())
                        {
                            if (item.getDisplayName().contains("에어닥터"))
                                yogumAir = true;
                            else if (item.getDisplayName().contains("홈캠"))
                                yogumCam = true;
                            else if (item.getDisplayName().contains("LTE-M"))
                                yogumTracker = true;
                            else
                                yogumeEtc = true;
                        }

                        boolean danmalAir = false;
                        boolean danmalCam = false;
                        boolean danmalTracker = false;
                        boolean danmalEtc = false;

                        for (Subscription item : danmalItems.values())
                        {
                            if (item.getDisplayName().contains("에어닥터"))
                                danmalAir = true;
                            else if (item.getDisplayName().contains("홈캠"))
                                danmalCam = true;
                            else if (item.getDisplayName().contains("트래커"))
                                danmalTracker = true;
                            else
                                danmalEtc = true;
                        }

                        // Each bucket must appear on both sides or on neither. Example: an air fee
                        // with an air device and one other device sets danmalEtc without yogumEtc,
                        // so the choice is refused.
                        if (yogumAir ^ danmalAir)
                            valid = false;

                        if (yogumCam ^ danmalCam)
                            valid = false;

                        if (yogumTracker ^ danmalTracker)
                            valid = false;

                        if (yogumeEtc ^ danmalEtc)
                            valid = false;
                    }
                }

                if (!valid)
                {
                    ToastHelper.show(activity, "요금제, 단말기 조건이 충족되지 않았습니다.");
                    return;
                }

                prepareResult();

                Intent returnData = getIntent();

                // Fee items and the package go back as result_yogum, and devices and hubs as
                // result_danmal, both in the incoming intent.
                ArrayList<Subscription> result1 = new ArrayList<Subscription>(yogumItems.values());

                // A package with an empty plan code is left out of the result.
                if (selectedPackage != null && !CommonUtils.isEmptyOrNull(selectedPackage.getPlanCode()))
                    result1.add(selectedPackage);

                returnData.putExtra("result_yogum", result1);
                returnData.putExtra("result_danmal", new ArrayList<Subscription>(danmalItems.values()));

                setResult(RESULT_OK, returnData);

                finish();
            }
        });

        View.OnClickListener modeChangeHandler = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clicking the mode that is already active does nothing.
                if (v.isSelected())
                    return;

                // Switching is refused when the target mode would have nothing to choose from.
                if (v.equals(packageModeButton) && findListView(packageList).getChildCount() == 0)
                {
                    ToastHelper.show(activity, "현재 제공하는 패키지 상품이 존재하지 않습니다.");
                    return;
                }
                else if (v.equals(normalModeButton) && (findListView(yogumList).getChildCount() == 0 || findListView(danmalList).getChildCount() == 0))
                {
                    ToastHelper.show(activity, "현재 제공하는 단일 상품이 존재하지 않습니다.");
                    return;
                }

                ((ScrollView)findViewById(R.id.sv_iotlist_yogum)).scrollTo(0, 0);
                ((ScrollView)findViewById(R.id.sv_iotlist_danmal)).scrollTo(0, 0);

                // The current selection is stored and the other mode's selection restored before
                // setMode re-syncs the rows.
                rotateSnapshots();

                setMode(v.getId() == normalModeButton.getId());

                ViewGroup[] lists = new ViewGroup[] { packageList, yogumList, hubList, danmalList, defaultList };
                for (int i = 0; i < lists.length; i++)
                {
                    for (int j = 0; j < findListView(lists[i]).getChildCount(); j++)
                    {
                        View view = findListView(lists[i]);
                        Subscription s = (Subscription)view.getTag();

                        // Any exception thrown in this loop is ignored.
                        try
                        {
                            boolean selected = yogumItems.containsKey(s.getPlanCode()) || danmalItems.containsKey(s.getPlanCode());
                            setItemSelected(selected, s, view, s.getActive() ? PayType.DIRECT : PayType.HALBU);
                        }
                        catch (Exception e)
                        {
                            // 예외 무시
                        }
                    }
                }

                updateInfoTexts();
            }
        };

        packageModeButton.setOnClickListener(modeChangeHandler);
        normalModeButton.setOnClickListener(modeChangeHandler);

        // Loading starts before the initial visibility is set. LG opens with the package and
        // default sections shown; other carriers open with the hub section shown.
        startLoading();

        setListVisibility(carrier != Carrier.LG);
    }
}
