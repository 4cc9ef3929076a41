/*
 * Fills the owner dialog's form-type tab row from a form-group response, then reports its half of
 * the load as done to the shared SellerFormLoader. On a "Y" result each returned label becomes one
 * tab, and a click on it selects it, refreshes the dialog state and reloads the forms.
 */
package sjw.core.monkeysphone.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.Eligibility;
import sjw.core.monkeysphone.request.FormRequest;
import sjw.core.monkeysphone.request.Response;

class FormGroupLoader extends FormRequest {

    final SellerFormLoader loader;

    FormGroupLoader(final SellerFormLoader loader, Context context,
                    boolean supports, FormAction action) {
        super(context, supports, action);
        this.loader = loader;
    }

    private void addTabs(List<String> forms) {
        for (int i = 0; i < forms.size(); i++) {
            final String label = forms.get(i);
            final View view = loader.owner.createItemView(label);
            // The first tab gets the header background and the last gets the footer. With a single
            // label, i == 0 is tested first, so that tab gets the header.
            view.setBackgroundResource(
                    i == 0 ? R.drawable.sbg_print_tab_header :
                            i == forms.size() - 1 ? R.drawable.sbg_print_tab_footer :
                                    R.drawable.sbg_print_tab_middle);
            // The parsed Eligibility is stored as the tag. getFormType and fetchForms read the
            // selected form type back from this tag.
            view.setTag(Eligibility.parse(label));
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, label.length() > 4 ? 1.2f : 1));
            view.setOnClickListener(v -> {
                // A click on the tab that is already selected does nothing, so a form-type tab
                // can't be cleared by tapping it again.
                if (!v.isSelected()) {
                    loader.owner.selectChildExclusive(loader.owner.formTypeLayout, view, true);
                    loader.owner.refreshState();
                    loader.owner.loadForms(false);
                }
            });
            loader.owner.formTypeLayout.addView(view);
        }
    }

    @Override
    public void onResponse(int requestCode, Response response) {
        if (response.getResult().equals("Y")) {
            addTabs((List) response.getItems());
        }
        // The flag is set even when the result is not "Y". That way tryFinish still runs, finds
        // the layout empty and dismisses the dialog.
        loader.formDone = true;
        loader.tryFinish();
    }
}
