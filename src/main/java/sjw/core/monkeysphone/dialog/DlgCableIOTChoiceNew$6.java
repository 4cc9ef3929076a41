/*
 * Loads the five product sections and, once every load has reported back, restores or picks the
 * initial selection. run starts one list load per section, each with a callback that sets one of
 * five flags and calls tryFinish. The package callback first fetches per-package options and
 * counts their replies in doneCount. tryFinish returns early until all five flags are true. It
 * then dismisses the progress dialog and either replays the selections passed in the intent or
 * applies carrier-based defaults, ending with the summary texts.
 */
package sjw.core.monkeysphone.dialog;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import sjw.core.monkeysphone.model.PayType;
import sjw.core.monkeysphone.model.PlanInfo2;
import sjw.core.monkeysphone.model.QuantitySubscription;
import sjw.core.monkeysphone.model.RentalSubscription;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.model.Subscription;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.LoadingDialog;

class DlgCableIOTChoiceNew$6 implements Runnable
{
    final DlgCableIOTChoiceNew owner;
    final LoadingDialog progress;

    /**
     * One flag per load step. tryFinish needs all five set, so the order in which replies arrive
     * does not matter.
     */
    boolean packageLoaded;
    boolean yogumLoaded;
    boolean hubLoaded;
    boolean danmalLoaded;
    boolean defaultLoaded;
    /**
     * Number of package option replies received so far; the per-row callback compares it with the
     * number of package rows.
     */
    int doneCount = 0;

    DlgCableIOTChoiceNew$6(DlgCableIOTChoiceNew owner, LoadingDialog progress)
    {
        this.owner = owner;
        this.progress = progress;
    }

