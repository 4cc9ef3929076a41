/*
 * Shows a dialog where the user picks forms from a server-loaded list and sets a copy count for
 * each one. ItemAdapter groups the loaded rows under inserted header rows and keeps one count per
 * row in a parallel int array; a count above zero marks an item as selected. Counts can be filled
 * from a history map given through setCountMap, reset, toggled by tapping a name, or edited with
 * the up/down buttons and the text field. OK passes the selected items, with their counts as
 * priorities, to the DataCallback.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.ProductInfo;
import sjw.core.monkeysphone.model.ProductItem;
import sjw.core.monkeysphone.request.CategoryRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.DataCallback;
import sjw.core.monkeysphone.util.ToastHelper;

public class CopyCountDialog extends Dialog {
    RecyclerView recyclerView;
    TextView messageView;

    /**
     * History map supplied by the caller and keyed by row title; it is read here only by the
     * history button, and the adapter keeps its own copy.
     */
    HashMap<String, Integer> countMap;
    protected ItemAdapter adapter;

    DataCallback callback;

    public CopyCountDialog(@NonNull Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_print_transmission);

        // Dialog height is the content height reduced by one all24 dimension, so the window stops
        // short of the full content area.
        getWindow().getAttributes().height = CommonUtils.getContentHeight(context, getWindow().getWindowManager())- context.getResources().getDimensionPixelOffset(R.dimen.all24);
        getWindow().getAttributes().width = CommonUtils.getUsableHeight(context, getWindow().getWindowManager()) / 3 * 2;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The keyboard stays hidden when the dialog opens, and the window pans rather than resizes
        // when a count field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Re-applies the stored history to the rows now loaded; before any rows arrive the adapter is
     * empty and nothing changes.
     */
    protected void loadHistory() {
        adapter.applyHistory();
    }

    public void setCountMap(HashMap<String, Integer> countMap) {
        this.countMap = countMap;
    }

    public void setCallback(DataCallback callback) {
        this.callback = callback;
    }

    /**
     * Must run after setCountMap, because the adapter copies the history map only here and never
     * reads countMap again.
     */
    protected void initViews() {
        messageView = findViewById(R.id.tv_print_message);

        recyclerView = findViewById(R.id.rcv_print_form);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        adapter = new ItemAdapter();
        adapter.setCounts(countMap);

        recyclerView.setAdapter(adapter);
        // Removing the item animator lets the frequent notifyItemChanged calls rebind rows in
        // place with no change animation.
        recyclerView.setItemAnimator(null);
    }

    /**
     * Runs on every onStart, so each showing reloads the list from the server and replaces all
     * rows and counts.
     */
    protected final void loadForms() {
        new CategoryRequest(getContext()) {
            @Override
            public void onResponse(int requestType, Response response) {
                // Only a "Y" status replaces the rows; otherwise the adapter keeps its previous
                // rows, and the empty check below still runs.
                if(response.getStatus().equals("Y")) {
                    ArrayList<ProductInfo> loadedItems = (ArrayList<ProductInfo>) response.getItems();

                    // the widest note is used as hint so all rows share its width
                    int maxLength = 0;
                    String maxStr = "";
                    // A detached TextView supplies the paint used to measure each note in pixels;
                    // on a tie the earlier note wins, since only a strictly greater width replaces
                    // it.
                    TextView textView = new TextView(getContext());
                    for(ProductInfo loadedItem : loadedItems) {
                        Rect rect = new Rect();
                        textView.setText(loadedItem.getNote());
                        textView.getPaint().getTextBounds(textView.getText().toString(), 0, textView.getText().length(), rect);
                        if(rect.width() > maxLength) {
                            maxLength = rect.width();
                            maxStr = loadedItem.getNote();
                        }
                    }
                    adapter.setHint(maxStr);
                    adapter.setItems(loadedItems);
                    // History must be applied right after setItems, which allocates a fresh
                    // all-zero counts array and so drops every earlier count.
                    adapter.applyHistory();
                    adapter.notifyDataSetChanged();
                }

                // With no rows, a message replaces the list; this also covers a failed request on
                // the first load.
                if(adapter.getItemCount()==0) {
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText("등록된 이미지가 없습니다.");
                    recyclerView.setVisibility(View.GONE);
                } else {
                    messageView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        }.execute(true, true);
    }

    protected void resetCounts() {
        adapter.clearCounts();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        // OK needs at least one row with a count above zero; otherwise it only shows a toast and
        // the dialog stays open.
        findViewById(R.id.btn_dlg_ok).setOnClickListener((v) -> {
            if(adapter.getSelectedItems().size()==0) {
                ToastHelper.show(getContext(), "서식지를 선택해주세요.");
                return;
            }
            if(callback != null) {
                callback.onResult(null, adapter.getSelectedItems(), null);
            }
            dismiss();
        });
        // Cancel and close both dismiss, but only cancel reports to the callback, with all three
        // arguments null.
        View.OnClickListener listener = (v) -> {
            if(v.getId() == R.id.btn_dlg_cancel && callback != null)
                callback.onResult(null, null, null);
            dismiss();
        };
        findViewById(R.id.btn_dlg_cancel).setOnClickListener(listener);
        findViewById(R.id.btn_dlg_close).setOnClickListener(listener);
        findViewById(R.id.btn_dlg_reset).setOnClickListener((v) -> {
            resetCounts();
            ToastHelper.show(getContext(), "선택하신 항목이 초기화되었습니다.");
        });

        // Loading history overwrites every current count, including ones the user changed, and
        // marks the button as selected.
        findViewById(R.id.btn_print_form_history_load).setOnClickListener((v) -> {
            if(countMap == null || countMap.isEmpty())
                ToastHelper.show(getContext(), "저장된 이력이 없습니다.");
            else {
                ToastHelper.show(getContext(), "저장된 이력을 불러옵니다.");
                v.setSelected(true);
                loadHistory();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadForms();
    }

    /**
     * One holder type serves header and item rows; createHolder rearranges its constraints and
     * listeners by view type.
     */
    private class ViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        ImageView iconView;
        EditText countView;
        View upButton;
        View downButton;

        public ViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_print_form_name);
            iconView = itemView.findViewById(R.id.iv_print_from_icon);
            countView = itemView.findViewById(R.id.et_print_form_count);
            upButton = itemView.findViewById(R.id.btn_print_form_up);
            downButton = itemView.findViewById(R.id.btn_print_form_down);
        }
    }

    /**
     * Keeps rows and counts index-aligned: counts[i] belongs to items.get(i), header rows
     * included, and the array is rebuilt on each setItems call.
     */
    protected class ItemAdapter extends RecyclerView.Adapter {
        ArrayList<ProductInfo> items = new ArrayList<>();
        /**
         * Private copy of the history; setCounts replaces it, and the caller's map is not kept.
         */
        HashMap<String, Integer> historyCounts = new HashMap<>();
        int group_cnt = 0;
        int[] counts;
        private String hint;

        final int headerType=-1;
        final int itemType=0;

        public ItemAdapter() { }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Header rows are recognised only by the title "-1" that setItems assigns to them.
            return !items.get(position).getTitle().equals("-1") ? itemType : headerType;
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ViewHolder) holder, position);
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        /**
         * Rows with subtitles A, A, B become header A, item, item, header B, item, which is five
         * rows from three. Equal subtitles must be adjacent in the input, or the same subtitle
         * gets a second header. Each header takes its code from the first item of its group and
         * shows the subtitle as its name.
         */
        public void setItems(ArrayList<ProductInfo> items) {
            this.items.clear();

            // a header row is inserted before each new subtitle group
            for (int j = 0; j < items.size(); j++) {
                if (j == 0 || !items.get(j - 1).getSubtitle().equals(items.get(j).getSubtitle())) {
                    ProductInfo categoryInfo = new ProductInfo();
                    categoryInfo.setTitle("-1");
                    categoryInfo.setSubtitle(items.get(j).getSubtitle());
                    categoryInfo.setCode(items.get(j).getCode());
                    categoryInfo.setNote(items.get(j).getSubtitle());
                    this.items.add(categoryInfo);
                    group_cnt++;
                }
                this.items.add(items.get(j));
            }

            // Sized to all rows including headers and filled with zeros, so any previous counts
            // are lost.
            this.counts = new int[this.items.size()];
        }

        public void setCounts(HashMap<String, Integer> counts) {
            this.historyCounts.clear();
            // A null map leaves the history empty, so applying it sets every count to 0.
            if(counts != null) this.historyCounts.putAll(counts);
        }

        public void bindItem(final ViewHolder holder, final int position) {
            final ProductInfo item = getItem(position);
            holder.nameView.setText(item.getNote());
            // For item rows, setting this text fires the row's TextWatcher, which writes the same
            // value back into counts.
            holder.countView.setText(counts[position]+"");

            // Headers and unselected items hide the count field and both buttons; headers also
            // show no checkbox.
            if(counts[position] == 0 || getItemViewType(position)==headerType) {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(getItemViewType(position)==headerType ? 0 : R.drawable.img_checkbox_white, 0, 0, 0);
                holder.countView.setVisibility(View.GONE);

                holder.upButton.setVisibility(View.GONE);
                holder.downButton.setVisibility(View.GONE);
            } else {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_checkbox_white_on, 0, 0, 0);
                holder.countView.setVisibility(View.VISIBLE);

                holder.upButton.setVisibility(View.VISIBLE);
                holder.downButton.setVisibility(View.VISIBLE);
            }

            // Headers load their image from the code field, and item rows load theirs from the
            // unit field.
            RequestCreator requestCreator = Picasso.get().load(getItemViewType(position)==headerType ? item.getCode() : item.getUnit()).fit();
            // The first load into a fresh holder bypasses Picasso's memory cache; once the tag is
            // set, later binds into that holder may read and fill the cache.
            if(holder.iconView.getTag() == null)
                requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            requestCreator.into(holder.iconView);
            holder.iconView.setTag(true);
        }

        @NonNull
        public ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transmission_print, parent, false);

            final ViewHolder holder = new ViewHolder(view);

            // The inflated layout's constraints are cloned so they can be rearranged per view type
            // and applied back below.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(((ConstraintLayout) view));

            int height;
            // Headers are all40 tall, with the icon at the left and a left-aligned name after it;
            // item rows are all30 tall, with a centred name running from the left edge to the up
            // button and the icon right after the name.
            if(viewType == headerType) {
                height = getContext().getResources().getDimensionPixelSize(R.dimen.all40);
                holder.itemView.setBackgroundResource(R.drawable.bg_box_detail);
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                constraintSet.connect(holder.iconView.getId(), ConstraintSet.LEFT, 0, ConstraintSet.LEFT);
                constraintSet.connect(holder.iconView.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT);
                constraintSet.setHorizontalBias(holder.iconView.getId(), 0f);

                constraintSet.connect(holder.nameView.getId(), ConstraintSet.LEFT, holder.iconView.getId(), ConstraintSet.RIGHT);
                constraintSet.connect(holder.nameView.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT);

                holder.nameView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
            } else {
                height = getContext().getResources().getDimensionPixelSize(R.dimen.all30);
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);

                constraintSet.connect(holder.iconView.getId(), ConstraintSet.LEFT, holder.nameView.getId(), ConstraintSet.RIGHT);
                constraintSet.connect(holder.iconView.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT);
                constraintSet.setHorizontalBias(holder.iconView.getId(), 0f);

                constraintSet.connect(holder.nameView.getId(), ConstraintSet.LEFT, 0, ConstraintSet.LEFT);
                constraintSet.connect(holder.nameView.getId(), ConstraintSet.RIGHT, holder.upButton.getId(), ConstraintSet.LEFT);

                holder.nameView.setGravity(Gravity.CENTER);
                // A tap toggles between 0 and 1, so any count above 0 clears the row. The position
                // is read at click time because holders are reused for other rows.
                holder.nameView.setOnClickListener((v) -> {
                    int pos = holder.getAdapterPosition();
                    if(pos == RecyclerView.NO_POSITION) return;
                    if(counts[pos] > 0)
                        counts[pos] = 0;
                    else
                        counts[pos] = 1;
                    notifyItemChanged(pos);
                });

                // Up has no upper limit, and down stops at 1, so only a name tap can deselect; for
                // example 3 goes down to 2, while 1 stays 1.
                View.OnClickListener onClickListener = (v) -> {
                    int pos = holder.getAdapterPosition();
                    if(pos == RecyclerView.NO_POSITION) return;
                    if(v.getId() == R.id.btn_print_form_up)
                        counts[pos]++;
                    else
                        counts[pos] = Math.max(counts[pos]-1, 1);
                    holder.countView.setText(counts[pos]+"");
                };
                holder.upButton.setOnClickListener(onClickListener);
                holder.downButton.setOnClickListener(onClickListener);

                holder.countView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // An emptied field counts as 1, so clearing the text keeps the row
                        // selected.
                        int count = CommonUtils.isEmptyOrNull(editable.toString()) ? 1 : Integer.parseInt(editable.toString());
                        counts[holder.getAdapterPosition()] = count;
                    }
                });
                // The hint reaches only holders created after setHint; holders built earlier keep
                // the hint they were given.
                holder.nameView.setHint(hint);
            }
            constraintSet.applyTo((ConstraintLayout) holder.itemView);
            // A fixed height per view type replaces whatever layout params the inflated row had.
            holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return holder;
        }

        /**
         * Takes only item rows with a count above 0, in list order; each count becomes the
         * priority of a new ProductItem built from the row's title, note and extra.
         */
        public ArrayList<ProductItem> getSelectedItems() {
            ArrayList<ProductItem> selectedItems = new ArrayList<>();
            for(int i=0; i<items.size(); i++) {
                if(getItemViewType(i) == itemType && counts[i] > 0) {
                    ProductItem item = new ProductItem(items.get(i).getTitle(), items.get(i).getNote(), items.get(i).getExtra());
                    item.setPriority(counts[i]);
                    selectedItems.add(item);
                }
            }
            return selectedItems;
        }

        public ProductInfo getItem(int position) {
            return items.get(position);
        }

        /**
         * Zeroes every row, headers included, and rebinds each so checkboxes and count controls
         * update.
         */
        public void clearCounts() {
            for(int i=0; i<items.size(); i++) {
                counts[i] = 0;
                notifyItemChanged(i);
            }
        }

        /**
         * Each row is reset to 0 and then given the history value whose key equals its title; for
         * example, history {A=2} gives 2 to the row titled A and 0 to every other row.
         */
        public void applyHistory() {
            for(int i=0; i<items.size(); i++) {
                counts[i] = 0;
                if(historyCounts.keySet().contains(items.get(i).getTitle()))
                    counts[i] = historyCounts.get(items.get(i).getTitle());
                notifyItemChanged(i);
            }
        }
    }
}
