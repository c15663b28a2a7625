/*
 * Shows merchants in two grids, those local to a zip code and all the others, and opens a coupon
 * screen for the one tapped. onCreateView copies the saved users onto the host activity, finds a
 * zip code from the device location, fetches local merchant ids for that zip and then calls
 * showMerchants. showMerchants takes merchant content cached on the activity or fetches it from
 * the backend, writes each new merchant into the merchant database, passes merchant data back to
 * the activity, fills the local grid through updateLocalMerchantUI and puts the remaining
 * merchants into the main grid. Most state lives on QBridgeMainActivity (zip, local ids, content,
 * current merchant and card), and the handlers read and write it there. Each piece of work is
 * split into a runInBackround step and a whenDone step that uses its result.
 */
package com.dalmerex.ssx.qbridge.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerex.ssx.R;
import com.dalmerex.ssx.qbridge.activity.QBridgeMainActivity;
import com.dalmerex.ssx.qbridge.connection.QBridgeNamBackendManager;
import com.dalmerex.ssx.qbridge.connection.QBridgeNamContentResult;
import com.dalmerex.ssx.qbridge.model.MerchantDbAdapter;
import com.dalmerex.ssx.qbridge.model.QBridgeLoyaltyCard;
import com.dalmerex.ssx.qbridge.model.QBridgeNamMerchant;
import com.dalmerex.ssx.utils.LocationUtils;
import com.dalmerex.ssx.utils.ToastUtils;
import com.dalmerex.threading.NAMBackgroundWork;
import com.dalmerex.utils.NetworkUtils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

import org.apache.http.ParseException;
import org.json.JSONException;

/**
 * The host must be a QBridgeMainActivity; the casts in onCreateView, onResume and the handlers
 * throw ClassCastException otherwise.
 */
public class QBridgeMerchantFragment extends Fragment {
	Long contentVersion;
	QBridgeNamContentResult namContent;
	GridView allMerchantsGridView;
	ProgressBar progressBar;
	GridView localMerchantsGridView;
	EditText zipcodeEditText;
	TextView localMerchantLabel, allMerchantLabel;
	Button updateZipButton, refreshButton;
	/**
	 * Written by the location lookup in onCreateView and read by the local-merchant fetch that
	 * follows it; the zip-box paths use their own local variable instead.
	 */
	public String zip;
	/**
	 * Holds the result of the location-based lookup; it becomes an empty list if that lookup
	 * throws, so the activity then gets an empty list rather than null.
	 */
	ArrayList<String> localMerchantIds;
	int result;
	/**
	 * Cached host activity; several handlers reassign it from getActivity before they use it.
	 */
	QBridgeMainActivity currentActivity;

