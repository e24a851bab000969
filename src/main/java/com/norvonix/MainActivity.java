/*
 * Builds the app's in-memory lists of attractions, activities and hotels, then opens
 * ContentActivity. onCreate empties the three shared lists on HolidayenApplication. When a network
 * is up it starts HotelsXML, whose onPostExecute launches ContentActivity. It then parses three
 * bundled XML assets through Data on the UI thread, filling attractions (category 0) and
 * activities (categories 1 and 2). Offline, ContentActivity is started at once and only the asset
 * data is loaded. Data.Entry and Data.Hotel are public-field records kept in those shared lists.
 */
package com.norvonix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Xml;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.norvonix.adapters.HolidayenApplication;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MainActivity extends Activity {

    /**
     * Holds the most recently opened asset; parse closes each stream in its finally block, so
     * nothing here needs closing later.
     */
    private InputStream stream = null;
    /**
     * One Data instance serves all three parses; its insertion counter is reset at the start of
     * every parse call.
     */
    private Data xmlParser = new Data();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Clearing first keeps a re-created activity from appending a second copy of every entry
        // and hotel to the shared lists.
        HolidayenApplication.getInstance().attractions.clear();
        HolidayenApplication.getInstance().activities.clear();
        HolidayenApplication.getInstance().hotels.clear();
        // The task's onPostExecute is posted to the main thread, so it cannot run before onCreate
        // returns; the synchronous loadContent below is therefore finished before ContentActivity
        // is launched.
        if(isNetworkAvailable()){
        	new HotelsXML().execute();
        } else {
        	Toast.makeText(getApplicationContext(), "Need active internet connection to get list of hotels", Toast.LENGTH_LONG).show();
		    // startActivity does not block, so loadContent below still runs and fills the lists
		    // after this intent is sent.
		    Intent next = new Intent(this, ContentActivity.class);
		    startActivity(next);             
        }
        // An exception in one asset stops the remaining assets from loading, but entries already
        // added stay in the shared lists.
        try {
			loadContent();
		} catch (XmlPullParserException e) {
			Toast.makeText(getApplicationContext(), "Could Not parse XML", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), "File not found", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
        
    }
    
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
			= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// A network that is still connecting counts as available, so the hotel request may start
		// before the link is fully up.
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}
	
	
	/**
	 * Returning true makes the inflated menu visible.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
		
	}

	/**
	 * Order matters because each parse resets the insert position to 0. After londonacts.xml,
	 * activities might be [A0, A1]; londonactsviator.xml then inserts P0 at 0 and P1 at 1, giving
	 * [P0, P1, A0, A1]. Its products therefore land ahead of the earlier activities.
	 */
	public void loadContent() throws XmlPullParserException, IOException {
		stream = openAsset("london.xml");
		xmlParser.parse(stream, 0);
		stream = openAsset("londonacts.xml");
		xmlParser.parse(stream, 1);
		stream = openAsset("londonactsviator.xml");
		xmlParser.parse(stream, 2);
		
	}

	/**
	 * The caller owns the returned stream; every use here passes it to parse, which closes it.
	 */
	public InputStream openAsset(String fileName) throws IOException {
		return getApplicationContext().getAssets().open(fileName);
	}


	/**
	 * Streaming XML reader that turns asset records into Entry objects and inserts them into
	 * HolidayenApplication's lists according to the category number.
	 */
	public static class Data {

		public static final List<Entry> ENTRIES = new ArrayList<Entry>();

		/**
		 * Passing a null namespace to require skips the namespace check, matching the parser's
		 * disabled namespace processing.
		 */
		private static final String ns = null;

		public static Map<String, Entry> ENTRY_MAP = new HashMap<String, Entry>();

		/**
		 * Insert position into the target list; because it starts at 0 on every parse, each file's
		 * entries go in front of whatever the list already holds.
		 */
		private int i =0;

		/**
		 * Category 0 fills attractions and 1 fills activities from "Records" files; 2 fills
		 * activities from a "Products" file. A null encoding lets the parser detect it, nextTag
		 * positions on the root start tag, and the stream is closed even when parsing throws.
		 */
		public void parse(InputStream in, int category) throws XmlPullParserException, IOException {
			try {
				i=0;		
				XmlPullParser parser = Xml.newPullParser();
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
				parser.setInput(in, null);
				parser.nextTag();
				readFeed(parser, category);
			} finally {
				in.close();
			}
		}

		/**
		 * The root must be Products for category 2 and Records otherwise, or require throws. Each
		 * child is consumed up to its own end tag by a reader or by skip, so the first END_TAG
		 * this loop sees is the root's. A category other than 0, 1 or 2 parses Records but stores
		 * nothing.
		 */
		private void readFeed(XmlPullParser parser, int category) throws XmlPullParserException, IOException {
			Entry entry;
			if(category == 2){
				parser.require(XmlPullParser.START_TAG, ns, "Products");
				while (parser.next() != XmlPullParser.END_TAG) {
					if (parser.getEventType() != XmlPullParser.START_TAG) {
						continue;
					}
					String name = parser.getName();
					// Starts by looking for the entry tag
					if (name.equals("Product")) {
						entry = readViatorEntry(parser);
						HolidayenApplication.getInstance().activities.add(i, entry);
						i++;
						
					} else {
						skip(parser);
					}
				}  
			} else {
				parser.require(XmlPullParser.START_TAG, ns, "Records"); 
				while (parser.next() != XmlPullParser.END_TAG) {
					if (parser.getEventType() != XmlPullParser.START_TAG) {
						continue;

					}
					String name = parser.getName();
					// Starts by looking for the record tag
					if (name.equals("Record")) {
						entry = readEntry(parser);
						if(category == 0){
							HolidayenApplication.getInstance().attractions.add(i, entry);
						}
							if(category == 1)
							{
								HolidayenApplication.getInstance().activities.add(i, entry);
							}
						i++;
					}
					else {
						skip(parser);
					}
				}

			}
			
		}


		/**
		 * Consumes the current element and all its descendants by depth counting. For <a><b/></a>
		 * the depth goes 1, 2 at <b>, 1 at </b> and 0 at </a>, leaving the parser on a's end tag.
		 */
		private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				throw new IllegalStateException();
			}
			int depth = 1;
			while (depth != 0) {
				switch (parser.next()) {
				case XmlPullParser.END_TAG:
					depth--;
					break;
				case XmlPullParser.START_TAG:
					depth++;
					break;
				}
			}
		}

		/**
		 * Record data lives in attributes of Record's child elements. Every child start tag
		 * overwrites every field, and absent attributes become null, so the last child's
		 * attributes win. Children are expected to be empty: nextTag moves to the child's end tag
		 * and throws if it meets non-whitespace text first.
		 */
		private Entry readEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
			
			parser.require(XmlPullParser.START_TAG, ns, "Record");

			String id = null;
			String title = null;
			String latitude = null;
			String longitude = null;
			String summary = null;
			String link = null;
			String imagelink = null;
			String thumbnail = null;
			String address = null;
			String contact = null;
			String email = null;
			String rating = null;
			String duration = null;
			String zone = null;
			String category = null;
			String adultfee = null;
			String kidfee = null;
			// Seven rows of two values, filled from the attribute pairs Y/Z through AK/AL in
			// order.
			String[][] hours = new String[7][2];
			// Kept as the default unless a child carries a non-empty AP attribute.
			String imagename = "noimage.jpg";
			String attribution = "";
			
			while(parser.next() != XmlPullParser.END_TAG){
				if (parser.getEventType() != XmlPullParser.START_TAG) {
					continue;
				}
				
				id = parser.getAttributeValue(null, "A");
				title = parser.getAttributeValue(null, "C");
				latitude = parser.getAttributeValue(null, "D");
				longitude = parser.getAttributeValue(null, "E");
				link = parser.getAttributeValue(null,"I");
				summary = parser.getAttributeValue(null, "K");
				imagelink = parser.getAttributeValue(null,"AO");
				thumbnail = parser.getAttributeValue(null,"AN");
				address = parser.getAttributeValue(null, "F");
				contact = parser.getAttributeValue(null,"G");
				email = parser.getAttributeValue(null,"I");
				rating = parser.getAttributeValue(null,"L");
				duration = parser.getAttributeValue(null,"M");
				zone = parser.getAttributeValue(null,"N");
				category = parser.getAttributeValue(null,"O");
				adultfee = parser.getAttributeValue(null,"P");
				kidfee = parser.getAttributeValue(null,"R");
				hours[0][0] = parser.getAttributeValue(null,"Y");
				hours[0][1] = parser.getAttributeValue(null,"Z");
				hours[1][0] = parser.getAttributeValue(null,"AA");
				hours[1][1] = parser.getAttributeValue(null,"AB");
				hours[2][0] = parser.getAttributeValue(null,"AC");
				hours[2][1] = parser.getAttributeValue(null,"AD");
				hours[3][0] = parser.getAttributeValue(null,"AE");
				hours[3][1] = parser.getAttributeValue(null,"AF");
				hours[4][0] = parser.getAttributeValue(null,"AG");
				hours[4][1] = parser.getAttributeValue(null,"AH");
				hours[5][0] = parser.getAttributeValue(null,"AI");
				hours[5][1] = parser.getAttributeValue(null,"AJ");
				hours[6][0] = parser.getAttributeValue(null,"AK");
				hours[6][1] = parser.getAttributeValue(null,"AL");
				if(parser.getAttributeValue(null,"AP") != null && !parser.getAttributeValue(null,"AP").isEmpty()){
					imagename = parser.getAttributeValue(null,"AP");
				}
				if(parser.getAttributeValue(null,"AQ") != null && !parser.getAttributeValue(null,"AQ").isEmpty()){
					attribution = "Image by "+parser.getAttributeValue(null,"AQ")+": Available under Creative Commons";
				} else {
					// Reset here so that only the last child's AQ attribute decides the
					// attribution.
					attribution = "";
				}
				parser.nextTag();	
				
			}
			
			return new Entry(id, title, summary, link, latitude, longitude, imagelink, thumbnail, address, contact, email, rating, duration, zone, category, adultfee, kidfee, hours,imagename, attribution);		

		}
		

		/**
		 * Walks events from the Product start tag to its matching end tag, reading each known
		 * child's text. The title keeps its default until a ProductName element appears.
		 * ProductName also fills the fixed location, address, "NA" contact fields and "NA" hours.
		 * On return the parser sits on Product's end tag, which readFeed's loop steps past.
		 */
		private Entry readViatorEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
			
			parser.require(XmlPullParser.START_TAG, ns, "Product");

			String id = "";
			String title = "Stuff from Viator";
			String latitude = "";
			String longitude = "";
			String summary = "";
			String link = "";
			String imagelink = "";
			String thumbnail = "";
			String address = "";
			String contact = "";
			String email = "";
			String rating = "";
			String duration = "";
			String zone = "";
			String category = "";
			String adultfee = "";
			String kidfee = "";
			String[][] hours = new String[7][2];
			String imagename = "noimage.jpg";
			String attribution = "";
			boolean flag = false;
			int eventType = parser.getEventType();
			while(!flag){
				switch(eventType)
		    	{
		    	case XmlPullParser.START_DOCUMENT:
		    		break;
		    	case XmlPullParser.START_TAG:
		    		if (parser.getName().equals("ProductName")) {
		    			// next moves onto the element's text; the bottom-of-loop next then
		    			// advances past that text, so it is never handled as an event of its own.
		    			parser.next();
		    			title=parser.getText();
		    			latitude = "51.51";
		    			longitude = "-0.6";
		    			address = "London (Hotel pickup may be available)";
		    			contact = "NA";
		    			email = "NA";
		    			rating = "NA";
		    			zone = "99";
		    			kidfee = "";
		    			hours[0][0] = "NA";
		    			hours[0][1] = "NA";
		    			hours[1][0] = "NA";
		    			hours[1][1] = "NA";
		    			hours[2][0] = "NA";
		    			hours[2][1] = "NA";
		    			hours[3][0] = "NA";
		    			hours[3][1] = "NA";
		    			hours[4][0] = "NA";
		    			hours[4][1] = "NA";
		    			hours[5][0] = "NA";
		    			hours[5][1] = "NA";
		    			hours[6][0] = "NA";
		    			hours[6][1] = "NA";
		    		} 
		    		else if (parser.getName().equals("ProductCode")) {
		                parser.next();
		                id = parser.getText();
		            } else if(parser.getName().equals("Subcategory")){
		            	parser.next();
		            	category = parser.getText();
		            } else if(parser.getName().equals("PriceUSD")){
		            	parser.next();
		            	adultfee = parser.getText();
		            } else if(parser.getName().equals("Introduction")){
		            	parser.next();
		            	summary = parser.getText();
		            } else if(parser.getName().equals("ProductURL")){
		            	parser.next();
		            	link = parser.getText();
		            } else if(parser.getName().equals("ImageURL")){
		            	parser.next();
		            	// The image name is the last path segment: "a/b/photo.jpg" splits into
		            	// ["a", "b", "photo.jpg"], giving "photo.jpg".
		            	String urlParts[] = parser.getText().split("/");
		            	imagelink = parser.getText();
		            	thumbnail = parser.getText();
		            	imagename = urlParts[urlParts.length-1];
		            }
		    		break;
		    	case XmlPullParser.END_TAG:
		            if (parser.getName().equals("Product")) {
		                flag = true; 
		            }
		        break;
		    	}
				// Not advancing after the Product end tag leaves the parser where readFeed expects
				// it.
				if(!flag){
					eventType = parser.next();
				}
			}
			
			return new Entry(id, title, summary, link, latitude, longitude, imagelink, thumbnail, address, contact, email, rating, duration, zone, category, adultfee, kidfee, hours, imagename, attribution);		
		}

		/**
		 * Public-field record shared by attractions and activities; selected starts at 0 and is
		 * not set by the constructor.
		 */
		public static class Entry {

			public String id;
			public String title;
			public int selected= 0;
			public String summary;
			public String address = null;
			public String contact = null;
			public String email = null;
			public String rating = null;
			public String duration = null;
			public String zone = null;
			public String category = null;
			public String adultfee = null;
			public String kidfee = null;
			public String[][] hours = new String[7][2];
			public String latitude;
			public String longitude;
			public String imagelink;
			public String thumbnail;
			public String link;
			public String imagename = null;
			public String attribution = null;


			public Entry(String id, String title, String summary, String link, String latitude, String longitude, String imagelink, String thumbnail, String address, String contact, String email,  String rating, String duration, String zone, String category, String adultfee, String kidfee, String[][] hours, String imagename, String attribution) {
				this.id = id;
				this.title = title;
				this.summary = summary;
				this.link = link;
				this.latitude = latitude;
				this.longitude = longitude;
				this.imagelink = imagelink;
				this.thumbnail = thumbnail;
				this.address = address;
				this.contact = contact;
				this.email = email;
				this.rating = rating;
				this.duration = duration;
				this.zone = zone;
				this.category = category;
				this.adultfee = adultfee;
				this.kidfee = kidfee;
				// The caller's array reference is stored directly, so both names refer to the same
				// rows.
				this.hours = hours;
				this.imagename = imagename;
				this.attribution = attribution;
			}

		}
		
		/**
		 * Public-field record built by getHotels for each hotel element; the caller passes
		 * averagerate as "".
		 */
		public static class Hotel {

			public String id;
			public String title;
			public int selected= 0;
			public String summary;
			public String latitude;
			public String longitude;
			public String imagelink;
			public String link;
			public String address;
			public String totalprice;
			public String hotelrating;
			public String totalhotelprice;
			public String averagerate;

			public Hotel(String id, String title, String summary,String link, String latitude, String longitude, String imagelink, String address,  String totalprice, String hotelrating, String totalhotelprice, String averagerate) {
				
				this.id = id;
				this.title = title;
				this.summary = summary;
				this.link = link;
				this.latitude = latitude;
				this.longitude = longitude;
				this.imagelink = imagelink;
				this.address = address;
				this.totalprice = totalprice;
				this.hotelrating = hotelrating;
				this.totalhotelprice = totalhotelprice;
				this.averagerate = averagerate;
			}
		}
	}
		
	/**
	 * Background hotel lookup: doInBackground signs and POSTs the request, parses the reply as DOM
	 * and hands it to getHotels. getHotels appends to the shared hotels list. onPostExecute
	 * dismisses the dialog and always moves on to ContentActivity.
	 */
	public class HotelsXML extends AsyncTask<Void, String, ArrayList<Data.Hotel>> {
	 	
		/**
		 * Created with the task on the UI thread and bound to this activity's window.
		 */
		public ProgressDialog dialog = new ProgressDialog(MainActivity.this, ProgressDialog.THEME_TRADITIONAL);
		ArrayList<Data.Hotel> listHotels = null;
		int count;
		String testing, url;
	
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Finding Sights, Activities and Hotels");
			// Not cancelable, so the dialog stays until onPostExecute dismisses it.
			dialog.setCancelable(false);
			dialog.setIndeterminate(false);
			dialog.show();
		}
	
		@Override
		protected void onProgressUpdate(String... progress) {
			// The first progress value must be a decimal integer string, or parseInt throws
			// NumberFormatException.
			dialog.setProgress(Integer.parseInt(progress[0]));
		}
	
		@Override
		protected ArrayList<Data.Hotel> doInBackground(Void... params) {
			
			// QUERY DATA FROM WEBSERVER
			String apiKey = "YOUR_API_KEY";
			
			String locale = "en_US";
			String currencyCode = "USD";
			String numberOfResults = "200";
			
			//SECRET API KEY
			String secret = "YOUR_SECRET";
			
			
			// SIGNATURE GENERATION
			MessageDigest md = null;
			try {
				md = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e1) {
			
				e1.printStackTrace();
			}
			// The signature hashes the key, the secret and the current Unix time in seconds,
			// concatenated in that order.
			long timeInSeconds = System.currentTimeMillis() / 1000L;
			String toHash = apiKey + secret + timeInSeconds;
			md.update(toHash.getBytes());
			byte[] digest = md.digest();
			// BigInteger(1, digest) reads the 16-byte digest as a positive number; %032x pads it
			// to 32 hex digits. A digest starting with a zero byte would otherwise print only 30
			// digits.
			String sig = String.format("%032x", new BigInteger(1,digest));
			
			
			// DATA QUERY
			// THE URL ITSELF
			url = "http://api.ean.com/ean-services/rs/hotel/v3/list?cid=YOUR_CID&minorRev=13&apiKey="+ apiKey +"&locale="+ locale +"&currencyCode="+ currencyCode +"&_type=xml&sig="+sig 
					+ "&customerUserAgent=Mozilla/5.0+(Windows+NT+6.1;+WOW64)+AppleWebKit/535.11+(KHTML,+like+Gecko)+Chrome/17.0.963.56+Safari/535.11&customerSessionId=&xml="
			/// REQUEST XML 
					+ "%3CHotelListRequest%3E"				
					+ "%3CRoomGroup%3E%3CRoom%3E%3CnumberOfAdults%3E2"
					+ "%3C%2FnumberOfAdults%3E%3CnumberOfChildren%3E0"
					+ "%3C%2FnumberOfChildren%3E%3C%2FRoom%3E%3C%2FRoomGroup%3E"
					+ "%3Ccity%3ELondon%3C%2Fcity%3E"
					+ "%3CcountryCode%3EGB%3C%2FcountryCode%3E"
					+ "%3Clatitude%3E51.5171%3C%2Flatitude%3E"
					+ "%3Clongitude%3E-0.1062%3C%2Flongitude%3E"
					+ "%3CsearchRadius%3E20%3C%2FsearchRadius%3E"
					+ "%3CsearchRadiusUnit%3EKM%3C%2FsearchRadiusUnit%3E"
					+ "%3CnumberOfResults%3E" +numberOfResults+ "%3C%2FnumberOfResults%3E"
					+ "%3CpropertyCategory%3E1%3C%2FpropertyCategory%3E"
					+ "%3CsupplierCacheTolerance%3EMED_ENHANCED%3C%2FsupplierCacheTolerance%3E"
					+ "%3C%2FHotelListRequest%3E";
		
			// Stays null if any step below throws, which onPostExecute reports as a failed lookup.
			ArrayList<Data.Hotel> results = null;
			HttpClient httpClient = null;
		
			/**
			 * Getting XML from server
			 */
			try {
				httpClient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				HttpPost httpPost = new HttpPost(url);
		
				HttpResponse response = httpClient.execute(httpPost,localContext);
		
				InputStream in = response.getEntity().getContent();
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// Entity references are left unexpanded while the response is parsed.
				factory.setExpandEntityReferences(false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(in);
				results = getHotels(doc);
			} catch (Exception e) {
				// writing exception to log
				e.printStackTrace();
			} finally {
				// Shutting down the connection manager releases connections on both success and
				// failure.
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}
		
			return results;
		}
	
		/**
		 * Linear search returning the first child with that name, or -1. NodeList.item(-1) returns
		 * null under DOM, which the null checks in getHotels rely on.
		 */
		private int getNodeIndex(NodeList nl, String nodename) 
		{
			for(int i = 0 ; i< nl.getLength();i++) 
			{
				if(nl.item(i).getNodeName().equals(nodename))
					return i;
			}
			return -1;
		}
	
		/**
		 * Reads only the first HotelList element and treats each of its element children as one
		 * hotel. Hotels go to the shared list, and the returned list is only tested for null by
		 * onPostExecute. When no HotelList exists the result is non-null, so no failure toast is
		 * shown.
		 */
		public ArrayList<Data.Hotel> getHotels(Document doc) 
		{
			listHotels= new ArrayList<Data.Hotel>();
			
			NodeList hotelLists = doc.getElementsByTagName("HotelList");
			if(hotelLists.getLength() != 0)
			{
			Node hotelList = hotelLists.item(0);
				count = hotelLists.getLength();
				NodeList hotelNodes = hotelList.getChildNodes();		
				if (hotelNodes.getLength() > 0) 
				{
					NodeList fields;
					for (int i = 0; i < hotelNodes.getLength(); i++) 
					{
						Node hotelNode = hotelNodes.item(i);
						// Skips whitespace text nodes that sit between hotel elements.
						if (hotelNode.getNodeType() != Node.ELEMENT_NODE) {
							continue;
						}
						fields = hotelNode.getChildNodes();
						Node hotelid =  fields.item(getNodeIndex(fields, "hotelId"));
						Node title = fields.item(getNodeIndex(fields, "name"));
						Node latitude = fields.item(getNodeIndex(fields, "latitude"));
						Node longitude = fields.item(getNodeIndex(fields, "longitude"));
						Node deeplink = fields.item(getNodeIndex(fields, "deepLink"));
						Node shortdesc = fields.item(getNodeIndex(fields, "shortDescription"));
						Node thumbnailUrl = fields.item(getNodeIndex(fields, "thumbNailUrl"));
						Node hotelrating = fields.item(getNodeIndex(fields, "hotelRating"));
						Node address1 = fields.item(getNodeIndex(fields, "address1"));
						Node lowRate = fields.item(getNodeIndex(fields, "lowRate"));
						Node highRate = fields.item(getNodeIndex(fields, "highRate"));
						
						String id = hotelid.getTextContent();
						String title_final = title.getTextContent();
						// Optional fields missing from a hotel become empty strings rather than
						// null.
						String latitude_final = latitude == null ? "" : latitude.getTextContent();
						String longitude_final = longitude == null ? "" : longitude.getTextContent();
						String imagelink_final = thumbnailUrl == null ? "" : thumbnailUrl.getTextContent();
						String summary_final = shortdesc == null ? "" : shortdesc.getTextContent();
						String link_final = deeplink == null ? "" : deeplink.getTextContent();
						String hotelrating_final = hotelrating == null ? "" : hotelrating.getTextContent();
						String address_final = address1 == null ? "" : address1.getTextContent();
						String hotel_price_final = lowRate.getTextContent();
						String totalhotel_price_final = highRate.getTextContent();
						String average_rate_final = "";
						Data.Hotel list_hotel = new Data.Hotel(id, title_final, summary_final, link_final, latitude_final, longitude_final, imagelink_final, address_final, hotel_price_final, hotelrating_final, totalhotel_price_final, average_rate_final);
						HolidayenApplication.getInstance().hotels.add(list_hotel);
					}
				}
			} 
			return listHotels;
		}
	
		@Override
		protected void onPostExecute(ArrayList<Data.Hotel> collection) {
			// Checking isShowing avoids dismissing a dialog that is no longer displayed.
			if (dialog.isShowing()) {
			dialog.dismiss();
			}
			// Null here means doInBackground caught an exception, including any thrown by
			// getHotels.
			if (collection == null) {
				Toast.makeText(getApplicationContext(), "Could not get list of hotels", Toast.LENGTH_LONG).show();
			}
			
		     
		    // ContentActivity is launched whether or not the hotel lookup succeeded.
		    Intent next = new Intent(MainActivity.this.getApplicationContext(), ContentActivity.class);
		    startActivity(next);               
		    
		}
		
		
	}
	

}
