/*
 * Turns the app's analytics choices into the fixed display strings sent to the shared
 * AnalyticsUtils reporter. Callers either pass an enum constant, which a switch maps to one of the
 * string constants declared here, or pass raw strings such as merchant name and ZIP code. Each
 * event method builds a fresh HashMap from attribute-name constant to value and hands it to
 * AnalyticsUtils.reportEvent with an event-name constant. tagScreen does the same for screens
 * through AnalyticsUtils.reportScreen. No mutable state is kept between calls, so the methods can
 * be called in any order.
 */
package com.dalmerex.ssx.utils;

import com.dalmerex.utils.AnalyticsUtils;

import java.util.HashMap;

public class SscAnalyticsUtils {

    private static final String TAG = SscAnalyticsUtils.class.getName();

    /**
     * Screen tag constants
     */
    public static final String SCREEN_TAG_ABOUT = "About";
    /**
     * Screen names handed to AnalyticsUtils.reportScreen by tagScreen, one per ScreensForTagging
     * constant; editing a string changes the name recorded for every later view of that screen,
     * while the enum constant callers use stays the same.
     */
    public static final String SCREEN_TAG_ADD_CARD = "Add Card";
    public static final String SCREEN_TAG_SCAN_CARD = "Scan Card Barcode";
    public static final String SCREEN_TAG_SCANNABLE_CARD = "Scannable Loyalty Card";
    public static final String SCREEN_TAG_COUPON_VIEW = "Coupon View";
    public static final String SCREEN_TAG_THIRD_PARTY_LEGAL = "Third Party Legal";
    public static final String SCREEN_TAG_LEGAL = "Legal";
    public static final String SCREEN_TAG_MANAGE_CARDS = "My Cards";
    public static final String SCREEN_TAG_MENU = "Menu";
    public static final String SCREEN_TAG_FAQ = "FAQ";
    public static final String SCREEN_TAG_TERMS_AND_CONDITIONS = "Terms And Conditions";
    public static final String SCREEN_TAG_PRIVACY_POLICY = "Privacy Policy";
    public static final String SCREEN_TAG_CELLFIRE_TERMS = "Cellfire Terms";
    public static final String SCREEN_TAG_CELLFIRE_PRIVACY = "Cellfire Privacy";
    public static final String SCREEN_TAG_CELLFIRE_FAQ = "Cellfire FAQ";
    public static final String SCREEN_TAG_OPTIN_EMAIL = "Opt-in Email";
    public static final String SCREEN_TAG_SPLASH_SCREEN = "Splash Screen";
    public static final String SCREEN_TAG_MERCHANTS = "Merchants";
    public static final String SCREEN_TAG_SUPPORT = "Support";
    public static final String SCREEN_TAG_CONTACT_US = "Contact Us";

    /**
     * Event tags
     */
    public static final String EVENT_ADDED_A_LOYALTY_CARD = "Added a Loyalty Card";
    /**
     * Event names passed as the first argument of AnalyticsUtils.reportEvent; each report method
     * below uses exactly one of these, and the Saved tiers are separate event names rather than
     * one event carrying an amount attribute.
     */
    public static final String EVENT_CLIPPED_A_COUPON = "Clipped a Coupon";
    public static final String EVENT_REMOVED_A_LOYALTY_CARD = "Removed a Loyalty Card";
    public static final String EVENT_SHARED_A_COUPON = "Shared a Coupon";
    public static final String EVENT_ALLOWED_LOCATION_SERVICES = "Allowed Location Services";
    public static final String EVENT_FEEDBACK_SENT = "Support Requested";
    public static final String EVENT_SAVED_5_DOLLARS = "Saved $5";
    public static final String EVENT_SAVED_25_DOLLARS = "Saved $25";
    public static final String EVENT_SAVED_50_DOLLARS = "Saved $50";
    public static final String EVENT_SAVED_100_DOLLARS = "Saved $100";
    public static final String EVENT_SAVED_250_DOLLARS = "Saved $250";
    public static final String EVENT_SAVED_500_DOLLARS = "Saved $500";
    public static final String EVENT_FAILED_ADDING_A_LOYALTY_CARD = "Failed Adding A Loyalty Card";
    public static final String EVENT_SCANNED_A_LOYALTY_CARD = "Scanned a Loyalty Card";

