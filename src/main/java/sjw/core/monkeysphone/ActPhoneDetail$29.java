/*
 * Runs a set of parallel loads for one tariff record on the phone-detail screen and shows the
 * combined result only when they have all finished. run() turns on the progress display and then
 * starts the product, insurance, add-on, card and footer-name lookups. Sections that need no
 * request are marked loaded on the spot. Each completion path shown here sets loaded flags and
 * calls checkAllLoaded(), which does nothing until all eleven flags it tests are true.
 * loadSectionData() and applyPhoneData() carry the four card/data sections: each marks its own
 * flag, and a main or add-on result reaches the screen only once both sections of its pair are
 * done.
 */
package sjw.core.monkeysphone;

import java.util.ArrayList;
import java.util.Arrays;

import sjw.core.monkeysphone.model.CardInfo;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.model.PlanParcel;
import sjw.core.monkeysphone.model.PlanType;
import sjw.core.monkeysphone.model.TariffDetail;
import sjw.core.monkeysphone.request.AsyncListRequest;
import sjw.core.monkeysphone.request.CardRequest;
import sjw.core.monkeysphone.request.ItemListRequest;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.callback.ChoiceCallback;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.LoadingDialog;

class ActPhoneDetail$29 implements Runnable
{
	final ActPhoneDetail detail;
	final TariffDetail tariff;
	// The callbacks reach the screen as this$0 or page and the saved record as val$detail.
	final ActPhoneDetail this$0;
	final ActPhoneDetail page;
	final TariffDetail val$detail;
	/**
	 * Per-section completion flags; the eleven tested in checkAllLoaded() must all be true before
	 * the phone data is shown.
	 */
	boolean phoneDetailLoaded;
	boolean cardLoaded;
	boolean dataLoaded;
	boolean addonLoaded;
	boolean cardAddonLoaded;
	boolean dataAddonLoaded;
	boolean priceLoaded;

	boolean benefitLoaded;
	boolean minimumLoaded;
	boolean usageLoaded;

	boolean nameLoaded;
	boolean extraLoaded;
	boolean extraChecked;
	boolean summaryLoaded;
	boolean minimumEmpty;
	boolean footerMatched;

	/**
	 * Set by loadSectionData() only on the path with no memo and no CSS text: true when a nonzero
	 * rank was stored on the data, false when the rank was zero.
	 */
	boolean cardMemoFlag;
	boolean dataMemoFlag;
	boolean cardPromoFlag;
	boolean dataPromoFlag;
	boolean spareA;
	boolean spareB;
	int retryCount;
	int retryLimit;
	LoadingDialog loadingDialog;
	/**
	 * One parcel per section; loadSectionData() swaps in a fresh PlanParcel whenever it stores a
	 * nonzero rank for that section.
	 */
	PlanParcel cardParcel;
	PlanParcel dataParcel;
	PlanParcel cardPromoParcel;
	PlanParcel dataPromoParcel;
	// Loaded voice and SMS values, kept so a restore can put them back when the record replaced them.
	int voiceMinutes;
	int smsCount;
	boolean voiceChanged;
	boolean smsChanged;
	// Card views of the record: true when the card is still served (or the record has none).
	boolean voiceEnabled;
	boolean dataEnabled;
	boolean cardPromoChanged;
	boolean planPromoChanged;
	boolean comparePromoChanged;
	boolean comparePlanPromoChanged;
	boolean cardPicked;
	boolean keepSelection;
	// Set by the two confirm groups of the final check.
	boolean primaryChecked;
	boolean secondaryChecked;
	boolean outputChanged;
	boolean publicChanged;
	int currentOutputPrice;
	int currentPublicPrice;

	ActPhoneDetail$29(ActPhoneDetail owner, TariffDetail t)
	{
		this.detail = owner;
		this.tariff = t;
		this.this$0 = owner;
		this.page = owner;
		this.val$detail = t;
		this.phoneDetailLoaded = false;
		this.cardLoaded = false;
		this.dataLoaded = false;
		this.addonLoaded = false;
		this.cardAddonLoaded = false;
		this.dataAddonLoaded = false;
		this.priceLoaded = false;
		this.benefitLoaded = false;
		this.minimumLoaded = false;
		this.usageLoaded = false;
		this.nameLoaded = false;
		this.extraLoaded = false;
		this.extraChecked = false;
		// These three start true when the matching tariff field is empty, so a missing summary,
		// minimum or footer counts as already settled.
		this.summaryLoaded = CommonUtils.isEmptyOrNull(t.getSummary());
		this.minimumEmpty = CommonUtils.isEmptyOrNull(t.getMinimum());
		this.footerMatched = CommonUtils.isEmptyOrNull(t.getFooter());
		this.cardMemoFlag = false;
		this.dataMemoFlag = false;
		this.cardPromoFlag = false;
		this.dataPromoFlag = false;
		this.spareA = false;
		this.spareB = false;
		this.loadingDialog = new LoadingDialog(ActPhoneDetail.activity);
		this.cardParcel = new PlanParcel();
		this.dataParcel = new PlanParcel();
		this.cardPromoParcel = new PlanParcel();
		this.dataPromoParcel = new PlanParcel();
	}

