/*
 * Stand-in for the crash-reporting kit loader (Fabric), under the obfuscated names the app calls.
 * No crash server is reached: it keeps the kits it was started with.
 */
package a.a.a.a;

import android.content.Context;

public class c {
	private static c singleton;

	public final Context context;
	public final Object[] kits;
	public final boolean debuggable;

	c(Context context, Object[] kits, boolean debuggable) {
		this.context = context;
		this.kits = kits;
		this.debuggable = debuggable;
	}

	/** Starts the given instance (Fabric.with). */
	public static c a(c fabric) {
		singleton = fabric;
		return singleton;
	}

	/** Builder. */
	public static class a_2 {
		private final Context context;
		private Object[] kits = new Object[0];
		public boolean a_5;

		public a_2(Context context) {
			this.context = context.getApplicationContext();
		}

		public a_2 a(Object... kits) {
			this.kits = kits;
			return this;
		}

		public c a() {
			return new c(context, kits, a_5);
		}
	}
}
