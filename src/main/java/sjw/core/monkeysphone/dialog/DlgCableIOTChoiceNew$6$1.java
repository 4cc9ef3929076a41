/*
 * Runs as the second stage of package loading, after the package list itself has loaded. It sends
 * one option request per package row and leaves it to the shared counter to decide when the
 * package step is done. With no package rows it marks the step done at once, because no reply
 * would ever arrive to do it.
 */
package sjw.core.monkeysphone.dialog;

import android.view.View;
import android.widget.LinearLayout;

import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.request.ProductRequest;

class DlgCableIOTChoiceNew$6$1 implements Runnable
{
    final DlgCableIOTChoiceNew$6 parent;

    DlgCableIOTChoiceNew$6$1(DlgCableIOTChoiceNew$6 loader)
    {
        this.parent = loader;
    }

    private void loadPackageItem(View anchor, Runnable callback)
    {
        // The row's tag is the package Subscription set by createItemView. Its plan code names the
        // package to the server through CABLE_IDX and finds the row again when the reply comes.
        final Plan p = (Plan)anchor.getTag();
        ProductRequest tock = new DlgCableIOTChoiceNew$6$1$2(this, parent.owner.activity, parent.owner.carrier, ProductRequest.ProductMode.LIST, ServiceType.IOT_HUB_PACKAGE, p, callback);

        tock.addParam("TYPE", ServiceType.IOT_HUB_PACKAGE.name());
        tock.addParam("ETONG", parent.owner.carrier.getCode());
        tock.addParam("CABLE_IDX", p.getPlanCode());
        tock.execute(true, false);
    }

    @Override
    public void run()
    {
        // Works on the inner list of the package section, which holds only product rows, so its
        // child count equals the number of requests sent.
        final LinearLayout packageList = (LinearLayout)DlgCableIOTChoiceNew.access$300(parent.owner, parent.owner.packageList);

        if (packageList.getChildCount() == 0)
        {
            parent.packageLoaded = true;
            parent.tryFinish();
        }
        else
        {
            // Each request gets its own counter callback. With 3 rows, the third reply raises
            // doneCount to 3 and completes the package step.
            for (int i = 0; i < packageList.getChildCount(); i++)
                loadPackageItem(packageList.getChildAt(i), new DlgCableIOTChoiceNew$6$1$1(this, packageList));
        }
    }
}
