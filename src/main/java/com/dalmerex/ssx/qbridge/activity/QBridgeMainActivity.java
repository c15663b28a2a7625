package com.dalmerex.ssx.qbridge.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerex.ssx.R;
import com.dalmerex.ssx.qbridge.connection.QBridgeNamContentResult;
import com.dalmerex.ssx.qbridge.fragment.QBridgeCardListFragment;
import com.dalmerex.ssx.qbridge.fragment.QBridgeCouponFragment;
import com.dalmerex.ssx.qbridge.fragment.QBridgeLegalFragment;
import com.dalmerex.ssx.qbridge.fragment.QBridgeMerchantFragment;
import com.dalmerex.ssx.qbridge.fragment.QBridgeSupportFragment;
import com.dalmerex.ssx.qbridge.model.MerchantDbAdapter;
import com.dalmerex.ssx.qbridge.model.QBridgeLoyaltyCard;
import com.dalmerex.ssx.service.GetCouponService;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * The main screen. Its fragments show in content_frame, starting with the store list. The drawer,
 * shown and hidden by the action bar's home button, leads to the four screens of title_array and
 * to the coupons of each store that has a saved card, and shows the clipped and redeemed totals.
 * The fragments keep the user, the store picked and the loaded content here.
 */
public class QBridgeMainActivity extends Activity {

	private static final int STORES = 0;
	private static final int MY_CARDS = 1;
	private static final int SUPPORT = 2;
	private static final int LEGAL = 3;

	public int currentMerchant;
	public String currentMerchantName;
	public String currentMerchantMessage;
	public String currentCard;
	public String zip;
	private String namUser;
	private String cellFireUser;
	private double clippedValue;
	private double redeemedValue;
	private QBridgeNamContentResult namContent;
	private ArrayList<String> localMerchantIds;
	private Hashtable<String, Integer> merchants;

	private String[] titles;
	private final ArrayList<String> drawerItems = new ArrayList<String>();
	private ArrayAdapter<String> drawerAdapter;
	private View drawer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		titles = getResources().getStringArray(R.array.title_array);

		drawer = findViewById(R.id.left_drawer_layout);
		ListView drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerAdapter = new ArrayAdapter<String>(this, R.layout.qbridge_simple_list_item, drawerItems);
		drawerList.setAdapter(drawerAdapter);
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				drawer.setVisibility(View.GONE);
				// The four screens come first, then the stores with a card.
				if (position < titles.length) {
					showScreen(position);
				} else {
					showStore(drawerItems.get(position));
				}
			}
		});
		getActionBar().setDisplayHomeAsUpEnabled(true);

		updateDrawerMenu();
		updateTotal();
		if (savedInstanceState == null) {
			showScreen(STORES);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			drawer.setVisibility(drawer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void showScreen(int screen) {
		Fragment fragment;
		switch (screen) {
		case MY_CARDS:
			fragment = new QBridgeCardListFragment();
			break;
		case SUPPORT:
			fragment = new QBridgeSupportFragment();
			break;
		case LEGAL:
			fragment = new QBridgeLegalFragment();
			break;
		default:
			fragment = new QBridgeMerchantFragment();
			break;
		}
		setTitle(titles[screen]);
		getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}

	/**
	 * Opens the coupons of a store with a saved card, fetching them as the store list does.
	 */
	private void showStore(String merchantName) {
		MerchantDbAdapter merchantAdapter = new MerchantDbAdapter(this);
		merchantAdapter.open();
		QBridgeLoyaltyCard store = merchantAdapter.getMerchantByName(merchantName);
		merchantAdapter.close();

		Intent syncServiceIntent = new Intent(GetCouponService.INTENT_ACTION_GET_COUPONS).setPackage(getPackageName());
		syncServiceIntent.putExtra("USER", namUser);
		syncServiceIntent.putExtra("MERCHANT", store.getMerchantId());
		startService(syncServiceIntent);

		Bundle bundle = new Bundle();
		bundle.putInt("merchantId", store.getMerchantId());
		bundle.putString("merchantName", store.getMerchantName());
		bundle.putString("merchantMessage", store.getMerchantMessage());
		bundle.putString("card", store.getCardNumber());
		Fragment couponFragment = new QBridgeCouponFragment();
		couponFragment.setArguments(bundle);
		getFragmentManager().beginTransaction().replace(R.id.content_frame, couponFragment).commit();
	}

	/**
	 * Rebuilds the drawer: the four screens, then each store that has a saved card.
	 */
	public void updateDrawerMenu() {
		drawerItems.clear();
		drawerItems.addAll(Arrays.asList(titles));
		MerchantDbAdapter merchantAdapter = new MerchantDbAdapter(this);
		merchantAdapter.open();
		Cursor cursor = merchantAdapter.getMerchantsWithCards();
		while (cursor.moveToNext()) {
			addSelectedMerchant(cursor.getString(cursor.getColumnIndex(MerchantDbAdapter.MERCHANT_NAME)));
		}
		cursor.close();
		merchantAdapter.close();
		drawerAdapter.notifyDataSetChanged();
	}

	/**
	 * Lists a store that has a saved card in the drawer, once.
	 */
	public void addSelectedMerchant(String merchantName) {
		if (!drawerItems.contains(merchantName)) {
			drawerItems.add(merchantName);
			drawerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows the clipped and redeemed totals in the drawer.
	 */
	public void updateTotal() {
		NumberFormat currency = NumberFormat.getCurrencyInstance();
		((TextView) findViewById(R.id.value_textView)).setText("Clipped " + currency.format(clippedValue)
				+ "   Redeemed " + currency.format(redeemedValue));
	}

	public String getMerchantFragmentTitle() {
		return titles[STORES];
	}

	public int getCurrentMerchant() {
		return currentMerchant;
	}

	public void setCurrentMerchant(int currentMerchant) {
		this.currentMerchant = currentMerchant;
	}

	public String getCurrentMerchantName() {
		return currentMerchantName;
	}

	public void setCurrentMerchantName(String currentMerchantName) {
		this.currentMerchantName = currentMerchantName;
	}

	public String getCurrentMerchantMessage() {
		return currentMerchantMessage;
	}

	public void setCurrentMerchantMessage(String currentMerchantMessage) {
		this.currentMerchantMessage = currentMerchantMessage;
	}

	public String getCurrentCard() {
		return currentCard;
	}

	public void setCurrentCard(String currentCard) {
		this.currentCard = currentCard;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getNamUser() {
		return namUser;
	}

	public void setNamUser(String namUser) {
		this.namUser = namUser;
	}

	public void setCellFireUser(String cellFireUser) {
		this.cellFireUser = cellFireUser;
	}

	public double getClippedValue() {
		return clippedValue;
	}

	public void setClippedValue(double clippedValue) {
		this.clippedValue = clippedValue;
	}

	public void setRedeemedValue(double redeemedValue) {
		this.redeemedValue = redeemedValue;
	}

	public QBridgeNamContentResult getNamContent() {
		return namContent;
	}

	public void setNamContent(QBridgeNamContentResult namContent) {
		this.namContent = namContent;
	}

	public ArrayList<String> getLocalMerchantIds() {
		return localMerchantIds;
	}

	public void setLocalMerchantIds(ArrayList<String> localMerchantIds) {
		this.localMerchantIds = localMerchantIds;
	}

	public void setMerchants(Hashtable<String, Integer> merchants) {
		this.merchants = merchants;
	}
}
