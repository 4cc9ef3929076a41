package sjw.core.monkeysphone.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import sjw.core.monkeysphone.model.ContractForm;

/**
 * Saved consultations: a save with its photo and signature, then the member's list.
 */
public class ResponseParserTest extends ServerTest {

    private Response consult(ResponseParser.Mode mode, String memberIdx, File photo) throws Exception {
        final Object[] got = new Object[1];
        ResponseParser request = new ResponseParser(context, true, mode) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        };
        request.addParam("m_idx", memberIdx);
        request.addParam("ds_m_idx", memberIdx);
        if (photo != null) {
            request.addParam("ds_data_1", "홍길동");
            request.addParam("ds_data_2", "010-1234-5678");
            request.addParam("ds_data_3", "재방문 예정");
            request.addFile("ds_data_img", photo);
            request.addFile("ds_data_sign", photo);
        }
        request.execute(true, false);
        return await(got);
    }

    @Test
    public void aSavedConsultationIsListedWithItsPhoto() throws Exception {
        String memberIdx = loggedInMember();
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), "PNG".getBytes(StandardCharsets.UTF_8));
        assertEquals("Y", consult(ResponseParser.Mode.save, memberIdx, photo).getResult());

        ContractForm saved = (ContractForm) consult(ResponseParser.Mode.list, memberIdx, null).getList().get(0);
        assertEquals("홍길동", saved.getPhone());
        assertTrue(saved.getNote().startsWith("http://127.0.0.1:18080/files/upload/"));
    }

    @Test
    public void aMemberWithoutConsultationsGetsTheServerMessage() throws Exception {
        Response response = consult(ResponseParser.Mode.list, loggedInMember(), null);

        assertEquals("N", response.getResult());
        assertTrue(response.getMessage().contains("일치"));
    }
}
