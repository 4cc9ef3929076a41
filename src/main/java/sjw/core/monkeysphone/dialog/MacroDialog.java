/*
 * Lets the user manage and pick saved text phrases held on the server. In edit mode the list
 * supports adding (up to ten), editing and deleting through TextListRequest calls. In select mode,
 * taps toggle selection marks instead. OK then passes the chosen texts, joined by one or two line
 * breaks, to macroListener. The inner MacroAdapter owns the item list and the selection state. It
 * calls back into the dialog's updateVisibility and reads editMode, activity and emptyView, so
 * onCreate must find the views before building the adapter and loading data.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.MacroItem;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.TextListRequest;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;

public class MacroDialog extends Dialog {

    /**
     * Keeps the phrase list and the set of selected rows; every change goes through refresh so
     * that the list and the empty/add views stay in step.
     */
    private class MacroAdapter extends RecyclerView.Adapter {
        ArrayList<MacroItem> items = new ArrayList<>();
        /**
         * Selected rows are stored as their adapter positions turned into strings, such as "0" or
         * "3", not as item ids.
         */
        ArrayList<String> selectedKeys = new ArrayList<>();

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
            bindItem((MacroViewHolder) holder, position);
        }

        /**
         * A null list empties the current list. Otherwise the given list object itself becomes the
         * backing list.
         */
        public void setItems(ArrayList<MacroItem> items) {
            if (items == null) {
                this.items.clear();
            } else {
                this.items = items;
            }
            refresh();
        }

        public void addItem(MacroItem item) {
            items.add(item);
            refresh();
        }

        /**
         * Edit mode shows the per-row delete button and drops the checkbox icon. In select mode
         * the checkbox's selected state follows selectedKeys.
         */
        public void bindItem(MacroViewHolder holder, int position) {
            String savePosition = position + "";

            holder.textView.setText(getItem(position).getText());
            holder.clearButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(editMode ? 0 : R.drawable.scheckbox, 0, 0, 0);
            holder.textView.setSelected(selectedKeys.contains(savePosition));
        }

        public MacroViewHolder createHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final MacroViewHolder holder = new MacroViewHolder(inflater.inflate(R.layout.item_macro, parent, false));

            holder.clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is NO_POSITION while the holder is not yet laid out or has been
                    // removed; the click is ignored then.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The item is captured now, so the delete that follows removes this object
                    // even if positions shift before the server answers.
                    final MacroItem item = getItem(holder.getAdapterPosition());
                    BasicDialog dlg = new BasicDialog(activity);

                    dlg.setMessage("삭제하시겠습니까?");
                    dlg.setOkButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextListRequest request = new TextListRequest(activity, TextListRequest.TextMode.TEXT_DEL) {
                                @Override
                                public void onResponse(int id, Response response) {
                                    if (!response.getResult().equals("Y")) {
                                        BasicDialog dlg = new BasicDialog(activity);

                                        dlg.setMessage(response.getMessage()).setOkButton(null).show();
                                    }

                                    else {
                                        ToastHelper.show(activity, "성공적으로 삭제하였습니다.");

                                        // Removes by object, not index. On the last removal, the
                                        // empty text is set before refresh makes emptyView
                                        // visible.
                                        items.remove(item);
                                        if(items.size() == 0) {
                                            emptyView.setText("등록된 상용구가 없습니다.");
                                        }
                                        refresh();
                                    }
                                }
                            };

                            request.addParam("t_idx", item.getIdx());
                            request.execute(true, false);
                        }
                    });
                    dlg.setCancelButton(null);
                    dlg.show();
                }
            });

            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    final MacroItem item = getItem(holder.getAdapterPosition());

                    // In edit mode a row tap asks for confirmation and then opens an input form
                    // filled with the current text; in select mode it toggles selection.
                    if (editMode) {
                        BasicDialog dlg = new BasicDialog(activity);

                        dlg.setMessage("수정하시겠습니까?");
                        dlg.setOkButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                InputFormDialog dlg = new InputFormDialog(activity);

                                dlg.setTitle("자주쓰는 문구 수정");
                                dlg.setContentText("수정하실 내용을 입력하세요.");
                                dlg.addInputField(item.getText(), "", 1, false, false);
                                dlg.setConfirmListener(new InputFormDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm(final Dialog dialog, final String[] responses) {
                                        TextListRequest request = new TextListRequest(activity, TextListRequest.TextMode.TEXT_MODIFY) {
                                            @Override
                                            public void onResponse(int id, Response response) {
                                                if (response.getResult().equals("Y")) {
                                                    ToastHelper.show(activity, "성공적으로 수정하였습니다.");
                                                    // The local item is updated only after the server
                                                    // accepts the change. On failure the input form
                                                    // stays open so the user can retry.
                                                    item.setText(responses[0]);
                                                    refresh();
                                                    dialog.dismiss();
                                                }

                                                else {
                                                    BasicDialog dlg = new BasicDialog(activity);

                                                    dlg.setMessage(response.getMessage()).setOkButton(null).show();
                                                }
                                            }
                                        };

                                        request.addParam("t_idx", item.getIdx());
                                        request.addParam("t_macro", responses[0]);
                                        request.execute(true, true);
                                    }
                                });
                                dlg.show();
                            }
                        });
                        dlg.setCancelButton(null);
                        dlg.show();
                    } else {
                        // Toggles the position key: tapping row 2 twice adds "2" and then removes
                        // it.
                        if (selectedKeys.contains(holder.getAdapterPosition() + "")) {
                            selectedKeys.remove(holder.getAdapterPosition() + "");
                        } else {
                            selectedKeys.add(holder.getAdapterPosition() + "");
                        }
                        refresh();
                    }
                }
            });
            return holder;
        }

        public MacroItem getItem(int position) {
            return items.get(position);
        }

        /**
         * Every data change goes through this, so the empty text, the list and the add button are
         * recomputed along with the rows.
         */
        public void refresh() {
            notifyDataSetChanged();
            updateVisibility();
        }

        /**
         * Returns the selected texts in list order, whatever order they were tapped in; for
         * example, keys ["2","0"] give the texts of items 0 and then 2.
         */
        public ArrayList<String> getSelectedTexts() {
            ArrayList<Integer> indexes = new ArrayList<>();
            for (String key : selectedKeys) {
                indexes.add(Integer.parseInt(key));
            }
            Collections.sort(indexes);

            ArrayList<String> results = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                // Keys whose position is no longer below items.size() find no match here and are
                // left out.
                if (indexes.contains(i)) {
                    results.add(getItem(i).getText());
                }
            }
            return results;
        }
    }

    private class MacroViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View clearButton;

        MacroViewHolder(View view) {
            super(view);

            this.textView = view.findViewById(R.id.tv_macro_text);
            this.clearButton = view.findViewById(R.id.btn_macro_clear);
        }
    }

    Activity activity;
    MacroAdapter adapter;
    /**
     * Chosen at construction. It switches the row behaviour, the title, the visible buttons and
     * what OK does.
     */
    boolean editMode;

    View intervalButton;
    View addButton;
    View cancelButton;
    View okButton;
    TextView titleView;
    RecyclerView recyclerView;
    TextView emptyView;
    /**
     * Receives the joined selection on OK in select mode; with none set, OK just dismisses.
     */
    InputFormDialog.OnConfirmListener macroListener;

    public MacroDialog(Activity activity, boolean editMode) {
        super(activity);
        this.activity = activity;
        this.editMode = editMode;

        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.dlg_macro);

        // Width is 60% of CommonUtils.getUsableHeight and height is 85% of
        // CommonUtils.getContentHeight.
        getWindow().getAttributes().width = (int) (CommonUtils.getUsableHeight(activity, activity.getWindowManager()) * 0.6f);
        getWindow().getAttributes().height = (int) (CommonUtils.getContentHeight(activity, activity.getWindowManager()) * 0.85f);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // The adapter is created before loading, since the load callback calls adapter.setItems.
        adapter = new MacroAdapter();
        recyclerView.setAdapter(adapter);

        loadMacros();
    }

    private void loadMacros() {
        TextListRequest request = new TextListRequest(activity, TextListRequest.TextMode.TEXT_VIEW) {
            @Override
            public void onResponse(int id, Response response) {
                if (response.getResult().equals("Y")) {
                    // On success setItems runs refresh, which also updates visibility. On failure
                    // the server message is shown in the empty view, and only visibility needs
                    // updating.
                    adapter.setItems((ArrayList<MacroItem>) response.getData());
                }

                else {
                    emptyView.setText(response.getMessage());
                    updateVisibility();
                }
            }
        };

        request.execute(true, true);
    }

    private void bindClickListeners() {
        // One listener serves every button and chooses its action by view id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_macro_interval) {
                    // Interval toggles between one and two line breaks between the joined phrases;
                    // see buildMacroText.
                    v.setSelected(!v.isSelected());
                } else if (v.getId() == R.id.btn_macro_add) {
                    final InputFormDialog dlg = new InputFormDialog(activity);

                    dlg.setTitle("자주 쓰는 문구 추가");
                    dlg.setContentText("추가하실 내용을 입력해 주세요.");
                    dlg.addInputField("", "", 1, false, false);
                    dlg.setConfirmListener(new InputFormDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(final Dialog dialog, String[] responses) {
                            final String response = responses[0];
                            TextListRequest request = new TextListRequest(activity, TextListRequest.TextMode.TEXT_ADD) {
                                @Override
                                public void onResponse(int id, Response res) {
                                    if (!res.getResult().equals("Y")) {
                                        BasicDialog dlg = new BasicDialog(activity);

                                        dlg.setMessage(res.getMessage()).setOkButton(null).show();
                                    }

                                    else {
                                        dialog.dismiss();

                                        // The new item is built from the server's reply message
                                        // and the entered text, and the input form closes before
                                        // the list grows.
                                        adapter.addItem(new MacroItem(res.getMessage(), response));
                                    }
                                }
                            };

                            request.addParam("t_macro", response);
                            request.execute(true, false);
                        }
                    });
                    dlg.show();
                } else {
                    int id = v.getId();

                    if (id == R.id.btn_dlg_cancel || id == R.id.btn_dlg_close) {
                        dismiss();
                    } else if (id == R.id.btn_dlg_ok) {
                        // OK returns a selection only in select mode with a listener set; in edit
                        // mode, or with no listener, it just closes the dialog.
                        if (!editMode && macroListener != null) {
                            ArrayList<String> result = adapter.getSelectedTexts();

                            if (result.size() == 0) {
                                ToastHelper.show(activity, "선택된 상용구가 없습니다.");
                            } else {
                                String finalResult = buildMacroText(result);

                                // The listener receives this dialog together with a one-element
                                // array holding the joined text.
                                macroListener.onConfirm(MacroDialog.this, new String[]{
                                        finalResult
                                });
                            }
                        } else {
                            dismiss();
                        }
                    }
                }
            }
        };

        intervalButton.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
        findViewById(R.id.btn_dlg_close).setOnClickListener(clickListener);
    }

    /**
     * Joins the texts with a break before each one but the first: one "\n" normally, two when
     * interval is selected. For example, ["a","b"] gives "a\n\nb" when selected and "a\nb" when
     * not.
     */
    protected String buildMacroText(ArrayList<String> result) {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < result.size(); i++) {
            for (int q = 0; q < (intervalButton.isSelected() ? 2 : 1); q++) {
                if (i != 0) {
                    buffer.append("\n");
                }
            }
            buffer.append(result.get(i));
        }

        String finalResult = buffer.toString();

        return finalResult;
    }

    protected void updateVisibility() {
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the list's space in the layout while the empty message
        // shows.
        recyclerView.setVisibility(adapter.getItemCount() == 0 ? View.INVISIBLE : View.VISIBLE);
        // The add button appears only in edit mode with fewer than 10 items, which caps the list
        // at ten phrases.
        addButton.setVisibility(editMode && adapter.getItemCount() < 10 ? View.VISIBLE : View.GONE);
    }

    public void setMacroListener(InputFormDialog.OnConfirmListener listener) {
        this.macroListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intervalButton = findViewById(R.id.btn_macro_interval);
        addButton = findViewById(R.id.btn_macro_add);
        cancelButton = findViewById(R.id.btn_dlg_cancel);
        okButton = findViewById(R.id.btn_dlg_ok);
        recyclerView = findViewById(R.id.lv_macro);
        titleView = findViewById(R.id.tv_dlg_title);
        emptyView = findViewById(R.id.tv_macro_empty);

        // Interval starts selected, so phrases are separated by a blank line by default.
        intervalButton.setSelected(true);
        titleView.setText("자주 쓰는 문구" + (editMode ? " 설정" : ""));
        cancelButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
        intervalButton.setVisibility(editMode ? View.GONE : View.VISIBLE);

        // Views are looked up first because both the listeners and the adapter's refresh use these
        // fields.
        bindClickListeners();
        setupRecycler();
    }
}
