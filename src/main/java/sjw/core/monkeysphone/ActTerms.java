/*
 * Shows the terms screen by placing a TermsFragment into the fl_container frame, with
 * setTermsVisible(false) applied to the fragment before the transaction is committed.
 */
package sjw.core.monkeysphone;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import sjw.core.monkeysphone.join.TermsFragment;

public class ActTerms extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_terms);
        TermsFragment frag = new TermsFragment();
        frag.setTermsVisible(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, frag);
        transaction.commit();
    }

}
