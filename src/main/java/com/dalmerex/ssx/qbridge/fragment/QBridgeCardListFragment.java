/*
 * Lists the user's saved loyalty cards, opens a card's scannable view on tap, and refreshes the
 * list and coupon totals after a card is deleted. onCreateView sets up background work that
 * fetches the cards into cardResult, adds cards for merchants recorded in the local merchant
 * database, and binds the result through CardsAdapter. Each row's tag holds a LoyaltyViewHolder
 * carrying its card, and the click handler reads the card number and merchant id from it. After a
 * deletion, DeleteCardPostProcessor chains UpdateTotalsTask for the clipped and then the redeemed
 * totals, and rebuilds the list from the local database alone. The host activity must be a
 * QBridgeMainActivity, since these paths cast getActivity() to it.
 */
package com.dalmerex.ssx.qbridge.fragment;

import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerex.ssx.R;
import com.dalmerex.ssx.qbridge.activity.QBridgeMainActivity;
import com.dalmerex.ssx.qbridge.connection.QBridgeNamBackendManager;
import com.dalmerex.ssx.qbridge.connection.QBridgeNamCouponResult;
import com.dalmerex.ssx.qbridge.connection.QbridgeSavedCardsResult;
import com.dalmerex.ssx.qbridge.dialog.QBridgeScannableCardDialogFragment;
import com.dalmerex.ssx.qbridge.model.MerchantDbAdapter;
import com.dalmerex.ssx.qbridge.model.QBridgeLoyaltyCard;
import com.dalmerex.threading.NAMBackgroundWork;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Loyalty Fragment. Shows all our loyalty cards for the logged in user.
 *
 */
public class QBridgeCardListFragment extends Fragment {

	/**
	 * Assigned on the first successful load and reused by the delete handler when it sets a new
	 * adapter.
	 */
	ListView listView;

	QBridgeMainActivity currentActivity;

	/**
	 * Written by runInBackround and read by whenDone. It starts as an empty result object rather
	 * than null.
	 */
	QbridgeSavedCardsResult cardResult = new QbridgeSavedCardsResult();

	/**
	 * Class for displaying loyalty cards in a list.
	 *
	 */
	public class CardsAdapter extends ArrayAdapter<QBridgeLoyaltyCard> {
		private LoyaltyViewHolder selectLoyaltyCard;
		public CardsAdapter(Context context, ArrayList<QBridgeLoyaltyCard> cards) {
			super(context, R.layout.qbridge_offer_item, cards);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			QBridgeLoyaltyCard loyaltyCard = getItem(position);

			LoyaltyViewHolder viewHolder;

			// A recycled row already carries its holder in the tag, so the findViewById lookups
			// run only once per inflated row.
			if(convertView == null) {
				viewHolder = new LoyaltyViewHolder();

				convertView = LayoutInflater.from(getContext()).inflate(R.layout.qbridge_loyalty_card_item, null);
				viewHolder.textCardNumber = (TextView)convertView.findViewById(R.id.textCardNumber);
				viewHolder.imageCard = (ImageView)convertView.findViewById(R.id.imageCard);

				convertView.setTag(viewHolder);
			} 
			else {
				viewHolder = (LoyaltyViewHolder)convertView.getTag();
			}

			viewHolder.textCardNumber.setText(loyaltyCard.getCardNumber());
			// Keeping the card on the holder lets the item click handler read it straight from the
			// tapped view.
			viewHolder.loyaltyCard = loyaltyCard;

			// The image address is built from the card's merchant id alone.
			Picasso.with(getActivity()).load(QBridgeNamBackendManager.getLoyaltyImageString(loyaltyCard.getMerchantId())).into(viewHolder.imageCard);
			convertView.setTag(viewHolder);
			return convertView;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.qbridge_card_list_fragment, container, false);

