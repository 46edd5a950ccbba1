/* Stand-in for the crash-reporting kit (Crashlytics) handed to the kit loader; it reports nowhere. */
package com.crashlytics.android;

/**
 * Empty, unlike the real kit, which has logging methods.
 */
public class Crashlytics {
}
