package com.norvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.norvonix.MainActivity.Data.Entry;
import com.norvonix.adapters.HolidayenApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private static List<String> titles(List<Entry> entries) {
		List<String> titles = new ArrayList<>();
		for (Entry entry : entries) {
			titles.add(entry.title);
		}
		return titles;
	}

	@Test
	public void launchLoadsTheThreeFeedsAndHotelsThenOpensContent() throws Exception {
		Activity main = AppRun.startMain();
		assertEquals("Finding Sights, Activities and Hotels",
				shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		Intent next = AppRun.awaitStarted(main);
		assertEquals(ContentActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		HolidayenApplication app = HolidayenApplication.getInstance();
		assertEquals(List.of("British Museum", "Tower of London", "Hyde Park", "Madame Tussauds London"), titles(app.attractions));
		// tour products go in front of the activity records
		assertEquals(List.of("London Eye Fast-Track Ticket", "Thames River Cruise from Westminster",
				"Shakespeare's Globe", "BFI IMAX", "Regent's Canal Walk"), titles(app.activities));
		assertEquals(3, app.hotels.size());

		// launched again while the app still runs, it lists each entry once
		AppRun.awaitStarted(AppRun.startMain());
		assertEquals(List.of(4, 5, 3), List.of(app.attractions.size(), app.activities.size(), app.hotels.size()));
	}

	@Test
	public void recordsAndProductsAreReadByTheirOwnRules() throws Exception {
		AppRun.launch();
		HolidayenApplication app = HolidayenApplication.getInstance();

		Entry museum = app.attractions.get(0);
		assertEquals("101", museum.category);
		assertEquals("0", museum.adultfee);
		assertEquals("10:00", museum.hours[5][0]);
		assertEquals("20:30", museum.hours[5][1]);
		assertEquals("british_museum.jpg", museum.imagename);
		assertEquals("Image by A. Walker: Available under Creative Commons", museum.attribution);
		Entry park = app.attractions.get(2);
		assertEquals("noimage.jpg", park.imagename);
		assertEquals("", park.attribution);

		Entry eye = app.activities.get(0);
		assertEquals("2431LE", eye.id);
		assertEquals("Attraction Tickets", eye.category);
		assertEquals("52.00", eye.adultfee);
		assertEquals("london_eye.jpg", eye.imagename);
		assertEquals("http://www.viator.com/images/london_eye.jpg", eye.imagelink);
		assertEquals("London (Hotel pickup may be available)", eye.address);
		assertEquals("NA", eye.hours[6][1]);
		assertTrue(eye.summary.startsWith("<p>Skip the line"));
	}

	@Test
	public void withoutNetworkToastsThenOpensContentWithoutHotels() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Need active internet connection to get list of hotels", ShadowToast.getTextOfLatestToast());
		assertEquals(ContentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(4, HolidayenApplication.getInstance().attractions.size());
		assertEquals(0, HolidayenApplication.getInstance().hotels.size());
	}

	@Test
	public void countsShowWhatWasLoaded() throws Exception {
		AppRun.launch();
		Activity counts = Robolectric.buildActivity(TempActivity.class).setup().get();
		assertEquals("4", ((TextView) counts.findViewById(R.id.textView1)).getText().toString());
		assertEquals("5", ((TextView) counts.findViewById(R.id.textView2)).getText().toString());
		assertEquals("3", ((TextView) counts.findViewById(R.id.textView3)).getText().toString());
	}
}
