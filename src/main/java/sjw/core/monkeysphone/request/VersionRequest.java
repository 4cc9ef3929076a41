/*
 * Asks the server for the current app version and sends the installed versionName with the
 * request. On success the list holds the server's NOW_VERSION at index 0 and the installed version
 * at index 1, so the caller can compare them, for example "1.2.0" against "1.1.0".
 */
package sjw.core.monkeysphone.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import sjw.core.monkeysphone.util.ServerUrls;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public abstract class VersionRequest extends ApiRequest {

    public VersionRequest(Context context) {
        super(context, ServerUrls.getVersionUrl(context));

        addParam("APPCONNECTCODE", Build.FINGERPRINT);
        addParam("siteUrl", ServerUrls.getDomain(context));
        addParam("VERSION", getAppVersion(context));
    }

    /**
     * Reads this package's versionName, and falls back to "1.0" if the package cannot be found.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            return "1.0";
        }
    }

    @Override
    public Response parseResponse(String json) {
        Response res = new Response();
        String msg = "";
        String result;
        ArrayList list = null;
        try {
            JSONObject jobj = new JSONObject(json);
            // The result comes from the server, and the message stays empty on success.
            result = jobj.getString("result");

            list = new ArrayList<>();
            list.add(jobj.getString("NOW_VERSION"));
            // Index 1 is the installed version, from the same lookup used for the VERSION
            // parameter.
            list.add(getAppVersion(getContext()));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            // A JSON error and a NullPointerException both give N, with the parse-failure and
            // network-failure texts respectively.
            result = "N";
            msg = "메세지 파싱 실패";
        } catch (NullPointerException e) {
            result = "N";
            msg = "서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.";
        }

        res.setResult(result);
        res.setMessage(msg);
        res.setList(list);
        return res;
    }

}