    /**
     * Event attribute tags
     */
    public static final String ATTRIBUTE_CLIPPED_A_COUPON_CATEGORY = "Category";
    /**
     * Attribute keys used in the per-event maps; many share the text "Merchant" or "ZIP Code",
     * which cannot collide because every report method builds its own map holding only one event's
     * attributes.
     */
    public static final String ATTRIBUTE_CLIPPED_A_COUPON_CLIP_RESULT = "Clip Result";
    public static final String ATTRIBUTE_CLIPPED_A_COUPON_COUPON_ID = "CouponId";
    public static final String ATTRIBUTE_CLIPPED_A_COUPON_MERCHANT = "Merchant";
    public static final String ATTRIBUTE_CLIPPED_A_COUPON_OFFER_ID = "Offer ID";
    public static final String ATTRIBUTE_CLIPPED_A_COUPON_OFFER_TYPE = "Offer Type";
    public static final String ATTRIBUTE_CLIPPED_A_COUPON_OFFER_VALUE = "Offer Value";
    public static final String ATTRIBUTE_CLIPPED_A_COUPON_OFFER_ZIP_CODE = "ZIP Code";
    public static final String ATTRIBUTE_SHARED_A_COUPON_COMPLETED_SHARE = "Completed Share";
    public static final String ATTRIBUTE_SHARED_A_COUPON_COUPON_ID = "Coupon ID";
    public static final String ATTRIBUTE_SHARED_A_COUPON_MERCHANT = "Merchant";
    public static final String ATTRIBUTE_SHARED_A_COUPON_MERCHANT_ID = "Merchant ID";
    public static final String ATTRIBUTE_SHARED_A_COUPON_OFFER_ID = "Offer ID";
    public static final String ATTRIBUTE_SHARED_A_COUPON_SHARE_TYPE = "Share Type";
    public static final String ATTRIBUTE_SHARED_A_COUPON_ZIP_CODE = "ZIP Code";
    public static final String ATTRIBUTE_FEEDBACK_SENT_ZIP_CODE = "ZIP Code";
    public static final String ATTRIBUTE_FEEDBACK_SENT_MERCHANT = "Merchant";
    public static final String ATTRIBUTE_FEEDBACK_SENT_END_RESULT = "End Result";
    public static final String ATTRIBUTE_SCANNED_A_LOYALTY_CARD_MERCHANT = "Merchant";
    public static final String ATTRIBUTE_SCANNED_A_LOYALTY_CARD_ZIP_CODE = "ZIP Code";
    public static final String ATTRIBUTE_ADDED_A_LOYALTY_CARD_MERCHANT = "Merchant";
    public static final String ATTRIBUTE_ADDED_A_LOYALTY_CARD_ZIP_CODE = "ZIP Code";
    public static final String ATTRIBUTE_REMOVED_A_LOYALTY_CARD_MERCHANT = "Merchant";
    public static final String ATTRIBUTE_REMOVED_A_LOYALTY_CARD_ZIP_CODE = "ZIP Code";
    public static final String ATTRIBUTE_ALLOWED_LOCATION_SERVICES_MERCHANT = "Merchant";
    public static final String ATTRIBUTE_ALLOWED_LOCATION_SERVICES_USER_RESPONSE = "User Response";
    public static final String ATTRIBUTE_ALLOWED_LOCATION_SERVICES_ZIP_CODE = "ZIP Code";
    public static final String ATTRIBUTE_SAVED_100_DOLLARS_MERCHANT = "Merchant";
    public static final String ATTRIBUTE_SAVED_100_DOLLARS_ZIP_CODE = "ZIP Code";
    public static final String ATTRIBUTE_SAVED_250_DOLLARS_MERCHANT = "Merchant";
    public static final String ATTRIBUTE_SAVED_250_DOLLARS_ZIP_CODE = "ZIP Code";
    public static final String ATTRIBUTE_SAVED_500_DOLLARS_MERCHANT = "Merchant";
    public static final String ATTRIBUTE_SAVED_500_DOLLARS_ZIP_CODE = "ZIP Code";
    public static final String ATTRIBUTE_SAVED_5_DOLLARS_MERCHANT = "Merchant";
    public static final String ATTRIBUTE_SAVED_5_DOLLARS_ZIP_CODE = "ZIP Code";
    public static final String ATTRIBUTE_SAVED_25_DOLLARS_MERCHANT = "Merchant";
    public static final String ATTRIBUTE_SAVED_25_DOLLARS_ZIP_CODE = "ZIP Code";
    public static final String ATTRIBUTE_SAVED_50_DOLLARS_MERCHANT = "Merchant";
    public static final String ATTRIBUTE_SAVED_50_DOLLARS_ZIP_CODE = "ZIP Code";
    public static final String ATTRIBUTE_FAILED_ADDING_A_LOYALTY_CARD_MERCHANT = "Merchant";
    public static final String ATTRIBUTE_FAILED_ADDING_A_LOYALTY_CARD_ZIP_CODE = "ZIP Code";
    /**
     * Key under which reportFailedAddingALoyaltyCardEvent stores the string chosen from
     * FailedAddingLoyaltyCardFailTypeResult.
     */
    public static final String ATTRIBUTE_FAILED_ADDING_A_LOYALTY_CARD_FAIL_TYPE = "Fail Type";

