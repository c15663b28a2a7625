/*
 * Holds getSavedLoyaltyCards output: the status, which becomes a -99 failure on JSON or I/O
 * errors, and the parsed cards.
 */
package com.dalmerex.ssx.qbridge.connection;

import com.dalmerex.ssx.qbridge.model.QBridgeLoyaltyCard;

import java.util.ArrayList;

public class QbridgeSavedCardsResult {
	public ArrayList<QBridgeLoyaltyCard> cards = new ArrayList<QBridgeLoyaltyCard>();
	public QbridgeNamResult result;

	public QbridgeSavedCardsResult() {
		result = new QbridgeNamResult();
	}
}
