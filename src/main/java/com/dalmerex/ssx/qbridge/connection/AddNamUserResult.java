package com.dalmerex.ssx.qbridge.connection;

/**
 * The answer to addnamuser, read by Gson: the status and the new user's ids.
 */
public class AddNamUserResult extends QbridgeNamResult {

	private String userId;
	private String cellFireUserId;
	private int deviceTypeId;

	public String getUserId() {
		return userId;
	}

	public String getCellFireUserId() {
		return cellFireUserId;
	}

	public int getDeviceTypeId() {
		return deviceTypeId;
	}
}
