package com.dalmerex.ssx.qbridge.connection;

/**
 *
 * Result of clipping a coupon with a loyalty card: the coupon id and the status code.
 *
 */
public class ClipCouponWithLoyaltyCardResult {

    private int couponId;
    private int statusCode;

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
