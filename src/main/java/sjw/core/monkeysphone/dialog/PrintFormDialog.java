/*
 * A base dialog that lists printable form items in a RecyclerView, each with a check toggle and an
 * optional count stepper. The item's priority value serves as both its checked state (greater than
 * 0) and its copy count. The constructor sets up the window, onCreate builds the views and wires
 * the buttons, and onStart calls the subclass's loadData. loadForms is the shared fetch path: it
 * asks the subclass for a request, fills the adapter from the response, seeds priorities, and
 * shows a message when the list is empty. OK reports the form type, the whole item list and the
 * category through SubmitCallback, while Cancel reports three nulls.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.Eligibility;
import sjw.core.monkeysphone.model.PaymentInfo;
import sjw.core.monkeysphone.model.ProductItem;
import sjw.core.monkeysphone.request.FormRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.ResponseCallback;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;

public abstract class PrintFormDialog extends Dialog {
    RecyclerView recyclerView;
    TextView messageView;
    protected ItemAdapter adapter;
    /**
     * A saved earlier selection. loadForms copies its priorities onto fetched items by matching
     * names, and hasNoSelection reads it to decide whether history exists.
     */
    ArrayList<ProductItem> selectedItems;
    SubmitCallback callback;
    Carrier telecom, subTelecom;

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        EditText countEdit;
        View upButton, downButton;
        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_print_form_name);
            countEdit = itemView.findViewById(R.id.et_print_form_count);
            upButton = itemView.findViewById(R.id.btn_print_form_up);
            downButton = itemView.findViewById(R.id.btn_print_form_down);
        }
    }

    /**
     * Holds no checked state of its own. Each ProductItem's priority is the state: 0 means
     * unchecked, and 1 or more means checked with that count.
     */
    protected class ItemAdapter extends RecyclerView.Adapter {
        ArrayList<ProductItem> items;
        boolean countVisible;

        public ItemAdapter() {
            items = new ArrayList<>();
        }

        /**
         * The list is kept by reference, so later priority changes made through newItems are seen
         * by the adapter. When defaultCount is true, every new item starts at priority 1, meaning
         * checked with one copy.
         */
        public void setItems(ArrayList<ProductItem> newItems, boolean defaultCount) {
            if (newItems != null) {
                items = newItems;
            }
            if (defaultCount) {
                for (int i = 0; i < newItems.size(); i++) {
                    newItems.get(i).setPriority(1);
                }
            }
        }

        /**
         * The count text is always rewritten. The count controls are shown or hidden only when
         * countVisible is set; otherwise their visibility stays as the layout or an earlier bind
         * left it.
         */
        public void bindItem(ItemViewHolder holder, int pos) {
            ProductItem item = getItem(pos);
            holder.nameView.setText(item.getCode());
            holder.countEdit.setText(item.getPriority() + "");
            if (item.getPriority() == 0) {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_checkbox_white, 0, 0, 0);
                if (countVisible) {
                    holder.countEdit.setVisibility(View.GONE);
                    holder.upButton.setVisibility(View.GONE);
                    holder.downButton.setVisibility(View.GONE);
                }
            } else {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_checkbox_white_on, 0, 0, 0);
                if (countVisible) {
                    holder.countEdit.setVisibility(View.VISIBLE);
                    holder.upButton.setVisibility(View.VISIBLE);
                    holder.downButton.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * This only takes effect on the next bind, because it triggers no refresh.
         */
        public void setCountVisible(boolean visible) {
            countVisible = visible;
        }

        /**
         * Listeners are attached once per holder and look up the adapter position at click time,
         * so a recycled holder always acts on the item it currently shows.
         */
        public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_print_form, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            holder.nameView.setOnClickListener(v -> {
                // NO_POSITION occurs while the holder is being removed or the layout is pending;
                // getItem(-1) would throw.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                ProductItem item = getItem(holder.getAdapterPosition());
                // Any positive count toggles to 0, and 0 toggles to 1. For example, 3 becomes 0
                // and then 1, so the earlier count is not remembered.
                item.setPriority(item.getPriority() > 0 ? 0 : 1);
                notifyItemChanged(holder.getAdapterPosition());
            });
            View.OnClickListener countListener = v -> {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                ProductItem item = getItem(holder.getAdapterPosition());
                // Up adds one. Down stops at 1 (1 stays 1, 4 becomes 3), so the stepper never
                // unchecks an item.
                item.setPriority(v.getId() == R.id.btn_print_form_up ?
                        item.getPriority() + 1 : Math.max(item.getPriority() - 1, 1));
                // Setting the text also fires the TextWatcher below, which writes the same count
                // back.
                holder.countEdit.setText(item.getPriority() + "");
            };
            holder.upButton.setOnClickListener(countListener);
            holder.downButton.setOnClickListener(countListener);
            holder.countEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text counts as 1. This watcher also runs when bindItem sets the text,
                    // storing the value it just displayed.
                    int count = CommonUtils.isEmptyOrNull(s.toString()) ? 1 :
                            Integer.parseInt(s.toString());
                    getItem(holder.getAdapterPosition()).setPriority(count);
                }
            });
            return holder;
        }

        /**
         * Builds a new list holding the same item objects whose priority is above 0.
         */
        public ArrayList<ProductItem> getSelectedItems() {
            ArrayList<ProductItem> results = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getPriority() > 0) {
                    results.add(items.get(i));
                }
            }
            return results;
        }

        public ProductItem getItem(int pos) {
            return items.get(pos);
        }
        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Returns the live list, unchecked items included.
         */
        public ArrayList<ProductItem> getItems() {
            return items;
        }

        /**
         * Clears the shared list in place, which also empties the list that loadForms handed in.
         */
        public void clearItems() {
            items.clear();
        }

        /**
         * Keeps every item but marks each one unchecked.
         */
        public void resetCounts() {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setPriority(0);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
            bindItem((ItemViewHolder)rawHolder, position);
        }
    }

    /**
     * The main logo is always shown. The sub-logo appears only when subtelecom is non-null: SKT
     * gets the SKT image, and any other carrier gets the KT image.
     */
    private void bindCarrierLogos(Carrier telecom, Carrier subtelecom) {
        ImageView telecomView = findViewById(R.id.iv_print_form_telecom);
        ImageView subtelecomView = findViewById(R.id.iv_print_form_subtelecom);
        telecomView.setImageResource(telecom.getIconRes());
        telecomView.setVisibility(View.VISIBLE);
        if (subtelecom != null) {
            subtelecomView.setImageResource(subtelecom == Carrier.SKT ?
                    R.drawable.img_sublogo_skt : R.drawable.img_sublogo_kt);
            subtelecomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Content is set here so that findViewById works in onCreate. The height is the content height
     * minus the all24 dimension; for example, 1800 px minus 48 gives 1752. Touching outside does
     * not close the dialog, and the keyboard starts hidden, panning the window when it opens.
     */
    public PrintFormDialog(Context context, Carrier telecom, Carrier subTelecom) {
        super(context);
        this.telecom = telecom;
        this.subTelecom = subTelecom;
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_print_form);
        getWindow().getAttributes().height = CommonUtils.getContentHeight(context, getWindow().getWindowManager())
                - context.getResources().getDimensionPixelOffset(R.dimen.all24);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    protected abstract Eligibility getFormType();

    protected abstract PaymentInfo getCategory();

    /**
     * This is read when a loadForms response arrives and by hasNoSelection, so it must be set
     * before the dialog starts for restored counts to apply.
     */
    public void setSelectedItems(ArrayList<ProductItem> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public void setCallback(SubmitCallback callback) {
        this.callback = callback;
    }

    public interface SubmitCallback {
        void onResult(Eligibility formType, ArrayList<ProductItem> productItems, PaymentInfo category);
    }

    /**
     * Turning off change animations keeps notifyItemChanged from cross-fading a row on every
     * toggle. The decoration adds the all03 size above and below each row.
     */
    protected void initViews() {
        messageView = findViewById(R.id.tv_print_message);
        recyclerView = findViewById(R.id.rcv_print_form);
        ((android.support.v7.widget.SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int offset = getContext().getResources().getDimensionPixelSize(R.dimen.all03);
                outRect.set(0, offset, 0, offset);
            }
        });
    }

    protected abstract String getTitle();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        ((TextView) findViewById(R.id.title)).setText(getTitle());
        bindCarrierLogos(telecom, subTelecom);
        findViewById(R.id.btn_dlg_ok).setOnClickListener(v -> {
            // OK is refused until at least one item has a positive priority.
            if (adapter.getSelectedItems().size() == 0) {
                ToastHelper.show(getContext(), "서식지를 선택해주세요.");
                return;
            }
            if (callback != null) {
                // Passes the full list, unchecked items included, so the receiver must filter by
                // priority itself.
                callback.onResult(getFormType(), adapter.getItems(), getCategory());
            }
            dismiss();
        });
        // Only the cancel button reports nulls to the callback; the close button just dismisses.
        View.OnClickListener cancelListener = v -> {
            if (v.getId() == R.id.btn_dlg_cancel && callback != null) {
                callback.onResult(null, null, null);
            }
            dismiss();
        };
        findViewById(R.id.btn_dlg_cancel).setOnClickListener(cancelListener);
        findViewById(R.id.btn_dlg_close).setOnClickListener(cancelListener);
        findViewById(R.id.btn_dlg_reset).setOnClickListener(v -> {
            resetSelection();
            ToastHelper.show(getContext(), "선택하신 항목이 초기화되었습니다.");
        });
        // History loads only when a saved selection exists, and the button is marked as selected
        // once it does.
        findViewById(R.id.btn_print_form_history_load).setOnClickListener(v -> {
            if (!hasNoSelection()) {
                ToastHelper.show(getContext(), "저장된 이력을 불러옵니다.");
                v.setSelected(true);
                loadHistory();
            } else {
                ToastHelper.show(getContext(), "저장된 이력이 없습니다.");
            }
        });
    }

    /**
     * Data is reloaded every time the dialog starts, not only on its first creation.
     */
    protected void onStart() {
        super.onStart();
        loadData();
    }

    protected abstract void loadData();

    /**
     * Any status other than "Y" yields an empty list. The loop then overwrites the defaults: 1
     * when selection is required, otherwise 0, and then saved priorities by name when countVisible
     * is set. For example, with saved A=3, a response of A and B, and no required selection, the
     * result is A=3 and B=0. With duplicate saved names, the last match wins.
     */
    protected final void loadForms(boolean countVisible) {
        FormRequest request = fetchForms(new ResponseCallback() {
            @Override
            public void onResponse(int statusCode, Response response) {
                ArrayList<ProductItem> items = new ArrayList<>();
                if (response.getStatus().equals("Y")) {
                    items = response.getItems();
                }

                adapter.setItems(items, isSelectionRequired() &&
                        (selectedItems == null || selectedItems.isEmpty()));
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setPriority(isSelectionRequired() ? 1 : 0);
                    // 카운트 고려 + 저장된 정보가 있음
                    if (countVisible && selectedItems != null && !selectedItems.isEmpty()) {
                        for (int j = 0; j < selectedItems.size(); j++) {
                            if (items.get(i).getName().equals(selectedItems.get(j).getName())) {
                                items.get(i).setPriority(selectedItems.get(j).getPriority());
                            }
                        }
                    }
                }
                // A full refresh is needed because every item's priority may have changed in the
                // loop above.
                adapter.notifyDataSetChanged();
                boolean isEmpty = adapter.getItemCount() == 0;
                if (isEmpty) {
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText("해당 유형의 서식지가 없습니다.");
                    recyclerView.setVisibility(View.GONE);
                } else {
                    messageView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
        // A null request fetches nothing and leaves the adapter as it was.
        if (request != null) {
            request.execute(true, true);
        }
    }

    protected abstract FormRequest fetchForms(ResponseCallback callback);

    protected abstract boolean isSelectionRequired();

    protected abstract boolean isHistorySupported();

    /**
     * Refetches with countVisible true so that the saved counts are copied onto the items.
     */
    protected void loadHistory() {
        loadForms(true);
    }

    /**
     * When selection is required, the list is emptied and a prompt is shown. Otherwise the items
     * stay but are all unchecked.
     */
    protected void resetSelection() {
        if (isSelectionRequired()) {
            messageView.setText("서식지 유형을 선택해주세요.");
            messageView.setVisibility(View.VISIBLE);
            adapter.clearItems();
        } else {
            adapter.resetCounts();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * This reflects the saved selection passed in, not which items are checked in the adapter.
     */
    public boolean hasNoSelection() {
        return selectedItems == null || selectedItems.isEmpty();
    }

    public SubmitCallback getCallback() {
        return callback;
    }
}