    final void tryFinish()
    {
        if (!packageLoaded || !yogumLoaded || !hubLoaded || !danmalLoaded || !defaultLoaded)
            return;

        if (progress != null)
            progress.dismiss();

        // Selections passed in through the intent. Fee items and the package are in the first
        // list; devices and hubs are in the second.
        ArrayList<QuantitySubscription> source1 = owner.getIntent().getParcelableArrayListExtra("default_yogum");
        ArrayList<RentalSubscription> source2 = owner.getIntent().getParcelableArrayListExtra("default_danmal");

        // 이전 configuration 자동 선택
        if (!(source1 == null && source2 == null
                || source1 != null && source1.size() == 0 && source2 != null && source2.size() == 0))
        {
            // Rows are gathered first and selected only after setMode below, because setMode
            // re-syncs the fee and device rows from the selection maps and resets section
            // visibility.
            ArrayList<View> finalDefaultItems = new ArrayList<>();

            for (int i = 0; i < source1.size(); i++)
            {
                QuantitySubscription want = source1.get(i);
                View item = null;

                if (want.getCategory() == ServiceType.IOT_PACKAGE)
                {
                    // The stored package replaces the loaded one as the row tag, so the options
                    // saved with it, including its hub option, drive the selection below.
                    owner.selectedPackage = want;
                    item = DlgCableIOTChoiceNew.access$200(owner, owner.packageList, want.getPlanCode());

                    if (item != null)
                        item.setTag(want);
                }
                else
                {
                    // Filling the map before setMode lets setMode mark the matching fee row as
                    // selected.
                    owner.yogumItems.put(want.getPlanCode(), want);
                    item = DlgCableIOTChoiceNew.access$200(owner, owner.yogumList, want.getPlanCode());

                    if (item != null)
                        item.setTag(want);
                }

                // A null is added when no row has the stored plan code; the selection loop skips
                // those.
                finalDefaultItems.add(item);
            }

            for (int i = 0; i < source2.size(); i++)
            {
                RentalSubscription want = source2.get(i);

                owner.danmalItems.put(want.getPlanCode(), want);
                // Stored hubs are looked up in the hub section and every other device in the
                // device section.
                View item = DlgCableIOTChoiceNew.access$200(owner, want.getCategory() == ServiceType.IOT_HUB ? owner.hubList : owner.danmalList, want.getPlanCode());

                if (item != null)
                    item.setTag(want);

                finalDefaultItems.add(item);
            }

            // Without a restored package the dialog opens in normal mode; with one, it opens in
            // package mode.
            owner.setMode(owner.selectedPackage == null);

            for (View item : finalDefaultItems)
            {
                if (item != null)
                {
                    Subscription s = (Subscription)item.getTag();

                    if (s != null)
                    {
                        if (s.getCategory() == ServiceType.IOT_PACKAGE)
                        {
                            // A restored package is drawn as selected only through its first
                            // hub-package option. Without such an option its buttons stay
                            // unselected, although selectedPackage is already set above.
                            for (PlanInfo2 option : s.getItems())
                            {
                                if (option.getKind() == ServiceType.IOT_HUB_PACKAGE)
                                {
                                    owner.setPackageSelected(true, s, item, option);
                                    owner.updateEmptyMessage();

                                    break;
                                }
                            }
                        }
                        else
                        {
                            // The stored active flag decides the pay type: active maps to DIRECT
                            // and inactive to HALBU.
                            owner.setItemSelected(true, s, item,
                            s.getActive() ? PayType.DIRECT : PayType.HALBU);
                        }
                    }

                }
            }
        }
        else
        {
            // With no earlier selection, LG opens in package mode and every other carrier opens in
            // normal mode.
            owner.setMode(owner.carrier != Carrier.LG);

            ArrayList<View> defaultItems = new ArrayList<>();
            View[] result;

            // SKT and SKB preselect device rows that match the tracker keyword. KT preselects LAN
            // hub rows plus device rows with the plug keyword whose formatted name lacks "2".
            // Other carriers get no defaults.
            if (owner.carrier == Carrier.SKT || owner.carrier == Carrier.SKB)
            {
                result = owner.findItems(owner.danmalList, "트래커");
                defaultItems.addAll(Arrays.asList(result));
            }
            else if (owner.carrier == Carrier.KT)
            {
                result = owner.findItems(owner.hubList, "LAN");
                defaultItems.addAll(Arrays.asList(result));

                result = owner.findItemsFiltered(owner.danmalList, "플러그", "2");
                defaultItems.addAll(Arrays.asList(result));
            }

            for (View item : defaultItems)
            {
                Subscription s = (Subscription)item.getTag();

                if (s != null)
                {
                    // Rows offering only DIRECT start as DIRECT; ALL and HALBU rows start as
                    // HALBU.
                    boolean direct = s.getPayType() == PayType.DIRECT;

                    owner.setItemSelected(true, s, item, direct ? PayType.DIRECT : PayType.HALBU);
                }
            }

            // manual=true skips autoDeselectItems, so the defaults just chosen are not dropped
            // before the fee counts are recomputed.
            owner.refresh(true, true);
        }

        // Runs on both paths, so the summary matches whatever ended up selected.
        owner.updateInfoTexts();
    }

    @Override
    public void run()
    {
        // The five loads start back to back without waiting for each other. IOT_TER is loaded
        // twice: into the device section and into the hidden default section.
        DlgCableIOTChoiceNew.access$800(owner, ServiceType.IOT_PACKAGE, owner.packageList, new DlgCableIOTChoiceNew$6$1(this));

        DlgCableIOTChoiceNew.access$800(owner, ServiceType.IOT_FEE, owner.yogumList, new DlgCableIOTChoiceNew$6$2(this));

        DlgCableIOTChoiceNew.access$800(owner, ServiceType.IOT_HUB, owner.hubList, new DlgCableIOTChoiceNew$6$3(this));

        DlgCableIOTChoiceNew.access$800(owner, ServiceType.IOT_TER, owner.danmalList, new DlgCableIOTChoiceNew$6$4(this));

        DlgCableIOTChoiceNew.access$800(owner, ServiceType.IOT_TER, owner.defaultList, new DlgCableIOTChoiceNew$6$5(this));
    }
}