    /**
     * Event attribute values
     */

    public static final String ATTRIBUTE_CLIPPED_A_COUPON_CLIP_RESULT_VALUE_SUCCESSFUL_CLIP = "Successful Clip";
    /**
     * Values for the Clip Result attribute, chosen from CouponClippedResult inside
     * reportClippedCouponEvent; callers never pass these strings directly.
     */
    public static final String ATTRIBUTE_CLIPPED_A_COUPON_CLIP_RESULT_VALUE_ALREADY_CLIPPED = "Already Clipped";
    public static final String ATTRIBUTE_CLIPPED_A_COUPON_CLIP_RESULT_VALUE_ALREADY_REDEEMED = "Already Redeemed";
    public static final String ATTRIBUTE_CLIPPED_A_COUPON_CLIP_RESULT_VALUE_NEW_CONTENT_AVAILABLE = "New Content Available";
    public static final String ATTRIBUTE_CLIPPED_A_COUPON_CLIP_RESULT_VALUE_CLIP_FAILED = "Clip Failed";
    /**
     * Reported text for boolean attributes: reportSharedCouponEvent and
     * reportAllowLocationServicesEvent turn true into "Yes" and false into "No" instead of sending
     * the boolean's own text.
     */
    public static final String VALUE_YES = "Yes";
    public static final String VALUE_NO = "No";
    public static final String ATTRIBUTE_FEEDBACK_SENT_END_RESULT_VALUE_SENT = "Sent";
    public static final String ATTRIBUTE_FEEDBACK_SENT_END_RESULT_VALUE_SAVED = "Saved";
    public static final String ATTRIBUTE_FEEDBACK_SENT_END_RESULT_VALUE_FAILED = "Failed";
    public static final String ATTRIBUTE_FEEDBACK_SENT_END_RESULT_VALUE_CANCELLED = "Cancelled";
    /**
     * Fail Type values, selected from FailedAddingLoyaltyCardFailTypeResult by
     * reportFailedAddingALoyaltyCardEvent.
     */
    public static final String ATTRIBUTE_FAILED_ADDING_A_LOYALTY_CARD_FAIL_TYPE_CARD_ALREADY_ADDED = "Card Already Added";
    public static final String ATTRIBUTE_FAILED_ADDING_A_LOYALTY_CARD_FAIL_TYPE_INVALID_CARD_NUMBER = "Invalid Card Number";
    public static final String ATTRIBUTE_FAILED_ADDING_A_LOYALTY_CARD_FAIL_TYPE_OTHER_FAILURE = "Other Failure";

    public enum AnalyticsEvent {
        AddedALoyaltyCard,
        ClippedACoupon,
        RemovedALoyaltyCard,
        SharedACoupon,
        AllowedLocationServices,
        FeedbackSent,
        Saved5Dollars,
        Saved25Dollars,
        Saved50Dollars,
        Saved100Dollars,
        Saved250Dollars,
        Saved500Dollars,
        FailedAddingALoyaltyCard,
        ScannedALoyaltyCard
    }

    /**
     * Outcome of a clip attempt as callers express it; reportClippedCouponEvent maps each constant
     * to its Clip Result string, so adding a constant also needs a new case there or the attribute
     * is sent as an empty string.
     */
    public enum CouponClippedResult {
        SuccessfulClip,
        AlreadyClipped,
        AlreadyRedeemed,
        NewContentAvailable,
        ClipFailed
    }

