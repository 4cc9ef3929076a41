/*
 * Shows PlanInfo notices in a RecyclerView as rows that expand on tap to reveal the description,
 * the code and an image downloaded from the URL held in each notice's summary. A tap toggles the
 * row's position in checkedKeys and, when expanding, starts loadImage. bindNotice later reapplies
 * that expanded state and any bitmap found in imageCache, so both survive view recycling. Images
 * load through Picasso only after the image view has been laid out, and each finished download is
 * stored in imageCache under its URL. setNotices empties both collections whenever the list is
 * replaced.
 */
package sjw.core.monkeysphone;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import sjw.core.monkeysphone.model.PlanInfo;
import sjw.core.monkeysphone.util.CommonUtils;

public class NoticeAdapter2 extends RecyclerView.Adapter<NoticeViewHolder2> {

    /**
     * Used to inflate rows, resolve dimension resources and size downloaded images.
     */
    Activity activity;

    /**
     * Backing list; positions into it are the keys kept in checkedKeys.
     */
    ArrayList<PlanInfo> notices;

    boolean showDate = true;

    /**
     * Adapter positions of expanded rows, stored as decimal strings, so position 3 is "3".
     * Membership is the only expansion state, and a recycled holder is reset from it on every
     * bind.
     */
    HashSet<String> checkedKeys;

    /**
     * Downloaded bitmaps keyed by image URL, which is the notice summary. Only loadImage fills it
     * and only bindNotice reads it.
     */
    HashMap<String, Bitmap> imageCache;

    RecyclerView recyclerView;

