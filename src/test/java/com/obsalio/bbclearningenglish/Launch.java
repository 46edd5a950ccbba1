/*
 * Boots the app under Robolectric with native graphics for a one-off look, not a check. startHost
 * registers the services the app binds to and gives every media source a fixed duration. launch
 * then builds MainActivity, drains the main looper, prints the visible drawer entries and the list
 * rows laid out on screen, and renders the decor view to a PNG. AppTest reuses startHost as the
 * setup for every screen test, so all of them begin from the same host state; the registrations
 * only answer bindService calls made after them, so startHost must run before the activity is
 * built.
 */
package com.obsalio.bbclearningenglish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.a.a.BillingStandIn;
import com.elearning.bbclearningenglish.R;
import com.obsalio.bbclearningenglish.activity.MainActivity;
import com.obsalio.bbclearningenglish.services.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;

/**
 * Starts the app as its host would: `mvn -q test -Dtest=Launch`. Prints the visible drawer items
 * and the rows on screen, and writes target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	/**
	 * The host's part: mounted storage, the Play Store billing service, the player service that
	 * binding reaches, and media info for every lesson link.
	 */
	public static MusicService startHost() {
		// Reports external storage as mounted to any code that checks
		// Environment.getExternalStorageState.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		// A MusicService created through its lifecycle; returning this same instance lets tests
		// inspect the very player the activity ends up bound to.
		MusicService musicService = Robolectric.buildService(MusicService.class).create().get();
		// Any bindService for MusicService is answered with this instance's binder, so the
		// activity and the test share one player.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MusicService.class),
				new ComponentName(app, MusicService.class), musicService.onBind(null));
		// The shadow matches the intent on action and package, so a bind intent needs both of them
		// to reach the registered binder.
		Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing,
				new ComponentName("com.android.vending", "BillingService"), new BillingStandIn(app));
		// One provider for every data source, so any lesson link, remote or local, prepares
		// without a real stream.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// Duration 180000 ms (three minutes) and no preparation delay, so preparation
				// completes as soon as the looper runs its queue.
				return new ShadowMediaPlayer.MediaInfo(180000, 0);
			}
		});
		return musicService;
	}

	@Test
	public void launch() throws Exception {
		startHost();
		// setup() runs create, start, postCreate, resume and makes the window visible; the idle
		// then runs whatever those steps posted.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(activity.getMainLooper()).idle();

		System.out.println("Drawer:");
		// The main drawer menu first, then the bottom one.
		for (int id : new int[] {R.id.navigation_view, R.id.navigation_bottom}) {
			printMenu(((NavigationView) activity.findViewById(id)).getMenu(), "  ");
		}
		System.out.println("On screen:");
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
		// If the current screen has no view with this id, list is null and no rows print.
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			TextView label = (TextView) list.getChildAt(i).findViewById(R.id.label);
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.native_ad_title);
			// A row without a label view is treated as an ad row and printed by its ad title.
			System.out.println("  " + (label != null ? label.getText() : "[ad] " + title.getText()));
		}

		View root = activity.getWindow().getDecorView();
		// The bitmap takes the size of the laid-out decor view; drawing into it relies on the
		// native graphics mode set on the class.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Relative path, resolved against the working directory, which under Maven is the module
		// root where target/ exists.
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/launch.png");
	}

	/**
	 * Walks the menu depth-first, adding two spaces per submenu level; a hidden item is skipped
	 * along with its whole submenu.
	 */
	private static void printMenu(Menu menu, String indent) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.isVisible()) {
				System.out.println(indent + item.getTitle());
				if (item.hasSubMenu()) {
					printMenu(item.getSubMenu(), indent + "  ");
				}
			}
		}
	}
}
