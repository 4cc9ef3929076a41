/*
 * Reports the device's Firebase token to the server by two routes: a device registration through
 * RegisterRequest and a member record update through MemberRequest. refreshToken asks Firebase for
 * the current token, stores it locally, then registers it. registerDevice writes a given token
 * into the signed-in member's record. Both requests run with basic info appended and without a
 * loading dialog.
 */
package sjw.core.monkeysphone.firebase;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import sjw.core.monkeysphone.request.MemberRequest;
import sjw.core.monkeysphone.request.RegisterRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.PrefHelper;

public class TokenUpdater {

    private void saveToken(Context context, String token) {
        // RegisterRequest reads the stored reg id when it is constructed. fetchInstanceToken
        // stores the token before calling back, so that stored value already equals token here.
        RegisterRequest req = new RegisterRequest(context, token);
        req.execute(true, false);
    }

    public void registerDevice(Context context, String token) {
        String idx = PrefHelper.getIdx(context);
        // Without a member index there is no member record to update, so nothing is sent.
        if (CommonUtils.isEmptyOrNull(idx))
            return;

        MemberRequest regReq = new MemberRequest(context, MemberRequest.MemberMode.UPDATE_REGI) {
            @Override
            public void onResponse(int reason, Response response) {
                try {
                    PrefHelper.setRegId(context, token);
                } catch (Exception e) {
                }
            }
        };
        regReq.addParam("m_idx", idx);
        regReq.addParam("m_regi", token);
        regReq.execute(true, false);
    }

    public void refreshToken(Context context) {
        fetchInstanceToken(context, new TokenCallback() {
            @Override
            public void onToken(String token) {
                // An empty or null token from Firebase is not sent to the server, though
                // fetchInstanceToken has already stored it.
                if (CommonUtils.isEmptyOrNull(token)) {
                    return;
                }

                saveToken(context, token);
            }
        });
    }

    public void fetchInstanceToken(Context context, TokenCallback callback) {
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String token = instanceIdResult.getToken();
                // The token is stored before the callback runs, so a callback can read it back
                // from preferences.
                PrefHelper.setRegId(context, token);
                if (callback != null)
                    callback.onToken(token);
            }
        });
    }

    public interface TokenCallback {
        void onToken(String token);
    }

}
