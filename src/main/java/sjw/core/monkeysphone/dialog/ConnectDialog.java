/*
 * Shows a modal picker for a carrier and a line slot, and reports the pick through
 * OnSelectListener when OK is pressed. Set the carriers, lines, message, flags and listeners
 * before show(), because onCreate reads them once to build the rows; setTelecoms also preselects
 * the first carrier. The carrier row and the line list each act like a radio group. A click
 * selects its view, clears its siblings and stores the choice in selectedTelecom or selectedLine,
 * and the OK handler passes both on.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.telecom.Carrier;

public class ConnectDialog extends Dialog {
	LinearLayout telecomLayout;
	Carrier[] telecoms;
	/**
	 * Holds five empty slots by default, so with showLine set and no setLines call, five hint-only
	 * rows appear.
	 */
	PlanDetail2[] lines = new PlanDetail2[5];
	LinearLayout lineLayout;
	Carrier selectedTelecom;
	/**
	 * Zero-based index into lines; it starts on the first row and is the value onSelect receives.
	 */
	int selectedLine = 0;
	OnSelectListener confirmListener;
	View.OnClickListener cancelListener;
	String message = "결합정보가 확인됩니다. 연동하시겠습니까?";

	boolean showTelecom;
	boolean showLine;

	public ConnectDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_connect);

		// Width is derived from the usable height: a usable height of 1000 px gives a 600 px wide
		// dialog. The transparent background lets the layout's own drawable frame the content.
		getWindow().getAttributes().width = (int) (CommonUtils.getUsableHeight(context, getWindow().getWindowManager()) * 0.6f);
		getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	/**
	 * Builds one carrier cell, a check image beside the carrier icon, weighted 1 so the cells
	 * share the row's width equally.
	 */
	private View createTelecomItem(final Carrier telecom) {
		LinearLayout ll = new LinearLayout(getContext());
		ll.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1F));
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER);

		ImageView ck = new ImageView(getContext());
		ck.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		ck.setImageResource(R.drawable.scheckbox);
		ll.addView(ck);

		ImageView icon = new ImageView(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(getContext().getResources().getDimensionPixelSize(R.dimen.all10), 0, 0, 0);
		icon.setLayoutParams(lp);
		icon.setImageResource(telecom.getIconRes());
		ll.addView(icon);

		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking the cell that is already selected does nothing. Otherwise each
				// sibling's selected state is set to whether it is this view, so only one cell is
				// selected.
				if (!v.isSelected()) {
					v.setSelected(true);
					ViewGroup parent = (ViewGroup) v.getParent();
					for (int i = 0; i < parent.getChildCount(); ++i) {
						parent.getChildAt(i).setSelected(v.equals(parent.getChildAt(i)));
					}
					selectedTelecom = telecom;
				}
			}
		});


		// Marks the cell matching the current selection, which after setTelecoms is the first
		// array entry.
		if (telecom == selectedTelecom) {
			ll.setSelected(true);
		}

		return ll;
	}

	/**
	 * Adds one full-width row per lines entry. A row whose entry has a non-empty subtitle gets a
	 * numbered label with the carrier-specific subtitle and the check background. Other rows stay
	 * white and show only the numbered hint.
	 */
	private void createLineButtons() {
		for (int i = 0; i < lines.length; ++i) {
			final int idx = i;
			TextView line = new TextView(getContext());
			line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					getContext().getResources().getDimensionPixelSize(R.dimen.all40)));
			line.setGravity(Gravity.CENTER);
			line.setMaxLines(1);
			line.setEllipsize(TextUtils.TruncateAt.END);
			line.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.text14));
			line.setTextColor(getContext().getResources().getColorStateList(R.color.stxt_detail_check));
			line.setHint((i + 1) + "회선");
			line.setHintTextColor(0xffaaaaaa);
			if (lines[i] != null && !CommonUtils.isEmptyOrNull(lines[i].getSubtitle())) {
				line.setBackgroundResource(R.drawable.sbg_detail_check);
				// The subtitle is resolved once, for the carrier selected when the rows are built;
				// picking another carrier later does not relabel the rows.
				line.setText((i + 1) + "회선 (" + lines[i].getSubtitleForCarrier(selectedTelecom) + ")");
			} else {
				line.setBackgroundColor(0xffffffff);
			}
			// The initial selection follows selectedLine whether or not that row has text.
			line.setSelected(i == selectedLine);
			line.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getText() excludes the hint, so rows without a subtitle can't be picked;
					// only rows that carry text take part in the single selection.
					if (!v.isSelected() && ((TextView) v).getText().length() > 0) {
						v.setSelected(true);
						ViewGroup parent = (ViewGroup) v.getParent();
						for (int i = 0; i < parent.getChildCount(); ++i) {
							parent.getChildAt(i).setSelected(v.equals(parent.getChildAt(i)));
						}
						selectedLine = idx;
					}
				}
			});
			lineLayout.addView(line);
		}
	}

	private void addTelecomItems() {
		for (int i = 0; i < telecoms.length; ++i) {
			View item = createTelecomItem(telecoms[i]);
			telecomLayout.addView(item);
		}
	}

	public void setCancelListener(View.OnClickListener listener) {
		cancelListener = listener;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setConfirmListener(OnSelectListener listener) {
		confirmListener = listener;
	}

	public void setShowTelecom(boolean showTelecom) {
		this.showTelecom = showTelecom;
	}

	public void setLines(PlanDetail2[] lines) {
		this.lines = lines;
	}

	public void setTelecoms(Carrier[] telecoms) {
		// Reads index 0, so the array must hold at least one carrier; that entry becomes the
		// default selection.
		this.selectedTelecom = telecoms[0];
		this.telecoms = telecoms;
	}

	public void setShowLine(boolean showLine) {
		this.showLine = showLine;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		telecomLayout = (LinearLayout)findViewById(R.id.ll_dlg_connect_telecom);
		lineLayout = (LinearLayout) findViewById(R.id.ll_dlg_connect_line);
		TextView tvTitle = (TextView)findViewById(R.id.tv_dlg_title);
		LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.ll_dlg_button);

		// With showTelecom set, setTelecoms must already have been called, since the array's
		// length is read here.
		if (showTelecom && telecoms.length > 0) {
			addTelecomItems();
		} else {
			telecomLayout.setVisibility(View.GONE);
		}

		if (showLine) {
			lineLayout.setVisibility(View.VISIBLE);
			createLineButtons();
		} else {
			lineLayout.setVisibility(View.GONE);
		}

		tvTitle.setText(message);
		// The close and OK buttons share this listener. Only the OK id reaches confirmListener, so
		// close just dismisses.
		View.OnClickListener okListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_dlg_ok) {
					if (confirmListener != null) {
						// selectedTelecom is null only if setTelecoms was never called; the toast
						// still shows, and the dialog is dismissed below anyway.
						if (selectedTelecom == null) {
							ToastHelper.show(getContext(), "통신사를 선택해 주세요.");
						} else {
							confirmListener.onSelect(selectedTelecom, selectedLine);
						}
					}
				}
				dismiss();
			}
		};
		findViewById(R.id.btn_dlg_close).setOnClickListener(okListener);
		findViewById(R.id.btn_dlg_ok).setOnClickListener(okListener);
		findViewById(R.id.btn_dlg_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (cancelListener != null) {
					cancelListener.onClick(view);
				}
				dismiss();
			}
		});
	}

	public interface OnSelectListener {
		/**
		 * lineIndex is the zero-based position in the array passed to setLines.
		 */
		public void onSelect(Carrier telecom, int lineIndex);
	}
}
