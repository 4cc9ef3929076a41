/*
 * Drives a screen header made of the carrier logo, a sub-network logo, a reset button and a title
 * with today's date, the customer name, the form type and the phone number. setup() attaches the
 * click handlers and fills the title from the "mName" and "mPhone" preferences. setCarrier or
 * setCarriers draws the logo and sub-logo. Carrier changes made in the header's dialogs update
 * carrier and pendingCarrier and are reported to carrierChangeListener. The reset button acts only
 * when setResetAction has supplied a Runnable.
 */
package sjw.core.monkeysphone;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sjw.core.monkeysphone.dialog.TelecomChoiceDialog;
import sjw.core.monkeysphone.dialog.WarningDialog;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ToastHelper;

public class HeaderController {

	Activity activity;
	View headerView;

	ImageView logoView;
	ImageView subLogoView;
	View resetButton;
	TextView titleView;

	String phone;
	String name;
	/**
	 * carrier is the selected main brand; pendingCarrier is the network for a sub-brand, which the
	 * sub-logo toggles between SKT and KT.
	 */
	Carrier carrier;
	Carrier pendingCarrier;
	/**
	 * Chooses the form label in the title and hides the major-carrier choices in the selection
	 * dialog.
	 */
	boolean purchaseMode;

	TelecomChoiceDialog.Listener carrierChangeListener;
	Runnable resetAction;

	public HeaderController(Activity activity, View headerView, boolean purchaseMode) {
		this.activity = activity;
		this.headerView = headerView;

		logoView = (ImageView)headerView.findViewById(R.id.iv_header_logo);
		subLogoView = (ImageView)headerView.findViewById(R.id.iv_header_sublogo);
		resetButton = headerView.findViewById(R.id.btn_header_reset);
		titleView = (TextView)headerView.findViewById(R.id.tv_header_title);

		this.purchaseMode = purchaseMode;
	}

	/**
	 * The sub-logo image changes only when pendingCarrier is set, and any value other than SKT
	 * shows the KT image; visibility depends on carrier alone.
	 */
	private void updateSubLogo() {
		if (pendingCarrier != null) {
			subLogoView.setImageResource(pendingCarrier == Carrier.SKT ?
					R.drawable.img_sublogo_skt : R.drawable.img_sublogo_kt);
		}
		subLogoView.setVisibility(Carrier.isSubBrand(carrier) ? View.VISIBLE : View.GONE);
	}

	private void setListeners() {
		logoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TelecomChoiceDialog dialog = new TelecomChoiceDialog(activity);
				dialog.setMajorVisible(!purchaseMode);
				dialog.setListener(new TelecomChoiceDialog.Listener() {
					@Override
					public void onSelected(DialogInterface dialog, Carrier major, Carrier minor) {
						setCarriers(major, minor);
						if (carrierChangeListener != null) {
							// The outside listener gets null as its dialog; the header dismisses
							// its own dialog right after.
							carrierChangeListener.onSelected(null, major, minor);
						}
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		subLogoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BasicDialog dialog = new BasicDialog(activity);
				// The message names the network the tap would switch to, which is the opposite of
				// pendingCarrier.
				dialog.setMessage("통신망이 " + (pendingCarrier == Carrier.SKT ? "KT" : "SKT") + "망으로 변경됩니다.");
				dialog.setOkButton(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Toggling happens only for a sub-brand: SKT becomes KT, and any other
						// value, including null, becomes SKT.
						if (Carrier.isSubBrand(carrier)) {
							pendingCarrier = pendingCarrier == Carrier.SKT ?
										Carrier.KT : Carrier.SKT;
							updateSubLogo();
							ToastHelper.show(activity, "통신망이 " + (pendingCarrier == Carrier.SKT ? "SKT" : "KT") + "망으로 변경되었습니다.");

							if (carrierChangeListener != null) {
								carrierChangeListener.onSelected(null, carrier, pendingCarrier);
							}
						}
					}
				});
				dialog.setCancelButton(null);
				dialog.show();
			}
		});


		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without a reset action, the button does nothing and no dialog appears.
				if (resetAction != null) {
					WarningDialog dialog = new WarningDialog(activity, true);
					dialog.setMessage("입력했던 내용을 초기화하시겠습니까?");
					dialog.setOkButton("확인", new Runnable() {
						@Override
						public void run() {
							resetAction.run();
						}
					});
					dialog.setCancelButton("취소", null);
					dialog.show();
				}
			}
		});
	}

	public void setup() {
		setListeners();
		refresh();
	}

	public void setResetAction(Runnable action) {
		this.resetAction = action;
	}

	public void setInfo(String name, String phone) {
		// An empty phone falls back to the stored "mPhone" preference.
		if (CommonUtils.isEmptyOrNull(phone)) {
			phone = PrefHelper.getPref(activity, "mPhone");
		}
		this.name = name;
		this.phone = phone;

		// The title reads as date, name, form label (purchase or subscription confirmation), then
		// the phone number formatted by PhoneNumberUtils.
		String today = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA).format(new Date(System.currentTimeMillis()));
		titleView.setText(today + " " + name + " " + (purchaseMode ? "구매 확인서" : "청약 확인서") + "("+ PhoneNumberUtils.formatNumber(phone) +")");
	}

	public void setCarrierChangeListener(TelecomChoiceDialog.Listener carrierChangeListener) {
		this.carrierChangeListener = carrierChangeListener;
	}

	public void setCarrier(Carrier major) {
		setCarriers(major, null);
	}

	public void setCarriers(Carrier major, Carrier minor) {
		carrier = major;
		pendingCarrier = minor;

		// getIconRes must name a bitmap resource, because the same drawable is cast to
		// BitmapDrawable below to measure it.
		logoView.setImageResource(major.getIconRes());
		updateSubLogo();

		int actionBarHeight = activity.getResources().getDimensionPixelSize(R.dimen.actbar_height);
		// actionBar 높이에 딱 맞는 크기로 리사이징
		Bitmap bitmap = ((BitmapDrawable) activity.getResources().getDrawable(major.getIconRes())).getBitmap();
		// scaleSize receives height and width in that order, and its result is read back the same
		// way: index 1 is the new width and index 0 the new height. The new RelativeLayout params
		// replace any layout rules the logo had before.
		int[] modifyWH = CommonUtils.scaleSize(activity, bitmap.getHeight(), bitmap.getWidth(), actionBarHeight);

		logoView.setLayoutParams(new RelativeLayout.LayoutParams(modifyWH[1], modifyWH[0]));
	}

	public void refresh() {
		// Re-reads name and phone from preferences and redraws the title.
		setInfo(PrefHelper.getPref(activity, "mName"), PrefHelper.getPref(activity, "mPhone"));
	}

	public String getPhone() {
		return phone;
	}
}
