/*
 * Dialog that lists add-on services (Option2 items) for the carrier passed in the intent, lets the
 * user pick at most five, and lets the user mark favorites. onCreate pre-selects titles from the
 * "list" extra, wires the buttons and calls loadList. loadList fetches the list by carrier code
 * and then fetches favorite titles so the adapter can sort those to the top. Selection and
 * favorites are both sets of item titles held in BugaAdapter, which also owns the sort order. OK
 * returns the picks under "result", reset returns the launch intent as is, and close sets no
 * result.
 */
package sjw.core.monkeysphone.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.Option2;
import sjw.core.monkeysphone.request.AsyncListRequest;
import sjw.core.monkeysphone.request.ProductListRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;

public class DlgBuga extends BaseDialog {

	RecyclerView recyclerView;
	BugaAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_buga);

		// Window size comes from CommonUtils screen measures minus fixed margins; the transparent
		// background leaves only the layout's own drawing visible.
		getWindow().getAttributes().width = CommonUtils.getUsableHeight(activity, getWindowManager()) - getResources().getDimensionPixelSize(R.dimen.all100);
		getWindow().getAttributes().height = CommonUtils.getContentHeight(activity, getWindowManager()) - getResources().getDimensionPixelSize(R.dimen.all40);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		Carrier telecom = (Carrier) getIntent().getSerializableExtra("telecom");
		Carrier subTelecom = (Carrier) getIntent().getSerializableExtra("subTelecom");
		recyclerView = (RecyclerView) findViewById(R.id.lv_buga);
		adapter = new BugaAdapter();

		// Titles of the passed items become the initial selection, and duplicate titles collapse
		// into one entry; without the extra, the adapter keeps its own empty set.
		final ArrayList<Option2> listExtra = getIntent().getParcelableArrayListExtra("list");
		HashSet<String> selectedIdSet = new HashSet<>();
		if (listExtra != null) {
			for (Option2 item : listExtra) {
				selectedIdSet.add(item.getTitle());
			}
			adapter.setSelectedIds(selectedIdSet);
		}

		LinearLayoutManager lm = new LinearLayoutManager(activity);
		recyclerView.setLayoutManager(lm);
		recyclerView.setAdapter(adapter);

		final View okButton = findViewById(R.id.btn_dlg_ok);
		final View resetButton = findViewById(R.id.btn_dlg_reset);
		final View closeButton = findViewById(R.id.btn_dlg_close);
		final View favoriteButton = findViewById(R.id.btn_buga_favorite);

		OnClickListener closeListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset reports RESULT_OK with the launch intent and no "result" extra; close sets
				// no result, so the caller gets Android's default canceled result.
				if (v.equals(resetButton)) {
					Intent dataIntent = getIntent();
					setResult(RESULT_OK, dataIntent);
				}
				finish();
			}
		};

		resetButton.setOnClickListener(closeListener);
		closeButton.setOnClickListener(closeListener);
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent dataIntent = getIntent();
				// Selected items come back in current list order; preselected titles that are not
				// in the loaded list are not included.
				ArrayList<Option2> resultList = adapter.getSelectedItems();
				if (listExtra != null) {
					for (Option2 item : resultList) {
						for (Option2 excelItem : listExtra) {
							if (item.getTitle().equals(excelItem.getTitle())) {
								item = excelItem;
							}
						}
					}
				}
				dataIntent.putExtra("result", resultList);
				setResult(RESULT_OK, dataIntent);
				finish();
			}
		});

		// Starts selected to match the adapter's initial sortEnabled of true; each tap flips both
		// together and re-sorts at once.
		favoriteButton.setSelected(true);
		favoriteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				view.setSelected(!view.isSelected());
				adapter.setSortEnabled(!adapter.isSortEnabled());
				adapter.sortItems();
				adapter.notifyDataSetChanged();
			}
		});

		loadList(telecom, subTelecom);
	}

	private void loadList(final Carrier telecom, final Carrier subTelecom) {
		final TextView message = (TextView) findViewById(R.id.tv_buga_message);
		// The loading message stays until the first response replaces it.
		message.setText("리스트를 불러오는 중입니다.");
		message.setVisibility(View.VISIBLE);
		AsyncListRequest asyncListRequest = new AsyncListRequest(activity, AsyncListRequest.AsyncListCallback.BUGA_LIST) {
			@Override
			public void onResponse(int resultCode, Response response) {
				ArrayList<Option2> items = response.getList();
				// Favorites are requested only after a non-null list arrives, so the favorite sort
				// runs on items already held by the adapter.
				if (items != null) {
					adapter.setItems(items);
					// Load the favorites and sort them to the top
					new ProductListRequest(activity, ProductListRequest.ListAction.LIST, ProductListRequest.ServiceType.SERVICE) {
						@Override
						public void onResponse(int resultCode, Response response) {
							ArrayList<String> likeProducts = response.getList();
							if (likeProducts != null) {
								HashSet<String> likeProductIds = new HashSet<String>(likeProducts);
								adapter.setLikedIds(likeProductIds);
								adapter.sortItems();
								adapter.notifyDataSetChanged();
							}
						}
					}.execute(true, true);
				}
				message.setText(response.getMessage());
				// The message is hidden only when at least one item arrived; otherwise the
				// response message is shown in its place.
				message.setVisibility(items == null || items.size() == 0 ? View.VISIBLE : View.GONE);
			}
		};
		asyncListRequest.addParam("MODE", telecom.getCode());
		asyncListRequest.execute(true, true);
	}

	private class BugaViewHolder extends RecyclerView.ViewHolder {

		TextView titleView;
		TextView infoView;
		TextView priceView;
		ImageView checkView;
		ImageView likeView;

		public BugaViewHolder(View convertView) {
			super(convertView);
			titleView = (TextView) convertView.findViewById(R.id.tv_buga_list_title);
			infoView = (TextView) convertView.findViewById(R.id.tv_buga_list_info);
			priceView = (TextView) convertView.findViewById(R.id.tv_buga_list_price);
			checkView = (ImageView) convertView.findViewById(R.id.iv_buga_check);
			likeView = (ImageView) convertView.findViewById(R.id.iv_buga_like);
		}
	}

	private class BugaAdapter extends RecyclerView.Adapter {

		/**
		 * Starts true, so the first sort after favorites load puts favorites first.
		 */
		boolean sortEnabled = true;
		// Favorites first when sorting is enabled, otherwise by priority
		Comparator<Option2> comparator = new Comparator<Option2>() {
			@Override
			public int compare(Option2 o1, Option2 o2) {
				int idx1 = o1.getPriority();
				int idx2 = o2.getPriority();
				// A negative return puts o1 first. Two liked items go by higher priority first, so
				// priorities 3 and 7 give 7 then 3. A liked item beats an unliked one whatever
				// their priorities. Two unliked items compare equal, so Collections.sort, which is
				// stable, keeps their current order.
				if (isSortEnabled()) {
					if (isLiked(o1.getTitle()) && isLiked(o2.getTitle())) {
						if (idx1 < idx2) {
							return 1;
						} else if (idx1 > idx2) {
							return -1;
						} else {
							return 0;
						}
					} else if (isLiked(o1.getTitle()) && !isLiked(o2.getTitle())) {
						return -1;
					} else if (!isLiked(o1.getTitle()) && isLiked(o2.getTitle())) {
						return 1;
					} else {
						return 0;
					}
				} else {
					// With sorting off, items go by higher priority first (9 before 4), and ties
					// keep their order.
					if (idx1 < idx2) {
						return 1;
					} else if (idx1 > idx2) {
						return -1;
					}
				}
				return 0;
			}
		};
		ArrayList<Option2> items = new ArrayList<Option2>();
		/**
		 * Titles of selected items. The size of this set enforces the five-item cap, so
		 * preselected titles missing from the list still count toward it.
		 */
		HashSet<String> selectedIds = new HashSet<String>();
		/**
		 * Titles the server reports as favorites; updated locally after each successful toggle.
		 */
		HashSet<String> likedIds = new HashSet<String>();

		public BugaAdapter() {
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
			BugaAdapter.this.bindItem((BugaViewHolder) holder, position);
		}

		public void setSelected(String serialNo, boolean selected) {
			if (selected) {
				selectedIds.add(serialNo);
			} else {
				selectedIds.remove(serialNo);
			}
		}

		/**
		 * Stores the list without notifying; rows change only on a later notify call, such as the
		 * one after favorites load.
		 */
		public void setItems(ArrayList<Option2> items) {
			this.items = items;
		}

		/**
		 * Keeps the caller's set itself, so later selection changes modify that same set.
		 */
		public void setSelectedIds(HashSet<String> selectedIdSet) {
			this.selectedIds = selectedIdSet;
		}

		public void bindItem(BugaViewHolder holder, int position) {
			Option2 item = items.get(position);
			holder.titleView.setText(item.getSubtitle());
			holder.infoView.setText(item.getCode());
			// Price text is the item's ordinal formatted by CommonUtils.formatThousands, with 원
			// appended.
			holder.priceView.setText(CommonUtils.formatThousands("" + item.getOrdinal()) + "원");
			// A selected row shows the check mark and the highlighted background; INVISIBLE keeps
			// the check's space, so the row layout does not shift.
			if (isSelected(item.getTitle())) {
				holder.checkView.setVisibility(View.VISIBLE);
				holder.itemView.setBackgroundResource(R.drawable.bg_list_on);
			} else {
				holder.checkView.setVisibility(View.INVISIBLE);
				holder.itemView.setBackgroundResource(R.drawable.bg_list);
			}
			holder.likeView.setSelected(isLiked(item.getTitle()));
		}

		public void setSortEnabled(boolean sortEnabled) {
			this.sortEnabled = sortEnabled;
		}

		public boolean isSelected(String productId) {
			return selectedIds.contains(productId);
		}

		public void setLikedIds(HashSet<String> likedIds) {
			this.likedIds = likedIds;
		}

		public boolean isLiked(String productId) {
			return likedIds.contains(productId);
		}

		public BugaViewHolder createHolder(ViewGroup parent, int viewType) {
			View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buga_list, parent, false);
			inflate.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			final BugaViewHolder holder = new BugaViewHolder(inflate);
			holder.itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click while the holder's position is unknown, as during a data change, is
					// ignored instead of indexing items with NO_POSITION.
					if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
					Option2 item = items.get(holder.getAdapterPosition());
					if (adapter.isSelected(item.getTitle())) {
						adapter.setSelected(item.getTitle(), false);
					} else {
						// Deselecting always goes through, but adding is refused once five titles
						// are in selectedIds; a sixth tap only shows a toast.
						if (adapter.getSelectedCount() >= 5) {
							ToastHelper.show(activity,"부가서비스는 최대 5개까지 선택할 수 있습니다.");
						} else {
							adapter.setSelected(item.getTitle(), true);
						}
					}
					// Only this row is rebound, since selection does not change the sort order.
					notifyItemChanged(holder.getAdapterPosition());
				}
			});
			holder.likeView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
					toggleLike(items.get(holder.getAdapterPosition()).getTitle());
				}
			});
			return holder;
		}

		protected void toggleLike(final String productId) {
			// The action is fixed from the state before the request: an unliked title is inserted
			// and a liked one is deleted.
			final boolean adding = !isLiked(productId);
			ProductListRequest request = new ProductListRequest(activity, adding ? ProductListRequest.ListAction.INSERT : ProductListRequest.ListAction.DELETE, ProductListRequest.ServiceType.SERVICE) {
				@Override
				public void onResponse(int resultCode, Response response) {
					// likedIds changes only after the server answers "Y"; any other answer leaves
					// the stars and the order unchanged and shows the server's message.
					if (response.getResult().equals("Y")) {
						if (adding) {
							ToastHelper.show(activity, "즐겨찾기에 추가되었습니다.");
							likedIds.add(productId);
						} else {
							ToastHelper.show(activity, "즐겨찾기에서 해제되었습니다.");
							likedIds.remove(productId);
						}
						// Re-sorting only while sorting is on leaves the plain priority order
						// untouched; the refresh still redraws the star.
						if (BugaAdapter.this.isSortEnabled()) {
							BugaAdapter.this.sortItems();
						}
						BugaAdapter.this.notifyDataSetChanged();
					} else {
						ToastHelper.show(activity, response.getMessage());
					}
				}
			};
			// The title is sent as the product id.
			request.addParam("productIdx", productId);
			request.execute(true, false);
		}

		public ArrayList<Option2> getSelectedItems() {
			ArrayList<Option2> selectedItems = new ArrayList<Option2>();
			// Walking items instead of selectedIds yields list order and skips titles with no
			// loaded item.
			for (int i=0; i<items.size(); i++) {
				if (selectedIds.contains(items.get(i).getTitle())) {
					selectedItems.add(items.get(i));
				}
			}
			return selectedItems;
		}

		public int getSelectedCount() {
			return selectedIds.size();
		}

		public boolean isSortEnabled() {
			return sortEnabled;
		}

		protected void sortItems() {
			Collections.sort(items, comparator);
		}
	}
}
