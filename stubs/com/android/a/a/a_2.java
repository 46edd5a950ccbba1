/*
 * Stand-in for the Play Store in-app billing service interface, under the obfuscated names the
 * app calls: a(4 args) lists purchases, a(5 args) asks for a buy intent; a_3.a(binder) turns the
 * bound binder into the interface. Only a local binder (the stand-in service) is understood.
 */
package com.android.a.a;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface a_2 extends IInterface {
	String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

	Bundle a(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	abstract class a_3 extends Binder implements a_2 {
		public a_3() {
			attachInterface(this, DESCRIPTOR);
		}

		public static a_2 a(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			// A remote binder gives null here, unlike a generated AIDL stub, which wraps it in a
			// proxy.
			return local instanceof a_2 ? (a_2) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
