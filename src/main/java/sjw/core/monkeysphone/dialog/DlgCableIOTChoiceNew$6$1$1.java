/*
 * Counts finished package-option requests on the shared loader; once the count equals the number
 * of package rows, it marks the package step done and lets the loader try to finish.
 */
package sjw.core.monkeysphone.dialog;

import android.widget.LinearLayout;

class DlgCableIOTChoiceNew$6$1$1 implements Runnable
{
    final DlgCableIOTChoiceNew$6$1 parent;
    final LinearLayout layout;

    DlgCableIOTChoiceNew$6$1$1(DlgCableIOTChoiceNew$6$1 loader, LinearLayout layout)
    {
        this.parent = loader;
        this.layout = layout;
    }

    @Override
    public void run()
    {
        parent.parent.doneCount++;

        if (parent.parent.doneCount == layout.getChildCount())
        {
            parent.parent.packageLoaded = true;
            parent.parent.tryFinish();
        }
    }
}
