/*
 * Applies the picks from the customize dialog when its OK callback runs. When anything was picked,
 * the hub option followed by the picks replaces the package's option list. Every other package row
 * is then deselected. Finally this package row is selected, or deselected when nothing was picked,
 * and the default section and summary are refreshed.
 */
package sjw.core.monkeysphone.dialog;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import sjw.core.monkeysphone.model.PlanInfo2;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.model.Subscription;

class DlgCableIOTChoiceNew$9$1 implements Runnable
{
    final DlgCableIOTChoiceNew$9 parent;
    final IotCustomizeDialog picker;
    final Subscription item;
    final PlanInfo2 option;

    DlgCableIOTChoiceNew$9$1(DlgCableIOTChoiceNew$9 listener, IotCustomizeDialog picker, Subscription item, PlanInfo2 option)
    {
        this.parent = listener;
        this.picker = picker;
        this.item = item;
        this.option = option;
    }

    @Override
    public void run()
    {
        // The picked values are copied into a list so they can be appended after the hub option in
        // one call.
        HashMap<String, PlanInfo2> addedOptions = picker.getSelectedItems();
        ArrayList<PlanInfo2> newPlanInfos = new ArrayList<>();

        for (String key : addedOptions.keySet())
        {
            PlanInfo2 option = addedOptions.get(key);

            newPlanInfos.add(option);
        }

        // The options are reset only when something was picked; with nothing picked the package
        // keeps its current options.
        if (newPlanInfos.size() > 0)
        {
            item.getItems().clear();
            // This option is the field, the hub option captured from the clicked button; the loop
            // variable of the same name exists only inside the loop above.
            item.getItems().add(option);
        }

        item.getItems().addAll(newPlanInfos);

        // Other packages are deselected before this one is selected. setPackageSelected(false)
        // clears selectedPackage, so the package just chosen has to be handled last.
        for (int i = 0; i < DlgCableIOTChoiceNew.access$300(parent.owner, parent.owner.packageList).getChildCount(); i++)
        {
            View view = DlgCableIOTChoiceNew.access$300(parent.owner, parent.owner.packageList).getChildAt(i);
            Subscription existSubs = (Subscription)view.getTag();

            if (existSubs != null && !existSubs.getPlanCode().equals(item.getPlanCode()))
            {
                view.setSelected(false);

                LinearLayout paytypeLayout = DlgCableIOTChoiceNew.access$400(parent.owner, view);

                for (int j = 0; j < paytypeLayout.getChildCount(); j++)
                {
                    paytypeLayout.getChildAt(j).setSelected(false);
                }

                if (existSubs.getCategory() == ServiceType.IOT_PACKAGE)
                    parent.owner.setPackageSelected(false, existSubs, view, (PlanInfo2)null);
            }
        }

        // parent.view is the package row remembered by the click listener. An empty pick leaves
        // this package deselected and selectedPackage null.
        parent.owner.setPackageSelected(!addedOptions.isEmpty(), item, parent.view, option);

        parent.owner.updateEmptyMessage();
        parent.owner.updateInfoTexts();
    }
}
