/*
 * Holds what getQBridgeNamContent parses: the reply's status, the content's qVersion and the
 * merchants, deduplicated by merchantId.
 */
package com.dalmerex.ssx.qbridge.connection;

import com.dalmerex.ssx.qbridge.model.QBridgeNamMerchant;

import java.util.ArrayList;

public class QBridgeNamContentResult {
	QbridgeNamResult result;

	public String qVersion;
	public ArrayList<QBridgeNamMerchant> merchants = new ArrayList<QBridgeNamMerchant>();

	public QBridgeNamContentResult() {
		result = new QbridgeNamResult();
	}
}
