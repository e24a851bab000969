package com.norvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Browse row -> details: what a sight and an activity show, Book and Up (hotels: HotelsTest). */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

	static String text(Activity details, int id) {
		return ((TextView) details.findViewById(id)).getText().toString();
	}

	static ImageView photo(Activity details) {
		return (ImageView) details.findViewById(R.id.imageView1);
	}

	@Test
	public void aSightShowsItsDetailsHoursByDayAndPhoto() throws Exception {
		ContentDetailsActivity details = AppRun.details(AppRun.launch(), 0, 1);
		assertEquals("Tower of London", text(details, R.id.detail_content));
		assertEquals("Historical", text(details, R.id.detail_category));
		assertEquals("+44 20 3166 6000", text(details, R.id.detail_contact));
		assertEquals("Tower Hill, London EC3N 4AB", text(details, R.id.detail_address));
		assertEquals("Book from $29.90", text(details, R.id.book_button));
		assertEquals("Image by J. Carter: Available under Creative Commons", text(details, R.id.attributions));
		assertTrue(text(details, R.id.detail_hours).startsWith("Opening Hours:\n10:00-17:30 (Sun)\n10:00-17:30 (Mon)\n9:00-17:30 (Tue)\n"));
		assertNotNull(photo(details).getDrawable());
	}

	@Test
	public void aFreeSightWithoutAnImageLinkSaysSoAndShowsTheRest() throws Exception {
		ContentDetailsActivity details = AppRun.details(AppRun.launch(), 0, 2);
		assertEquals("No Image Found", ShadowToast.getTextOfLatestToast());
		assertEquals("Hyde Park", text(details, R.id.detail_content));
		assertEquals("View official website", text(details, R.id.book_button));
		// the 8:00-19:00 placeholder stands for unknown hours
		assertEquals("Opening Hours: NA", text(details, R.id.detail_hours));
		assertNull(photo(details).getDrawable());
	}

	@Test
	public void activitiesShowTheirHtmlSummaryAndTourPrice() throws Exception {
		ContentActivity content = AppRun.launch();
		ContentDetailsActivity globe = AppRun.details(content, 1, 2);
		assertEquals("Theatres", text(globe, R.id.detail_category));
		assertEquals("Open-air playhouse on the South Bank: Shakespeare as it was first staged.", text(globe, R.id.detail_summary).trim());
		assertEquals("Book from $5", text(globe, R.id.book_button));
		assertEquals("Opening Hours:\n NA", text(globe, R.id.detail_hours));
		assertNotNull(photo(globe).getDrawable());

		ContentDetailsActivity tour = AppRun.details(content, 1, 0);
		assertEquals("London Eye Fast-Track Ticket", text(tour, R.id.detail_content));
		assertEquals("Book from $52.00", text(tour, R.id.book_button));
		assertEquals("London (Hotel pickup may be available)", text(tour, R.id.detail_address));
		assertEquals("Opening Hours:\n NA", text(tour, R.id.detail_hours));
	}

	@Test
	public void bookOpensTheEntrysLinkInTheBrowser() throws Exception {
		ContentDetailsActivity details = AppRun.details(AppRun.launch(), 1, 3);
		details.findViewById(R.id.book_button).performClick();
		Intent browser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.bfi.org.uk/bfi-imax", browser.getDataString());
	}

	@Test
	public void upReturnsToTheLists() throws Exception {
		ContentDetailsActivity details = AppRun.details(AppRun.launch(), 0, 0);
		assertTrue(shadowOf(details).clickMenuItem(android.R.id.home));
		Intent up = shadowOf(details).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), up.getComponent().getClassName());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(details.isFinishing());
	}
}
