package com.dalmerex.ssx.qbridge.connection;

/**
 * The status part of every backend answer. Gson fills it from the fields of the same names.
 */
public class QbridgeNamResult {

	private boolean success;
	private int statusCode;
	private String message;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "success=" + success + " statusCode=" + statusCode + " message=" + message;
	}
}