    public NoticeAdapter2(Activity activity) {
        this.activity = activity;
        notices = new ArrayList<>();
        checkedKeys = new HashSet<>();
        imageCache = new HashMap<>();
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    @Override
    public NoticeViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        NoticeViewHolder2 holder = createNoticeHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder2 holder, int position) {
        bindNotice(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Empties both collections, because expanded positions and cached images belong to the old
     * rows; no redraw is requested here.
     */
    public void setNotices(ArrayList<PlanInfo> notices) {
        this.notices = notices;
        checkedKeys.clear();
        imageCache.clear();
    }

    public void bindNotice(NoticeViewHolder2 holder, int position) {
        PlanInfo notice = notices.get(position);
        // 제목
        holder.titleView.setText(notice.getName());
        // 날짜
        holder.dateView.setText(notice.getDate());
        // 내용
        holder.contentView.setText(notice.getDescription());
        // The code is shown as a second content text. Each text view is hidden when its value is
        // null or empty.
        holder.content2View.setText(notice.getCode());
        // 내용 숨기기
        holder.contentView.setVisibility(CommonUtils.isEmptyOrNull(notice.getDescription()) ? View.GONE : View.VISIBLE);
        // 내용 숨기기
        holder.content2View.setVisibility(CommonUtils.isEmptyOrNull(notice.getCode()) ? View.GONE : View.VISIBLE);
        // 날짜정보 표시 체크
        holder.dateView.setVisibility(showDate ? View.VISIBLE : View.GONE);

        // 펼침 상태 업데이트
        updateCheckState(position, holder, isChecked(position));

        // Expansion was reapplied from checkedKeys above. Here the cached bitmap for the summary
        // URL is shown, or the image collapses to zero height when none has been downloaded yet.
        Bitmap bitmap = imageCache.get(notice.getSummary());
        showBitmap(imageCache.get(notice.getSummary()), holder.imageView);
    }

    /**
     * True when the position is recorded as expanded.
     */
    private boolean isChecked(int position) {
        return checkedKeys.contains(position + "");
    }

    /**
     * Records or removes the position and applies the same state to the holder, keeping
     * checkedKeys and the visible row in step.
     */
    private void updateCheckState(int position, NoticeViewHolder2 holder, boolean isChecked) {
        if(isChecked) {
            checkedKeys.add(position + "");
        } else {
            checkedKeys.remove(position + "");
        }

        // 펼침 상태 설정
        holder.setExpanded(isChecked);
    }

    /**
     * A null bitmap hides the view and gives it zero height. Otherwise the view takes the bitmap's
     * own pixel width and height, is centered, and gets the all05 dimension as top and bottom
     * margin.
     */
    private void showBitmap(Bitmap bitmap, ImageView imageView) {
        // 이미지가 없을 경우
        LinearLayout.LayoutParams params = null;
        if(bitmap == null) {
            imageView.setVisibility(View.GONE);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        } else {
            imageView.setVisibility(View.VISIBLE);
            params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
            int v = activity.getResources().getDimensionPixelSize(R.dimen.all05);
            params.setMargins(0, v, 0, v);
            params.gravity = Gravity.CENTER;
        }

        // Params are replaced on every call because a recycled holder may still carry another
        // row's size.
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Runs on expand. When the URL is empty, or is already in imageCache, the row is only rebound,
     * so bindNotice hides the image or shows the cached bitmap. Otherwise the view is made visible
     * and the download waits for the next layout pass, so that the view's real width is known.
     */
    private void loadImage(final String url, final ImageView view, int position) {
        view.setVisibility(View.GONE);
        if(CommonUtils.isEmptyOrNull(url)) {
            notifyItemChanged(position);
            return;
        }

        // 이미 캐시되어 있으면 그대로 표시
        if(imageCache.containsKey(url)) {
            // Rebinding goes through bindNotice, which reads imageCache, so no bitmap is set here.
            notifyItemChanged(position);
            return;
        }

        view.setVisibility(View.VISIBLE);

        // 위치를 잡아 넓이를 확인한 후 로드
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Clear the listener
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener removes itself on the first layout, so one expand starts one
                    // download; the older method name is used below API 16.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // 최소 1000 픽셀 너비로 로드
                int viewWidth = Math.max(1000, view.getWidth());
                // The callbacks set the view size, show the bitmap and cache it under the URL; no
                // rebind happens, so the image appears directly on this view.
                Target target = new Target() {

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                        // 이미지 크기에 맞게 크기 조정
                        if (bitmap != null && bitmap.getWidth() > view.getWidth()) {
                            // The request width is at least 1000 px with height 0, which Picasso
                            // treats as keeping the aspect ratio. A 720 px view therefore receives
                            // a 1000 px bitmap and is shrunk to the size CommonUtils.scaleSize
                            // returns for that width. A bitmap no wider than the view fills the
                            // width and wraps its height.
                            int[] viewSize = CommonUtils.scaleSize(activity, bitmap.getWidth(), bitmap.getHeight(), view.getWidth());
                            view.setLayoutParams(new LinearLayout.LayoutParams(viewSize[0], viewSize[1]));
                        } else {
                            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        }

                        view.setImageBitmap(bitmap);

                        // Caching by URL lets a later collapse and expand reuse the bitmap through
                        // notifyItemChanged instead of downloading again.
                        imageCache.put(url, bitmap);

                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        // On failure nothing is cached, so the next expand tries again; Picasso
                        // shows the error drawable meanwhile.
                        e.printStackTrace();
                    }
                };

                // Picasso keeps only a weak reference to a Target, so it is pinned in the view's
                // tag to keep it from being collected before the load finishes.
                view.setTag(target);

                // Picasso로 로드
                RequestCreator creator = Picasso.get()
                        .load(url)
                        .resize(viewWidth, 0);
                creator
                        .placeholder(R.drawable.img_loading) // 로딩 이미지
                        .error(R.drawable.img_error) // 에러 이미지
                        .into((Target) view.getTag());
            }
        });

    }

    /**
     * Takes effect at the next bind of each row.
     */
    public void setShowDate(boolean show) {
        showDate = show;
    }

    /**
     * Rows are inflated without a parent, so the row and its image get explicit
     * match-parent/wrap-content params. The click listener toggles expansion for the holder's
     * current adapter position, and only expanding starts loadImage.
     */
    public NoticeViewHolder2 createNoticeHolder(ViewGroup parent, int type) {
        final NoticeViewHolder2 holder = new NoticeViewHolder2(View.inflate(activity, R.layout.item_notice, null), notices);
        // 레이아웃 파라미터가 없어서 설정해 줌
        holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                // NO_POSITION is returned while the item is being removed or an adapter update
                // awaits layout; the tap is ignored then.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                boolean isExpaned = !isChecked(position);

                PlanInfo notice = notices.get(position);
                // 체크 상태 업데이트
                updateCheckState(position, holder, isExpaned);
                if(isExpaned) {
                    loadImage(notice.getSummary(), holder.imageView, position);
                }
            }
        });
        return holder;
    }
}
