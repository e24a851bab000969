package com.norvonix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import java.io.File;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** The host's part for the tests and the start: the hotel API stand-in, the looper, started activities. */
public final class AppRun {

	private static Process stub;

	private AppRun() {
	}

	/** Starts stubs/HotelApi.java once, unless something answers on port 80 already. */
	public static synchronized void startStub() throws Exception {
		if (stub != null || answers()) {
			return;
		}
		stub = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "stubs/HotelApi.java")
				.inheritIO().start();
		Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
		long deadline = System.currentTimeMillis() + 30000;
		while (!answers()) {
			if (!stub.isAlive() || System.currentTimeMillis() > deadline) {
				throw new IllegalStateException("stubs/HotelApi.java did not start");
			}
			Thread.sleep(100);
		}
	}

	private static boolean answers() {
		try (Socket socket = new Socket("127.0.0.1", 80)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Runs the main looper, where AsyncTask results arrive, until done holds or 30 s pass. */
	public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > deadline) {
				return false;
			}
			Thread.sleep(20);
		}
	}

	/** The next activity that this one starts, waiting for it; null when none comes. */
	public static Intent awaitStarted(Activity from) throws InterruptedException {
		idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** Creates, starts and shows the activity that the intent names, as Android would. */
	public static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The list on a page of ContentActivity (0 sights, 1 activities, 2 hotels), after a user's tab tap. */
	public static ListView page(ContentActivity content, int page) {
		content.getActionBar().setSelectedNavigationItem(page);
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) ((FragmentActivity) content).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView().findViewById(R.id.listView1);
	}

	/** A user's tap on a row of a list. */
	public static void tap(ListView list, int row) {
		list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
	}
}
