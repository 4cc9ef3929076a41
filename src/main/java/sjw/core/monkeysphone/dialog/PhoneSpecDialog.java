/*
 * Shows a phone's spec in a PhoneSpecView and, through the ViewHost methods, lets PrintDialog or
 * its own export capture the container as a PDF. onCreate sizes the window and panes, collapses
 * the memo pane and adds the spec view; onStart either exports at once or loads the spec first.
 * setActive switches between the normal layout and the capture layout, where the memo pane is
 * shown, the close button is gone and the spec view is in capture mode. With dismissWhenDone set,
 * the dialog closes itself after the export or after a failed load.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.File;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.join.PhoneSpecView;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.LoadingDialog;
import sjw.core.monkeysphone.util.ScreenCapture;
import sjw.core.monkeysphone.util.ToastHelper;
import sjw.core.monkeysphone.util.ViewHost;

public class PhoneSpecDialog extends Dialog implements ViewHost {

    Carrier firstPhone, secondPhone;
    String phoneId;
    PhoneSpecView specView;
    /**
     * When true, onStart exports the spec and the dialog closes afterwards; exportCallback, if
     * set, receives the files.
     */
    boolean dismissWhenDone = false;
    ScreenCapture.FilesReadyListener exportCallback;
    View memoView, closeButton;

    public PhoneSpecDialog(Activity activity, Carrier first, Carrier second, String phoneId) {
        super(activity);
        setOwnerActivity(activity);
        firstPhone = first;
        secondPhone = second;
        this.phoneId = phoneId;
    }

    private void applyLayoutParams() {
        // Spec pane height is 45% of the usable height less all100, e.g. (2000 - 100) * 0.45 = 855
        // px, with all10 margins on every side.
        int windowH = CommonUtils.getUsableHeight(getContext(),getWindow().getWindowManager())-getContext().getResources().getDimensionPixelSize(R.dimen.all100);
        int height=(int)((float)(windowH)*.45f);
        int dp10=getContext().getResources().getDimensionPixelSize(R.dimen.all10);
        LinearLayout.LayoutParams defaultParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
        defaultParams.setMargins(dp10,dp10,dp10,dp10);
        findViewById(R.id.fl_container).setLayoutParams(defaultParams);
    }

    /**
     * Shows a non-cancelable loader and switches to the capture layout, then posts the capture of
     * getRootView as a PDF named "spec" 500 ms later, so it runs on a later pass than the layout
     * change. Completion closes the loader, restores the normal layout and, with dismissWhenDone,
     * closes the dialog.
     */
    private void exportSpec(final ScreenCapture.FilesReadyListener callback) {
        final LoadingDialog ld=new LoadingDialog(getContext());
        ld.setCancelable(false);
        ld.show();

        setActive(true);

        new Handler().postDelayed(() ->{
            ScreenCapture sc=new ScreenCapture(getOwnerActivity());
            sc.setMode(ScreenCapture.CaptureMode.MODE_PDF);
            if(callback!=null) sc.setFilesReadyListener(callback);
            sc.captureView("spec",getRootView(),true,() ->{
                ld.dismiss();
                setActive(false);
                if(dismissWhenDone) dismiss();
            });
        },500);
    }

    private void updateMemoLayout(boolean fullscreen){
        int dp10=getContext().getResources().getDimensionPixelSize(R.dimen.all10);
        int contentHeight=CommonUtils.getUsableHeight(getContext(), getWindow().getWindowManager())-getContext().getResources().getDimensionPixelSize(R.dimen.all100);
        // Expanded memo height is 70% of the content height, less the spec pane height, three
        // all10 gaps and all40; with content 1000, all10 10 and all40 40 that is 700 - 441 - 30 -
        // 40 = 189.
        int expandedMemoHeight=(int)(contentHeight*0.7)-(int)((float)(contentHeight-dp10*2)*0.45f)-dp10*3-getContext().getResources().getDimensionPixelSize(R.dimen.all40);
        // fullscreen true gives the memo zero height and makes it invisible; false gives it the
        // expanded height.
        LinearLayout.LayoutParams defaultParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fullscreen?0:expandedMemoHeight);
        defaultParams.setMargins(dp10,0,dp10,fullscreen?0:dp10);
        memoView.setVisibility(fullscreen?View.INVISIBLE:View.VISIBLE);
        memoView.setLayoutParams(defaultParams);
    }

    @Override
    public void setActive(boolean fullscreen) {
        updateMemoLayout(!fullscreen);
        specView.setCaptureMode(fullscreen);
        closeButton.setVisibility(fullscreen?View.GONE:View.VISIBLE);
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.ll_container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_phone_spec);

        // Window width is the usable height less all50; window height is 45% of that width plus
        // all40 and two all10, e.g. a width of 1000 gives 450 + all40 + 2 * all10.
        int windowW = CommonUtils.getUsableHeight(getContext(),getWindow().getWindowManager())-getContext().getResources().getDimensionPixelSize(R.dimen.all50);
        getWindow().getAttributes().width = windowW;
        getWindow().getAttributes().height =(int)(windowW*.45)+getContext().getResources().getDimensionPixelSize(R.dimen.all40) +getContext().getResources().getDimensionPixelSize(R.dimen.all10)*2;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        memoView=findViewById(R.id.rl_spec_memo);
        closeButton=findViewById(R.id.btn_dlg_close);
        closeButton.setOnClickListener(view -> { dismiss(); });

        applyLayoutParams();
        // Starts in the normal layout, with the memo collapsed.
        updateMemoLayout(true);

        specView=new PhoneSpecView(getOwnerActivity(),phoneId,getWindow().getAttributes().width,true);
        // The print button opens a PrintDialog that receives this dialog through setSpecOption.
        specView.setActionButton("출력&공유",view -> {
            PrintDialog printDialog = new PrintDialog(getOwnerActivity(),firstPhone, secondPhone,true);
            printDialog.setSpecOption(this);
            printDialog.show();
        });
        ((FrameLayout)findViewById(R.id.fl_container)).addView(specView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A spec already loaded whose display name equals phoneId is exported at once when
        // dismissWhenDone is set; the wrapper forwards the files and dismisses.
        if(specView.getPhoneData()!=null
        && specView.getPhoneData().getDisplayName().equals(phoneId)
        && dismissWhenDone){
            exportSpec(new ScreenCapture.FilesReadyListener() {
                @Override
                public void onFilesReady(File... files) {
                    if(exportCallback!=null) exportCallback.onFilesReady(files);
                    dismiss();
                }
            });
        }else{
            // Otherwise the spec is loaded, and the result matters only with dismissWhenDone.
            // Status "Y" starts the export; anything else shows a toast, passes a single null file
            // to exportCallback and closes the dialog.
            specView.loadSpec(true, (resultCode, result) ->{
                if(dismissWhenDone){
                    if(result.getStatus().equals("Y")){
                        exportSpec(exportCallback);
                    }else{
                        ToastHelper.show(getContext(),"데이터를 불러올 수 없습니다.");
                        if(exportCallback!=null) exportCallback.onFilesReady((File) null);
                        dismiss();
                    }
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An ACTION_UP outside the decor view's hit rectangle dismisses the dialog.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Rect dialogRect = new Rect();
            getWindow().getDecorView().getHitRect(dialogRect);
            if(!dialogRect.contains((int) event.getX(), (int) event.getY()))
                dismiss();
        }
        return super.onTouchEvent(event);
    }
}
