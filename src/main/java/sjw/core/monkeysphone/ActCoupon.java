/*
 * Shows the signed-in member's coupons from the server as a selectable list and lets the user use,
 * gift or delete the selected ones. onCreate looks up views, then initList builds the adapter and
 * calls loadCoupons, then loadNotice fills the notice box, and bindButtons wires the buttons.
 * loadCoupons sorts the server list with filterCoupons and hands it to the adapter, which clears
 * every selection and resets the select-all button. Selection lives only in the adapter's
 * selectedMap, keyed by coupon code. Each action confirms in a dialog, sends requests, shows a
 * summary and reloads the list through loadCoupons.
 */
package sjw.core.monkeysphone;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

import sjw.core.monkeysphone.model.Coupon;
import sjw.core.monkeysphone.model.CouponState;
import sjw.core.monkeysphone.request.CouponRequest;
import sjw.core.monkeysphone.request.NoticeRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ToastHelper;

/**
 * selectAllButton must be assigned before initList runs, because loadCoupons, called from
 * initList, resets its selected state.
 */
public class ActCoupon extends Activity {
    /**
     * Set to this in onCreate so anonymous listeners and request subclasses can reach the activity
     * as a Context.
     */
    Activity activity;
    TextView emptyView;
    CouponAdapter adapter;
    RecyclerView couponList;
    private View selectAllButton;

    //Orders coupons: normal, shared, expired, used
    private ArrayList<Coupon> filterCoupons(ArrayList<Coupon> listCoupon) {
        // Each state goes into its own bucket, so the relative server order is kept within a
        // state. For example, [used A, normal B, share C, normal D] becomes [B, D, C, A]. A coupon
        // whose state matches none of the four is dropped.
        ArrayList<Coupon> result = new ArrayList<>(listCoupon.size());
        ArrayList<Coupon> normals = new ArrayList<>();
        ArrayList<Coupon> shares = new ArrayList<>();
        ArrayList<Coupon> overs = new ArrayList<>();
        ArrayList<Coupon> useds = new ArrayList<>();

        for(Coupon coupon : listCoupon) {
            if(coupon.getState().ordinal() == CouponState.STATE_NORMAL.ordinal())
                normals.add(coupon);
            else if(coupon.getState().ordinal() == CouponState.STATE_SHARE.ordinal())
                shares.add(coupon);
            else if(coupon.getState().ordinal() == CouponState.STATE_OVER.ordinal())
                overs.add(coupon);
            else if(coupon.getState().ordinal() == CouponState.STATE_USED.ordinal())
                useds.add(coupon);
        }
        result.addAll(normals);
        result.addAll(shares);
        result.addAll(overs);
        result.addAll(useds);
        return result;
    }

    /**
     * The value shown is adapter.countUsable(), so only normal-state coupons are counted, not the
     * whole list size.
     */
    private void showCount(int count) {
        ((TextView)findViewById(R.id.tv_coupon_count)).setText(count + "개");
    }

    private void initList() {
        adapter = new CouponAdapter();
        couponList = (RecyclerView)findViewById(R.id.lv_coupon_list);
        couponList.setLayoutManager(new LinearLayoutManager(activity));
        couponList.setAdapter(adapter);
        // With no item animator, the notifyItemChanged call made on each tap redraws the row at
        // once, without a change animation.
        couponList.setItemAnimator(null);
        loadCoupons();
    }

