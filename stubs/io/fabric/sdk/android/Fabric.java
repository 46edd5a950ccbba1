/*
 * Stand-in for the crash-reporting kit loader (Fabric). No crash server is reached: it keeps the
 * kits it was started with.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
	private static Fabric singleton;

	public final Context context;
	public final Object[] kits;
	public final boolean debuggable;

	Fabric(Context context, Object[] kits, boolean debuggable) {
		this.context = context;
		this.kits = kits;
		this.debuggable = debuggable;
	}

	/** Starts the given instance. */
	public static Fabric with(Fabric fabric) {
		// Only stores the instance; unlike real Fabric, no kit is started.
		singleton = fabric;
		return singleton;
	}

	public static class Builder {
		private final Context context;
		private Object[] kits = new Object[0];
		public boolean debuggable;

		public Builder(Context context) {
			this.context = context.getApplicationContext();
		}

		public Builder kits(Object... kits) {
			this.kits = kits;
			return this;
		}

		public Fabric build() {
			return new Fabric(context, kits, debuggable);
		}
	}
}
