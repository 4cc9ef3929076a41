/*
 * Screen that fetches the notice list once on creation and shows it in a RecyclerView through
 * NoticeAdapter2. The request callback fills the adapter on a Y result. It then switches between
 * the list and an empty placeholder according to the adapter's item count.
 */
package sjw.core.monkeysphone;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

import sjw.core.monkeysphone.request.NoticeRequest;
import sjw.core.monkeysphone.request.NoticeRequest.NoticeType;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.util.PrefHelper;

public class ActNotice extends Activity {
    Activity activity;
    RecyclerView noticeList;
    NoticeAdapter2 adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notice);
        activity = this;
        if(PrefHelper.getPref(activity,"mAlwaysOn").equals("Y")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        noticeList = (RecyclerView) findViewById(R.id.lv_notice);
        adapter = new NoticeAdapter2(activity);
        noticeList.setAdapter(adapter);
        noticeList.setLayoutManager(new LinearLayoutManager(activity));
        // Runs once per creation; nothing in this screen requests the list again.
        NoticeRequest r = new NoticeRequest(activity, NoticeType.list) {
            @Override
            public void onResponse(int code, Response response) {
                // Only a Y result replaces the adapter's data, which is cast from the response as
                // a raw ArrayList.
                if (response.getResult().equals("Y")) {
                    adapter.setNotices((ArrayList) response.getData());
                }

                // Checked whatever the result, so a failed request with nothing loaded shows the
                // empty placeholder instead of a blank list.
                if (adapter.getItemCount() == 0) {
                    findViewById(R.id.empty).setVisibility(View.VISIBLE);
                    noticeList.setVisibility(View.GONE);
                } else {
                    findViewById(R.id.empty).setVisibility(View.GONE);
                    noticeList.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();

                }
            }
        };

        r.execute(true, true);
    }
}