	// Shows the phone data once every section has finished loading.
	final void checkAllLoaded()
	{
		if (phoneDetailLoaded && addonLoaded && priceLoaded &&
			cardLoaded && dataLoaded && benefitLoaded &&
			cardAddonLoaded && dataAddonLoaded && minimumLoaded &&
			usageLoaded && nameLoaded)
		{
			// The display work is posted through runOnUiThread and then the progress display is
			// turned off; a call made while any tested flag is still false does neither.
			detail.runOnUiThread(new ActPhoneDetail$29$3(this));
			showProgress(false);
		}
	}

	/**
	 * Decides whether the footer names a known combined plan for the carrier, then marks the name
	 * section loaded. SKT and KT use a string-array resource, and so does Hello, but only when its
	 * sub-carrier is KT, because && binds before ||. LG gets a single built-in name. Any other
	 * carrier gets an empty list, so the loop never runs and footerMatched keeps the constructor's
	 * value, which is false for the non-empty footer run() passes in.
	 */
	private void checkGulhabName(String footer)
	{
		ArrayList<String> nameList = new ArrayList<>();
		if (detail.telecom == Carrier.SKT || detail.telecom == Carrier.KT ||
			detail.telecom == Carrier.Hello && detail.subTelecom == Carrier.KT)
		{
			int id = detail.telecom == Carrier.SKT ? R.array.gulhab_name_skt :
				detail.telecom == Carrier.KT ?
					R.array.gulhab_name_kt : R.array.gulhab_name_hello;
			nameList = new ArrayList<>(Arrays.asList(detail.getResources().getStringArray(id)));
		} else if (detail.telecom == Carrier.LG)
			nameList.add("한방에Yo");
		int count = nameList.size();
		for (int i = 0; i < count; i++)
		{
			// For LG the list entry is not compared. The footer matches when its plan type is
			// TYPE_PRICESUM or TYPE_LGFAMILY, or when it holds the Korean prefix together with
			// "YO" in any case. Other carriers match only on an exact equal to some list entry.
			if (detail.telecom == Carrier.LG)
				footerMatched = PlanType.TYPE_PRICESUM.ordinal() == PlanType.fromLabel(tariff.getFooter()).ordinal() ||
					PlanType.TYPE_LGFAMILY.ordinal() == PlanType.fromLabel(tariff.getFooter()).ordinal() ||
					tariff.getFooter().contains("한방에") && tariff.getFooter().toUpperCase().contains("YO");
			else if (tariff.getFooter().equals(nameList.get(i)))
				footerMatched = true;
		}
		nameLoaded = true;
		checkAllLoaded();
	}

	/**
	 * Static forwarders that take the task as their first argument, so code holding only the task
	 * reference can reach applyPhoneData() and loadSectionData().
	 */
	static void access$300(ActPhoneDetail$29 task, boolean main, PlanDetail2 data)
	{
		task.applyPhoneData(main, data);
	}

	static void access$500(ActPhoneDetail$29 task, boolean phoneLoaded, boolean matchedPromo, PlanDetail2 data)
	{
		task.loadSectionData(phoneLoaded, matchedPromo, data);
	}

	/**
	 * Sends one list lookup by index through ActPhoneDetail$29$11. Insurance lookups (BOHUM_VIEW)
	 * send the index as "ins_idx" and every other type sends it as "sd_idx".
	 */
	private void requestSearchItem(AsyncListRequest.AsyncListCallback type, String searchIdx, final DataCallback callback)
	{
		AsyncListRequest request = new ActPhoneDetail$29$11(this, ActPhoneDetail.activity, type, callback);
		boolean isBohum = type == AsyncListRequest.AsyncListCallback.BOHUM_VIEW;
		request.addParam(isBohum ? "ins_idx" : "sd_idx", searchIdx);
		request.execute(false, false);
	}

