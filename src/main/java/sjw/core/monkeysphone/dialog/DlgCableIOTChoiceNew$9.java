/*
 * Handles clicks on the buttons inside a product row: pay-type buttons on fee, hub and device
 * rows, and option buttons on package rows. It finds the row and its Subscription through the
 * button's parents and applies the selection rules: a package comes first in package mode, and a
 * hub stays while prepaid devices exist. It then selects or deselects through the owner dialog and
 * refreshes the counts and summaries. Packages named with "내맘대로" go through the customize picker
 * instead, and its OK callback finishes the work.
 */
package sjw.core.monkeysphone.dialog;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.model.PayType;
import sjw.core.monkeysphone.model.PlanInfo2;
import sjw.core.monkeysphone.model.Subscription;
import sjw.core.monkeysphone.util.ToastHelper;

class DlgCableIOTChoiceNew$9 implements View.OnClickListener
{
    /**
     * Row and data of the latest click, kept in fields so the picker's OK callback can reach the
     * row later.
     */
    View view;
    Subscription item;

    final DlgCableIOTChoiceNew owner;

    DlgCableIOTChoiceNew$9(DlgCableIOTChoiceNew dialog)
    {
        owner = dialog;
    }

    private void openOptionPicker(Subscription s, final PlanInfo2 hubOption)
    {
        IotCustomizeDialog picker = new IotCustomizeDialog(owner.activity, owner.carrier);
        HashMap<String, PlanInfo2> preselectedOptions = new HashMap<>();

        // Device options are preselected only when the package already selected is itself a "내맘대로"
        // package; otherwise the picker starts empty.
        if (owner.selectedPackage != null
                && owner.selectedPackage.getDisplayName().contains("내맘대로"))
        {
            for (PlanInfo2 option : s.getItems())
            {
                if (option.getKind() == ServiceType.IOT_TER)
                    preselectedOptions.put(option.getTitle(), option);
            }
        }

        picker.setSelectedItems(preselectedOptions);
        // The button's option is handed on so the callback can put it at the head of the new
        // option list.
        picker.setOkCallback(new DlgCableIOTChoiceNew$9$1(this, picker, s, hubOption));

        picker.show();
    }

    @Override
    public void onClick(View typeButton)
    {
        ViewGroup originList = (ViewGroup)typeButton.getParent().getParent().getParent();

        // Buttons sit in the pay-type layout inside the row, so two parents up is the row, and the
        // row's tag is its Subscription.
        view = (View)typeButton.getParent().getParent();
        item = (Subscription)view.getTag();

        // canSelect returns true in the owner class; a subclass can override it to block items.
        if (!owner.canSelect(item))
        {
            ToastHelper.show(owner.activity, "선택 불가능한 단말입니다");
            return;
        }
        else if (item.getCategory() == ServiceType.IOT_FEE && owner.isPackageMode() && owner.danmalItems.size() == 0)
        {
            // In package mode a fee item needs at least one device selected first.
            ToastHelper.show(owner.activity, "단말기 상품을 선택해주세요.");
            return;
        }

        if (item.getCategory() == ServiceType.IOT_PACKAGE && item.getDisplayName().contains("내맘대로"))
        {
            openOptionPicker(item, ((PlanInfo2)typeButton.getTag()));
        }
        else
        {
            // A click on an unselected button selects the row; a click on a selected button
            // deselects it.
            if (!typeButton.isSelected())
            {
                // In package mode a device needs a package first.
                if (!(owner.selectedPackage != null) && owner.isPackageMode() && item.getCategory() == ServiceType.IOT_TER)
                {
                    ToastHelper.show(owner.activity, "패키지 상품을 먼저 선택해주세요.");
                    return;
                }

                // Rows that may not be selected together with this item are cleared before it is
                // selected (see clearItemSelection).
                DlgCableIOTChoiceNew.access$700(owner, item);

                if (item.getCategory() == ServiceType.IOT_PACKAGE)
                {
                    owner.setPackageSelected(true, item, view, (PlanInfo2)(typeButton.getTag()));
                }
                else
                {
                    // The button tag is the PayType it stands for, so the row is stored as DIRECT
                    // or HALBU.
                    owner.setItemSelected(true, item, view, (PayType)(typeButton.getTag()));

                    // 단말기 자동선택
                    owner.autoSelectItems(item);
                }
            }
            else
            {
                if (item.getCategory() == ServiceType.IOT_HUB)
                {
                    // A hub cannot be deselected while any selected device is prepaid; every entry
                    // of danmalItems is checked.
                    int numTers = 0;

                    for (String key : owner.danmalItems.keySet())
                    {
                        if (owner.danmalItems.get(key).getPrepaid())
                            numTers++;
                    }

                    if (numTers > 0)
                    {
                        ToastHelper.show(owner.activity, "" + owner.typeLabel + " 필수 단말기입니다");
                        return;
                    }
                }

                if (item.getCategory() == ServiceType.IOT_PACKAGE)
                    owner.setPackageSelected(false, item, view, (PlanInfo2)null);
                else
                    owner.setItemSelected(false, item, view, (PayType)null);
            }
        }

        if (item.getCategory() == ServiceType.IOT_PACKAGE)
            owner.updateEmptyMessage();

        // The first argument is true after a selection and false after a deselection, so only
        // deselections run autoDeselectItems. The second argument is the package-mode flag.
        owner.refresh(typeButton.isSelected(), owner.isPackageMode());
        owner.updateInfoTexts();
    }
}
