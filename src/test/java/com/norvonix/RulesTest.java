package com.norvonix;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvonix.adapters.ActivityAdapter;
import com.norvonix.adapters.AttractionAdapter;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the lists rest on: fees, category names and the rating image. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private final MainActivity.Data data = new MainActivity.Data();

	private void feed(String xml, int category) throws Exception {
		data.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), category);
	}

	private static String record(String category, String fee, String rating) {
		return "<Record><Row C=\"Place\" O=\"" + category + "\" P=\"" + fee + "\" L=\"" + rating + "\"/></Record>";
	}

	private static ViewGroup row(BaseAdapter adapter, int position) {
		return (ViewGroup) adapter.getView(position, null, null);
	}

	private static String text(ViewGroup row, int child) {
		return ((TextView) row.getChildAt(child)).getText().toString();
	}

	@Before
	public void loadFeeds() throws Exception {
		feed("<Records>" + record("117", "0.0", "3.2") + record("118", "0", "0") + record("101", "12", "6.5") + record("102", "3", "1") + "</Records>", 0);
		feed("<Records>" + record("208", "9", "4") + record("209", "0", "4") + "</Records>", 1);
		feed("<Products><Product><ProductName>Walk</ProductName><Subcategory>Walking Tours</Subcategory><PriceUSD>30</PriceUSD>"
				+ "<ImageURL>http://www.viator.com/images/walk.jpg</ImageURL></Product>\n</Products>", 2);
	}

	@Test
	public void sightsShowAFeeUnlessItIsZeroAndNameCategoriesFrom101To117() {
		AttractionAdapter adapter = new AttractionAdapter(RuntimeEnvironment.getApplication(), 0);
		assertEquals("GBP 0.0", text(row(adapter, 0), 2));
		assertEquals("Art Galleries", text(row(adapter, 0), 1));
		assertEquals("", text(row(adapter, 1), 2));
		assertEquals("", text(row(adapter, 1), 1));
		assertEquals("Sports", new ContentDetailsActivity().getCategoryName("206"));
		assertEquals("", new ContentDetailsActivity().getCategoryName("Walking Tours"));
	}

	@Test
	public void theRatingIsRoundedUpToPickItsImageAndOutOfRangeGivesOne() {
		AttractionAdapter adapter = new AttractionAdapter(RuntimeEnvironment.getApplication(), 0);
		// one.png .. five.png are 16 pixels wide a step
		int[] widths = {64, 16, 16, 16};
		for (int i = 0; i < widths.length; i++) {
			ImageView rating = (ImageView) row(adapter, i).getChildAt(5);
			assertEquals(widths[i], ((BitmapDrawable) rating.getDrawable()).getBitmap().getWidth());
		}
	}

	@Test
	public void activitiesShowAFeeUnlessItIsZeroAndKeepUnknownCodes() {
		ActivityAdapter adapter = new ActivityAdapter(RuntimeEnvironment.getApplication(), 1);
		ViewGroup tour = row(adapter, 0);
		assertEquals("Walking Tours", text(tour, 1));
		assertEquals("USD 30", text(tour, 2));
		assertEquals("Spas", text(row(adapter, 1), 1));
		assertEquals("USD 9", text(row(adapter, 1), 2));
		assertEquals("209", text(row(adapter, 2), 1));
		assertEquals("", text(row(adapter, 2), 2));
	}
}