    public enum FeedbackSentResult {
        Sent,
        Saved,
        Failed,
        Cancelled
    }

    /**
     * Reason a card could not be added; reportFailedAddingALoyaltyCardEvent maps each of the three
     * constants to its Fail Type string.
     */
    public enum FailedAddingLoyaltyCardFailTypeResult {
        InvalidCardNumber,
        CardAlreadyAdded,
        OtherFailure
    }

    /**
     * Screens callers may tag; the declaration order here does not matter because tagScreen
     * matches by constant, not by ordinal.
     */
    public enum ScreensForTagging {
        About,
        AddCard,
        ScanCard,
        ScannableCard,
        ContactUs,
        CouponView,
        ThirdPartyLegal,
        Legal,
        ManageCards,
        Menu,
        Merchants,
        FAQ,
        TermsAndConditions,
        PrivacyPolicy,
        CellfireTerms,
        CellfirePrivacy,
        CellfireFAQ,
        OptinEmail,
        SplashScreen,
        Support
    }

    /**
     * Maps the enum to its screen-name constant and reports it once; every one of the twenty
     * constants has a case, for example ManageCards is reported as "My Cards" and OptinEmail as
     * "Opt-in Email". A null argument makes the switch throw NullPointerException before anything
     * is reported.
     */
    public static void tagScreen(ScreensForTagging screenToTag) {
        // Starts empty so a constant later added to ScreensForTagging without a matching case
        // still reports, but under an empty name.
        String screenName = "";

        switch (screenToTag) {
            case About:
                screenName = SCREEN_TAG_ABOUT;
                break;
            case AddCard:
                screenName = SCREEN_TAG_ADD_CARD;
                break;
            case ScanCard:
                screenName = SCREEN_TAG_SCAN_CARD;
                break;
            case ScannableCard:
                screenName = SCREEN_TAG_SCANNABLE_CARD;
                break;
            case ContactUs:
                screenName = SCREEN_TAG_CONTACT_US;
                break;
            case CouponView:
                screenName = SCREEN_TAG_COUPON_VIEW;
                break;
            case ThirdPartyLegal:
                screenName = SCREEN_TAG_THIRD_PARTY_LEGAL;
                break;
            case Legal:
                screenName = SCREEN_TAG_LEGAL;
                break;
            case ManageCards:
                screenName = SCREEN_TAG_MANAGE_CARDS;
                break;
            case Menu:
                screenName = SCREEN_TAG_MENU;
                break;
            case Merchants:
                screenName = SCREEN_TAG_MERCHANTS;
                break;
            case FAQ:
                screenName = SCREEN_TAG_FAQ;
                break;
            case TermsAndConditions:
                screenName = SCREEN_TAG_TERMS_AND_CONDITIONS;
                break;
            case PrivacyPolicy:
                screenName = SCREEN_TAG_PRIVACY_POLICY;
                break;
            case CellfireTerms:
                screenName = SCREEN_TAG_CELLFIRE_TERMS;
                break;
            case CellfirePrivacy:
                screenName = SCREEN_TAG_CELLFIRE_PRIVACY;
                break;
            case CellfireFAQ:
                screenName = SCREEN_TAG_CELLFIRE_FAQ;
                break;
            case OptinEmail:
                screenName = SCREEN_TAG_OPTIN_EMAIL;
                break;
            case SplashScreen:
                screenName = SCREEN_TAG_SPLASH_SCREEN;
                break;
            case Support:
                screenName = SCREEN_TAG_SUPPORT;
                break;
        }

        // Every call to AnalyticsUtils in this class passes false as its last argument.
        AnalyticsUtils.reportScreen(screenName, false);
    }