	private void showProgress(final boolean show)
	{
		detail.runOnUiThread(new ActPhoneDetail$29$7(this, show));
	}

	/**
	 * Requests one card by index with MODE=CARD and passes main on to ActPhoneDetail$29$2. run()
	 * uses true for the tariff's minimum and false for its summary.
	 */
	private void requestCardView(final boolean main, final String idx)
	{
		CardRequest request = new ActPhoneDetail$29$2(this,
			ActPhoneDetail.activity, CardRequest.CardMode.CARD_VIEW, main);
		request.addParam("MODE", "CARD");
		request.addParam("IDX", idx);
		request.execute(true, true);
	}

	/**
	 * Stamps availability and display fields onto a section result and hands it to the screen once
	 * its pair is complete. A null result is replaced by an empty PlanDetail2 so the flags still
	 * advance. Voice is enabled when the non-memo text is empty and its margin amount is positive;
	 * data follows the same rule using the memo text.
	 */
	void applyPhoneData(boolean main, PlanDetail2 data)
	{
		if (data == null)
			data = new PlanDetail2();

		boolean usablePromo = CommonUtils.isEmptyOrNull(data.getPromoOrMemo(false)) &&
			data.getAmountWithMargin(false, false) > 0;
		boolean usableMemo = CommonUtils.isEmptyOrNull(data.getPromoOrMemo(true)) &&
			data.getAmountWithMargin(false, true) > 0;

		data.setVoiceEnabled(usablePromo);
		data.setDataEnabled(usableMemo);
		data.setPeriod(tariff.getMediumFontSize());
		data.setFreeTether(tariff.getSmallFontSize());

		// The first section of the pair to arrive returns here. Example: card finishes with
		// dataLoaded still false and returns; when data finishes, both flags are true, so copyBase
		// runs, the amount is set from getDepth() and phoneDetailLoaded becomes true.
		if (main)
		{
			if (!cardLoaded || !dataLoaded)
				return;
			detail.detailData.copyBase(data);
			detail.detailData.setAmount(tariff.getDepth());
			phoneDetailLoaded = true;
		} else
		{
			if (!cardAddonLoaded || !dataAddonLoaded)
				return;
			detail.addonContainer.setTag(data);
			addonLoaded = true;
		}
		checkAllLoaded();
	}

	/**
	 * Resolves a card choice for the callback. An empty idx with limited set sends no request: a
	 * local CardInfo with an empty code, month -1 and days equal to price goes straight to the
	 * callback, or nowhere when the callback is null. Otherwise the item is fetched by pd_idx in
	 * VIEW mode, with main passed as execute's first argument.
	 */
	final void showPreviewDialog(boolean main, boolean limited, String idx, int price, ChoiceCallback callback)
	{
		if (CommonUtils.isEmptyOrNull(idx) && limited)
		{
			CardInfo data = new CardInfo();
			data.setCode("");
			data.setName("사용자 설정");
			data.setMonth(-1);
			data.setDays(price);
			if (callback != null)
				callback.onChoice(data);
		} else
		{
			ItemListRequest request = new ActPhoneDetail$29$10(this,
				ActPhoneDetail.activity, ItemListRequest.ListMode.VIEW, callback);
			request.addParam("pd_idx", idx);
			request.execute(main, false);
		}
	}

