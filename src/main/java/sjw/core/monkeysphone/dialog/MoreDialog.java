/*
 * Shows a two-pane dialog: a column of category buttons loaded from the server and, for the chosen
 * category, either a list of notices or a single zoomable image. Subclasses fix the content type
 * and add request parameters. onCreate binds the views and calls loadCategories, whose response
 * builds the buttons and clicks the first one, which runs loadList. In the list response, the
 * message "IMG" sends the first entry's summary URL to loadImage, and any other message fills the
 * NoticeAdapter2; updateVisibility then shows exactly one of the list, the image or the empty
 * text.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import sjw.core.monkeysphone.NoticeAdapter2;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.PlanInfo;
import sjw.core.monkeysphone.request.ContentRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;

public abstract class MoreDialog extends Dialog {
    Activity activity;

    /**
     * Always false when the constructor reads it, since subclass code cannot run before the super
     * constructor finishes.
     */
    boolean fullScreen = false;
    LinearLayout categoryLayout;
    RecyclerView listView;
    TextView emptyView;
    ImageView contentImage;

    NoticeAdapter2 adapter;


    /**
     * Adds parameters to the CATEGORY request made in loadCategories.
     */
    protected abstract void addRequestParams(ContentRequest request);
    /**
     * Adds parameters to every ALL-mode list request in loadList, before CATEGORY is added.
     */
    protected abstract void addSubRequestParams(ContentRequest request);
    /**
     * The content type sent with both the category request and the list requests.
     */
    protected abstract ContentRequest.ViewType getType();

    public MoreDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_more);

        if (fullScreen) {
            getWindow().getAttributes().width =  WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height =  WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            // The width is CommonUtils.getUsableHeight minus the all70 margin, and the height is
            // the content height minus all40. These attribute values also drive getContentHeight
            // and the width cap used in loadImage.
            getWindow().getAttributes().width = CommonUtils.getUsableHeight(activity, getWindow().getWindowManager()) - activity.getResources().getDimensionPixelSize(R.dimen.all70);
            getWindow().getAttributes().height = CommonUtils.getContentHeight(activity, getWindow().getWindowManager()) - activity.getResources().getDimensionPixelSize(R.dimen.all40);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Builds one category button. Clicking it marks only that button as selected among
     * categoryLayout's children, then loads the content for its label.
     */
    private View createCategoryView(String category) {
        final TextView categoryView = (TextView) View.inflate(activity, R.layout.item_category, null);
        categoryView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        categoryView.setMinHeight(activity.getResources().getDimensionPixelSize(R.dimen.all40));
        categoryView.setText(category);
        categoryView.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.all15), 0, activity.getResources().getDimensionPixelSize(R.dimen.all30), 0);
        categoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < categoryLayout.getChildCount(); i++) {
                    categoryLayout.getChildAt(i).setSelected(categoryLayout.getChildAt(i).equals(categoryView));
                }
                loadList(category);
            }
        });
        return categoryView;
    }


    private void loadCategories() {
        ContentRequest request = new ContentRequest(activity, ContentRequest.ListMode.CATEGORY, getType()) {
            @Override
            public void onResponse(int requestCode, Response response) {
                // Each entry's toString() becomes a button label. Clicking the first button right
                // away loads the first category's content. Any result other than "Y" shows a toast
                // and closes the dialog.
                if (response.getResult().equals("Y")) {
                    for (int i = 0; i < response.getList().size(); i++) {
                        categoryLayout.addView(createCategoryView(response.getList().get(i).toString()));
                    }
                    if (categoryLayout.getChildCount() > 0)
                        categoryLayout.getChildAt(0).performClick();
                } else {
                    ToastHelper.show(getContext(), "등록된 내용이 없습니다.");
                    MoreDialog.this.dismiss();
                }
            }
        };
        addRequestParams(request);
        request.execute(true, true);
    }

    /**
     * The window height minus the action bar height. It sets the image's starting height in
     * onCreate and the threshold for the image layout height.
     */
    private int getContentHeight() {
        return getWindow().getAttributes().height - activity.getResources().getDimensionPixelSize(R.dimen.actbar_height);
    }

    /**
     * Blanks the image first, then fetches it with Picasso on a new background thread, because the
     * synchronous get() must not run on the main thread. The bitmap and layout changes are applied
     * back on the UI thread.
     */
    private void loadImage(final String url) {
        contentImage.setImageDrawable(new ColorDrawable(Color.WHITE));
        // The window width minus an all10 margin on each side; it later caps the width the image
        // is scaled to.
        final int width = getWindow().getAttributes().width - 2 * getContext().getResources().getDimensionPixelSize(R.dimen.all10);
        final int height = Math.max(1000, (int) ((float) width / 4f * 3f));
        // Posting to the view queues this work behind pending UI messages such as layout, so
        // contentImage.getWidth() is read after the view has been measured.
        contentImage.post(new Runnable() {
            @Override
            public void run() {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final int displayWidth = contentImage.getWidth();
                            RequestCreator requestCreator = Picasso.get().load(url);
                            // A target height of 0 makes Picasso keep the aspect ratio while
                            // matching the view width.
                            Bitmap bitmap = requestCreator.resize(displayWidth, 0).placeholder(R.drawable.img_loading).get();
                            ImageView.ScaleType scaleType;
                            // bitmaps above 4096px on a side are scaled down to 4000px
                            if (bitmap.getWidth() > 4096 || bitmap.getHeight() > 4096) {
                                // Reduced bitmaps are fitted into the view; bitmaps that were not
                                // reduced are centered at their own size.
                                scaleType = ImageView.ScaleType.FIT_CENTER;
                                int resizeWidth = 0;
                                int resizeHeight = 0;
                                double bmpWidth = bitmap.getWidth();
                                double bmpHeight = bitmap.getHeight();
                                // Width wins when both sides are too big. An 8192x2048 bitmap
                                // becomes 4000x1000 (2048*4000/8192), and a 2000x6000 bitmap
                                // becomes 1333x4000.
                                if (bmpWidth > 4096) {
                                    resizeWidth = 4000;
                                    resizeHeight = (int) (bmpHeight * 4000 / bmpWidth);
                                } else if (bmpHeight > 4096) {
                                    resizeHeight = 4000;
                                    resizeWidth = (int) (bmpWidth * 4000 / bmpHeight);
                                }
                                bitmap = Bitmap.createScaledBitmap(bitmap,
                                        resizeWidth, resizeHeight, true);
                            } else {
                                scaleType = ImageView.ScaleType.CENTER;
                            }
                            final Bitmap finalBitmap = bitmap;
                            final ImageView.ScaleType finalScaleType = scaleType;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The bitmap is scaled to the smaller of the view width and
                                    // the margin-reduced window width. An image shorter than the
                                    // content area fills the parent, and a taller one keeps its
                                    // scaled height.
                                    int[] wh = CommonUtils.scaleSize(activity, finalBitmap.getWidth(), finalBitmap.getHeight(), Math.min(displayWidth, width));
                                    int realHeight = wh[1] < getContentHeight() ? WindowManager.LayoutParams.MATCH_PARENT : wh[1] ;
                                    contentImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, realHeight));
                                    contentImage.setImageBitmap(finalBitmap);
                                    // PhotoViewAttacher adds pinch zoom to the view and applies
                                    // the chosen scale type; update() recomputes its display for
                                    // the new bitmap.
                                    com.github.chrisbanes.photoview.PhotoViewAttacher imageAttacher = new com.github.chrisbanes.photoview.PhotoViewAttacher(contentImage);
                                    imageAttacher.setScaleType(finalScaleType);
                                    imageAttacher.update();
                                }
                            });
                        } catch (Exception e) {
                            // Any failure while loading or scaling shows the empty text in place
                            // of content.
                            e.printStackTrace();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateVisibility(true, false);
                                }
                            });
                        }
                    }
                });// end of inner Runnable
                thread.start();
            }
        });
    }


    /**
     * Scrolls the image area back to the top so a new category does not open at the old scroll
     * offset, then requests all entries for the category.
     */
    protected void loadList(String category) {
        ((ScrollView) findViewById(R.id.sv_more_img)).fullScroll(ScrollView.FOCUS_UP);
        ContentRequest request = new ContentRequest(activity, ContentRequest.ListMode.ALL, getType()) {
            @Override
            public void onResponse(int requestCode, Response response) {
                ArrayList<PlanInfo> list = response.getList();
                if (response.getResult().equals("Y")) {
                    // "IMG" marks image content, whose URL is the summary of the first entry.
                    if (response.getMessage().equals("IMG")) {
                        loadImage(list.get(0).getSummary());
                    } else {
                        adapter.setNotices(list);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    String message = response.getMessage();
                    if (message.equals("서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.")) {
                        new BasicDialog(activity).setMessage(message)
                                .setOkButton((View.OnClickListener) null);
                    }

                    // Every failed response sets this text, and updateVisibility below then shows
                    // it when the list is null or empty.
                    emptyView.setText("리스트를 불러올 수 없습니다.");
                }
                // A null or zero-length list counts as empty. isList is false only for the message
                // "IMG", which sends a non-empty response to the image views.
                updateVisibility((list == null || list.size() == 0), !response.getMessage().equals("IMG") );
            }


        };
        addSubRequestParams(request);
        request.addParam("CATEGORY", category);
        request.execute(true, true);
    }


    /**
     * Exactly one area is shown: isEmpty shows only emptyView; otherwise isList picks either the
     * RecyclerView or the image together with its ScrollView.
     */
    protected void updateVisibility(boolean isEmpty, boolean isList) {
        listView.setVisibility(isEmpty || !isList ? View.GONE : View.VISIBLE);
        contentImage.setVisibility(isEmpty || isList ? View.GONE : View.VISIBLE);
        findViewById(R.id.sv_more_img).setVisibility(isEmpty || isList ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }


    /**
     * Views are found before loadCategories runs, because its callback adds buttons to
     * categoryLayout and clicks one, which reaches listView, emptyView and contentImage. The
     * prompt text stays until a category loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryLayout = (LinearLayout) findViewById(R.id.ll_more_category);
        listView = (RecyclerView) findViewById(R.id.lv_more);
        emptyView = (TextView) findViewById(R.id.tv_more_empty);
        emptyView.setText("왼쪽에서 보실 항목을 선택하세요");
        contentImage = (ImageView) findViewById(R.id.iv_more_content);

        listView.setVisibility(View.GONE);
        contentImage.setVisibility(View.GONE);


        adapter = new NoticeAdapter2(activity);
        adapter.setShowDate(false);
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        loadCategories();

        // Starts the image at the content height; loadImage replaces these layout params once a
        // bitmap arrives.
        contentImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getContentHeight()));

        findViewById(R.id.btn_dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