	/**
	 * Binds the views and wires Refresh. When online it starts the chain location zip, then local
	 * merchant ids, then showMerchants. When offline it hides the spinner and shows Refresh
	 * instead.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		
		this.currentActivity = (QBridgeMainActivity)this.getActivity();
		RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.qbridge_merchant_fragment, container, false);
		this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		this.allMerchantsGridView = (GridView) view.findViewById(R.id.gridAllStores);
		this.localMerchantsGridView = (GridView) view.findViewById(R.id.gridLocalStores);
		this.zipcodeEditText = (EditText) view.findViewById(R.id.editTextZip);
		this.localMerchantLabel = (TextView) view.findViewById(R.id.textLocalStores);
		this.allMerchantLabel = (TextView) view.findViewById(R.id.textAllStores);
		this.updateZipButton = (Button) view.findViewById(R.id.searchZip);
		this.refreshButton = (Button) view.findViewById(R.id.buttonRefresh);
		// Refresh starts hidden and is only made visible by the offline branch below.
		this.refreshButton.setVisibility(View.GONE);
		this.refreshButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(NetworkUtils.hasConnection(getActivity())){
					// Refresh only reruns showMerchants and does not repeat the zip lookup, so the
					// local ids are whatever the activity already holds.
					showMerchants();
					refreshButton.setVisibility(View.GONE);
				} else {
					ToastUtils.showToastCustom(QBridgeMerchantFragment.this.getActivity(), "No Connection You need the internet to use this application.");
				}
			}
			
		});
		
		// Reads the users saved in the app's private preferences file; a missing key gives null.
		SharedPreferences settings = getActivity().getSharedPreferences("com_dalmerex_ssx_prefs", Context.MODE_PRIVATE);
		String cellFireUser = settings.getString("cellFireUser", null);
		String namUser = settings.getString("namUser", null);
		
		// The users are stored on the activity before any fetch, including a Refresh, because
		// showMerchants passes getNamUser to the backend and into the coupon intent. Either value
		// is null if it was never saved.
		this.currentActivity.setNamUser(namUser);
		this.currentActivity.setCellFireUser(cellFireUser);
		
		if(NetworkUtils.hasConnection(getActivity())){
			//Get Zip Code for user's current location
			//Loading the zip info for the local merchants
			NAMBackgroundWork zipgetter = new NAMBackgroundWork(){   
				@Override
				public void runInBackround() {
					// The result goes into the fragment's zip field so that the next step can read
					// it after this one returns.
					zip = LocationUtils.getZipCodeFromLocation(getActivity());
				}
 
				@Override
				public void whenDone() {
					// Nested inside whenDone so that the local-merchant fetch starts only once the
					// zip is known.
					NAMBackgroundWork update = new NAMBackgroundWork(){
						@Override
						public void runInBackround() {
							// The zip is saved on the activity so that updateLocalMerchantUI can
							// put it back into the zip box.
							currentActivity.setZip(zip);
							QBridgeNamBackendManager nam = new QBridgeNamBackendManager();
							try {
								localMerchantIds = nam.getLocalMerchants(getActivity(), zip);
							} catch (JSONException e) {
								// Each failure falls back to an empty list, so the local section
								// is still shown but its label is hidden because the size is 0.
								localMerchantIds = new ArrayList<String>();
								e.printStackTrace();
							} catch (ParseException e) {
								localMerchantIds = new ArrayList<String>();
								e.printStackTrace();
							} catch (IOException e) {
								localMerchantIds = new ArrayList<String>();
								e.printStackTrace();
							}		
						}

						@Override
						public void whenDone() {
							// The ids must be on the activity before showMerchants runs, because
							// it reads them back to fill the local grid and to drop those
							// merchants from the main grid.
							currentActivity.setLocalMerchantIds(localMerchantIds);
							showMerchants();
						}	
					};			
				}
			};
		}
		else{
			ToastUtils.showToastCustom(getActivity(), "No Connection You need the internet to use this application.");
			if(this.progressBar != null) this.progressBar.setVisibility(View.GONE);
			this.refreshButton.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * Resets the title to the merchant list title, replacing any merchant name that a click
	 * handler set as the title.
	 */
	@Override
	public void onResume(){
		final QBridgeMainActivity currentActivity = (QBridgeMainActivity)getActivity();
		currentActivity.setTitle(currentActivity.getMerchantFragmentTitle());
		super.onResume();
	}
	