	/**
	 * Resolves one of four sections chosen by the two flags. matchedPromo selects the card side
	 * (memo text) or the data side (promo text), and phoneLoaded selects the main or add-on
	 * variant of the tariff's CSS text and rank. A non-empty memo goes to access$1100 with
	 * ActPhoneDetail$29$9. Otherwise non-empty CSS goes there with ActPhoneDetail$29$8. Only when
	 * both are empty is the section settled here.
	 */
	void loadSectionData(final boolean phoneLoaded, final boolean matchedPromo, final PlanDetail2 data)
	{
		String css;
		String memo;
		int rank;
		if (matchedPromo)
		{
			if (phoneLoaded)
			{
				css = tariff.getExtraInfo();
				memo = data.getMemo();
				rank = tariff.getExtraCount();
			} else
			{
				css = tariff.getExtraText();
				memo = data.getMemo();
				rank = tariff.getExtraRank();
			}
		} else
		{
			if (phoneLoaded)
			{
				css = tariff.getExtraLabel();
				memo = data.getPromo();
				rank = tariff.getExtraLimit();
			} else
			{
				css = tariff.getExtraNote();
				memo = data.getPromo();
				rank = tariff.getExtraIndex();
			}
		}
		if (CommonUtils.isEmptyOrNull(memo))
		{
			if (CommonUtils.isEmptyOrNull(css))
			{
				// A rank of 0 marks the section loaded and clears its flag. A nonzero rank is
				// stored as the tier code on the card side or as the discount on the data side,
				// and it also sets the flag and resets the parcel. Example: matchedPromo true,
				// phoneLoaded false, rank 3 gives setTierCode(3) and sets cardAddonLoaded and
				// cardPromoFlag. applyPhoneData(false, data) then returns unless dataAddonLoaded
				// is also true.
				if (rank == 0)
				{
					if (phoneLoaded)
						if (matchedPromo)
						{
							cardLoaded = true;
							cardMemoFlag = false;
						} else
						{
							dataLoaded = true;
							dataMemoFlag = false;
						}
					else if (matchedPromo)
					{
						cardAddonLoaded = true;
						cardPromoFlag = false;
					} else
					{
						dataAddonLoaded = true;
						dataPromoFlag = false;
					}
					// phoneLoaded doubles as applyPhoneData's main flag, so phone sections feed
					// detailData and add-on sections feed addonContainer.
					applyPhoneData(phoneLoaded, data);
				} else
				{
					if (phoneLoaded)
					{
						if (matchedPromo)
						{
							data.setTierCode(rank);
							cardLoaded = true;
							cardMemoFlag = true;
							cardParcel = new PlanParcel();
						} else
						{
							data.setDiscount(rank);
							dataLoaded = true;
							dataMemoFlag = true;
							dataParcel = new PlanParcel();
						}
					} else if (matchedPromo)
					{
						data.setTierCode(rank);
						cardAddonLoaded = true;
						cardPromoFlag = true;
						cardPromoParcel = new PlanParcel();
					} else
					{
						data.setDiscount(rank);
						dataAddonLoaded = true;
						dataPromoFlag = true;
						dataPromoParcel = new PlanParcel();
					}
					applyPhoneData(phoneLoaded, data);
				}
			} else
				ActPhoneDetail.access$1100(detail, css, new ActPhoneDetail$29$8(this, data, matchedPromo, phoneLoaded));
		} else
			ActPhoneDetail.access$1100(detail, memo, new ActPhoneDetail$29$9(this, phoneLoaded, matchedPromo, css, data, memo, rank));
	}

	@Override
	public void run()
	{
		showProgress(true);

		// The requests below are started without waiting for one another; their callbacks may
		// complete in any order.
		ActPhoneDetail.access$1200(detail,
			tariff.getKey(), true, detail.sangdamMode, tariff.isFree(),
			new ActPhoneDetail$29$1(this));

		detail.requestProductDetail(false, tariff.getMemo(), false,
			detail.sangdamMode, tariff.isVisible(), new ActPhoneDetail$29$4(this));

		requestSearchItem(AsyncListRequest.AsyncListCallback.BOHUM_VIEW,
			tariff.getBannerText(), new ActPhoneDetail$29$5(this));

		// Sends one add-on lookup per name; all of them share one list and each callback receives
		// its index i. With no names the loop sends nothing.
		final ArrayList<PlanDetail2> list = new ArrayList<>();
		for (int i = 0; i < tariff.getNames().length; i++)
			requestSearchItem(AsyncListRequest.AsyncListCallback.BUGA_VIEW,
				tariff.getNames()[i], new ActPhoneDetail$29$6(this, list, i));

		// An empty minimum skips the card request and counts as loaded at once.
		if (CommonUtils.isEmptyOrNull(tariff.getMinimum()))
		{
			this.minimumEmpty = true;
			minimumLoaded = true;
		} else
			requestCardView(true, tariff.getMinimum());

		if (!CommonUtils.isEmptyOrNull(tariff.getSummary()))
			requestCardView(false, tariff.getSummary());
		// summaryLoaded is set true whether or not a summary request was sent, and
		// checkAllLoaded() does not test it.
		summaryLoaded = true;

		// Usage and price have no request here, so they are marked loaded immediately.
		usageLoaded = true;
		priceLoaded = true;

		// An empty footer counts as a match; otherwise checkGulhabName() decides and sets
		// nameLoaded itself.
		if (CommonUtils.isEmptyOrNull(tariff.getFooter()))
		{
			footerMatched = true;
			nameLoaded = true;
		} else
			checkGulhabName(tariff.getFooter());
	}

}
