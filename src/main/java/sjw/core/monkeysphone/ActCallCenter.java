/*
 * Shows a fixed support number formatted for display. One button opens the dialer pre-filled with
 * that number, and the other opens the contact screen.
 */
package sjw.core.monkeysphone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.TextView;

public class ActCallCenter extends Activity{

	/**
	 * Holds this activity for the click listeners, where this refers to the listener.
	 */
	Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_callcenter);
		activity = this;

		TextView tv_drawer_contact_phone = (TextView)findViewById(R.id.tv_drawer_contact_phone);
		tv_drawer_contact_phone.setText(PhoneNumberUtils.formatNumber("07012345678"));

		findViewById(R.id.btn_callcenter_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in. The user still has
				// to place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:07012345678"));
				startActivity(intent);
			}
		});
		findViewById(R.id.btn_callcenter_contact).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(activity, ActContact.class));
			}
		});

	}
}
