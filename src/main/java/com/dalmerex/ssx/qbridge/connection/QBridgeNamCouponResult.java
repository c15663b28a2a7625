/*
 * Holds what getCouponsByRetailer parses: the status, the deduplicated and merchant-filtered
 * coupons, and the faceValue totals for clipped or redeemed lists.
 */
package com.dalmerex.ssx.qbridge.connection;

import com.dalmerex.ssx.qbridge.model.QBridgeNamCouponOffer;

import java.util.ArrayList;

public class QBridgeNamCouponResult {
	public ArrayList<QBridgeNamCouponOffer> coupons = new ArrayList<QBridgeNamCouponOffer>();
	public QbridgeNamResult result;
	public double clippedValue = 0;
	public double redeemedValue = 0;

	public QBridgeNamCouponResult() {
		result = new QbridgeNamResult();
	}
}
