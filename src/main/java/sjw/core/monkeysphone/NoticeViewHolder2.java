/*
 * Holds the views of one notice row and shows whether the row is expanded or collapsed. The
 * constructor looks up the views, makes the content image zoomable with PhotoViewAttacher and
 * starts the row collapsed by hiding the content's parent container. setExpanded shows or hides
 * that container and sets the arrow's selected state to match.
 */
package sjw.core.monkeysphone;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoViewAttacher;

import java.util.ArrayList;

import sjw.core.monkeysphone.model.PlanInfo;

class NoticeViewHolder2 extends RecyclerView.ViewHolder {

    LinearLayout contentLayout;

    TextView titleView;

    ImageView arrowView;

    TextView dateView;

    TextView contentView;

    TextView content2View;

    ImageView imageView;

    /**
     * Adds zoom gestures to imageView; update is called after the scale type is set.
     */
    PhotoViewAttacher imageHelper;

    public NoticeViewHolder2(View itemView, ArrayList<PlanInfo> pplCodes) {
        super(itemView);

        titleView = itemView.findViewById(R.id.tv_notice_title);
        contentView = itemView.findViewById(R.id.tv_notice_content);
        content2View = itemView.findViewById(R.id.tv_notice_content2);
        imageView = itemView.findViewById(R.id.iv_notice_content);
        dateView = itemView.findViewById(R.id.tv_notice_date);
        arrowView = itemView.findViewById(R.id.iv_notice_arr);
        contentLayout = itemView.findViewById(R.id.ll_notice_content);

        titleView.requestFocus();

        // 내용 이미지 크기 맞춤
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        imageHelper = new PhotoViewAttacher(imageView);
        imageHelper.update();
        // 화면 공백 클릭 방지
        ((View) titleView.getParent()).setClickable(false);
        ((View) titleView.getParent()).setFocusable(false);
        ((View) titleView.getParent()).setFocusableInTouchMode(false);

        // 초기에는 접힌 상태로
        ((View) contentLayout.getParent()).setVisibility(View.GONE);
    }

    /**
     * Expanding also forces contentLayout visible. Collapsing only hides its parent, which is
     * enough to hide everything inside.
     */
    public void setExpanded(boolean expand) {
        if(expand) {
            ((View) contentLayout.getParent()).setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            arrowView.setSelected(true);
        } else {
            ((View) contentLayout.getParent()).setVisibility(View.GONE);
            arrowView.setSelected(false);
        }
    }
}
