/*
 * Lists PlanInfo entries as single-line notice rows and opens a NoticeDialog for the tapped entry.
 * RecyclerView creates rows through buildViewHolder and fills them through bindItem, which only
 * sets the row text to the entry's name. The adapter keeps a reference to the list it receives, so
 * later changes to that list need the usual notify calls.
 */
package sjw.core.monkeysphone;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import sjw.core.monkeysphone.dialog.NoticeDialog;
import sjw.core.monkeysphone.model.PlanInfo;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeViewHolder> {

    ArrayList<PlanInfo> items;
    Context context;

    public NoticeAdapter(Context context, ArrayList<PlanInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(NoticeViewHolder holder, int idx) {

        PlanInfo info = items.get(idx);

        ((TextView) holder.itemView).setText(info.getName());
    }

    public NoticeViewHolder buildViewHolder(ViewGroup parent, int type) {

        // Each row is a bare TextView built in code: bold text sized in pixels from a dimen, one
        // line ending in an ellipsis, a notice icon on the left and a fixed height.
        TextView tv = new TextView(context);

        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text12));
        tv.setTypeface(null, Typeface.BOLD);
        tv.setBackgroundResource(R.drawable.sbg_list);
        // Web addresses in the row text become clickable links.
        Linkify.addLinks(tv, Linkify.WEB_URLS);
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.notice_main_img, 0, 0, 0);
        tv.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.all05));

        int height = context.getResources().getDimensionPixelSize(R.dimen.all20);

        tv.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height));
        final NoticeViewHolder holder = new NoticeViewHolder(tv);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is set once per holder and reads the position at tap time, so a
                // recycled row opens the entry it currently shows.
                new NoticeDialog(context, items.get(holder.getAdapterPosition())).show();
            }
        });
        return holder;
    }
}
