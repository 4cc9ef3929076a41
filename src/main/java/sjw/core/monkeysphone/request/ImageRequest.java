/*
 * Fetches the URL of an informational image and returns it through the Response message. The
 * constructor maps each ImagePage to an endpoint and a MODE value. parseResponse reads the URL
 * from a page-specific key and normalizes it with fixHttpsUrl. No list is returned.
 */
package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Build;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ServerUrls;

/**
 * 각종 의무 공시 이미지 가져오기
 *
 */
public abstract class ImageRequest extends ApiRequest {

    ImagePage page;

    public ImageRequest(Context context, ImagePage page) {
        super(context);
        this.page = page;
        String url;
        String mode;
        // GONGSI, CABLE_GULHAB_PLAN and DOCUMENT each get their own endpoint with a fixed MODE
        // string, and MAIN and AGECHECK share the main popup URL. CABLE_TV_PLAN and every
        // remaining page use the generic image URL with the page's own code.
        if (page.equals(ImagePage.GONGSI)) {
            url = ServerUrls.getImageGongsiUrl(context);
            mode = "VIEW";
        } else if (page.equals(ImagePage.MAIN) || page.equals(ImagePage.AGECHECK)) {
            url = ServerUrls.getMainPopupUrl(context);
            // MAIN sends "popup" rather than its code "MAIN".
            mode = page.equals(ImagePage.MAIN) ? "popup" : "AGECHECK";
        } else if (page.equals(ImagePage.CABLE_TV_PLAN)) {
            url = ServerUrls.getImageUrl(context);
            mode = page.getCode();
        } else if (page.equals(ImagePage.CABLE_GULHAB_PLAN)) {
            url = ServerUrls.getImageGulhabUrl(context);
            mode = "VIEW";
        } else if (page.equals(ImagePage.DOCUMENT)) {
            url = ServerUrls.getDocumentUrl(context);
            mode = "DOCUMENT";
        } else if (page.equals(ImagePage.FORM_PREVIEW)){
            url = ServerUrls.getFormPreviewUrl(context);
            mode = ImagePage.FORM_PREVIEW.code;
        } else {
            url = ServerUrls.getImageUrl(context);
            mode = page.getCode();
        }
        setUrl(url);
        addParam("APPCONNECTCODE", Build.FINGERPRINT);
        addParam("siteUrl", ServerUrls.getDomain(context));
        addParam("MODE", mode);
    }

    @Override
    public Response parseResponse(String raw) {
        Response response = new Response();
        String result;
        // Stays as the message when a NullPointerException occurs, since that branch only sets the
        // result.
        String message = "서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.";
        try {
            JSONObject json = new JSONObject(raw);
            String url;
            // The main popup reply has no result field, so success is assumed once pop_img is
            // present; every other page needs both result and IMG.
            if (page.equals(ImagePage.MAIN)) {
                url = json.getString("pop_img");
                result = "Y";
            } else {
                result = json.getString("result");
                url = json.getString("IMG");
            }
            // On success, the message field carries the image URL rather than readable text.
            message = CommonUtils.fixHttpsUrl(getContext(), url);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            result = "N";
            message = "메세지 파싱 실패";
        } catch (NullPointerException e) {
            result = "N";
        }
        response.setResult(result);
        response.setMessage(message);
        response.setList((ArrayList) null);
        return response;
    }

    public enum ImagePage {
        CARD("CARD"),
        MOBILE_PLAN("PLAN"),
        CABLE_PLAN("MOB_PLAN"),
        CABLE_TV_PLAN("FORMATION"),
        MAIN("MAIN"),
        GONGSI("GONGSI"),
        CABLE_GULHAB_PLAN("GULHAB"),
        AGECHECK("AGECHECK"),
        DOCUMENT("DOCUMENT"),
        FORM_PREVIEW("FORM_PREVIEW");

        String code;

        ImagePage(String s) {
            this.code = s;
        }

        public String getCode() {
            return code;
        }
    }
}
