package com.norvonix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	static String cell(ListView list, int row, int child) {
		ViewGroup cell = (ViewGroup) list.getAdapter().getView(row, null, list);
		return ((TextView) cell.getChildAt(child)).getText().toString();
	}

	@Test
	public void eachPageListsItsEntries() throws Exception {
		ContentActivity content = AppRun.launch();
		assertEquals("Sights", content.getActionBar().getTabAt(0).getText());
		assertEquals("Hotels", content.getActionBar().getTabAt(2).getText());

		ListView sights = AppRun.page(content, 0);
		assertEquals(4, sights.getCount());
		assertEquals("Tower of London", cell(sights, 1, 0));
		assertEquals("GBP 29.90", cell(sights, 1, 2));

		ListView activities = AppRun.page(content, 1);
		assertEquals(5, activities.getCount());
		assertEquals("Shakespeare's Globe", cell(activities, 2, 0));
		assertEquals("Theatres", cell(activities, 2, 1));

		ListView hotels = AppRun.page(content, 2);
		assertEquals(3, hotels.getCount());
		assertEquals("Premier Inn London County Hall", cell(hotels, 1, 0));
		assertEquals("3.0 star hotel", cell(hotels, 1, 1));
		assertEquals("USD 124.0 - 200.0/night", cell(hotels, 1, 2));
		// the summary's escaped markup is decoded, then rendered
		assertEquals("Beside the London Eye, across the river from Westminster.", cell(hotels, 1, 3).trim());
	}

	@Test
	public void aRowTapOpensDetailsWithItsPositionAndCategory() throws Exception {
		ContentActivity content = AppRun.launch();
		for (int page = 0; page < 3; page++) {
			AppRun.tap(AppRun.page(content, page), 1);
			Intent intent = shadowOf(content).getNextStartedActivity();
			assertEquals(ContentDetailsActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals("1", intent.getStringExtra("position"));
			assertEquals(Integer.toString(page), intent.getStringExtra("category"));
		}
	}
}
