package com.dalmerex.ssx.qbridge.connection;

/**
 * The body of addnamuser, written by Gson.
 */
public class AddNamUserRequest {

	private String version;
	private String deviceId;
	private String deviceType;

	public AddNamUserRequest(String version, String deviceId, String deviceType) {
		this.version = version;
		this.deviceId = deviceId;
		this.deviceType = deviceType;
	}
}
