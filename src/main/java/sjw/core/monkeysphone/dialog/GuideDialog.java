/*
 * Shows a full-screen dialog with a zoomable guide image and a category list fetched from the
 * server. On create it loads a default guide image, built from the server domain plus a fixed
 * path, and then requests the category list. On success the adapter groups the items by subtitle
 * under inserted header rows. Clicking a normal row loads that item's extra field as the image URL
 * and reveals the print button. The print button turns the selected row into a ProductItem and
 * passes it to a PrintDialog with the two Carrier values from setInfos. Every image load goes
 * through one Picasso Target kept in the image view's tag.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.model.ProductInfo;
import sjw.core.monkeysphone.model.ProductItem;
import sjw.core.monkeysphone.request.CategoryRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ServerUrls;
import sjw.core.monkeysphone.util.ToastHelper;

public class GuideDialog extends Dialog {
    /**
     * Relative path that is appended to the domain from ServerUrls to form the URL of the default
     * guide image.
     */
    final String guidePath = "/UPLOAD/TRANSMISSION_GUIDE/mainGuide.jpg";
    RecyclerView categoryList;
    CategoryAdapter categoryAdapter;
    /**
     * Only stored by setInfos and passed unchanged to PrintDialog, so they stay null unless
     * setInfos runs before the print button is clicked.
     */
    Carrier printerInfo, deviceInfo;
    ImageView guideImage;
    View printButton;
    TextView emptyText;
    /**
     * Gives guideImage pinch-zoom; update() is called after each bitmap arrives so the zoom state
     * fits the new image.
     */
    com.github.chrisbanes.photoview.PhotoViewAttacher zoomAttacher;

    public GuideDialog(Activity owner) {
        // Full-screen, no-title theme; below, the window is also forced to match its parent and
        // given a transparent background (color 0).
        super(owner, android.R.style.Theme_NoTitleBar_Fullscreen);
        // Stored so the print handler can give the activity to PrintDialog through
        // getOwnerActivity.
        setOwnerActivity(owner);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_transmission);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
    private void loadGuide(String path) {
        // Passing -1 for both sizes makes loadImage use the view's measured width and a height of
        // 0, so Picasso keeps the aspect ratio.
        loadImage(path, -1, -1);
    }
    private void loadImage(String path, int w, int h) {
        // Clears the previous bitmap so an old image does not stay visible while the new one loads
        // or when there is no path.
        guideImage.setImageBitmap(null);
        if (CommonUtils.isEmptyOrNull(path)) {
            emptyText.setText("등록된 이미지가 없습니다.");
            emptyText.setVisibility(View.VISIBLE);
            return;
        } else {
            emptyText.setText("이미지를 불러오는 중입니다.");
            emptyText.setVisibility(View.VISIBLE);

            // The Target is created once and kept in the view tag; Picasso holds a Target only
            // weakly, so the tag's strong reference keeps the callbacks alive, and later loads
            // reuse the same object.
            if (guideImage.getTag() == null) {
                Target t = new Target() {
                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        ThrowableExtension.printStackTrace(e);
                        emptyText.setText("이미지를 불러올 수 없습니다.");
                        emptyText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        emptyText.setVisibility(View.GONE);
                        guideImage.setImageBitmap(bitmap);
                        zoomAttacher.update();
                    }
                };
                guideImage.setTag(t);
            }
            // Posted so getWidth() returns the laid-out width rather than 0; for example w = h =
            // -1 on a 1080 px wide view requests resize(1080, 0).
            guideImage.post(() -> {
                int width = w == -1 ? guideImage.getWidth() : w;
                int height = h == -1 ? 0 : h;
                Picasso.get().load(path).resize(width, height).into((Target) guideImage.getTag());
            });
        }
    }

    /**
     * Only stores the two values; they are read when the print button is clicked.
     */
    public void setInfos(Carrier printer, Carrier device) {
        this.printerInfo = printer;
        this.deviceInfo = device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_dlg_close).setOnClickListener(v -> dismiss());
        printButton = findViewById(R.id.btn_more_print);
        guideImage = findViewById(R.id.iv_more_content);
        emptyText = findViewById(R.id.tv_more_empty);
        // Created right after guideImage is found, so it exists before any load callback calls
        // update() on it.
        zoomAttacher = new com.github.chrisbanes.photoview.PhotoViewAttacher(guideImage);
        categoryList = findViewById(R.id.lv_transmission_category);
        categoryList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        categoryAdapter = new CategoryAdapter(getContext());
        // Defers the default load to the view's message queue; loadImage posts again before
        // reading the width.
        categoryList.post(new Runnable() {
            @Override
            public void run() {
                loadGuide(ServerUrls.getDomain(getContext()) + guidePath);
            }
        });

        // A result of "Y" fills and attaches the adapter; any other result shows a toast and
        // closes the dialog.
        new CategoryRequest(getContext()) {
            @Override
            public void onResponse(int p, Response r) {
                if (r.getResult().equals("Y")) {
                    ArrayList<ProductInfo> result = r.getList();
                    categoryAdapter.setItems(result);
                    // Each selection loads the clicked row's extra field as the image URL and
                    // shows the print button.
                    categoryAdapter.setOnPathSelectedListener(new OnPathSelectedListener() {
                        @Override
                        public void onPathSelected(String path) {
                            loadGuide(path);
                            printButton.setVisibility(View.VISIBLE);
                        }
                    });
                    categoryList.setAdapter(categoryAdapter);
                } else {
                    ToastHelper.show(getContext(), "등록된 이미지가 없습니다.");
                    GuideDialog.this.dismiss();
                }
            }
        }.execute(true, true);
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the print job from the selected row: its title, note and extra become a
                // ProductItem with priority 1; this relies on a row having been clicked first.
                PrintDialog dlg = new PrintDialog(getOwnerActivity(), printerInfo, deviceInfo, true);
                ProductInfo info = categoryAdapter.getSelectedItem();
                ProductItem item = new ProductItem(info.getTitle(), info.getNote(), info.getExtra());
                item.setPriority(1);
                dlg.addTransmissionItem(item);
                dlg.show();
            }
        });
    }

    /**
     * Carries the extra field of a clicked normal row from the adapter back to the dialog.
     */
    interface OnPathSelectedListener {
        void onPathSelected(String path);
    }

    /**
     * One holder type serves both row kinds; createHolder rearranges the same inflated layout for
     * each kind.
     */
    private class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView iconImage, shadowImage;

        public CategoryViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tv_item_transmission_title);
            iconImage = view.findViewById(R.id.iv_item_transmission_icon);
            shadowImage = view.findViewById(R.id.iv_item_transmission_shadow);
        }
    }

    /**
     * Holds a flattened list in which header rows sit in front of each run of items that share a
     * subtitle.
     */
    private class CategoryAdapter extends RecyclerView.Adapter {
        ArrayList<ProductInfo> items = new ArrayList<>();
        Context context;

        /**
         * Adapter position of the highlighted normal row, or -1 when no row is selected.
         */
        int selectedPosition = -1;
        /**
         * categoryType is also the header marker: header rows get the title "-1", and
         * getItemViewType compares titles against that text.
         */
        final int categoryType = -1, normalType = 0;
        int categoryCount = 0;
        OnPathSelectedListener listener;

        public CategoryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Any item whose title is the text "-1" is treated as a header.
            if (items.get(position).getTitle().equals(categoryType + ""))
                return categoryType;

            return normalType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((CategoryViewHolder) holder, position);
        }

        /**
         * Inserts a header before the first item and before every item whose subtitle differs from
         * the one before it; for example subtitles A, A, B become header A, A, A, header B, B.
         * Each header copies the subtitle into its note, which is the text shown, and the item's
         * code, which becomes its icon URL.
         */
        public void setItems(ArrayList<ProductInfo> add) {
            items.clear();

            for (int i = 0; i < add.size(); i++) {
                if (i == 0 || !add.get(i - 1).getSubtitle().equals(add.get(i).getSubtitle())) {
                    ProductInfo categoryItem = new ProductInfo();
                    categoryItem.setTitle(categoryType + "");
                    categoryItem.setSubtitle(add.get(i).getSubtitle());
                    categoryItem.setCode(add.get(i).getCode());
                    categoryItem.setNote(add.get(i).getSubtitle());
                    items.add(categoryItem);
                    categoryCount++;
                }
                items.add(add.get(i));
            }
        }

        public void setOnPathSelectedListener(OnPathSelectedListener listener) {
            this.listener = listener;
        }

        public void bindItem(CategoryViewHolder holder, int position) {
            ProductInfo item = items.get(position);
            // Both row kinds show the note; for a header this is the copied subtitle.
            holder.titleText.setText(item.getNote());
            if (getItemViewType(position) == normalType) {
                // A selected row shows white text on 0xff333333 and a fully white icon tint;
                // unselected rows use a transparent tint, which leaves the icon as it is.
                boolean selected = position == selectedPosition;
                holder.titleText.setTextColor(selected ? Color.WHITE : 0xff333333);
                holder.itemView.setBackgroundColor(selected ? 0xff333333 : Color.WHITE);
                int alpha = selected ? 255 : 0;
                holder.iconImage.setColorFilter(Color.argb(alpha, 255, 255, 255));
            }
            // Header icons load from the code field and normal icons from the unit field, with
            // fit() sizing them to the view.
            RequestCreator creator = Picasso.get().load(getItemViewType(position) == categoryType ? item.getCode() : item.getUnit()).fit();
            // The first load into a freshly created holder neither reads nor writes Picasso's
            // memory cache; once the tag is set, later binds of that recycled view use the cache.
            if (holder.iconImage.getTag() == null)
                creator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            creator.into(holder.iconImage);
            holder.iconImage.setTag(true);
            // Shows the shadow only on the first row after a header; both branches are needed
            // because holders are recycled.
            if (position > 0 && items.get(position - 1).getTitle().equals(categoryType + "")) {
                holder.shadowImage.setVisibility(View.VISIBLE);
            } else {
                holder.shadowImage.setVisibility(View.GONE);
            }
        }

        public CategoryViewHolder createHolder(ViewGroup parent, int type) {
            // Inflated without a parent, so the LayoutParams carrying the chosen height are set
            // explicitly at the end.
            View view = LayoutInflater.from(context).inflate(R.layout.item_transmission_normal, null);
            CategoryViewHolder h = new CategoryViewHolder(view);
            // Clones the inflated constraints and then rewires them: headers put the title to the
            // right of an icon pushed to the start, while normal rows put the title between the
            // parent's left and an icon pushed to the end.
            android.support.constraint.ConstraintSet set = new android.support.constraint.ConstraintSet();
            set.clone((ConstraintLayout) view);
            int height, tag = type;

            // constraint sides: 1 = left, 2 = right; 0 = parent
            if (tag == categoryType) {
                height = context.getResources().getDimensionPixelSize(R.dimen.all50);
                h.itemView.setBackgroundColor(0xffeaeaea);
                h.titleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                set.connect(h.titleText.getId(), 1, h.iconImage.getId(), 2);
                set.connect(h.titleText.getId(), 2, 0, 2);
                set.setHorizontalBias(h.iconImage.getId(), 0.0f);
            } else {
                height = context.getResources().getDimensionPixelSize(R.dimen.all40);
                h.itemView.setBackgroundColor(Color.WHITE);
                h.titleText.setGravity(Gravity.CENTER);
                // Only normal rows are clickable. The position is read at click time because the
                // holder may have moved, NO_POSITION is ignored, and clicking the row that is
                // already selected does nothing. Both the old row and the new row are rebound so
                // the highlight moves.
                h.itemView.setOnClickListener(v -> {
                    if (h.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (selectedPosition != h.getAdapterPosition()) {

                        int old = selectedPosition;
                        selectedPosition = h.getAdapterPosition();

                        if (old != -1)
                            notifyItemChanged(old);
                        notifyItemChanged(selectedPosition);

                        if (listener != null)
                            listener.onPathSelected(items.get(h.getAdapterPosition()).getExtra());
                    }

                });
                set.connect(h.titleText.getId(), 1, 0, 1);
                set.connect(h.titleText.getId(), 2, h.iconImage.getId(), 1);
                set.setHorizontalBias(h.iconImage.getId(), 1.0f);
            }

            set.applyTo((ConstraintLayout) h.itemView);
            h.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return h;
        }


        /**
         * Valid only after a normal row has been clicked; while selectedPosition is -1 the list
         * lookup throws.
         */
        public ProductInfo getSelectedItem() {
            return items.get(selectedPosition);
        }
    }
}
