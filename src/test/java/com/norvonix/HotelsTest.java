package com.norvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import com.norvonix.MainActivity.Data.Hotel;
import com.norvonix.adapters.HolidayenApplication;

import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/** The hotels, from the hotel API (its stand-in in stubs/): the list on launch and each hotel's details. */
@RunWith(RobolectricTestRunner.class)
public class HotelsTest {

	private static Document xml(String reply) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(reply)));
	}

	@Test
	public void launchListsTheHotelsOfLondonUpToTheNumberAskedFor() throws Exception {
		MainActivity main = AppRun.startMain();
		AppRun.awaitStarted(main);
		List<Hotel> hotels = HolidayenApplication.getInstance().hotels;
		List<String> names = new ArrayList<>();
		for (Hotel hotel : hotels) {
			names.add(hotel.title);
		}
		assertEquals(List.of("The Savoy", "Premier Inn London County Hall", "The Hoxton, Holborn"), names);
		assertEquals("1180.6", hotels.get(0).totalhotelprice);

		// the app's own request, asking for two hotels instead of 200
		MainActivity.HotelsXML task = main.new HotelsXML();
		task.doInBackground();
		HttpURLConnection post = (HttpURLConnection) new URL(task.url.replace("numberOfResults%3E200", "numberOfResults%3E2")).openConnection();
		post.setRequestMethod("POST");
		task.getHotels(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(post.getInputStream()));
		assertEquals(3 + 3 + 2, hotels.size());

		// white space between hotels, and a hotel with only its id, name and rates
		task.getHotels(xml("<HotelListResponse><HotelList>\n<HotelSummary><hotelId>1</hotelId><name>Inn</name>"
				+ "<lowRate>90</lowRate><highRate>99</highRate></HotelSummary>\n</HotelList></HotelListResponse>"));
		assertEquals("Inn", hotels.get(8).title);
		assertEquals("", hotels.get(8).summary);
	}

	@Test
	public void aHotelsDetailsComeFromTheInformationReply() throws Exception {
		ContentDetailsActivity details = AppRun.details(AppRun.launch(), 2, 0);
		assertEquals("The Savoy", DetailsTest.text(details, R.id.detail_content));
		assertEquals("Book from $612.4", DetailsTest.text(details, R.id.book_button));
		assertEquals("Strand, London, WC2R 0EZ", DetailsTest.text(details, R.id.detail_address));
		assertEquals("TripAdvisor Rating: 4.5", DetailsTest.text(details, R.id.detail_category));
		assertEquals("Location. On the Strand, a short walk from Covent Garden and the Thames. 267 rooms, a spa and the American Bar.",
				DetailsTest.text(details, R.id.detail_summary).trim());
		assertNotNull(DetailsTest.photo(details).getDrawable());

		// a summary without city, postal code or rating keeps the rest
		ContentDetailsActivity.HotelDetailsXML task = details.new HotelDetailsXML();
		task.getHotelDetails(xml("<HotelInformationResponse><HotelSummary><address1>Strand</address1></HotelSummary>"
				+ "<HotelDetails><propertyDescription>Quiet.</propertyDescription></HotelDetails></HotelInformationResponse>"));
		assertEquals("Strand", task.address1);
		assertEquals("", task.category1);
		assertEquals("Quiet.", task.description);
	}

	@Test
	public void anUnknownHotelLeavesTheListsValues() throws Exception {
		ContentActivity content = AppRun.launch();
		HolidayenApplication.getInstance().hotels.get(1).id = "999999";
		ContentDetailsActivity details = AppRun.details(content, 2, 1);
		assertEquals("Premier Inn London County Hall", DetailsTest.text(details, R.id.detail_content));
		assertEquals("Book from $123.6", DetailsTest.text(details, R.id.book_button));
		assertEquals("", DetailsTest.text(details, R.id.detail_address));
		assertEquals("", DetailsTest.text(details, R.id.detail_summary));
	}
}
