/*
 * Base for the screen and service tests. Before each test, Launch.startHost sets up the host.
 * start then builds a fresh MainActivity, and the helpers drive it as a user would: drawer taps,
 * reads of the current fragment's list, and looper idles. activity always points at the most
 * recent start, so calling start again acts as a relaunch in which the host, the bound service and
 * saved preferences carry over.
 */
package com.obsalio.bbclearningenglish.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elearning.bbclearningenglish.R;
import com.obsalio.bbclearningenglish.Launch;
import com.obsalio.bbclearningenglish.services.MusicService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Starts the app as Launch does; helpers that act as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * The service registered for binding, so assertions read the same player the activity
	 * controls.
	 */
	protected MusicService musicService;
	protected MainActivity activity;

	@Before
	public void startHost() {
		musicService = Launch.startHost();
	}

	/**
	 * Replaces activity; every helper below acts on whichever activity was started last.
	 */
	protected MainActivity start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	protected static void idle() {
		// Runs every task queued on the main looper, including those posted by clicks and fragment
		// transactions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a drawer item, top or bottom. */
	protected void select(int itemId) {
		NavigationView top = (NavigationView) activity.findViewById(R.id.navigation_view);
		NavigationView bottom = (NavigationView) activity.findViewById(R.id.navigation_bottom);
		(top.getMenu().findItem(itemId) != null ? top : bottom).getMenu().performIdentifierAction(itemId, 0);
		idle();
	}

	protected Fragment screen() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	protected RecyclerView list() {
		return (RecyclerView) screen().getView().findViewById(R.id.list);
	}

	/** The names of the lesson rows shown, "ad" for an ad row. */
	protected List<String> rows() {
		List<String> rows = new ArrayList<>();
		RecyclerView list = list();
		// Counts only the children laid out on screen, so the result can be shorter than the
		// adapter's item count.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView label = (TextView) list.getChildAt(i).findViewById(R.id.label);
			rows.add(label != null ? label.getText().toString() : "ad");
		}
		return rows;
	}

	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls up to 500 times with a 10 ms sleep, about five seconds, idling the looper each
		// round; on timeout it returns without failing, and the caller's next assertion reports
		// the failure.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(10);
			idle();
		}
	}
}
