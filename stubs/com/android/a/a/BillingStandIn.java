/*
 * Stand-in for the Play Store billing service, bound in place of the store: it answers unpaid.
 * It owns nothing unless a test calls purchase(sku), and its buy intent opens BuyActivity,
 * which returns RESULT_CANCELED (response 1, user canceled).
 */
package com.android.a.a;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class BillingStandIn extends a_2.a_3 {
	private final Context context;
	private final ArrayList<String> owned = new ArrayList<>();

	public BillingStandIn(Context context) {
		this.context = context;
	}

	/** For tests only: makes the stand-in own sku. */
	public void purchase(String sku) {
		owned.add(sku);
	}

	@Override
	public Bundle a(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 0);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned));
		return bundle;
	}

	@Override
	public Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 0);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0,
				new Intent(context, BuyActivity.class), PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}

	/** The store's buy screen: the purchase is always cancelled. */
	public static class BuyActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
			finish();
		}
	}
}
