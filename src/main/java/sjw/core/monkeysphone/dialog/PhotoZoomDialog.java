/*
 * Shows one or more images from URLs in a fullscreen dialog with pinch zoom. Setters must be
 * called before the dialog is shown, because onCreate reads the fields once. A single image loads
 * on an ImageLoadThread and goes into the container directly or, when taller than the content
 * area, inside a ScrollView. Any other count gets a ViewPager that loops by reporting a huge page
 * count and taking positions modulo the list size. layoutBitmap scales each bitmap, sizes its
 * ImageView for the parent type and attaches a PhotoViewAttacher.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import sjw.core.monkeysphone.ActSplash;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ImageLoadThread;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ToastHelper;

public class PhotoZoomDialog extends Dialog{

	String title;
	boolean returnToSplash=false;
	boolean fitToScreen=false;
	boolean showTodayCheckbox=false;
	/**
	 * Factor every loaded bitmap is resized by before display; 1 keeps it as loaded.
	 */
	float scale=1f;
	ArrayList<String> imageUrls;
	LinearLayout container;
	int startPosition=0;
	/**
	 * One loading and error view shared by every load, including each pager page.
	 */
	View loadingView;
	int backgroundColor=Color.WHITE;
	/**
	 * When set, both action buttons are shown and action1 calls it before dismissing.
	 */
	View.OnClickListener actionListener;
	
	/**
	 * Returns 4096 whatever the argument; it is passed to ImageLoadThread as the maximum
	 * dimension.
	 */
	public int maxBitmapSize(@SuppressWarnings("unused") boolean fitToScreen) {
		return 4096;
	}
	
	public PhotoZoomDialog(Context context, String title) {
		this(context,title,null);
	}
	/**
	 * With a null imgPath the list starts empty.
	 */
	public PhotoZoomDialog(Context context, String title, String imgPath) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.title=title;
		imageUrls=new ArrayList<String>(1);
		if(imgPath!=null) this.imageUrls.add(imgPath);
		setContentView(R.layout.dlg_photozoom);
		getWindow().getAttributes().width=LayoutParams.MATCH_PARENT;
		getWindow().getAttributes().height=LayoutParams.MATCH_PARENT;
		getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
	}
	
	/**
	 * When true, btn_zoom_print and the button bar are shown.
	 */
	boolean showPrint=false;

	
	private ImageView createImageView(ViewGroup container, Bitmap bitmap){
		ImageView iv = new ImageView(getContext());
		layoutBitmap(container, bitmap, scale, iv);
		return iv;
	}
	
	/**
	 * Scales the bitmap first, e.g. 800x600 at scale 1.5 becomes 1200x900. In a FrameLayout the
	 * width is CommonUtils.getUsableHeight and the height keeps the ratio: with 1080 it is 900 *
	 * 1080 / 1200 = 810, anchored top-centre. In any other non-pager parent the height is at least
	 * CommonUtils.getContentHeight. A scale other than 1 uses the CENTER scale type; zoom is reset
	 * to 1 each time.
	 */
	private ImageView layoutBitmap(ViewGroup container, Bitmap bitmap, float scale, ImageView iv) {
		bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
		
		if (container instanceof FrameLayout) {
			int imgWidth=CommonUtils.getUsableHeight(getContext(), getWindow().getWindowManager());
			int imgHeight=bitmap.getHeight()*imgWidth/ bitmap.getWidth();
			FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(imgWidth,imgHeight);
			lp.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
			iv.setLayoutParams(lp);
		} else if (!(container instanceof ViewPager)) {
			// pages inside a ViewPager keep the layout the pager gives them
			int imgWidth=CommonUtils.getUsableHeight(getContext(), getWindow().getWindowManager());
			int imgHeight=Math.max(bitmap.getHeight(),CommonUtils.getContentHeight(getContext(), getWindow().getWindowManager()));
			LayoutParams lp = new LayoutParams(imgWidth,imgHeight);
			iv.setLayoutParams(lp);
		}
		iv.setImageBitmap(bitmap);
		com.github.chrisbanes.photoview.PhotoViewAttacher attacher=new com.github.chrisbanes.photoview.PhotoViewAttacher(iv);
		if(scale!=1f){
			attacher.setScaleType(ImageView.ScaleType.CENTER);
		}
		attacher.setScale(1f);
		attacher.update();
		return iv;
	}
	
	private ScrollView createScrollView() {
		ScrollView scrollView=new ScrollView(getContext());
		LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scrollView.setLayoutParams(lp);
		// Fill viewport stretches the child to at least the scroll view's height; overscroll
		// effects are off.
		scrollView.setFillViewport(true);
		scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		return scrollView;
	}
	
	public void setScale(float scale) {
		this.scale=scale;
	}
	
	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}
	
	public void setImageUrls(ArrayList<String> imageUrls) {
		this.imageUrls = imageUrls;
	}
	
	public void setFitToScreen(boolean fitToScreen) {
		this.fitToScreen=fitToScreen;
	}

	public void setShowTodayCheckbox(boolean showTodayCheckbox) {
		this.showTodayCheckbox = showTodayCheckbox;
	}

	public void setReturnToSplash(boolean returnToSplash) {
		this.returnToSplash = returnToSplash;
	}
	
	@Override
	public void dismiss() {
		// Starts ActSplash with CLEAR_TOP only when returnToSplash is set and the app is not on
		// top, then dismisses as usual.
		if(returnToSplash){
			if(!CommonUtils.isAppOnTop(getContext())){
				Intent returnIntent=new Intent(getContext(),ActSplash.class);
				returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				getContext().startActivity(returnIntent);
			}
		}
		super.dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		container=(LinearLayout)findViewById(R.id.ll_container);
		
		TextView label=(TextView)findViewById(R.id.tv_dlg_zoom_title);
		// The title becomes a "오늘 그만 보기" toggle; selected stores "N" through
		// PrefHelper.setOpenPopup, unselected stores "Y".
		if(showTodayCheckbox==true){
			label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.scheckbox, 0, 0, 0);
			label.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelSize(R.dimen.all10));
			label.setText("오늘 그만 보기");
			label.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setSelected(!v.isSelected());
					PrefHelper.setOpenPopup(getContext(),v.isSelected()?"N":"Y");
				}
			});
		}else{
		label.setText(title);
		}

		findViewById(R.id.btn_dlg_close).setOnClickListener(v -> {	onBackPressed(); });

		loadingView=findViewById(R.id.tv_zoom_loading);
		// Exactly one URL takes the single-image path; any other count, including none, takes the
		// pager path.
		if(imageUrls.size()==1){
			// A path without "http" gets an error text, a toast and a dismiss; otherwise the
			// loading view is shown.
			if(!imageUrls.get(0).contains("http") && !imageUrls.get(0).contains("https")){
				((TextView)loadingView).setText("이미지를 불러올 수 없습니다.");
				ToastHelper.show(getContext(),"이미지 주소가 올바르지 않습니다.");
				dismiss();
			}else{
				loadingView.setVisibility(View.VISIBLE);
			}
			int maxDimension=maxBitmapSize(fitToScreen);
			ImageLoadThread ilt=new ImageLoadThread(getContext(),getWindow().getWindowManager(),imageUrls.get(0),maxDimension, fitToScreen, true);
			ilt.setErrorCallback(new Runnable() {
				@Override
				public void run() {
					((TextView)loadingView).setText("이미지를 불러올 수 없습니다.");
					ToastHelper.show(getContext(),"이미지를 불러올 수 없습니다.");
					dismiss();
				}
			});
			ilt.setListener(new ImageLoadThread.BitmapListener() {
				@Override
				public void onBitmapLoaded(Bitmap b) {
					// A bitmap taller than the content area goes into a FrameLayout inside a
					// ScrollView with no scroll bar, so layoutBitmap keeps its ratio and it
					// scrolls. Otherwise it goes into the LinearLayout and gets at least the
					// content height.
					if (b.getHeight() > CommonUtils.getContentHeight(getContext(), getWindow().getWindowManager())) {
						
						ScrollView scrollView = createScrollView();
						scrollView.setVerticalScrollBarEnabled(false);
						FrameLayout outerContainer=new FrameLayout(getContext());
						outerContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
						ImageView imageView=createImageView(outerContainer, b);
						outerContainer.addView(imageView);
						scrollView.addView(outerContainer);
						container.addView(scrollView);
					}else{
						ImageView imageView=createImageView(container, b);
						container.addView(imageView);
					}

					// Hiding is posted to the main looper, so it runs after this callback has
					// added the views.
					new Handler(Looper.getMainLooper()).post(() ->{
						loadingView.setVisibility(View.GONE);
					});
				}
			});
			ilt.start();
		}else{
			// Pager mode always loads with fitToScreen.
			fitToScreen=true;
			ViewPager pager=new ViewPager(getContext());
			pager.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			pager.setAdapter(new PhotoPagerAdapter(imageUrls));
			// Starting at size * 1000 + startPosition leaves pages on both sides; with 3 images
			// and startPosition 1 that is 3001, and 3001 % 3 = 1.
			pager.setCurrentItem(imageUrls.size() * 1000 + startPosition);
			container.addView(pager);
		}
		
		findViewById(R.id.btn_zoom_print).setVisibility(showPrint?View.VISIBLE:View.GONE);
		findViewById(R.id.btn_zoom_action1).setVisibility(actionListener==null?View.GONE:View.VISIBLE);
		findViewById(R.id.btn_zoom_action2).setVisibility(actionListener==null?View.GONE:View.VISIBLE);
		
		// Both action buttons dismiss; only action1 forwards the click to actionListener.
		View.OnClickListener onActionClick=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getId()==R.id.btn_zoom_action1){
					if(actionListener!=null) actionListener.onClick(v);
				}
				dismiss();
			}
		};
		findViewById(R.id.btn_zoom_action1).setOnClickListener(onActionClick);
		findViewById(R.id.btn_zoom_action2).setOnClickListener(onActionClick);
		findViewById(R.id.ll_buttons).setVisibility(showPrint || actionListener!=null?View.VISIBLE:View.GONE);
	}
	
	private class PhotoPagerAdapter extends PagerAdapter {

		ArrayList<String> urls;
		public PhotoPagerAdapter(ArrayList<String> imageUrls) {
			this.urls=imageUrls;
		}
		
		@Override
		public int getCount() {
			// The huge count lets the pager scroll on and on; instantiateItem maps each position
			// back with modulo.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object instantiateItem(final ViewGroup container, int position) {
			// The page is added empty and gets its bitmap when the load finishes; layoutBitmap
			// sets no layout params for a ViewPager parent.
			final ImageView imageView=new ImageView(getContext());
			ImageLoadThread ilt=new ImageLoadThread(getContext(),getWindow().getWindowManager(),urls.get(position%urls.size()),maxBitmapSize(true), true, false);
			// A failed page clears its image and shows the error in the shared loading view, not
			// on the page.
			ilt.setErrorCallback(new Runnable() {
				@Override
				public void run() {
					imageView.setImageBitmap(null);
					imageView.setBackgroundResource(0);
					((TextView)loadingView).setText("이미지를 불러올 수 없습니다.");
					loadingView.setVisibility(View.VISIBLE);
				}
			});
			ilt.setListener(new ImageLoadThread.BitmapListener() {
				@Override
				public void onBitmapLoaded(Bitmap b) {
					imageView.setBackgroundResource(0);
					layoutBitmap(container, b,scale, imageView);
					loadingView.setVisibility(View.GONE);
				}
			});
			ilt.start();
			ViewPager pager=(ViewPager)container;
			pager.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ViewPager pager=(ViewPager)container;
			View v=(View)object;
			pager.removeView(v);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity is the match.
			return view==object;
		}
	}

}
