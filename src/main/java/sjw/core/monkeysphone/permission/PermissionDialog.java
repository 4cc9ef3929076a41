/*
 * Shows a list of permissions, one row per Permission with its icon, title and summary, before the
 * system request is made. setPermissions must be called before show, because onCreate builds the
 * rows from that array. onCreate then sizes the window to fit the measured content within 80% of
 * the screen. The only button dismisses the dialog, and PermissionChecker starts the system
 * request from its dismiss listener. ItemAdapter builds the rows from PermissionItem values that
 * toItems converts once.
 */
package sjw.core.monkeysphone.permission;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import sjw.core.monkeysphone.R;

public class PermissionDialog extends Dialog {
    /**
     * title and content are copied into their views in onCreate.
     */
    CharSequence title, content;
    LinearLayoutManager layoutManager;
    ItemAdapter adapter;
    RecyclerView recyclerView;
    TextView titleView, contentView;

    Permission[] permissions;
    /**
     * When false, bindItem hides each row icon with GONE so it takes no space.
     */
    boolean iconVisible=true;

    public PermissionDialog(Context context) {
        super(context);
    }

    private void setupRecyclerView() {
        recyclerView=(RecyclerView)findViewById(R.id.rclv_dialog);
        layoutManager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter=new ItemAdapter();
        // Items are set before setAdapter so the adapter never reports a count from a null array.
        adapter.setItems(toItems(permissions));

        recyclerView.setAdapter(adapter);
    }

    private PermissionItem[] toItems(Permission[] permissions) {
        // The item array keeps the same indexes as the permissions array; a null permission leaves
        // a null slot.
        PermissionItem[] permissionItems = new PermissionItem[permissions.length];
        for(int i=0;i<permissions.length;i++) {
            Permission permission = permissions[i];
            if(permission==null) {
                continue;
            }
            String title=getContext().getString(permission.getTitleRes());
            String summary=getContext().getString(permission.getSummaryRes());
            permissionItems[i]=new PermissionItem(permission.getIconRes(),title,summary);
        }
        return permissionItems;
    }

    private void resizeWindow() {
        Point point=new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(point);

        // Width is 80% of the screen width, e.g. 864 pixels on a 1080-pixel-wide display. It must
        // be set before computeContentHeight, which measures at this width.
        getWindow().getAttributes().width=(int)(1f*point.x*0.8f);

        int contentHeight=computeContentHeight();
        // Height is the measured content height capped at 80% of the screen height, e.g. min(1200,
        // 1536) = 1200 on a 1920-pixel-tall display.
        getWindow().getAttributes().height=Math.min(contentHeight,(int)(1f*point.y*0.8f));
        // A transparent window background leaves only the inflated layout drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public int computeContentHeight() {
        // The views are measured at the window width set in resizeWindow, with no height limit.
        int widthSpec=MeasureSpec.makeMeasureSpec(getWindow().getAttributes().width,MeasureSpec.EXACTLY);
        int heightSpec=MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
        contentView.measure(widthSpec,heightSpec);
        recyclerView.measure(widthSpec,heightSpec);
        // The total is the all50 dimension plus 50 dp plus the list's measured height; e.g. at
        // density 2.0 with a 400-pixel list it is all50 + 100 + 400 pixels.
        int contentsHeight =getContext().getResources().getDimensionPixelSize(R.dimen.all50);
        int contentHeight =contentView.getMeasuredHeight();
        // Converts 50 dp to pixels using the display density.
        int dlgFlexibleHeight=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50,getContext().getResources().getDisplayMetrics());
        int recyclerViewHeight=recyclerView.getMeasuredHeight();
        contentsHeight += dlgFlexibleHeight+recyclerViewHeight;
        return contentsHeight;
    }

    public void setPermissions(Permission[] permissions) {
        this.permissions=permissions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android only accepts window features requested
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_permission);
        titleView=(TextView)findViewById(R.id.tv_dialog_title);
        contentView=(TextView)findViewById(R.id.tv_dialog_content);
        titleView.setText(title);
        contentView.setText(content);
        // OK only dismisses; the caller's dismiss listener does the rest.
        findViewById(R.id.btn_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The list is filled before resizeWindow so its measurement includes every row.
        setupRecyclerView();
        resizeWindow();
    }

    private class PermissionItem {
        private int icon;
        private String title,summary;
        public PermissionItem(int icon,String title,String summary) {
            this.icon=icon;
            this.title=title;
            this.summary=summary;
        }

        public int getIcon() {
            return this.icon;
        }
        public String getTitle() {
            return this.title;
        }
        public String getSummary() {return this.summary;}
    }
    private class ItemAdapter extends RecyclerView.Adapter<PermissionDialog.ItemAdapter.ItemHolder> {
        private PermissionItem[] items;

        public ItemAdapter() {
            super();
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        @Override
        public PermissionDialog.ItemAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent,viewType);
        }

        @Override
        public void onBindViewHolder(PermissionDialog.ItemAdapter.ItemHolder holder, int position) {
            bindItem(holder,position);
        }

        public void bindItem(ItemHolder holder,int position) {
            Integer itemPosition=position;
            PermissionItem item=items[itemPosition];
            // Visibility is set on every bind because holders are reused across rows.
            holder.icon.setVisibility(iconVisible?View.VISIBLE:View.GONE);
            holder.icon.setImageResource(item.getIcon());

            SpannableString spannableString=new SpannableString(item.getTitle());
            // Text from the first '(' to the end is drawn at 60% size, e.g. for "Phone (state)"
            // the span covers "(state)". The title must contain '(' because indexOf returns -1
            // otherwise, which setSpan rejects.
            spannableString.setSpan(new RelativeSizeSpan(0.6f),item.getTitle().indexOf("("),spannableString.length(),0);
            holder.title.setText(spannableString);
            holder.summary.setText(item.getSummary());
        }
        public void setItems(PermissionItem[] items) {
            this.items=items;
        }
        public PermissionDialog.ItemAdapter.ItemHolder createHolder(ViewGroup parent,int position) {
            // attachToRoot is false because RecyclerView adds the row view to the list itself.
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dlg_permission,parent,false);
            return new ItemHolder(view);
        }


        class ItemHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView title,summary;
            public ItemHolder(View itemView) {
                super(itemView);
                // Views are looked up once here so each rebind reuses them instead of searching
                // the row again.
                icon=(ImageView)itemView.findViewById(R.id.iv_permission_item_icon);
                title=(TextView)itemView.findViewById(R.id.tv_permission_item_title);
                summary=(TextView)itemView.findViewById(R.id.tv_permission_item_summary);
            }
        }
    }
}