    /**
     * Reports one Clipped a Coupon event with eight attributes; clipResult is translated by the
     * switch below, offerValue is converted to text, and the remaining strings are stored as
     * given.
     */
    public static void reportClippedCouponEvent(String category,
                                                CouponClippedResult clipResult,
                                                String couponId,
                                                String merchantName,
                                                String offerId,
                                                String offerType,
                                                float offerValue,
                                                String zipCode) {

        // Stays empty only if clipResult has no case below; all five current constants are
        // covered, and a null clipResult throws NullPointerException at the switch.
        String clipResultAsString = "";
        switch (clipResult) {
            case SuccessfulClip:
                clipResultAsString = ATTRIBUTE_CLIPPED_A_COUPON_CLIP_RESULT_VALUE_SUCCESSFUL_CLIP;
                break;
            case AlreadyClipped:
                clipResultAsString = ATTRIBUTE_CLIPPED_A_COUPON_CLIP_RESULT_VALUE_ALREADY_CLIPPED;
                break;
            case AlreadyRedeemed:
                clipResultAsString = ATTRIBUTE_CLIPPED_A_COUPON_CLIP_RESULT_VALUE_ALREADY_REDEEMED;
                break;
            case ClipFailed:
                clipResultAsString = ATTRIBUTE_CLIPPED_A_COUPON_CLIP_RESULT_VALUE_CLIP_FAILED;
                break;
            case NewContentAvailable:
                clipResultAsString = ATTRIBUTE_CLIPPED_A_COUPON_CLIP_RESULT_VALUE_NEW_CONTENT_AVAILABLE;
                break;
        }

        // A new map per call, so no attribute from an earlier event can leak into this one;
        // HashMap accepts null values, so a null argument is stored as a null value rather than
        // skipped.
        HashMap<String, String> attributesMap = new HashMap<String, String>();

        attributesMap.put(ATTRIBUTE_CLIPPED_A_COUPON_CATEGORY, category);
        attributesMap.put(ATTRIBUTE_CLIPPED_A_COUPON_CLIP_RESULT, clipResultAsString);
        attributesMap.put(ATTRIBUTE_CLIPPED_A_COUPON_COUPON_ID, couponId);
        attributesMap.put(ATTRIBUTE_CLIPPED_A_COUPON_MERCHANT, merchantName);
        attributesMap.put(ATTRIBUTE_CLIPPED_A_COUPON_OFFER_ID, offerId);
        attributesMap.put(ATTRIBUTE_CLIPPED_A_COUPON_OFFER_TYPE, offerType);
        // String.valueOf on a float gives Java's float text, e.g. 1.5f becomes "1.5" and a whole
        // 2f becomes "2.0", so the reported value always carries a decimal part.
        attributesMap.put(ATTRIBUTE_CLIPPED_A_COUPON_OFFER_VALUE, String.valueOf(offerValue));
        attributesMap.put(ATTRIBUTE_CLIPPED_A_COUPON_OFFER_ZIP_CODE, zipCode);

        AnalyticsUtils.reportEvent(EVENT_CLIPPED_A_COUPON, attributesMap, false);
    }

    /**
     * Reports one Shared a Coupon event with seven attributes; only didCompleteShare is
     * transformed, the strings are stored unchanged, including null.
     */
    public static void reportSharedCouponEvent(boolean didCompleteShare,
                                               String couponId,
                                               String merchantName,
                                               String merchantId,
                                               String offerId,
                                               String shareType,
                                               String zipCode) {

        HashMap<String, String> attributesMap = new HashMap<String, String>();

        // The share outcome is stored as "Yes" or "No" under Completed Share.
        attributesMap.put(ATTRIBUTE_SHARED_A_COUPON_COMPLETED_SHARE, didCompleteShare ? VALUE_YES : VALUE_NO);
        attributesMap.put(ATTRIBUTE_SHARED_A_COUPON_COUPON_ID, couponId);
        attributesMap.put(ATTRIBUTE_SHARED_A_COUPON_MERCHANT, merchantName);
        attributesMap.put(ATTRIBUTE_SHARED_A_COUPON_MERCHANT_ID, merchantId);
        attributesMap.put(ATTRIBUTE_SHARED_A_COUPON_OFFER_ID, offerId);
        attributesMap.put(ATTRIBUTE_SHARED_A_COUPON_SHARE_TYPE, shareType);
        attributesMap.put(ATTRIBUTE_SHARED_A_COUPON_ZIP_CODE, zipCode);

        AnalyticsUtils.reportEvent(EVENT_SHARED_A_COUPON, attributesMap, false);
    }

    /**
     * Reports Added a Loyalty Card with merchant and ZIP code stored unchanged; null values are
     * kept in the map, unlike reportSupportRequestedEvent.
     */
    public static void reportAddedLoyaltyCardEvent(String merchantName, String zipCode) {
        HashMap<String, String> attributes = new HashMap<String, String>();

        attributes.put(ATTRIBUTE_ADDED_A_LOYALTY_CARD_MERCHANT, merchantName);
        attributes.put(ATTRIBUTE_ADDED_A_LOYALTY_CARD_ZIP_CODE, zipCode);

        AnalyticsUtils.reportEvent(EVENT_ADDED_A_LOYALTY_CARD, attributes, false);
    }