		new NAMBackgroundWork() {
			@Override
			public void whenDone() {
				// On a failed fetch nothing is bound, so the list shows no rows.
				if(cardResult.result.isSuccess()) {
					final ArrayList<QBridgeLoyaltyCard> list = new ArrayList<QBridgeLoyaltyCard>();
					list.addAll(cardResult.cards);
					
					// These are the server's merchant ids, used below to find local cards that the
					// server answer does not include.
					ArrayList<Integer> merchantIdsFromServer = new ArrayList<Integer>();
					for (QBridgeLoyaltyCard card : list) {
						merchantIdsFromServer.add(card.getMerchantId());
					}

					MerchantDbAdapter merchantAdapter = new MerchantDbAdapter(getActivity());
					merchantAdapter.open();
					merchantAdapter.getMerchants().close();
					Cursor merchantCursor = merchantAdapter.getMerchantsWithCards();
					// For example, if the server returns cards for merchants 3 and 7 and the local
					// database holds merchants 7 and 9, only 9 is appended, giving 3, 7, 9. The
					// contains check stops a local card from being added when an equal card is
					// already in the list.
					if (merchantCursor.moveToFirst()) {
						do {
							QBridgeLoyaltyCard card = MerchantDbAdapter.getMerchantFromCursor(merchantCursor);
							if(!merchantIdsFromServer.contains(card.getMerchantId())){
								if (!list.contains(card)) {
									list.add(card);
								}
								// The drawer is refreshed once for each local-only card found, not
								// once per load.
								currentActivity = (QBridgeMainActivity) getActivity();
								currentActivity.updateDrawerMenu();
							}
						} while (merchantCursor.moveToNext());
					}
					merchantCursor.close();
					merchantAdapter.close();
					
					listView = (ListView)layout.findViewById(R.id.listViewCard);
					CardsAdapter adapter = new CardsAdapter(getActivity(), list);
					listView.setAdapter(adapter);

					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
							LoyaltyViewHolder loyaltyView = (LoyaltyViewHolder) view.getTag();
							// The merchant id is turned into text because the dialog receives both
							// values as string arguments.
							openScannableWindow(loyaltyView.loyaltyCard.getCardNumber(), "" + loyaltyView.loyaltyCard.getMerchantId());
						}
					}); 
				}
			}

			@Override
			public void runInBackround() {
				QBridgeNamBackendManager manager = new QBridgeNamBackendManager();
				// The backend query for saved cards is keyed by the user name held by the host
				// activity.
				QBridgeMainActivity currentActivity = (QBridgeMainActivity) getActivity();
				String namUser = currentActivity.getNamUser();
				cardResult = manager.getSavedLoyaltyCards(namUser);
			}
		};

		return layout;
	}

	/**
	 * Passes the card number and merchant id under "CARD_NUMBER" and "MERCHANT", which the dialog
	 * must read under the same keys. It also registers DeleteCardPostProcessor so that a deletion
	 * refreshes this list.
	 */
	private void openScannableWindow(String cardNum, String merchantId) {
		QBridgeScannableCardDialogFragment cardFragment = new QBridgeScannableCardDialogFragment();
		cardFragment.setOnCardDeletedListener(new DeleteCardPostProcessor());
		Bundle args = new Bundle();
		args.putString("CARD_NUMBER", cardNum);
		args.putString("MERCHANT", merchantId);
		cardFragment.setArguments(args);
		cardFragment.show(getActivity().getFragmentManager(), "title");
	}

	/**
	 * Private class that updates the clipped and redeemed totals on the main activity.
	 *
	 */
	private class UpdateTotalsTask extends NAMBackgroundWork {
		/**
		 * CLIPPED and REDEEMED are also the types passed to getCouponsByRetailer below. ACTIVE has
		 * no case, so couponResult stays null for it.
		 */
		public static final int ACTIVE = 0;
		public static final int CLIPPED = 1;
		public static final int REDEEMED = 2;
		/**
		 * Stays null when there is no user or the type has no case, and whenDone treats null as
		 * nothing to update.
		 */
		QBridgeNamCouponResult couponResult;
		int type;
		QBridgeMainActivity currentActivity;
		/**
		 * Read once in the constructor, so a task uses the merchant that was current when it was
		 * created.
		 */
		int merchant;

		public UpdateTotalsTask(int type) {
			this.type = type;
			currentActivity = (QBridgeMainActivity) getActivity();
			if (currentActivity != null) {
				merchant = currentActivity.getCurrentMerchant();
			}
		}

		/**
		 * If the activity is gone or has no user, no request is made and couponResult stays null.
		 */
		public void runInBackround() {

			QBridgeNamBackendManager manager = new QBridgeNamBackendManager();
			currentActivity = (QBridgeMainActivity) getActivity();
			String namUser = null;
			if (currentActivity != null) {
				namUser = currentActivity.getNamUser();
			}

			if (namUser == null) {
				try {
					this.finalize();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			else {
				switch(type) {
				case CLIPPED:					
					couponResult = manager.getCouponsByRetailer(namUser, merchant, CLIPPED, QBridgeNamBackendManager.getDeviceTypeId(getActivity()));
					break;
				case REDEEMED:
					couponResult = manager.getCouponsByRetailer(namUser, merchant, REDEEMED, QBridgeNamBackendManager.getDeviceTypeId(getActivity()));
					break;
				}
			}
		}

		public void whenDone() {
			switch(type) {
			case CLIPPED:
				// No user, or a failed request, leaves couponResult null: the totals stay.
				if (currentActivity != null && couponResult != null) {
					currentActivity.setClippedValue(couponResult.clippedValue);
					currentActivity.updateTotal();
					// The redeemed refresh is chained only after the clipped one succeeds, so a
					// failed clipped fetch leaves both totals unchanged.
					new UpdateTotalsTask(REDEEMED);
				}
				break;
			case REDEEMED:
				if (currentActivity != null && couponResult != null) {
					currentActivity.setRedeemedValue(couponResult.redeemedValue);
					currentActivity.updateTotal();	
				}
				break;
			}	
		}
	}
	/**
	 * Holds the cached views of one row plus the card it currently shows. Being static, it keeps
	 * no reference to the fragment.
	 */
	private static class LoyaltyViewHolder {
		ImageView imageCard;
		TextView textCardNumber;
		QBridgeLoyaltyCard loyaltyCard;
	}

	private class DeleteCardPostProcessor implements QBridgeScannableCardDialogFragment.CardDeletedListener {

		@Override
		public void onCardDeleted(Boolean deleted) {
			// The deleted flag is not read, so the totals and the list refresh after every
			// callback.
			new UpdateTotalsTask(UpdateTotalsTask.CLIPPED);
			// runInBackround is empty, so the whole rebuild happens in whenDone.
			new NAMBackgroundWork() {
				@Override
				public void whenDone() {
					// Unlike the first load, the server is not asked again. The list holds only
					// the merchants the local database still records with cards, and the drawer is
					// refreshed for each of them and once more at the end.
					final ArrayList<QBridgeLoyaltyCard> list = new ArrayList<QBridgeLoyaltyCard>();

					MerchantDbAdapter merchantAdapter = new MerchantDbAdapter(getActivity());
					merchantAdapter.open();
					Cursor merchantCursor = merchantAdapter.getMerchantsWithCards();
					if (merchantCursor.moveToFirst()) {
						do {
							QBridgeLoyaltyCard card = MerchantDbAdapter.getMerchantFromCursor(merchantCursor);
							System.out.println("card found on locally: "+ card.getMerchantId());
							list.add(card);
							
							currentActivity = (QBridgeMainActivity) getActivity();
							currentActivity.updateDrawerMenu();
						} while (merchantCursor.moveToNext());
					}
					merchantCursor.close();
					merchantAdapter.close();
					CardsAdapter adapter = new CardsAdapter(getActivity(), list);
					listView.setAdapter(adapter);

					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
							LoyaltyViewHolder loyaltyView = (LoyaltyViewHolder) view.getTag();
							openScannableWindow(loyaltyView.loyaltyCard.getCardNumber(), "" + loyaltyView.loyaltyCard.getMerchantId());
						}
					});
					currentActivity = (QBridgeMainActivity) getActivity();
					currentActivity.updateDrawerMenu();
				}

				@Override
				public void runInBackround() {
				}
			};
		}

	}			
}