	/**
	 * Loads merchant content in the background and builds both grids in whenDone; it is used both
	 * at start-up and by Refresh.
	 */
	private void showMerchants(){
		
		NAMBackgroundWork display = new NAMBackgroundWork(){
			// Name-to-id map handed to the activity; only merchants that the database already
			// returns during this pass are added to it.
			Hashtable<String, Integer> merchants;

			@Override
			public void whenDone() {
				// A failed fetch ends here after the toast, leaving the grids, the zip button and
				// the zip box unwired.
				if(namContent == null){
					ToastUtils.showToastCustom(getActivity(),"Something went wrong: Could not retrieve Merchant data");
					return;
				}
				// Stores the entire section of content in the Activity for later retrieval														
				currentActivity.setNamContent(namContent);
				// The button and the keyboard Go action run the same zip lookup: the button does
				// it inline, the keyboard through updateZip.
				updateZipButton.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						NAMBackgroundWork zipUpdate = new NAMBackgroundWork(){
							// Shadows the fragment field, so this lookup only updates the
							// activity's copy of the ids.
							ArrayList<String> localMerchantIds;
							
							@Override
							public void runInBackround() {
								String zip = zipcodeEditText.getText().toString();
								currentActivity.setZip(zip);
								QBridgeNamBackendManager nam = new QBridgeNamBackendManager();
								try {
									// On any caught exception this stays null, and
									// updateLocalMerchantUI(false) then leaves the local section
									// as it was.
									localMerchantIds = nam.getLocalMerchants(getActivity(), zip);
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (ParseException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}		
							}

							@Override
							public void whenDone() {
								currentActivity.setLocalMerchantIds(localMerchantIds);
								updateLocalMerchantUI(false);
							}
						};
					}
				});	
				
				zipcodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only Go is consumed; returning false for other actions lets the default
						// editor handling run.
						if(actionId == EditorInfo.IME_ACTION_GO){
							updateZip();
							return true;	
						}
						return false;
					}
				});
				// Works on a copy so that sorting and removing local merchants leave the list in
				// namContent.merchants unchanged.
				ArrayList<QBridgeNamMerchant> merchantList = new ArrayList<QBridgeNamMerchant>();
				merchantList.addAll(namContent.merchants);
				
				// A null merchant name throws NullPointerException inside the comparator.
				Collections.sort(merchantList, new MerchantComparator());
				merchants = new Hashtable<String, Integer>();
				// Makes sure the Merchant DB is up to date
				MerchantDbAdapter merchantAdapter = new MerchantDbAdapter(getActivity());
				merchantAdapter.open();				
				// A merchant seen for the first time is only inserted here; it reaches the name
				// map and the selected-merchant list on a later pass, once the database returns
				// it.
				for(QBridgeNamMerchant merchant:merchantList){
					QBridgeLoyaltyCard dbMerchant = merchantAdapter.getOneMerchant(merchant.merchantId+"");
					// Adds merchant to DB if they're not already in it
					if(dbMerchant == null){	
						ContentValues newMerch = new ContentValues();
						newMerch.put("merchantId", merchant.merchantId+"");
						newMerch.put("merchantName", merchant.name);
						newMerch.put("merchantMessage", merchant.cardSupportMessage);
						merchantAdapter.insertMerchant(newMerch);
					} else {
						// Keyed by name, so two merchants with the same name keep only the id of
						// the later one in sorted order; Hashtable also throws on a null name.
						merchants.put(merchant.name, merchant.merchantId);
						// Merchants with a stored card number are added to the activity's selected
						// merchants by name.
						if(dbMerchant.getCardNumber() != null){
							currentActivity = (QBridgeMainActivity)QBridgeMerchantFragment.this.getActivity();
							currentActivity.addSelectedMerchant(dbMerchant.getMerchantName());
						}
					}
				}			
				
				merchantAdapter.close();
				currentActivity = (QBridgeMainActivity)QBridgeMerchantFragment.this.getActivity();
				currentActivity.setMerchants(merchants);
		
				// Called after the database loop, so merchants inserted in this pass are already
				// inserted when the local grid looks them up by id. Passing true hides the zip
				// controls when there are no local ids.
				updateLocalMerchantUI(true);	
				
				// Remove any local merchants from All Merchants List
				ArrayList<String> localMerchantIds = currentActivity.getLocalMerchantIds();
				// Ids are compared as strings: merchant 5 is removed for "5" but not for "05". For
				// example, sorted Acme(3), Bolt(5), Zeta(7) with local ids ["5"] leaves Acme and
				// Zeta in the main grid.
				if(localMerchantIds != null){	
					ArrayList<QBridgeNamMerchant> removeList = new ArrayList<QBridgeNamMerchant>();
					for(QBridgeNamMerchant merchant:merchantList){
						if(localMerchantIds.contains(String.valueOf(merchant.merchantId))){
							removeList.add(merchant);
						}
					}
					// Collected first and removed afterwards, because removing inside the for-each
					// over the same list would throw ConcurrentModificationException.
					merchantList.removeAll(removeList);
				}
				
				MerchantAdapter adapter = new MerchantAdapter(QBridgeMerchantFragment.this.getActivity(), merchantList);
				allMerchantsGridView.setAdapter(adapter);
				allMerchantsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The tag is the holder that the adapter rebinds on every getView, so it
						// carries the id and name of the merchant currently shown in this cell.
						MerchantViewHolder selectedMerchant = (MerchantViewHolder) view.getTag();
						// Sets the current merchant in the activity for drawer menu values
						currentActivity = (QBridgeMainActivity)QBridgeMerchantFragment.this.getActivity();
						currentActivity.setCurrentMerchant(selectedMerchant.merchantId);
						currentActivity.setCurrentMerchantName(selectedMerchant.merchantName);
						currentActivity.setCurrentMerchantMessage(selectedMerchant.merchantMessage);
						currentActivity.setTitle(selectedMerchant.merchantName);		
						
						// setPackage limits the coupon request to a service in this app; the user
						// extra is null if no user was saved.
						Intent syncServiceIntent = new Intent("com.dalmerex.ssx.INTENT_ACTION_GET_COUPONS").setPackage(getActivity().getPackageName());
						syncServiceIntent.putExtra("USER", currentActivity.getNamUser());
						syncServiceIntent.putExtra("MERCHANT", selectedMerchant.merchantId);
						getActivity().startService(syncServiceIntent);																	
						
						// Get's the card number associated with selected merchant.
						MerchantDbAdapter merchantAdapter = new MerchantDbAdapter(getActivity());
						merchantAdapter.open();
						// The result is dereferenced with no null check, so getMerchant must
						// return an object even for an id it does not hold.
						QBridgeLoyaltyCard merchantFromDB = merchantAdapter.getMerchant(selectedMerchant.merchantId+"");
						// Only sets a card when the loyalty info was saved to the DB
						if(merchantFromDB.getMerchantName() == null){
							currentActivity.setCurrentCard(null);
						} else {
							if(merchantFromDB.getCardNumber() == null){
								currentActivity.setCurrentCard(null);
							} else {
								currentActivity.setCurrentCard(merchantFromDB.getCardNumber());
							}
						}
						
						
						merchantAdapter.close();
						
						// Code for producing Coupon Fragment for when select a merchant
						Fragment couponFragment = new QBridgeCouponFragment();
						FragmentManager fragmentManager = QBridgeMerchantFragment.this.getFragmentManager();
						Bundle bundle = new Bundle();
						// Passes the merchant details to the coupon fragment
						bundle.putInt("merchantId", selectedMerchant.merchantId);
						bundle.putString("merchantName", selectedMerchant.merchantName);
						bundle.putString("merchantMessage", selectedMerchant.merchantMessage);
						bundle.putString("card", merchantFromDB.getCardNumber());
						
						couponFragment.setArguments(bundle);						
						// The fragment is replaced without addToBackStack, so the fragment manager
						// has no entry that leads back to this list.
						fragmentManager.beginTransaction().replace(R.id.content_frame, couponFragment).commit();				
					}											
				});
			}

			@Override
			public void runInBackround(){
				currentActivity = (QBridgeMainActivity)QBridgeMerchantFragment.this.getActivity();
				namContent = currentActivity.getNamContent();
				// Retrieves the merchant data from server if we could not get it from the activity
				if(namContent == null){
					QBridgeNamBackendManager manager = new QBridgeNamBackendManager(); 
					namContent = manager.getQBridgeNamContent(currentActivity.getNamUser(), QBridgeNamBackendManager.getDeviceTypeId(getActivity()));
				}
			}
		};
	}
	
	/**
	 * Runs the same lookup as the zip button: reads the typed zip, stores it on the activity,
	 * fetches its local ids and redraws the local section without hiding the controls.
	 */
	private void updateZip(){
		NAMBackgroundWork zipUpdate = new NAMBackgroundWork(){
			ArrayList<String> localMerchantIds;
			
			@Override
			public void runInBackround() {
				String zip = zipcodeEditText.getText().toString();
				currentActivity.setZip(zip);
				QBridgeNamBackendManager nam = new QBridgeNamBackendManager();
				try {
					localMerchantIds = nam.getLocalMerchants(getActivity(), zip);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}		
			}

			@Override
			public void whenDone() {
				currentActivity.setLocalMerchantIds(localMerchantIds);
				updateLocalMerchantUI(false);
			}
		};			
	}
	
	/**
	 * Rebuilds the local grid from the activity's local ids, keeping only the ids the merchant
	 * database returns. When the ids are null, hideZips true hides the local controls and false
	 * leaves them as they are.
	 */
	private void updateLocalMerchantUI(boolean hideZips){
		MerchantDbAdapter merchantAdapter = new MerchantDbAdapter(getActivity());
		ArrayList<String> localMerchantIds = currentActivity.getLocalMerchantIds();
		ArrayList<QBridgeLoyaltyCard> localMerchants = new ArrayList<QBridgeLoyaltyCard>();
		progressBar.setVisibility(View.VISIBLE);
		if(localMerchantIds != null){
			if(localMerchantIds.size() >= 0){	
				merchantAdapter.open();
				for(String merchantId:localMerchantIds){
					QBridgeLoyaltyCard merchant = merchantAdapter.getOneMerchant(merchantId);
					if(merchant != null) localMerchants.add(merchant);				
				}		
				merchantAdapter.close();				
				
				// Ids missing from the database are skipped, so the grid can be shorter than the
				// id list, while the label below still follows the id count.
				LocalMerchantAdapter localAdapter = new LocalMerchantAdapter(getActivity(), localMerchants);
				localMerchantsGridView.setAdapter(localAdapter);
				localMerchantsGridView.setVisibility(View.VISIBLE);
				zipcodeEditText.setVisibility(View.VISIBLE);
				// Puts the stored zip back into the box, whether it came from the location lookup
				// or from typing.
				zipcodeEditText.setText(currentActivity.getZip());
				updateZipButton.setVisibility(View.VISIBLE);
				allMerchantLabel.setVisibility(View.VISIBLE);	
				if(localMerchantIds.size() == 0){
					localMerchantLabel.setVisibility(View.GONE);
				} else {
					localMerchantLabel.setVisibility(View.VISIBLE);
				}
				
				// Follows the same flow as the main grid's click handler, but this one also
				// refreshes the drawer menu after the card is set.
				localMerchantsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {							
						MerchantViewHolder selectedMerchant = (MerchantViewHolder) view.getTag();
						
						currentActivity = (QBridgeMainActivity)QBridgeMerchantFragment.this.getActivity();
						currentActivity.setCurrentMerchant(selectedMerchant.merchantId);
						currentActivity.setCurrentMerchantName(selectedMerchant.merchantName);
						currentActivity.setCurrentMerchantMessage(selectedMerchant.merchantMessage);
						
						currentActivity.setTitle(selectedMerchant.merchantName);
						Intent syncServiceIntent = new Intent("com.dalmerex.ssx.INTENT_ACTION_GET_COUPONS").setPackage(getActivity().getPackageName());
						
						syncServiceIntent.putExtra("USER", currentActivity.getNamUser());
						syncServiceIntent.putExtra("MERCHANT", selectedMerchant.merchantId);
																		
						getActivity().startService(syncServiceIntent);
						
						MerchantDbAdapter merchantAdapter = new MerchantDbAdapter(getActivity());
						merchantAdapter.open();
						QBridgeLoyaltyCard merchantFromDB = merchantAdapter.getMerchant(selectedMerchant.merchantId+"");
						if(merchantFromDB.getMerchantName() == null){
							currentActivity.setCurrentCard(null);
						} else {						
							if(merchantFromDB.getCardNumber() == null){
								currentActivity.setCurrentCard(null);
							} else {
								currentActivity.setCurrentCard(merchantFromDB.getCardNumber());
							}
						}
						
						merchantAdapter.close();
						currentActivity.updateDrawerMenu();
						
						Fragment couponFragment = new QBridgeCouponFragment();
						FragmentManager fragmentManager = QBridgeMerchantFragment.this.getFragmentManager();
						Bundle bundle = new Bundle();
						// Passes the merchant details to the coupon fragment
						bundle.putInt("merchantId", selectedMerchant.merchantId);
						bundle.putString("merchantName", selectedMerchant.merchantName);
						bundle.putString("merchantMessage", selectedMerchant.merchantMessage);
						bundle.putString("card", merchantFromDB.getCardNumber());
						
						couponFragment.setArguments(bundle);						
						fragmentManager.beginTransaction().replace(R.id.content_frame, couponFragment).commit();
					}
				});						
									
			} else {
				if(hideZips){
					localMerchantsGridView.setVisibility(View.GONE);
					zipcodeEditText.setVisibility(View.GONE);
					localMerchantLabel.setVisibility(View.GONE);
					updateZipButton.setVisibility(View.GONE);
					allMerchantLabel.setVisibility(View.VISIBLE);	
				}
			}
		} else {
			if(hideZips){
				localMerchantsGridView.setVisibility(View.GONE);
				zipcodeEditText.setVisibility(View.GONE);
				localMerchantLabel.setVisibility(View.GONE);
				updateZipButton.setVisibility(View.GONE);
				allMerchantLabel.setVisibility(View.VISIBLE);	
			}
		}													
		
		// The spinner is shown at the start of this call and hidden here in the same call, so it
		// does not stay up after the rebuild.
		progressBar.setVisibility(View.GONE);	
	}
	
	/**
	 * Orders merchants with String.compareTo on their names, which is case-sensitive: "Zeta" sorts
	 * before "acme".
	 */
	public class MerchantComparator implements Comparator<QBridgeNamMerchant>{
		@Override
		public int compare(QBridgeNamMerchant merchant1, QBridgeNamMerchant merchant2) {			
			return merchant1.name.compareTo(merchant2.name);
		}
	}

	/**
	 * Main-grid adapter that shows a logo and a name for each QBridgeNamMerchant, reusing recycled
	 * cells through MerchantViewHolder.
	 */
	public class MerchantAdapter extends ArrayAdapter<QBridgeNamMerchant> {
		public MerchantAdapter(Context context, ArrayList<QBridgeNamMerchant> aMerchants) {
			super(context, R.layout.qbridge_merchant_item, aMerchants);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			
			QBridgeNamMerchant merchant = getItem(position);
			
			MerchantViewHolder holder;  
			
			if(convertView == null){
				holder = new MerchantViewHolder();   
				
				LayoutInflater inflater = LayoutInflater.from(getContext());
				convertView = inflater.inflate(R.layout.qbridge_merchant_item, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.imageViewOffer);
				holder.textView = (TextView)convertView.findViewById(R.id.textViewStoreName);
				// Attaches the holder to the view
				convertView.setTag(holder);  
			} else{									
				holder = (MerchantViewHolder)convertView.getTag(); 
			}		
			
			// Insert merchant data into holder   
			holder.merchantId = merchant.merchantId;
			holder.merchantName = merchant.name;
			holder.merchantMessage = merchant.cardSupportMessage;
			// Clears the recycled cell's previous logo so that it is not shown while the new one
			// loads.
			holder.imageView.setImageBitmap(null);
			holder.textView.setText(merchant.name);
			// Checks the logo in the background and then shows either the image or the name text,
			// depending on whether the logo could be loaded.
			storeImageCheck imageCheck = new storeImageCheck(merchant.merchantId, holder.textView, holder.imageView);
			
			// Picasso cancels any earlier request aimed at the same recycled ImageView, so a
			// reused cell ends up with the new merchant's logo.
			Picasso.with(getActivity())
				.load(QBridgeNamBackendManager.getMerchantImageString(merchant.merchantId))
				.into(holder.imageView);
		
			convertView.setTag(holder);		
			return convertView;
		}
	}
	
	
	/**
	 * Per-cell state shared by both adapters and read back by the click handlers through
	 * view.getTag(); the views are looked up once for each inflated cell.
	 */
	private static class MerchantViewHolder{
		ImageView imageView;
		TextView textView;
		int merchantId;
		String merchantName, merchantMessage;
	}
	
	
	/**
	 * Local-grid adapter for database rows; it shows only the logo and hides the name text.
	 */
	public class LocalMerchantAdapter extends ArrayAdapter<QBridgeLoyaltyCard> {
		public LocalMerchantAdapter(Context context, ArrayList<QBridgeLoyaltyCard> aMerchants) {
			super(context, R.layout.qbridge_merchant_item, aMerchants);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent){

			QBridgeLoyaltyCard merchant = getItem(position);
			
			MerchantViewHolder holder;
			
			if(convertView == null){
				holder = new MerchantViewHolder();		
				
				LayoutInflater inflater = LayoutInflater.from(getContext());
				convertView = inflater.inflate(R.layout.qbridge_merchant_item, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.imageViewOffer);			
				holder.textView = (TextView)convertView.findViewById(R.id.textViewStoreName);
				convertView.setTag(holder);
			} else {						
				holder = (MerchantViewHolder)convertView.getTag();
			}		
			
			// A null item would leave the holder with whatever a recycled cell held, but the lists
			// built in updateLocalMerchantUI contain no nulls.
			if(merchant != null){
				holder.merchantId = merchant.getMerchantId();
				holder.merchantName = merchant.getMerchantName();
				holder.merchantMessage = merchant.getMerchantMessage();
				holder.textView.setVisibility(View.GONE);
				
				Picasso.with(getActivity())
					.load(QBridgeNamBackendManager.getMerchantImageString(merchant.getMerchantId()))
					.into(holder.imageView);

			}
			
			convertView.setTag(holder);
			return convertView;
		}
	}
	
	
	/**
	 * Decides whether a merchant logo can be loaded: the background step fetches it synchronously,
	 * and the done step shows the image, or the name text if the fetch failed.
	 */
	public class storeImageCheck extends NAMBackgroundWork{
		// Checks if image exists and show textview if it doesn't
		boolean imageExists = true;
		int merchantId;
		String name;
		TextView textView;
		ImageView imageView;
		
		public storeImageCheck(int merchantId, TextView textView, ImageView imageView){
			this.merchantId = merchantId;
			this.textView = textView;
			this.imageView = imageView;
		}
		
		@Override
		public void whenDone() {
			if(imageExists){
				imageView.setVisibility(View.VISIBLE);
				textView.setVisibility(View.GONE);
			}
			else{
				imageView.setVisibility(View.GONE);
				textView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void runInBackround() {
			try {
				// get() blocks until the image is loaded, which is why it runs in the background
				// step; any IOException, such as a failed download, switches the cell to text.
				Picasso.with(getActivity())
					.load(QBridgeNamBackendManager.getMerchantImageString(merchantId))
					.get();
				imageExists = true;
			} catch (IOException e) {
				imageExists = false;
				e.printStackTrace();
			}
		}
	}
}
