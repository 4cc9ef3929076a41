/*
 * Shows saved consultation records from the server in a list dialog where the user can load one,
 * pick one to overwrite, or delete one, several or all of them. The constructor sizes the window,
 * setArguments supplies the overwrite flag and search value that onCreate reads, and onCreate
 * wires the buttons and starts loadData. Each server call goes through a ResponseParser whose
 * onResponse updates the inner adapter's list and the shared empty and delete-bar state through
 * updateEmptyState. A chosen record reaches the caller only through OnPickListener.onPicked, after
 * which the dialog closes.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.ContractForm;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.ResponseParser;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.DividerDecoration;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ToastHelper;

public class LoadDialog extends Dialog {
    /**
     * Selects between two server record families: true sends ds_-prefixed parameters and false
     * cb_-prefixed ones, and the flag is passed into every ResponseParser this dialog creates.
     */
    private boolean dsMode;
    Activity activity;

    // arguments
    private boolean overwrite;
    /**
     * Search value sent as ds_data_1 or cb_data_1, but only in overwrite mode, because onCreate
     * passes an empty string to loadData otherwise; null when setArguments was never called.
     */
    String data;

    RecyclerView recyclerView;
    LoadListAdapter adapter;
    TextView emptyView;

    TextView deleteAllButton;
    TextView deleteSelButton;

    OnPickListener listener;

    public LoadDialog(Activity activity, boolean dsMode) {
        super(activity);
        this.activity = activity;
        this.dsMode = dsMode;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_load);

        // Width comes from CommonUtils.getUsableHeight minus the all100 dimension and height from
        // getContentHeight minus all50; the attributes object is edited in place before the dialog
        // is shown.
        getWindow().getAttributes().width = CommonUtils.getUsableHeight(activity, getWindow().getWindowManager())
                - activity.getResources().getDimensionPixelSize(R.dimen.all100);
        getWindow().getAttributes().height = CommonUtils.getContentHeight(activity, getWindow().getWindowManager())
                - activity.getResources().getDimensionPixelSize(R.dimen.all50);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Returns this so it can be chained after the constructor. Overwrite mode changes the title,
     * hides the delete bar, loads with a search filter and hands the tapped list item straight to
     * the listener.
     */
    public LoadDialog setArguments(boolean overwrite, String data) {
        this.overwrite = overwrite;
        this.data = data;
        return this;
    }

    public void setOnPickListener(OnPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        deleteAllButton = (TextView)findViewById(R.id.btn_load_deleteall);
        deleteSelButton = (TextView)findViewById(R.id.btn_load_deletesel);

        // In select mode this button deletes the checked records, otherwise every saved record; in
        // both cases the action runs only when the confirmation dialog's OK is pressed.
        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message;
                View.OnClickListener listener;
                if(adapter.selectMode) {
                    message = "선택한 데이터를 모두 삭제하시겠습니까?";
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adapter.deleteSelected();
                        }
                    };
                } else {
                    message = "저장된 데이터를 모두 삭제하시겠습니까?";
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adapter.deleteAll();
                        }
                    };
                }
                BasicDialog dialog = new BasicDialog(activity);
                dialog.setMessage(message)
                        .setOkButton(listener).setCancelButton(null).show();
            }
        });

        deleteSelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering select mode also clears earlier checks inside setSelectMode; the labels
                // then turn this pair into confirm-delete and cancel buttons, and leaving select
                // mode restores the delete-all and delete-selected labels.
                adapter.setSelectMode(!adapter.isSelectMode());
                if(adapter.selectMode) {
                    deleteAllButton.setText("삭제하기");
                    deleteSelButton.setText("취소");
                } else {
                    deleteAllButton.setText("전체 삭제");
                    deleteSelButton.setText("선택 삭제");
                }
            }
        });

        ((TextView)findViewById(R.id.tv_dlg_title)).setText(overwrite ?
                "덮어쓰기 할 데이터를 선택해주세요" : "상담내역 불러오기");
        findViewById(R.id.btn_dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        emptyView = (TextView)findViewById(R.id.tv_load_empty);
        recyclerView = (RecyclerView)findViewById(R.id.lv_load);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerDecoration(0, activity.getResources().getDimensionPixelSize(R.dimen.all10)));
        adapter = new LoadListAdapter();
        recyclerView.setAdapter(adapter);

        // A tap in select mode only toggles the row's check, keyed by its remark. Otherwise a
        // confirmation showing two of the record's fields is opened, and its OK either picks the
        // row for overwriting or loads the full record.
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ContractForm contract = adapter.getItem(position);
                if(adapter.isSelectMode()) {
                    adapter.toggleSelection(position, contract.getRemark());
                } else {
                    String message = overwrite ?
                            "\n해당 데이터에 덮어쓰시겠습니까?" :
                            "\n해당 데이터를 불러오시겠습니까?";

                    new BasicDialog(activity)
                            .setMessage(contract.getPhone() + " / " + contract.getEmail() + message)
                            .setOkButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Overwrite hands over the row object from the list as it is,
                                    // with no extra request; the dialog stays open when no
                                    // listener is set.
                                    if(overwrite) {
                                        if(listener != null) {
                                            listener.onPicked(contract);
                                            dismiss();
                                        }
                                    } else {
                                        loadItem(contract.getRemark());
                                    }
                                }
                            }).setCancelButton(null).show();

                }
            }

            // Fetches one full record by its remark in view mode and passes it to the listener; a
            // failed result only shows the server message and keeps the dialog open.
            protected void loadItem(String remark) {
                ResponseParser responseParser = new ResponseParser(activity, dsMode, ResponseParser.Mode.view) {
                    @Override
                    public void onResponse(int flag, Response response) {
                        if(response.getResult().equals("Y")) {
                            if(listener != null) {
                                // Only the first element of the returned list is passed on, and on
                                // success the dialog closes even when no listener is set.
                                listener.onPicked(response.getList().get(0));
                            }
                            LoadDialog.this.dismiss();
                        } else {
                            ToastHelper.show(activity, response.getMessage());
                        }
                    }
                };
                responseParser.addParam(dsMode ? "ds_idx" : "cb_idx", remark);
                responseParser.execute(true, true);
            }
        });

        // In overwrite mode the stored search value filters the list; otherwise an empty string
        // makes loadData request the whole list.
        loadData(overwrite ? data : "");
    }

    /**
     * Uses name_view mode in overwrite mode and list mode otherwise. m_idx is always sent; the
     * mode-prefixed data_1 and m_idx pair is added only for a non-empty phone, so with "" only
     * m_idx goes out.
     */
    private void loadData(String phone) {
        ResponseParser.Mode mode = overwrite ? ResponseParser.Mode.name_view : ResponseParser.Mode.list;
        ResponseParser responseParser = new ResponseParser(activity, dsMode, mode) {
            @Override
            public void onResponse(int flag, Response response) {
                if(response.getResult().equals("Y")) {
                    // The raw cast means the response list must hold ContractForm items, since the
                    // adapter binds each element as one.
                    adapter.setItems((ArrayList) response.getList());
                    adapter.notifyDataSetChanged();
                } else {
                    String message = response.getMessage();
                    // A failure message containing that word is replaced by a fixed no-saved-data
                    // text before it is shown in the empty view.
                    if(message.contains("일치"))
                        message = "저장된 데이터가 없습니다.";
                    emptyView.setText(message);
                }
                // Runs after both success and failure, so an empty result or a failed request
                // shows the empty view and hides the delete bar.
                updateEmptyState(adapter.getItemCount() == 0);
            }
        };
        if(!CommonUtils.isEmptyOrNull(phone)) {
            if(dsMode) {
                responseParser.addParam("ds_data_1", phone);
                responseParser.addParam("ds_m_idx", PrefHelper.getIdx(activity));
            } else {
                responseParser.addParam("cb_data_1", phone);
                responseParser.addParam("cb_m_idx", PrefHelper.getIdx(activity));
            }
        }
        responseParser.addParam("m_idx", PrefHelper.getIdx(activity));
        responseParser.execute(true, true);
    }

    /**
     * Shows the empty view only when state is true, and shows the delete bar only when the list is
     * non-empty and the dialog is not in overwrite mode.
     */
    private void updateEmptyState(boolean state) {
        emptyView.setVisibility(state ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_load_delete).setVisibility(state || overwrite ? View.GONE : View.VISIBLE);
    }

    /**
     * Holds the shown records, the click listener and the select-mode state. Every server deletion
     * updates items and selectedIds only after a "Y" result, then refreshes the rows and the empty
     * state.
     */
    private class LoadListAdapter extends RecyclerView.Adapter {
        ArrayList<ContractForm> items = new ArrayList<>();
        AdapterView.OnItemClickListener itemClickListener;

        /**
         * Selection is kept by remark rather than by position, so a check still points at the same
         * record after rows are removed.
         */
        HashSet<String> selectedIds = new HashSet<>();
        boolean selectMode = false;

        public LoadListAdapter() {

        }

        public void setItems(ArrayList<ContractForm> items) {
            // Stores the given list itself, so later clear and removeAll calls change that same
            // list object.
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((LoadItemHolder)holder, position);
        }

        public LoadItemHolder createHolder(ViewGroup parent, int viewType) {
            // Listeners are attached once per holder and read getAdapterPosition when clicked, so
            // a recycled holder always acts on the row it currently shows.
            View listItem = View.inflate(activity, R.layout.dlg_load_list, null);
            final LoadItemHolder holder = new LoadItemHolder(listItem);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder whose row is being removed reports NO_POSITION, and the click is
                    // then ignored.
                    if(holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if(itemClickListener != null) {
                        // No AdapterView exists here, so the parent argument is null; the listener
                        // set in onCreate uses only the position.
                        itemClickListener.onItemClick(null, holder.itemView, holder.getAdapterPosition(), getItemId(holder.getAdapterPosition()));
                    }
                }
            });
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasicDialog dialog = new BasicDialog(activity);
                    dialog.setMessage("정말 삭제하시겠습니까?")
                            .setOkButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                                    // The position is read again when OK is pressed, because the
                                    // list may have changed while the confirmation was open.
                                    deleteItems(true, items.get(holder.getAdapterPosition()).getRemark());
                                }
                            }).setCancelButton(null).show();
                }
            });
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    showPicture(getItem(holder.getAdapterPosition()).getNote());
                }
            });

            return holder;
        }

        public void bindHolder(LoadItemHolder holder, int position) {
            ContractForm contract = items.get(position);
            // The token must have at least ten characters, since only its first ten are shown as
            // the date.
            holder.dateView.setText(contract.getToken().substring(0, 10));
            holder.nameView.setText(contract.getPhone());
            holder.phoneView.setText(PhoneNumberUtils.formatNumber(contract.getEmail()));
            holder.memoView.setText(contract.getAddress());

            // Rows whose note is empty or null hide the image; otherwise the note is loaded as an
            // image address with Picasso, with a placeholder until it arrives.
            if(CommonUtils.isEmptyOrNull(contract.getNote())) {
                holder.imageView.setImageBitmap(null);
                holder.imageView.setVisibility(View.GONE);
            } else {
                Picasso.get().load(contract.getNote())
                        .fit().centerCrop()
                        .placeholder(R.drawable.img_pickphoto)
                        .into(holder.imageView);
                holder.imageView.setVisibility(View.VISIBLE);
            }

            // The per-row delete icon appears only in normal list mode; INVISIBLE keeps its space
            // so the row layout does not shift when it is hidden.
            if(!overwrite && !selectMode) {
                holder.deleteView.setVisibility(View.VISIBLE);
            } else {
                holder.deleteView.setVisibility(View.INVISIBLE);
            }

            holder.checkView.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            // The check is lit only in select mode and only for remarks in selectedIds.
            holder.checkView.setSelected(selectMode && selectedIds.contains(contract.getRemark()));
        }

        public ContractForm getItem(int position) {
            return items.get(position);
        }

        public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        protected void showPicture(String url) {
            new LoadPicDialog(activity, url).show();
        }

        public boolean isSelectMode() {
            return selectMode;
        }

        /**
         * Entering select mode empties selectedIds, while leaving it keeps them.
         * notifyDataSetChanged rebinds every row so the check and delete icons follow the new
         * mode.
         */
        protected void setSelectMode(boolean selectMode) {
            this.selectMode = selectMode;
            if(selectMode) {
                selectedIds.removeAll(selectedIds);
            }
            notifyDataSetChanged();
            updateEmptyState(getItemCount() == 0);
        }

        /**
         * Adds the remark when it is absent and removes it when present, then rebinds only that
         * row so its check icon updates.
         */
        public void toggleSelection(int position, String idx) {
            if(selectedIds.contains(idx)) {
                selectedIds.remove(idx);
            } else {
                selectedIds.add(idx);
            }
            notifyItemChanged(position);
        }

        /**
         * With nothing checked it only shows a toast; otherwise every checked remark goes to
         * deleteItems, with no success toast.
         */
        protected void deleteSelected() {
            if(selectedIds.size() == 0) {
                ToastHelper.show(activity, "삭제할 데이터를 선택해 주세요.");
            } else {
                ArrayList<String> list = new ArrayList<>(selectedIds);
                deleteItems(false, selectedIds.toArray(new String[selectedIds.size()]));
            }
        }

        /**
         * Asks the server to delete all records for the current m_idx; only after a "Y" result are
         * the local items and selection cleared and the empty state shown.
         */
        protected void deleteAll() {
            ResponseParser responseParser = new ResponseParser(activity, dsMode, ResponseParser.Mode.delete_all) {
                @Override
                public void onResponse(int flag, Response response) {
                    if(response.getResult().equals("Y")) {
                        ToastHelper.show(activity, "삭제되었습니다.");
                        items.clear();
                        selectedIds.clear();
                        notifyDataSetChanged();
                        updateEmptyState(getItemCount() == 0);
                    } else {
                        ToastHelper.show(activity, response.getMessage());
                    }
                }
            };
            responseParser.addParam("m_idx", PrefHelper.getIdx(activity));
            responseParser.execute(true, true);
        }

        /**
         * Collects every item whose remark matches one of the given remarks, so duplicate remarks
         * in items are all removed together. The request carries the remarks joined by commas, and
         * the collected items leave the list only after a "Y" result.
         */
        protected void deleteItems(boolean showMessage, String... remarksToDelete) {
            final ArrayList<ContractForm> removed = new ArrayList<>();
            int[] removedIndices = new int[remarksToDelete.length];
            for(int i=0; i<items.size(); i++) {
                for(int j=0; j<remarksToDelete.length; j++) {
                    if(items.get(i).getRemark().equals(remarksToDelete[j])) {
                        removedIndices[j] = i;
                        removed.add(items.get(i));
                    }
                }
            }

            ResponseParser responseParser = new ResponseParser(activity, dsMode, ResponseParser.Mode.delete_list) {
                @Override
                public void onResponse(int flag, Response response) {
                    if(response.getResult().equals("Y")) {
                        items.removeAll(removed);
                        notifyDataSetChanged();
                        updateEmptyState(getItemCount() == 0);
                        if(showMessage)
                            ToastHelper.show(activity, "삭제되었습니다.");
                    } else {
                        ToastHelper.show(activity, response.getMessage());
                    }
                }
            };

            // Joins the remarks with commas; for remarks "3" and "7" the builder yields "3,7", and
            // a single remark is sent without a comma.
            StringBuilder builder = new StringBuilder();
            for(int i=0; i<remarksToDelete.length; i++) {
                if(i > 0 && builder.length() > 0)
                    builder.append(",");
                builder.append(remarksToDelete[i]);
            }

            // The same prefix choice as in loadData, giving ds_idx_arr and ds_m_idx or cb_idx_arr
            // and cb_m_idx.
            String prefix = dsMode ? "ds_" : "cb_";
            responseParser.addParam(prefix + "idx_arr", builder.toString());
            responseParser.addParam(prefix + "m_idx", PrefHelper.getIdx(activity));
            responseParser.execute(true, true);
        }
    }

    /**
     * Looks up the row's views once from the dlg_load_list layout so bindHolder can reuse them.
     */
    private class LoadItemHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView nameView;
        TextView phoneView;
        TextView memoView;
        ImageView imageView;
        View deleteView;
        View checkView;

        public LoadItemHolder(View itemView) {
            super(itemView);

            dateView = (TextView)itemView.findViewById(R.id.tv_load_list_date);
            nameView = (TextView)itemView.findViewById(R.id.tv_load_list_name);
            phoneView = (TextView)itemView.findViewById(R.id.tv_load_list_phone);
            memoView = (TextView)itemView.findViewById(R.id.tv_load_list_memo);
            imageView = (ImageView)itemView.findViewById(R.id.iv_load_list_img);
            deleteView = itemView.findViewById(R.id.iv_load_list_delete);
            checkView = itemView.findViewById(R.id.iv_load_list_delete_check);
        }
    }

    /**
     * onPicked receives a ContractForm: the list row in overwrite mode, or the first record of the
     * view response in load mode.
     */
    public interface OnPickListener {
        abstract void onPicked(Object obj);
    }
}
