/*
 * Shows a full-screen dialog over a dimmed backdrop that pages through images loaded from the URLs
 * ServerUrls supplies, with a row of dot indicators below the pager. onCreate builds the pager
 * adapter from the URL array, creates one dot per URL, and keeps the dot whose index matches the
 * current page selected through the page-change listener. ImagePagerAdapter creates an ImageView
 * for each page as the pager asks for it, and Picasso loads the image into that view. The pager
 * detaches pages it no longer needs from the container.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.util.ServerUrls;

public class AppInfoDialog extends Dialog {
    ViewPager pager;
    ImagePagerAdapter adapter;
    LinearLayout indicatorLayout;
    /**
     * Starts true and is inverted in onCreate, so the dialog ends up non-cancelable; the back key
     * is still handled by onBackPressed.
     */
    private boolean cancelable = true;

    public AppInfoDialog(Activity context) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_appinfo);
        // Window attributes are set after setContentView so the dialog fills the whole screen over
        // a translucent black backdrop.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(0x60000000));
    }

    /**
     * Clears the row first so that repeated calls do not stack dots. Each dot is all07 square, and
     * every dot after the first gets an all03 left margin; for example, three dots get left
     * margins of 0, all03 and all03.
     */
    private void addIndicators(int count) {
        indicatorLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setBackgroundResource(R.drawable.sbtn_appinfo_index);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    getContext().getResources().getDimensionPixelSize(R.dimen.all07),
                    getContext().getResources().getDimensionPixelSize(R.dimen.all07));
            if (i > 0) {
                param.setMargins(getContext().getResources().getDimensionPixelSize(R.dimen.all03), 0, 0, 0);
            }
            iv.setLayoutParams(param);
            indicatorLayout.addView(iv);
        }
    }

    @Override
    public void onBackPressed() {
        // Dismisses directly, because the default back handling only cancels when the dialog is
        // cancelable, and onCreate turns that off.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] imagePaths = ServerUrls.getAppInfoImageUrls(getContext());
        indicatorLayout = findViewById(R.id.ll_appinfo_index);
        pager = findViewById(R.id.vp_appinfo_img);
        adapter = new ImagePagerAdapter(imagePaths);
        pager.setAdapter(adapter);
        // Selecting page i marks only child i, so exactly one dot is highlighted while the dot
        // count matches the page count.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                for (int j = 0; j < indicatorLayout.getChildCount(); j++) {
                    indicatorLayout.getChildAt(j).setSelected(j == i);
                }
            }

            @Override
            public void onPageScrolled(int i, float l, int j) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // One dot is created per URL, and the first dot is selected by hand because onPageSelected
        // is not fired for the initial page.
        addIndicators(imagePaths.length);
        indicatorLayout.getChildAt(0).setSelected(true);

        setCancelable(!cancelable);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        String[] urls;

        public ImagePagerAdapter(String[] urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(getContext());
            // fit() waits until the ImageView has been measured, and centerInside scales the image
            // down to fit without cropping.
            Picasso.get().load(urls[position]).fit().centerInside().into(view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((View) object));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so the key matches
            // only its own view.
            return object.equals(view);
        }
    }
}
