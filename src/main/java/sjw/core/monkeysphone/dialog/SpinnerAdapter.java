/*
 * Lists strings as rows of a fixed height in a RecyclerView and reports taps through an
 * AdapterView.OnItemClickListener. onCreateViewHolder and onBindViewHolder pass straight to
 * createHolder and bindItem.
 */
package sjw.core.monkeysphone.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import sjw.core.monkeysphone.R;

class SpinnerAdapter extends RecyclerView.Adapter
{
    private Context context;
    private List<String> items;
    private int selectedIndex = -1;
    private AdapterView.OnItemClickListener itemClickListener;

    public SpinnerAdapter(Context context, int resource, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createHolder.
        bindItem((ItemHolder) holder,position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener){
        this.itemClickListener=itemClickListener;
    }

    public void bindItem(ItemHolder h, int position) {
        h.label.setText(items.get(position));
    }

    /**
     * The second parameter receives the view type from onCreateViewHolder. The row is inflated
     * without a parent and then given a height of all50.
     */
    public ItemHolder createHolder(ViewGroup p, int position){
        View v = View.inflate(context, R.layout.item_spinner, null);
        final ItemHolder h=new ItemHolder(v);
        h.itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.all50)));

        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time through getAdapterPosition; the parent argument
                // is null and the id comes from getItemId.
                if(itemClickListener!=null) itemClickListener.onItemClick(null,h.itemView,h.getAdapterPosition(),getItemId(h.getAdapterPosition()));
            }
        });
        return h;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        TextView label;
        public ItemHolder(View itemView) {
            super(itemView);
            // The row text is looked up by android.R.id.text1 inside item_spinner.
            this.label=(TextView)itemView.findViewById(android.R.id.text1);
        }
    }
}
