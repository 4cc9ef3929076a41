/*
 * Completion callback for the fee list load: sets its flag and lets the loader check whether all
 * five steps are done.
 */
package sjw.core.monkeysphone.dialog;

class DlgCableIOTChoiceNew$6$2 implements Runnable
{
    final DlgCableIOTChoiceNew$6 parent;

    DlgCableIOTChoiceNew$6$2(DlgCableIOTChoiceNew$6 loader)
    {
        this.parent = loader;
    }

    @Override
    public void run()
    {
        parent.yogumLoaded = true;
        parent.tryFinish();
    }
}
