/*
 * Builds server addresses by joining a domain string resource with a path string resource, one
 * method per endpoint. Every method reads both resources through CommonUtils on each call, so
 * nothing is cached and results follow whatever resource values are in effect. Joining is plain
 * string concatenation with no separator added: a domain "D" and a path "/p" give "D/p", so the
 * path resources have to carry any slash.
 */
package sjw.core.monkeysphone.util;

import android.content.Context;

import sjw.core.monkeysphone.R;

public class ServerUrls {

	/**
	 * Single source of the base address. Every other method here prefixes its path with this
	 * value, so changing the domain resource moves all endpoints at once.
	 */
	public static String getDomain(Context context) { return CommonUtils.getResourceString(context, R.string.domain); }

	/**
	 * final on a static method only stops subclasses from hiding it; the address is built the same
	 * way as in the other getters.
	 */
	public static final String getAppInfoUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_appinfo_url); }
	public static String getCableUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_cable); }
	public static String getInsuranceUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_insurance); }
	public static String getBugaServiceUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_bugaservice); }
	public static String getBugaMonthUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_bugamonth); }
	/**
	 * Every getter here follows the same pattern. The R.string key in the call, not the method
	 * name, decides the path, so renaming a method changes nothing about the address it returns.
	 */
	public static String getCardUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_card); }
	public static String getContactUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_contact); }
	public static String getCostUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_cost); }
	public static String getCouponUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_coupon); }
	public static String getCustomizeUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_customize); }
	/**
	 * Deposit and deposit coupon paths come from separate resources, and neither depends on
	 * url_coupon used by getCouponUrl.
	 */
	public static String getDepositUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_deposit); }
	public static String getDepositCouponUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_deposit_coupon); }
	public static String getDocumentUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_document); }
	public static String getFavoriteUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_favorite); }
	/**
	 * Form, cable form and form preview are three independent path resources under the same
	 * domain.
	 */
	public static String getFormUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_form); }
	public static String getFormCableUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_form_cable); }
	public static String getFormPreviewUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_form_preview); }
	/**
	 * Three image bases are kept apart (url_image_gongsi, url_image and url_image_gulhab), each
	 * joined to the same domain.
	 */
	public static String getImageGongsiUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_image_gongsi); }
	public static String getImageUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_image); }
	public static String getImageGulhabUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_image_gulhab); }
	/**
	 * Login, login code and pay login each read their own path resource, so changing one leaves
	 * the others untouched.
	 */
	public static String getLoginUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_login); }
	public static String getLoginCodeUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_login_code); }
	public static String getMacroUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_macro); }
	public static String getMainPopupUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_main_popup); }
	public static String getMainWordUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_main_word); }
	public static String getMemberUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_member); }
	public static String getMoreUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_more); }
	public static String getMorePrintUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_more_print); }
	public static String getNoticeUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_notice); }
	public static String getRegisterUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_register); }
	public static String getPayLoginUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_pay_login); }
	/**
	 * Reads the url_payinfo_new resource key, so this address changes only when that key's value
	 * changes.
	 */
	public static String getPayInfoUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_payinfo_new); }
	public static String getPhoneSpecUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_phone_spec); }
	public static String getPreviewUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_preview); }
	public static String getPrintConfigUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_print_config); }
	/**
	 * The promotion and save endpoints come in phone and cable pairs, each half with its own
	 * resource.
	 */
	public static String getPromotionPhoneUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_promotion_phone); }
	public static String getPromotionCableUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_promotion_cable); }
	public static String getSavePhoneUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_save_phone); }
	public static String getSaveCableUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_save_cable); }
	/**
	 * Search and yogum search resolve to distinct path resources.
	 */
	public static String getSearchUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_search); }
	public static String getSearchYogumUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_search_yogum); }
	public static String getTermsUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_terms); }
	public static String getTransmissionGuideUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_transmission_guide); }
	/**
	 * Built the same domain-plus-path way, with the url_version resource.
	 */
	public static String getVersionUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_version); }
	public static String getYogumUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_yogum); }
	public static String getYogumGroupUrl(Context context) { return getDomain(context) + CommonUtils.getResourceString(context, R.string.url_yogum_group); }
	/**
	 * Returns a new eight-element array on each call, in the fixed order of resources 01 to 08, so
	 * index 0 holds url_img_appinfo_01. The domain is looked up again for each element.
	 */
	public static String[] getAppInfoImageUrls(Context context) {
		return new String[] {
			getDomain(context) + CommonUtils.getResourceString(context, R.string.url_img_appinfo_01),
			getDomain(context) + CommonUtils.getResourceString(context, R.string.url_img_appinfo_02),
			getDomain(context) + CommonUtils.getResourceString(context, R.string.url_img_appinfo_03),
			getDomain(context) + CommonUtils.getResourceString(context, R.string.url_img_appinfo_04),
			getDomain(context) + CommonUtils.getResourceString(context, R.string.url_img_appinfo_05),
			getDomain(context) + CommonUtils.getResourceString(context, R.string.url_img_appinfo_06),
			getDomain(context) + CommonUtils.getResourceString(context, R.string.url_img_appinfo_07),
			getDomain(context) + CommonUtils.getResourceString(context, R.string.url_img_appinfo_08)
		};
	}
}