    /**
     * Reads the adapter's current size, so it must run after setItems has replaced the items.
     */
    private void updateEmptyView() {
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void bindButtons() {
        View useButton = findViewById(R.id.btn_coupon_use);
        View shareButton = findViewById(R.id.btn_coupon_share);
        View deleteButton = findViewById(R.id.btn_coupon_delete);
        // One listener serves the use, share and delete buttons and tells them apart by view id in
        // onClick.
        View.OnClickListener buttonClickListener = new View.OnClickListener() {
            private void confirmAction(final CouponRequest.CouponMode couponMode, final ArrayList<Coupon> list) {
                StringBuilder msgCouponNumbers = new StringBuilder("[");
                boolean hasUnusedCoupon = false;//whether any coupon is still unused
                // Enum states and modes are compared by ordinal throughout, which is equivalent to
                // comparing the constants themselves.
                for(int idx = 0;idx<list.size();idx++) {
                    msgCouponNumbers.append((idx > 0 ? "," : "") + list.get(idx).getCode());
                    if(list.get(idx).getState().ordinal() == CouponState.STATE_NORMAL.ordinal()
                            || list.get(idx).getState().ordinal() == CouponState.STATE_SHARE.ordinal())
                        hasUnusedCoupon = true;
                }
                msgCouponNumbers.append("]");
                String msgAction = "";
                if (couponMode.ordinal() == CouponRequest.CouponMode.COUPON_ARR_USE.ordinal()) {
                    msgAction = "사용";
                } else if (couponMode.ordinal() == CouponRequest.CouponMode.COUPON_GIFT.ordinal())
                    msgAction = "선물";
                else
                    msgAction = "삭제";
                // The list can be empty even though something was selected, because use and gift
                // drop used and expired coupons. If every selected coupon is used, the user gets
                // this toast instead of a dialog.
                if(list.size() == 0) {
                    ToastHelper.show(activity, msgAction + "할 수 있는 쿠폰이 없습니다.");
                    return;
                }
                // Deletion is refused if any coupon in the list is still normal or shared, so only
                // used or expired coupons can be deleted.
                if(couponMode.ordinal() == CouponRequest.CouponMode.COUPON_DELETE.ordinal() && hasUnusedCoupon) {
                    ToastHelper.show(activity, "아직 사용하지 않은 쿠폰이 있습니다.");
                        return;
                }
                // Captured as final so the inner OK listener's showResult can build its summary
                // sentence from it.
                final String msgActionFinal = msgAction;

                final BasicDialog dialog = new BasicDialog(activity);
                // Delete adds a prefix meaning already-used. For example, 3 coupons being gifted
                // produce the count 3 followed by the gift action word.
                dialog.setMessage((couponMode.ordinal() == CouponRequest.CouponMode.COUPON_DELETE.ordinal() ? "사용완료 된 " : "")
                        + list.size() + "장의 쿠폰을 " + msgAction + "하시겠습니까?");
                dialog.setOkButton("확인", new View.OnClickListener() {
                    // Shared by the chained useCoupon calls for the lifetime of this dialog.
                    // resultMessage collects failure lines, and count counts the successes.
                    private String resultMessage = "";
                    private int count;
                    private void useAllCoupons() {
                        JSONArray jsonArray = new JSONArray();
                        for(int i=0;i<list.size();i++)
                            jsonArray.put(list.get(i).getNumber());
                        // The batch response only supplies a message, and count is never
                        // incremented on this path. As a result showResult shows just the server
                        // message and no count sentence.
                        CouponRequest request = new CouponRequest(activity, CouponRequest.CouponMode.COUPON_ARR_USE) {
                            @Override
                            public void onResponse(int result, Response response) {
                                showResult(activity, response.getMessage());
                                loadCoupons();
                            }
                        };
                        request.addParam("m_idx", PrefHelper.getIdx(activity));
                        // The coupon numbers travel as one JSON array string, e.g. ["111","222"],
                        // not as repeated parameters.
                        request.addParam("c_num_arr", jsonArray.toString());
                        request.addParam("c_check", "Y");
                        request.execute(true, false);
                    }
                    // Sends one request per coupon, one at a time. Each response starts the
                    // request for index + 1, so the calls stay in list order. Only the response
                    // for the last index shows the result and reloads the list. confirmAction has
                    // already ensured the list is not empty, so useCoupon(0) always has an item.
                    final void useCoupon(final int index) {
                        final String number = list.get(index).getNumber();
                        CouponRequest request = new CouponRequest(activity, couponMode) {
                            @Override
                            public void onResponse(int result, Response response) {
                                // A result of "Y" counts as success. Any other result adds a line
                                // such as "[1234] : message", with a newline only between entries.
                                if(response.getResult().equals("Y"))
                                    count++;
                                else {
                                    if(!CommonUtils.isEmptyOrNull(resultMessage))
                                        resultMessage += "\n";
                                    resultMessage += "[" + number + "] : " + response.getMessage();
                                }
                                // Reaching the last index means every earlier request has already
                                // been answered, since each request is started only from the
                                // previous response.
                                if(index == list.size()-1) {
                                    //If this request is for a gift, share the coupon numbers
                                    if(couponMode.ordinal() == CouponRequest.CouponMode.COUPON_GIFT.ordinal()&& count > 0) {
                                        StringBuilder builderMessage = new StringBuilder();
                                        for(int i=0;i<list.size();i++) {
                                            if(i>0)
                                             builderMessage.append("\n");
                                            // The shared text lists every coupon in the list, one
                                            // dashed number per line, whichever requests
                                            // succeeded.
                                            builderMessage.append(list.get(i).getDashedNumber(true));
                                        }
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        shareIntent.setType("text/plain");
                                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "<<예시상회 쿠폰번호>>");
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, builderMessage.toString());
                                        CommonUtils.startShareChooser(activity, shareIntent);
                                    }
                                    // Runs for every mode after the chain ends. loadCoupons then
                                    // replaces the items, which also clears the selection.
                                    showResult(activity, resultMessage);
                                    loadCoupons();
                                }
                                else
                                    useCoupon(index + 1);
                            }
                        };
                        request.addParam("m_idx", PrefHelper.getIdx(activity));
                        request.addParam("c_num", number);
                        request.execute(true, false);
                    }

                    private void showResult(Context context, String msg) {
                        final BasicDialog dialog = new BasicDialog(context);
                        // With count 2 and message "[11] : fail", the dialog shows the count
                        // sentence, a newline, then the failure line. With count 0, it shows the
                        // message alone. With an empty message, it shows only the sentence.
                        dialog.setMessage((count > 0 ? (count + "장의 쿠폰을 " + msgActionFinal + "하였습니다.") + (CommonUtils.isEmptyOrNull(msg) ? "" : "\n") : "") + msg);
                        dialog.setOkButton(null);
                        dialog.show();
                    }
                    @Override
                    public void onClick(View v) {

                        //Use sends all coupon numbers in one request
                        if(couponMode  == CouponRequest.CouponMode.COUPON_ARR_USE) {
                            useAllCoupons();
                            return;
                        }
                        useCoupon(0);
                    }
                });
                dialog.setCancelButton(null);
                dialog.show();
            }
            // The first check uses every selection regardless of state, so the "none selected"
            // toast appears only when nothing at all is ticked.
            @Override
            public void onClick(View v) {
                ArrayList<Coupon> overallCouponList;
                if(adapter.getSelectedCoupons(false).size() == 0) {
                    ToastHelper.show(activity, "선택된 쿠폰이 없습니다.");
                    return;
                }
                CouponRequest.CouponMode couponMode;
                // Use and gift filter the selection down to normal and shared coupons. Delete
                // passes the whole selection, so confirmAction can block it when unused coupons
                // are included.
                boolean selectOverall = true;
                if (v.getId() == R.id.btn_coupon_use) {
                    couponMode = CouponRequest.CouponMode.COUPON_ARR_USE;
                } else if (v.getId() == R.id.btn_coupon_share) {
                    couponMode = CouponRequest.CouponMode.COUPON_GIFT;
                } else {
                    couponMode = CouponRequest.CouponMode.COUPON_DELETE;
                    selectOverall = false;
                }
                overallCouponList = adapter.getSelectedCoupons(selectOverall);
                confirmAction(couponMode, overallCouponList);
            }
        };
        useButton.setOnClickListener(buttonClickListener);
        shareButton.setOnClickListener(buttonClickListener);
        deleteButton.setOnClickListener(buttonClickListener);
        // Toggles the button's own selected state and mirrors it on every row, including used and
        // expired ones. loadCoupons sets the button back to unselected.
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                adapter.setAllSelected(v.isSelected());
            }
        });
    }

    private void loadNotice() {
        final LinearLayout noticeList = (LinearLayout) findViewById(R.id.ll_coupon_notice);
        new NoticeRequest(activity, NoticeRequest.NoticeType.coupon_notice) {
            @Override
            public void onResponse(int result, Response response) {
                // The list is used untyped, and each notice is shown through toString() with a
                // 1-based number, e.g. "1. text".
                ArrayList listNotice = response.getList();
                View view;
                int visibility = View.VISIBLE;
                // The notice box's parent container is hidden when the response has no list or an
                // empty one.
                if(listNotice == null || listNotice.size() == 0)
                    visibility = View.GONE;
                else {
                    for(int i=0;i<listNotice.size();i++) {
                        TextView textView = new TextView(activity);
                        textView.setText((i + 1) + ". " + listNotice.get(i).toString());
                        textView.setTextColor(Color.BLACK);
                        // The dimension is read in pixels, so the size is set with COMPLEX_UNIT_PX
                        // to avoid scaling it a second time.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text12));
                        noticeList.addView(textView);
                    }
                }
                view = (View) noticeList.getParent();
                view.setVisibility(visibility);
            }
        }.execute(true, true);
    }
    /**
     * Also called after every action, so it must leave the screen consistent: the select-all
     * button is cleared here, and setItems clears the selection.
     */
    protected void loadCoupons() {
        selectAllButton.setSelected(false);
        CouponRequest request = new CouponRequest(activity, CouponRequest.CouponMode.COUPON_LIST) {
            @Override
            public void onResponse(int result, Response response) {
                ArrayList<Coupon> listCoupon = response.getList();
                // Any result other than "Y" shows an empty list, which makes the count 0 and the
                // empty view visible.
                ArrayList<Coupon> filteredList = response.getResult().equals("Y") ? filterCoupons(listCoupon) : new ArrayList<Coupon>();
                adapter.setItems(filteredList);
                adapter.notifyDataSetChanged();
                // The count and the empty view are refreshed only after setItems, since both read
                // the adapter's new items.
                showCount(adapter.countUsable());
                updateEmptyView();
            }
        };
        request.addParam("m_idx", PrefHelper.getIdx(activity));
        request.execute(true, true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.act_coupon);

        emptyView = (TextView) findViewById(R.id.tv_coupon_empty);
        selectAllButton = findViewById(R.id.btn_coupon_selectall);

        initList();
        loadNotice();
        bindButtons();
    }
    /**
     * Holds the displayed coupons and the current selection, and handles taps. Rows are matched to
     * the selection by getCode(), while the number shown and copied comes from getNumber().
     */
    class CouponAdapter extends RecyclerView.Adapter<CouponViewHolder> {
        ArrayList<Coupon> items;
        /**
         * Keyed by coupon code, so selecting a code twice keeps one entry. It is cleared whenever
         * the items are replaced or select-all changes.
         */
        HashMap<String, Coupon> selectedMap;

        private CouponAdapter() {
            items = new ArrayList<>();
            selectedMap = new HashMap<>();
        }
        /**
         * Only the normal state counts as usable. Shared coupons are excluded, even though they
         * can still be used or gifted.
         */
        private boolean isUsable(Coupon coupon) {
            return coupon.getState().ordinal() == CouponState.STATE_NORMAL.ordinal();
        }
        @Override
        public int getItemCount() {
            return items.size();
        }
        @Override
        public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return buildViewHolder(parent, viewType);
        }
        //useOverall keeps only normal and shared coupons
        public ArrayList<Coupon> getSelectedCoupons(boolean useOverall) {
            // Built from the map's key set, so the order follows HashMap iteration, not the list
            // order on screen.
            ArrayList<Coupon> selectedCouponList = new ArrayList<>();
            for(String number : selectedMap.keySet())
                if(!useOverall || (useOverall && selectedMap.get(number).getState().ordinal() == CouponState.STATE_NORMAL.ordinal())
                        || selectedMap.get(number).getState().ordinal() == CouponState.STATE_SHARE.ordinal())
                    selectedCouponList.add(selectedMap.get(number));
            return selectedCouponList;
        }
        @Override
        public void onBindViewHolder(CouponViewHolder viewHolder, final int position) {

            bindItem(viewHolder, position);
        }
        public void setItems(ArrayList<Coupon> items) {
            this.items = items;
            // The old selection is dropped because its keys may not match the new list.
            this.selectedMap.clear();
            notifyDataSetChanged();
        }
        private void bindItem(CouponViewHolder viewHolder, int position) {
            Coupon item = items.get(position);
            // Used and expired rows are grey, shared rows are blue, and normal rows have a black
            // number and a pink date.
            if(item.getState().ordinal() == CouponState.STATE_USED.ordinal() || (item.getState().ordinal() == CouponState.STATE_OVER.ordinal())) {
                viewHolder.numberView.setTextColor(Color.rgb(170, 170, 170));
                viewHolder.endDateView.setTextColor(Color.rgb(170, 170, 170));
            } else if(item.getState().ordinal() == CouponState.STATE_SHARE.ordinal()) {
                viewHolder.numberView.setTextColor(activity.getResources().getColor(R.color.blue));
                viewHolder.endDateView.setTextColor(activity.getResources().getColor(R.color.blue));
            }else {
                viewHolder.numberView.setTextColor(Color.BLACK);
                viewHolder.endDateView.setTextColor(activity.getResources().getColor(R.color.pink));
            }

            // The row's selected state is derived from the map on every bind, so recycled views
            // never keep a stale highlight.
            viewHolder.itemView.setSelected(selectedMap.containsKey(item.getCode()));

            //Insert a dash every four digits
            StringBuilder builderNumber = new StringBuilder("");
            for(int i=0;i<item.getNumber().length();i++) {
                // A dash goes before every fourth position, except at the very last character.
                // Sixteen digits give 1234-5678-9012-3456, while thirteen give 1234-5678-90123.
                if(i!=0&&i%4==0&&i!=item.getNumber().length()-1)
                    builderNumber.append("-");
                builderNumber.append(item.getNumber().charAt(i));
            }
            viewHolder.numberView.setText(builderNumber.toString());
            // For normal coupons the first 10 characters of getIssuer() are shown, so that value
            // must be at least 10 characters long. Other states show their label.
            viewHolder.endDateView.setText(item.getState() == CouponState.STATE_NORMAL ? item.getIssuer().substring(0,10) : item.getState().getLabel());
        }

        /**
         * Clearing first means deselecting empties the map, and selecting rebuilds it from exactly
         * the current items.
         */
        public void setAllSelected(boolean isSelected) {
            selectedMap.clear();
            if(isSelected) {
                for(Coupon coupon : items)
                    selectedMap.put(coupon.getCode(), coupon);
            }

            notifyDataSetChanged();
        }

        public CouponViewHolder buildViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.all30));
            // Inflated with no parent, so the layout's own params are not applied. The
            // fixed-height, full-width params are therefore set explicitly.
            final CouponViewHolder viewHolder = new CouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_coupon, null));
            viewHolder.itemView.setLayoutParams(params);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on a holder that is not bound to a position are ignored, so items.get
                    // is never called with an invalid index.
                    if(viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Coupon coupon = items.get(viewHolder.getAdapterPosition());
                    if(selectedMap.containsKey(coupon.getCode()))
                        selectedMap.remove(coupon.getCode());
                    else
                        selectedMap.put(coupon.getCode(), coupon);
                    // Only the tapped row is rebound, and bindItem then reads its new selected
                    // state from the map.
                    notifyItemChanged(viewHolder.getAdapterPosition());
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return true;
                    ToastHelper.show(activity, "쿠폰 번호가 복사되었습니다.");
                    ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(CLIPBOARD_SERVICE);
                    // Copies the raw number without the dashes added for display.
                    ClipData clip = ClipData.newPlainText("coupon", items.get(viewHolder.getAdapterPosition()).getNumber());
                    clipboard.setPrimaryClip(clip);
                    // Returning true consumes the long press so the click listener does not also
                    // toggle the selection.
                    return true;
                }
            });
            return viewHolder;
        }

        /**
         * Counts only normal-state coupons, the same rule as isUsable. The header shows this
         * value, not the full list size.
         */
        public int countUsable() {
            int count = 0;
            for(Coupon coupon : items)
                if(isUsable(coupon))
                    count++;
            return count;
        }
    }
    /**
     * Caches the row's text views once per inflated row so bindItem does not look them up on every
     * bind.
     */
    private class CouponViewHolder extends RecyclerView.ViewHolder {
        TextView numberView;
        TextView endDateView;
        View selectView;
        public CouponViewHolder(View itemView) {
            super(itemView);
            this.numberView = (TextView) itemView.findViewById(R.id.tv_coupon_item_number);
            this.endDateView = (TextView) itemView.findViewById(R.id.tv_coupon_item_enddate);
            this.selectView = itemView.findViewById(R.id.btn_coupon_item_select);
        }
    }
}
