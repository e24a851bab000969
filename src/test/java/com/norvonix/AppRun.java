package com.norvonix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The host's part for the tests and the start: the hotel API stand-in, the looper, started activities. */
public final class AppRun {

	private static Process stub;
	private static final AtomicInteger running = new AtomicInteger();
	private static volatile boolean holding;

	private AppRun() {
	}

	/** Starts stubs/HotelApi.java once, unless something answers on port 80 already. */
	public static synchronized void startStub() throws Exception {
		if (stub != null || answers()) {
			return;
		}
		stub = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "stubs/HotelApi.java")
				.redirectErrorStream(true).redirectOutput(new File("target/stub.log")).start();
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
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 30000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Whether the app's background tasks have ended and the main looper has run what they posted. */
	private static boolean settled() {
		return running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
	}

	/** The next activity that this one starts, waiting for it while the app works; null when none comes. */
	public static Intent awaitStarted(Activity from) throws InterruptedException {
		idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null || settled());
		return shadowOf(from).getNextStartedActivity();
	}

	/** Creates, starts and shows the activity that the intent names, as Android would. */
	public static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Starts the launcher activity as Android would, with the hotel API stand-in running. Its
	 * background work starts once the launch screen is shown, as on a network slower than a frame.
	 */
	public static MainActivity startMain() throws Exception {
		startStub();
		List<Runnable> held = new ArrayList<>();
		// AsyncTask's own pool, counting the tasks that have not ended
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			running.incrementAndGet();
			Runnable counted = () -> {
				try {
					task.run();
				} finally {
					running.decrementAndGet();
				}
			};
			if (holding) {
				held.add(counted);
			} else {
				AsyncTask.THREAD_POOL_EXECUTOR.execute(counted);
			}
		});
		holding = true;
		MainActivity main = (MainActivity) open(new Intent(Intent.ACTION_MAIN).setClassName("com.norvonix", MainActivity.class.getName()));
		holding = false;
		held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
		return main;
	}

	/** Launches the app and returns ContentActivity, which it opens. */
	public static ContentActivity launch() throws Exception {
		return (ContentActivity) open(awaitStarted(startMain()));
	}

	/**
	 * Taps a row of a page of ContentActivity and opens the details screen that it starts, then lets
	 * its downloads end, so that none reaches a later test.
	 */
	public static ContentDetailsActivity details(ContentActivity content, int page, int row) throws Exception {
		tap(page(content, page), row);
		ContentDetailsActivity details = (ContentDetailsActivity) open(awaitStarted(content));
		idleUntil(AppRun::settled);
		return details;
	}

	/** The list on a page of ContentActivity (0 sights, 1 activities, 2 hotels), after a user's tab tap. */
	public static ListView page(ContentActivity content, int page) {
		content.getActionBar().setSelectedNavigationItem(page);
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) content.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView().findViewById(R.id.listView1);
	}

	/** A user's tap on a row of a list. */
	public static void tap(ListView list, int row) {
		list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
	}
}
