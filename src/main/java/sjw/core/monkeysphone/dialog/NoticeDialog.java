/*
 * Shows one PlanInfo full screen over a semi-transparent background, reusing the notice item
 * layout. The name becomes the title, and the description and code fill two text lines, each
 * hidden when empty. The summary, when present, is loaded with Picasso as an image URL into a
 * pinch-zoomable view. onCreate rearranges the layout: it hides the date, makes the arrow a
 * right-aligned close button and places the title to its left. updateImage sizes or collapses the
 * image view; onCreate calls it only when no summary image is given.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.PlanInfo;
import sjw.core.monkeysphone.util.CommonUtils;

public class NoticeDialog extends Dialog {

    Context context;
    ImageView contentImage;
    PlanInfo plan;

    public NoticeDialog(Context context, PlanInfo plan) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.plan = plan;

        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.item_notice);

        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        // 0x60000000 is black at alpha 0x60, so the screen behind the dialog dims but stays
        // visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x60000000));
    }

    /**
     * A null bitmap collapses the view to 0x0 and hides it. Otherwise the view spans the full
     * width at the bitmap's pixel height. The same vertical margin applies in both cases.
     */
    protected void updateImage(Bitmap bmp) {
        LinearLayout.LayoutParams params;

        if (bmp == null) {
             params = new LinearLayout.LayoutParams(0, 0);
        } else {
             params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bmp.getHeight());
        }

        params.bottomMargin = params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.all03);

        contentImage.setLayoutParams(params);
        contentImage.setVisibility(bmp == null ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView ivArr = findViewById(R.id.iv_notice_arr);
        ivArr.setImageResource(R.drawable.btn_close);
        ivArr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tvDate = findViewById(R.id.tv_notice_date);
        // INVISIBLE keeps the date's space, so the title, laid out LEFT_OF it, still has a place
        // to anchor.
        tvDate.setVisibility(View.INVISIBLE);
        ((View) tvDate.getParent()).setBackgroundResource(R.drawable.bg_list);

        TextView tvTitle = findViewById(R.id.tv_notice_title);
        tvTitle.setText(plan.getName());

        contentImage = findViewById(R.id.iv_notice_content);
        // The attacher adds pinch-zoom and pan to the image view; no reference to it is kept.
        new com.github.chrisbanes.photoview.PhotoViewAttacher(contentImage);

        // 동적으로 Title 속성을 변화시킨다
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleParams.addRule(RelativeLayout.LEFT_OF, R.id.tv_notice_date);
        titleParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.all10);
        tvTitle.setLayoutParams(titleParams);

        // 닫기 버튼도 동일하다
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.all10);
        ivArr.setLayoutParams(closeParams);

        TextView tvContent = findViewById(R.id.tv_notice_content);
        TextView tvContent2 = findViewById(R.id.tv_notice_content2);
        tvContent.setText(plan.getDescription());
        tvContent2.setText(plan.getCode());
        tvContent.setVisibility(CommonUtils.isEmptyOrNull(plan.getDescription()) ? View.GONE : View.VISIBLE);
        tvContent2.setVisibility(CommonUtils.isEmptyOrNull(plan.getCode()) ? View.GONE : View.VISIBLE);

        if (!CommonUtils.isEmptyOrNull(plan.getSummary())) {
            // The target width is the usable bound from CommonUtils.getUsableHeight minus twice
            // all15 and twice all10. A height of 0 lets Picasso keep the aspect ratio. The loading
            // placeholder shows until the image arrives.
            Picasso.get().load(plan.getSummary()).resize(CommonUtils.getUsableHeight(context, getWindow().getWindowManager()) -
                    context.getResources().getDimensionPixelSize(R.dimen.all15) * 2 - context.getResources().getDimensionPixelSize(R.dimen.all10) * 2, 0).placeholder(R.drawable.img_loading).into(contentImage, null);
            // WRAP_CONTENT height lets the view grow to the loaded image. No callback is passed,
            // so a failed load leaves the placeholder.
            contentImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            updateImage(null);
        }
    }
}
