package com.crashlytics.android;

/** Stand-in for the crash-reporting kit (Crashlytics) handed to the kit loader; it reports nowhere. */
public class a_2 {
}
