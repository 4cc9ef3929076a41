package sjw.core.monkeysphone.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sjw.core.monkeysphone.R;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyLayoutInflatesAndLaysOut() throws Exception {
        int count = 0;
        for (Field field : R.layout.class.getFields()) {
            ViewGroup parent = new FrameLayout(context);
            View view = LayoutInflater.from(context).inflate(field.getInt(null), parent, false);
            assertNotNull(field.getName(), view);
            parent.addView(view);
            parent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            parent.layout(0, 0, 1080, 1920);
            count++;
        }
        assertEquals(R.layout.class.getFields().length, count);
    }

    @Test
    public void parallelArraysLineUp() {
        Resources res = context.getResources();
        for (String carrier : new String[]{"skt", "kt", "hello"}) {
            int names = res.getStringArray(res.getIdentifier("gulhab_name_" + carrier, "array", context.getPackageName())).length;
            for (String part : new String[]{"idx", "type", "value"}) {
                assertEquals(carrier + " " + part, names,
                        res.getStringArray(res.getIdentifier("gulhab_" + part + "_" + carrier, "array", context.getPackageName())).length);
            }
        }
        assertEquals(res.getStringArray(R.array.gulhab_idx_skt).length, res.getStringArray(R.array.gulhab_idx_skb).length);
        assertEquals(res.getStringArray(R.array.gulhab_idx_lg).length, res.getStringArray(R.array.gulhab_name_lg).length);
        assertEquals(res.getStringArray(R.array.bokji_name).length, res.getStringArray(R.array.bokji_value).length);
        assertEquals(res.getStringArray(R.array.bokji_name).length, res.getStringArray(R.array.bokji_type).length);
        assertEquals(res.getStringArray(R.array.match_lte_sms_skt).length, res.getStringArray(R.array.match_lte_sms_skt_value).length);
        assertEquals(res.getStringArray(R.array.match_lte_sms_skt).length, res.getStringArray(R.array.match_lte_sms_price).length);
    }
}
