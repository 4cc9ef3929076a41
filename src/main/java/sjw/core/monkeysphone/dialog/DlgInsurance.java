/*
 * Dialog that shows two insurance product lists, one for iOS and one for Android, each fetched
 * separately for the carrier passed in the intent. Both sections reuse one set of child view ids
 * and are told apart only by comparing against iosLayout's id, so every lookup is scoped to its
 * section layout. setupList must run before loadInsurance, because the response handler casts and
 * reuses the adapter that setupList installs. Tapping an item returns it under "result" with
 * RESULT_OK and closes the dialog.
 */
package sjw.core.monkeysphone.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.Option2;
import sjw.core.monkeysphone.model.Platform;
import sjw.core.monkeysphone.request.AsyncListRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.DividerDecoration;

public class DlgInsurance extends BaseDialog {

	private LinearLayout iosLayout, androidLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_insurance);

		// Sized from CommonUtils screen measures minus a fixed margin, with a transparent window
		// background.
		getWindow().getAttributes().width = CommonUtils.getUsableHeight(activity, getWindowManager()) - getResources().getDimensionPixelSize(R.dimen.all40);
		getWindow().getAttributes().height = CommonUtils.getContentHeight(activity, getWindowManager()) - getResources().getDimensionPixelSize(R.dimen.all40);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		Carrier telecom = (Carrier) getIntent().getSerializableExtra("telecom");
		Carrier subTelecom = (Carrier) getIntent().getSerializableExtra("subTelecom");

		// Must be assigned before setupList and loadInsurance, which both compare each layout's id
		// with iosLayout's.
		iosLayout = (LinearLayout) findViewById(R.id.ll_insurance_ios);
		androidLayout = (LinearLayout) findViewById(R.id.ll_insurance_android);

		setupList(iosLayout);
		setupList(androidLayout);

		findViewById(R.id.btn_dlg_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.equals(findViewById(R.id.btn_dlg_reset))) {
					setResult(RESULT_OK, getIntent());
				}
				finish();
			}
		});
		// Reset returns RESULT_OK with the launch intent and no "result" extra.
		findViewById(R.id.btn_dlg_reset).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.equals(findViewById(R.id.btn_dlg_reset))) {
					setResult(RESULT_OK, getIntent());
				}
				finish();
			}
		});

		loadInsurance(telecom, subTelecom, iosLayout);
		loadInsurance(telecom, subTelecom, androidLayout);
	}

	private void setupList(LinearLayout layout) {
		// Any layout other than the iOS one is labeled as the Android section.
		String title = layout.getId() == iosLayout.getId() ? "IOS" : "안드로이드";

		TextView cate = (TextView) layout.findViewById(R.id.tv_insurance_cate_title);
		cate.setText(title);

		RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.lv_insurance);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.addItemDecoration(new DividerDecoration(0xffaaaaaa, activity.getResources().getDimensionPixelSize(R.dimen.px01)));
		final InsuranceAdapter adapter = new InsuranceAdapter();
		adapter.setItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The launch intent itself carries the chosen Option2 back, so any extras the
				// caller sent are returned along with it.
				Intent intent = getIntent();
				intent.putExtra("result", adapter.getItem(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		recyclerView.setAdapter(adapter);
	}

	private void loadInsurance(final Carrier telecom, final Carrier subTelecom, final LinearLayout layout) {

		final TextView emptyText = (TextView) layout.findViewById(R.id.tv_insurance_empty);
		// Platform follows the same id test as the section title, so the iOS section requests IOS
		// products and the other section requests ANDROID.
		final Platform platform = layout.getId() == iosLayout.getId() ? Platform.IOS : Platform.ANDROID;
		emptyText.setText("데이터를 불러오는 중입니다.");
		emptyText.setVisibility(View.VISIBLE);

		AsyncListRequest asyncListRequest = new AsyncListRequest(activity, AsyncListRequest.AsyncListCallback.BOHUM_LIST) {
			@Override
			public void onResponse(int resultCode, Response response) {
				ArrayList<Option2> items = response.getList();

				// Items replace the adapter's list only when the result is "Y"; the empty-state
				// text below is still decided by the returned list.
				if (response.getResult().equals("Y")) {
					RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.lv_insurance);
					((InsuranceAdapter) recyclerView.getAdapter()).setItems(items);
				}

				// An empty list swaps the loading text for a no-products message and keeps it
				// visible; a non-empty list hides it.
				if (items.size() == 0) {
					emptyText.setText("해당하는 보험 상품이 없습니다.");
				}
				emptyText.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
			}
		};
		// ins_materiality gets the enum constant's name, "IOS" or "ANDROID", and etong gets the
		// carrier code.
		asyncListRequest.addParam("ins_materiality", platform.name());
		asyncListRequest.addParam("etong", telecom.getCode());
		asyncListRequest.execute(true, true);
	}

	private class InsuranceViewHolder extends RecyclerView.ViewHolder {

		TextView nameView;
		TextView infoView;
		TextView priceView;

		public InsuranceViewHolder(View convertView) {
			super(convertView);
			nameView = (TextView) convertView.findViewById(R.id.tv_item_insurance_name);
			infoView = (TextView) convertView.findViewById(R.id.tv_item_insurance_info);
			priceView = (TextView) convertView.findViewById(R.id.tv_item_insurance_price);
		}
	}

	private class InsuranceAdapter extends RecyclerView.Adapter {

		ArrayList<Option2> items;
		AdapterView.OnItemClickListener itemClickListener;

		public InsuranceAdapter() {
			items = new ArrayList<Option2>();
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItem((InsuranceViewHolder) holder, position);
		}

		public void setItemClickListener(AdapterView.OnItemClickListener listener) {
			itemClickListener = listener;
		}

		public void setItems(ArrayList<Option2> items) {
			// Notifies right away, so one response is enough to redraw its section.
			this.items = items;
			notifyDataSetChanged();
		}

		public void bindItem(InsuranceViewHolder holder, int position) {
			Option2 item = getItem(position);
			holder.nameView.setText(item.getSubtitle());
			holder.infoView.setText(item.getCode());
			holder.priceView.setText(CommonUtils.formatThousands("" + item.getOrdinal()) + "원");
		}

		public InsuranceViewHolder createHolder(ViewGroup parent, int viewType) {
			// Inflated with no parent, so the root has no layout params until they are set below
			// to full width and wrapped height.
			View item = View.inflate(activity, R.layout.item_insurance, null);
			final InsuranceViewHolder viewHolder = new InsuranceViewHolder(item);
			viewHolder.itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						// Calls the listener the way an AdapterView would, with a null parent; the
						// id is RecyclerView's default NO_ID, because this adapter does not
						// override getItemId.
						itemClickListener.onItemClick(null, viewHolder.itemView, viewHolder.getAdapterPosition(), getItemId(viewHolder.getAdapterPosition()));
					}
				}
			});
			viewHolder.itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			return viewHolder;
		}

		/**
		 * ArrayList.get throws IndexOutOfBoundsException for a position outside the current list.
		 */
		public Option2 getItem(int position) {
			return items.get(position);
		}
	}
}
