/*
 * Runs a login check on every resume of this activity and its subclasses: when the stored index is
 * empty or null, it shows a logged-out-from-another-device message and logs out.
 */
package sjw.core.monkeysphone;

import android.support.v4.app.FragmentActivity;

import sjw.core.monkeysphone.util.AccountManager;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.PrefHelper;

public class BaseLoginActivity extends FragmentActivity{
	@Override
	protected void onResume() {
		super.onResume();
		if (CommonUtils.isEmptyOrNull(PrefHelper.getIdx(this))) {
			AccountManager.showMessageThenLogout(this, "다른 기기에서 로그인을 요청하여 현재 기기에서 로그아웃합니다.");
		}
	}
}
