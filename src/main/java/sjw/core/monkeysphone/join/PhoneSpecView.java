/*
 * Shows one phone's specifications inside a RelativeLayout: it inflates the spec layout, wires six
 * thumbnails plus a large image and a detail image, and fetches the spec record from the server by
 * phone name. loadSpec sends a PhoneRequest; on a "Y" result the first data item becomes
 * planDescription and bindPhoneData fills the text fields, thumbnails and images, otherwise an
 * empty message replaces the spec container. selectIndex is shared by thumbnail clicks,
 * bindPhoneData, setSelectIndex and the zoom dialog's start position. The tags set on thumbnails
 * and images carry the BenefitInfo or URL that onClick later reads, so binding must happen before
 * those clicks do anything.
 */
package sjw.core.monkeysphone.join;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.dialog.PhotoZoomDialog;
import sjw.core.monkeysphone.model.BenefitInfo;
import sjw.core.monkeysphone.model.PlanDescription;
import sjw.core.monkeysphone.request.PhoneRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.ResponseCallback;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ServerUrls;

public class PhoneSpecView
  extends RelativeLayout
  implements View.OnClickListener
{
  private static String BACKGROUND_SIZE_KEY = "backgroundSize";
  private static String IS_POPUP_MODE_KEY = "isPopupMode";
  private static String PHONE_NAME_KEY = "phoneName";
  /**
   * -1 means "use the activity's content height", which layoutViews substitutes during
   * construction.
   */
  private int backgroundSize = 0;
  private Activity activity;
  private boolean isPopupMode;
  private String phoneName = "";
  PlanDescription planDescription;
  /**
   * Position in thumbnails of the item shown in the big image; bindPhoneData resets it to 0 when
   * it is past the end of the loaded items.
   */
  private int selectIndex = 0;
  private View actionButton;
  private LinearLayout specContainer;
  private ImageView bigImage;
  private ImageView detailImage;
  private TextView emptyText;
  /**
   * The six thumbnail views in layout order; position j shows item j of planDescription's items,
   * so at most six items are displayed.
   */
  private ArrayList<ImageView> thumbnails;
  
  public PhoneSpecView(Activity activity, String phoneName, int backgroundSize, boolean isPopupMode)
  {
    super(activity);
    this.activity = activity;
    this.phoneName = phoneName;
    this.backgroundSize = backgroundSize;
    this.isPopupMode = isPopupMode;
    // The layout must be attached before initViews, because every findViewById call there searches
    // this view's children.
    addView(View.inflate(activity, R.layout.frg_phone_spec, null));
    initViews();
  }
  
  private int indexOfThumbnail(View view)
  {
    return thumbnails.indexOf((ImageView)view);
  }
  
  /**
   * Marks the parent of the thumbnail at index as selected and every other parent as unselected;
   * an index outside 0 to 5 leaves all of them unselected.
   */
  private void selectThumbnail(int index)
  {
    try
    {
      selectIndex = index;
      for (int i = 0; ; i++)
      {
        if (i >= thumbnails.size()) {
          return;
        }
        if (thumbnails.get(i) != null) {
          ((View)((ImageView)thumbnails.get(i)).getParent()).setSelected(i == index);
        }
      }
    }
    catch (Exception e)
    {
      ThrowableExtension.printStackTrace(e);
    }
  }
  
  /**
   * With a non-empty image URL the thumbnail gets the item's colour code as background (white when
   * absent) and the item as tag; otherwise its tag and the big image are cleared. A null info or a
   * colour code that Color.parseColor rejects throws, which callers catch to hide that thumbnail.
   */
  private void bindThumbnail(BenefitInfo info, ImageView thumbnail)
  {
    if (!sjw.core.monkeysphone.util.CommonUtils.isEmptyOrNull(info.getImageUrl()))
    {
      if (sjw.core.monkeysphone.util.CommonUtils.isEmptyOrNull(info.getColorCode())) {
        thumbnail.setBackgroundColor(Color.parseColor("#FFFFFF"));
      } else {
        thumbnail.setBackgroundColor(Color.parseColor(info.getColorCode()));
      }
      thumbnail.setTag(info);
      return;
    }
    thumbnail.setTag(null);
    bigImage.setImageBitmap(null);
  }
  
  private void initViews()
  {
    emptyText = ((TextView)findViewById(R.id.tv_spec_empty));
    bigImage = ((ImageView)findViewById(R.id.iv_spec_img));
    detailImage = ((ImageView)findViewById(R.id.iv_spec_sangse));
    actionButton = findViewById(R.id.btn_spec_action);
    specContainer = ((LinearLayout)findViewById(R.id.ll_spec_container));
    thumbnails = new ArrayList();
    thumbnails.add(findViewById(R.id.iv_spec_sum1));
    thumbnails.add(findViewById(R.id.iv_spec_sum2));
    thumbnails.add(findViewById(R.id.iv_spec_sum3));
    thumbnails.add(findViewById(R.id.iv_spec_sum4));
    thumbnails.add(findViewById(R.id.iv_spec_sum5));
    thumbnails.add(findViewById(R.id.iv_spec_sum6));
    // Each thumbnail gets this view as click listener; the exit branch then wires the two large
    // images, sizes the columns and highlights the current selection.
    Iterator iterator = thumbnails.iterator();
    for (;;)
    {
      if (!iterator.hasNext())
      {
        bigImage.setOnClickListener(this);
        detailImage.setOnClickListener(this);
        layoutViews();
        selectThumbnail(selectIndex);
        return;
      }
      ((ImageView)iterator.next()).setOnClickListener(this);
    }
  }
  
  private void layoutViews()
  {
    int topMargin = getResources().getDimensionPixelSize(R.dimen.all03);
    if (backgroundSize == -1) {
      // Replaces the -1 marker with the measured content height.
      backgroundSize = CommonUtils.getContentHeight(activity, activity.getWindowManager());
    }
    RelativeLayout imageContainer = (RelativeLayout)findViewById(R.id.rl_spec_container_img);
    // 1073741824 is MeasureSpec.EXACTLY with a size of 0, so the container is measured at zero
    // width and height.
    imageContainer.measure(1073741824, 1073741824);
    int j = 0;
    while (j < thumbnails.size())
    {
      // Width match_parent, height 0 and weight 1 make the six thumbnail frames share the column
      // height equally; every frame but the first is pushed down by topMargin.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 0, 1.0F);
      if (j != 0) {
        layoutParams.topMargin = topMargin;
      }
      ((View)((View)thumbnails.get(j)).getParent()).setLayoutParams(layoutParams);
      j++;
    }
    View infoView = findViewById(R.id.rl_spec_info);
    if (isPopupMode)
    {
      int largePadding = getResources().getDimensionPixelSize(R.dimen.all10);
      int smallPadding = getResources().getDimensionPixelSize(R.dimen.all05);
      imageContainer.setPadding(1, 0, 0, largePadding);
      infoView.setPadding(largePadding, smallPadding, largePadding, 0);
      bigImage.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
    }
    // The three columns split the width 1 : 1.3 : 1, so the info column gets 1.3/3.3, about 39%,
    // and each image column about 30%.
    imageContainer.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0F));
    infoView.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.3F));
    findViewById(R.id.ll_spec_container_detail).setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0F));
  }
  
  /**
   * A null item or empty URL clears the colour name, tag and bitmap, so a later click on the big
   * image shows the no-image toast; otherwise Picasso loads the URL and the item becomes the tag
   * used to open the zoom dialog.
   */
  private void setBigImage(BenefitInfo info)
  {
    if ((info == null) || sjw.core.monkeysphone.util.CommonUtils.isEmptyOrNull(info.getImageUrl()))
    {
      ((TextView)findViewById(R.id.tv_spec_colorname)).setText("");
      bigImage.setTag(null);
      bigImage.setImageBitmap(null);
      return;
    }
    ((TextView)findViewById(R.id.tv_spec_colorname)).setText(info.getColorName());
    Picasso.get().load(info.getImageUrl()).fit().centerInside().into(bigImage);
    bigImage.setTag(info);
  }
  
  public void resetPhoneData()
  {
    planDescription = null;
    selectIndex = 0;
  }
  
  /**
   * visibility 0 (VISIBLE) shows the message and hides the spec container (8, GONE); any other
   * value makes the container visible. Nothing happens when the message view was not found.
   */
  public void showEmptyMessage(int visibility, String message)
  {
    if (emptyText != null)
    {
      emptyText.setVisibility(visibility);
      emptyText.setText(message);
      if (specContainer != null)
      {
        LinearLayout container = specContainer;
        if (visibility == 0) {
          visibility = 8;
        } else {
          visibility = 0;
        }
        container.setVisibility(visibility);
      }
    }
  }
  
  public void setActionButton(String text, View.OnClickListener listener)
  {
    if (actionButton != null) {
      // A blank label or a null listener hides the button; otherwise the same listener is also put
      // on the empty message, so tapping the message triggers the button's action.
      if ((sjw.core.monkeysphone.util.CommonUtils.isEmptyOrNull(text)) || (listener == null))
      {
        actionButton.setVisibility(8);
      }
      else
      {
        actionButton.setVisibility(0);
        ((TextView)actionButton).setText(text);
        actionButton.setOnClickListener(listener);
        emptyText.setOnClickListener(listener);
      }
    }
  }
  
  /**
   * 스펙 데이터를 서버에 요청한다.
   * @param resetSelection 썸네일 선택을 0번째로 초기화 할 지 여부.
   */
  public void loadSpec(boolean resetSelection)
  {
    loadSpec(resetSelection, null);
  }
  
  /**
   * callback, when given, runs after this view has updated itself for the response.
   */
  public void loadSpec(boolean resetSelection, ResponseCallback callback)
  {
    if (resetSelection) {
      selectThumbnail(0);
    }
    // With no phone name nothing is requested: any old data is dropped and the view is bound
    // blank.
    if (sjw.core.monkeysphone.util.CommonUtils.isEmptyOrNull(phoneName))
    {
      if (planDescription != null) {
        resetPhoneData();
      }
      bindPhoneData();
      return;
    }
    PhoneRequest request = new PhoneRequest(activity, ServerUrls.getPhoneSpecUrl(activity), PhoneRequest.ListMode.PHONE_SPEC)
    {
      @Override
      public void onResponse(int code, Response response)
      {
        String result = response.getResult();
        // Only the first item of the data list is used as the phone's record.
        if (result.equals("Y"))
        {
          planDescription = ((PlanDescription) response.getDataList().get(0));
          setPhoneData(planDescription);
          bindPhoneData();
          emptyText.setVisibility(View.GONE);
          findViewById(R.id.ll_spec_container).setVisibility(View.VISIBLE);
        }
        else
        {
          // This text is always overwritten by one of the two branches below, which choose between
          // a network-failure message and a "no specs for [name]" message.
          emptyText.setText("해당 기기의 스펙 정보가 등록되지 않았습니다.");
          emptyText.setVisibility(View.VISIBLE);
          findViewById(R.id.ll_spec_container).setVisibility(View.GONE);
          if (response.getMessage().equals("서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.")) {
            emptyText.setText("서버와의 통신에 실패하였습니다.\n네트워크 환경을 확인해 주세요.");
          } else {
            emptyText.setText("[" + phoneName + "]의 스펙 정보가\n등록되지 않았습니다.");
          }
        }
        // Runs for both success and failure responses.
        if (callback != null) {
          callback.onResponse(code, response);
        }
      }
    };
    request.addParam("NAME", phoneName);
    request.execute(true, true);
  }
  
  /**
   * Fills every spec field, thumbnail and image from planDescription, or blank placeholders when
   * it is null.
   */
  protected void bindPhoneData()
  {
    TextView nameText = (TextView)findViewById(R.id.tv_spec_name);
    TextView modelText = (TextView)findViewById(R.id.tv_spec_model);
    TextView dateText = (TextView)findViewById(R.id.tv_spec_date);
    TextView osText = (TextView)findViewById(R.id.tv_spec_os);
    TextView cpuText = (TextView)findViewById(R.id.tv_spec_cpu);
    TextView displayText = (TextView)findViewById(R.id.tv_spec_display);
    TextView hwaText = (TextView)findViewById(R.id.tv_spec_hwa);
    TextView ramText = (TextView)findViewById(R.id.tv_spec_ram);
    TextView internalMemoryText = (TextView)findViewById(R.id.tv_spec_inmemory);
    TextView externalMemoryText = (TextView)findViewById(R.id.tv_spec_exmemory);
    TextView cameraText = (TextView)findViewById(R.id.tv_spec_camera);
    TextView batteryText = (TextView)findViewById(R.id.tv_spec_battery);
    // Example: with 3 items and selectIndex 4, the index falls back to 0 so the big image shows
    // the first item.
    if ((planDescription == null) || (planDescription.getItems() == null) || (selectIndex > planDescription.getItems().size() - 1)) {
      selectIndex = 0;
    }
    // Each tag is cleared first so a thumbnail left over from a previous phone does not keep its
    // item. With no data, or with j past the end of the list, the lookup throws and the
    // thumbnail's frame is hidden; with 4 items, thumbnails 4 and 5 are hidden.
    for (int j = 0; j < thumbnails.size(); j++)
    {
      ((ImageView)thumbnails.get(j)).setTag(null);
      try
      {
        BenefitInfo info = (BenefitInfo)planDescription.getItems().get(j);
        if (j == selectIndex)
        {
          setBigImage(info);//색상명 표기
        } 
        bindThumbnail(info, (ImageView)thumbnails.get(j));
        ((View)((ImageView)thumbnails.get(j)).getParent()).setVisibility(View.VISIBLE);
      }
      catch (Exception e)
      {
        ((View)((ImageView)thumbnails.get(j)).getParent()).setVisibility(View.GONE);
      }
    }
    // The memo is used as the detail image URL; the empty-string tag in the else branch makes a
    // click show the no-image toast.
    if ((planDescription != null) && (!sjw.core.monkeysphone.util.CommonUtils.isEmptyOrNull(planDescription.getMemo())))
    {
      Picasso.get().load(planDescription.getMemo()).fit().centerInside().into(detailImage);
      detailImage.setTag(planDescription.getMemo());
    }
    else
    {
      detailImage.setImageBitmap(null);
      detailImage.setTag("");
    }
    if (planDescription == null)
    {
      nameText.setText("");
      modelText.setText("");
      dateText.setText("출시일 : ");
      osText.setText("OS 버전 : ");
      cpuText.setText("");
      displayText.setText("");
      hwaText.setText("");
      ramText.setText("");
      internalMemoryText.setText("");
      externalMemoryText.setText("");
      cameraText.setText("전면 \n후면 ");
      batteryText.setText("");
    }
    else
    {
      nameText.setText(planDescription.getEmailAddress());
      modelText.setText(planDescription.getAltEmail());
      String releaseDate = planDescription.getDate();
      try
      {
        // Keeps only the first 10 characters; a shorter value throws and is left whole.
        releaseDate = releaseDate.substring(0, 10);
      }
      catch (Exception e) {}
      dateText.setText("출시일 : " + releaseDate);
      osText.setText("OS 버전 : " + planDescription.getTitle());
      cpuText.setText(planDescription.getSubtitle());
      displayText.setText(planDescription.getCategory());
      hwaText.setText(planDescription.getSummary());
      ramText.setText(planDescription.getFooter());
      internalMemoryText.setText(planDescription.getExtra());
      externalMemoryText.setText(planDescription.getWarning());
      cameraText.setText("전면 " + planDescription.getBenefits() + "\n후면 " + planDescription.getNotice());
      batteryText.setText(planDescription.getTag());
    }
  }
  
  public PlanDescription getPhoneData()
  {
    return planDescription;
  }
  
  public String getPhoneName()
  {
    return phoneName;
  }
  
  public int getSelectIndex()
  {
    return selectIndex;
  }
  
  /**
   * Returns the colour name that setBigImage last wrote, empty when the big image was cleared.
   */
  public String getSpecColorText()
  {
    return ((TextView)findViewById(R.id.tv_spec_colorname)).getText().toString();
  }
  
  @Override
  public void onClick(View view)
  {
    // Any view other than the two large images is looked up among the thumbnails; unknown views
    // are ignored.
    if ((view.getId() != R.id.iv_spec_sangse) && (view.getId() != R.id.iv_spec_img))
    {
      int index = indexOfThumbnail(view);
      if (index != -1)
      {
        // Passes the tag of the thumbnail, which can be null; setBigImage then clears the big
        // image as for an empty URL.
        setBigImage((BenefitInfo)((ImageView)thumbnails.get(index)).getTag());
        selectThumbnail(index);
        return;
      }
    }
    else
    {
      // The detail image's tag is a URL string and the big image's tag is a BenefitInfo; an empty
      // or missing tag gives the no-image toast instead of the dialog.
      if ((view.getTag() != null) && (!sjw.core.monkeysphone.util.CommonUtils.isEmptyOrNull(view.getTag().toString())))
      {
        PhotoZoomDialog photoZoomDialog;
        if (view.getId() == R.id.iv_spec_sangse)
        {
          photoZoomDialog = new PhotoZoomDialog(getContext(), phoneName + "특징 보기", view.getTag().toString());
        }
        else
        {
          // Collects the image URLs of the thumbnails that currently hold an item, in thumbnail
          // order, and opens the dialog at selectIndex.
          ArrayList<String> imageUrls = new ArrayList<>();
          for (ImageView thumbnail : thumbnails)
          {
            if ((thumbnail != null) && (thumbnail.getTag() != null)) {
              imageUrls.add(((BenefitInfo)thumbnail.getTag()).getImageUrl());
            }
          }
          photoZoomDialog = new PhotoZoomDialog(getContext(), phoneName + "이미지 보기");
          photoZoomDialog.setImageUrls(imageUrls);
          photoZoomDialog.setFitToScreen(true);
          photoZoomDialog.setStartPosition(selectIndex);
        }
        photoZoomDialog.show();
        return;
      }
      sjw.core.monkeysphone.util.ToastHelper.show(activity, "등록된 이미지가 없습니다.");
    }
  }
  
  /**
   * Leaving capture mode shows the button again even if setActionButton had hidden it.
   */
  public void setCaptureMode(boolean captureMode)
  {
    if (actionButton != null)
    {
      View button = actionButton;
      int visibility;
      if (captureMode) {
        visibility = 8;
      } else {
        visibility = 0;
      }
      button.setVisibility(visibility);
    }
  }
  
  protected void setPhoneData(PlanDescription phoneData)
  {
    planDescription = phoneData;
  }
  
  /**
   * Only stores the name; the displayed specs change on the next loadSpec call.
   */
  public void setPhoneName(String phoneName)
  {
    this.phoneName = phoneName;
  }
  
  /**
   * Rebinds from the items already stored in the thumbnail tags, without a server request. A
   * thumbnail with no tag makes bindThumbnail throw on the null item, and the catch hides its
   * frame.
   */
  public void setSelectIndex(int index)
  {
    selectIndex = index;
    try
    {
      selectThumbnail(selectIndex);
      for (int i = 0;; i++)
      {
        if (i >= thumbnails.size()) {
          return;
        }
        try
        {
          if (i == selectIndex) {
            setBigImage((BenefitInfo)((ImageView)thumbnails.get(i)).getTag());
          }
          if (thumbnails.get(i) != null) {
            bindThumbnail((BenefitInfo)((ImageView)thumbnails.get(i)).getTag(), (ImageView)thumbnails.get(i));
          }
          View parent = (View)((ImageView)thumbnails.get(i)).getParent();
          ImageView thumbnail = (ImageView)thumbnails.get(i);
          int visibility;
          if (thumbnail == null) {
            visibility = 8;
          } else {
            visibility = 0;
          }
          parent.setVisibility(visibility);
        }
        catch (Exception e)
        {
          ThrowableExtension.printStackTrace(e);
          View parent = (View)thumbnails.get(i).getParent();
          parent.setVisibility(View.GONE);
        }
      }
    }
    catch (Exception e)
    {
      ThrowableExtension.printStackTrace(e);
    }
  }
}