    /**
     * Same two-attribute shape as the added-card report, but under the Removed a Loyalty Card
     * event name.
     */
    public static void reportRemovedLoyaltyCardEvent(String merchantName, String zipCode) {
        HashMap<String, String> attributes = new HashMap<String, String>();

        attributes.put(ATTRIBUTE_REMOVED_A_LOYALTY_CARD_MERCHANT, merchantName);
        attributes.put(ATTRIBUTE_REMOVED_A_LOYALTY_CARD_ZIP_CODE, zipCode);

        AnalyticsUtils.reportEvent(EVENT_REMOVED_A_LOYALTY_CARD, attributes, false);
    }

    /**
     * Reports the user's answer to the location prompt as "Yes" or "No" under User Response,
     * together with merchant and ZIP code as given.
     */
    public static void reportAllowLocationServicesEvent(boolean didUserAllowLocationServices, String merchantName, String zipCode) {
        HashMap<String, String> attributes = new HashMap<String, String>();

        attributes.put(ATTRIBUTE_ALLOWED_LOCATION_SERVICES_USER_RESPONSE, didUserAllowLocationServices ? VALUE_YES : VALUE_NO);
        attributes.put(ATTRIBUTE_ALLOWED_LOCATION_SERVICES_MERCHANT, merchantName);
        attributes.put(ATTRIBUTE_ALLOWED_LOCATION_SERVICES_ZIP_CODE, zipCode);

        AnalyticsUtils.reportEvent(EVENT_ALLOWED_LOCATION_SERVICES, attributes, false);
    }

    /**
     * Reports the Support Requested event, whose constants are named FEEDBACK_SENT; unlike the
     * other methods it leaves out a null merchant or ZIP code entirely instead of storing a null
     * value.
     */
    public static void reportSupportRequestedEvent(String merchantName, String zipCode) {
        HashMap<String, String> attributes = new HashMap<String, String>();

        // With both arguments null the map stays empty and the event is still reported, just
        // without attributes.
        if (merchantName != null) {
            attributes.put(ATTRIBUTE_FEEDBACK_SENT_MERCHANT, merchantName);
        }
        if (zipCode != null) {
            attributes.put(ATTRIBUTE_FEEDBACK_SENT_ZIP_CODE, zipCode);
        }

        AnalyticsUtils.reportEvent(EVENT_FEEDBACK_SENT, attributes, false);
    }

    /**
     * Reports the $5 savings tier; this method and the five tier methods after it differ only in
     * their constants, and the caller decides which tier was reached since nothing here compares
     * amounts.
     */
    public static void reportSaved5DollarsEvent(String merchantName, String zipCode) {
        HashMap<String, String> attributes = new HashMap<String, String>();

        attributes.put(ATTRIBUTE_SAVED_5_DOLLARS_MERCHANT, merchantName);
        attributes.put(ATTRIBUTE_SAVED_5_DOLLARS_ZIP_CODE, zipCode);

        AnalyticsUtils.reportEvent(EVENT_SAVED_5_DOLLARS, attributes, false);
    }

    /**
     * Reports the $25 savings tier with merchant and ZIP code stored unchanged.
     */
    public static void reportSaved25DollarsEvent(String merchantName, String zipCode) {
        HashMap<String, String> attributes = new HashMap<String, String>();

        attributes.put(ATTRIBUTE_SAVED_25_DOLLARS_MERCHANT, merchantName);
        attributes.put(ATTRIBUTE_SAVED_25_DOLLARS_ZIP_CODE, zipCode);

        AnalyticsUtils.reportEvent(EVENT_SAVED_25_DOLLARS, attributes, false);
    }

    /**
     * Reports the $50 savings tier with merchant and ZIP code stored unchanged.
     */
    public static void reportSaved50DollarsEvent(String merchantName, String zipCode) {
        HashMap<String, String> attributes = new HashMap<String, String>();

        attributes.put(ATTRIBUTE_SAVED_50_DOLLARS_MERCHANT, merchantName);
        attributes.put(ATTRIBUTE_SAVED_50_DOLLARS_ZIP_CODE, zipCode);

        AnalyticsUtils.reportEvent(EVENT_SAVED_50_DOLLARS, attributes, false);
    }

    /**
     * Reports the $100 savings tier with merchant and ZIP code stored unchanged.
     */
    public static void reportSaved100DollarsEvent(String merchantName, String zipCode) {
        HashMap<String, String> attributes = new HashMap<String, String>();

        attributes.put(ATTRIBUTE_SAVED_100_DOLLARS_MERCHANT, merchantName);
        attributes.put(ATTRIBUTE_SAVED_100_DOLLARS_ZIP_CODE, zipCode);

        AnalyticsUtils.reportEvent(EVENT_SAVED_100_DOLLARS, attributes, false);
    }

    /**
     * Reports the $250 savings tier with merchant and ZIP code stored unchanged.
     */
    public static void reportSaved250DollarsEvent(String merchantName, String zipCode) {
        HashMap<String, String> attributes = new HashMap<String, String>();

        attributes.put(ATTRIBUTE_SAVED_250_DOLLARS_MERCHANT, merchantName);
        attributes.put(ATTRIBUTE_SAVED_250_DOLLARS_ZIP_CODE, zipCode);

        AnalyticsUtils.reportEvent(EVENT_SAVED_250_DOLLARS, attributes, false);
    }

    /**
     * Reports the $500 savings tier with merchant and ZIP code stored unchanged.
     */
    public static void reportSaved500DollarsEvent(String merchantName, String zipCode) {
        HashMap<String, String> attributes = new HashMap<String, String>();

        attributes.put(ATTRIBUTE_SAVED_500_DOLLARS_MERCHANT, merchantName);
        attributes.put(ATTRIBUTE_SAVED_500_DOLLARS_ZIP_CODE, zipCode);

        AnalyticsUtils.reportEvent(EVENT_SAVED_500_DOLLARS, attributes, false);
    }

    /**
     * Reports Failed Adding A Loyalty Card with the fail type translated by the switch, e.g.
     * CardAlreadyAdded is sent as "Card Already Added"; a null failType throws
     * NullPointerException at the switch before anything is reported.
     */
    public static void reportFailedAddingALoyaltyCardEvent(FailedAddingLoyaltyCardFailTypeResult failType, String merchantName, String zipCode) {
        // Remains empty only for a constant without a case; all three current constants are
        // handled.
        String failTypeResultAsString = "";

        switch (failType) {
            case InvalidCardNumber:
                failTypeResultAsString = ATTRIBUTE_FAILED_ADDING_A_LOYALTY_CARD_FAIL_TYPE_INVALID_CARD_NUMBER;
                break;
            case CardAlreadyAdded:
                failTypeResultAsString = ATTRIBUTE_FAILED_ADDING_A_LOYALTY_CARD_FAIL_TYPE_CARD_ALREADY_ADDED;
                break;
            case OtherFailure:
                failTypeResultAsString = ATTRIBUTE_FAILED_ADDING_A_LOYALTY_CARD_FAIL_TYPE_OTHER_FAILURE;
                break;
        }

        HashMap<String, String> attributes = new HashMap<String, String>();

        attributes.put(ATTRIBUTE_FAILED_ADDING_A_LOYALTY_CARD_FAIL_TYPE, failTypeResultAsString);
        attributes.put(ATTRIBUTE_FAILED_ADDING_A_LOYALTY_CARD_MERCHANT, merchantName);
        attributes.put(ATTRIBUTE_FAILED_ADDING_A_LOYALTY_CARD_ZIP_CODE, zipCode);

        AnalyticsUtils.reportEvent(EVENT_FAILED_ADDING_A_LOYALTY_CARD, attributes, false);
    }

    /**
     * Reports Scanned a Loyalty Card with merchant and ZIP code stored unchanged, null included.
     */
    public static void reportScannedLoyaltyCardEvent(String merchantName, String zipCode) {
        HashMap<String, String> attributes = new HashMap<String, String>();

        attributes.put(ATTRIBUTE_SCANNED_A_LOYALTY_CARD_MERCHANT, merchantName);
        attributes.put(ATTRIBUTE_SCANNED_A_LOYALTY_CARD_ZIP_CODE, zipCode);

        AnalyticsUtils.reportEvent(EVENT_SCANNED_A_LOYALTY_CARD, attributes, false);
    }
}
