/*
 * Shows the detail screen for one item chosen on an earlier screen. The intent's "position" and
 * "category" extras pick an entry from the application singleton's activities (category 1),
 * attractions (category 0) or hotels (any other value), and onCreate fills the text views and the
 * booking button from that entry. The button opens the entry's link with an ACTION_VIEW intent.
 * After that, one background task runs. For activities and attractions, RetrieveImageTask
 * downloads the stored image link into the image view; for hotels, HotelDetailsXML fetches an XML
 * info document by hotel id, parses address, rating, description and first image, and writes them
 * into the same views on the UI thread.
 */
package com.norvonix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvonix.adapters.HolidayenApplication;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ContentDetailsActivity extends Activity {

	/**
	 * Assigned once in onCreate before any task starts; HotelDetailsXML.onPostExecute later
	 * overwrites summary, address and categoryview, so those lookups must happen first.
	 */
	TextView text,categoryview,contact,summary,address,hours,attribution;
	Button bookbutton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content_details);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// position is final because the click listeners read it after onCreate returns. Both
		// extras are strings parsed with Integer.parseInt at each use, so a missing or non-numeric
		// value throws at the first parse below, which sits outside the try block.
		final String position = bundle.getString("position");
		String category = bundle.getString("category");
		text = (TextView) findViewById(R.id.detail_content);
		categoryview = (TextView) findViewById(R.id.detail_category);
		contact = (TextView) findViewById(R.id.detail_contact);
		address= (TextView) findViewById(R.id.detail_address);
		summary= (TextView)findViewById(R.id.detail_summary);
		hours=(TextView)findViewById(R.id.detail_hours);
		bookbutton=(Button)findViewById(R.id.book_button);
		attribution=(TextView)findViewById(R.id.attributions);
		
		// position indexes the chosen list directly, so it must be below that list's size.
		if(Integer.parseInt(category)==1){
		String openinghours[][] = HolidayenApplication.getInstance().activities.get(Integer.parseInt(position)).hours;
		text.setText(HolidayenApplication.getInstance().activities.get(Integer.parseInt(position)).title);
		categoryview.setText(getCategoryName(HolidayenApplication.getInstance().activities.get(Integer.parseInt(position)).category));
		contact.setText(HolidayenApplication.getInstance().activities.get(Integer.parseInt(position)).contact);
		address.setText(HolidayenApplication.getInstance().activities.get(Integer.parseInt(position)).address);
		
		// Activity summaries hold HTML and may be null; null shows as empty text rather than
		// reaching Html.fromHtml.
		if(HolidayenApplication.getInstance().activities.get(Integer.parseInt(position)).summary!=null){
		summary.setText(Html.fromHtml(HolidayenApplication.getInstance().activities.get(Integer.parseInt(position)).summary));
		}
		else{
			summary.setText("");
		}
		// A fee of "0" switches the button to the website label, and any other value is shown as a
		// price, e.g. adultfee "25" gives "Book from $25". adultfee must not be null here.
		if(!HolidayenApplication.getInstance().activities.get(Integer.parseInt(position)).adultfee.equals("0")){
		bookbutton.setText("Book from $"+HolidayenApplication.getInstance().activities.get(Integer.parseInt(position)).adultfee);
		}
		else{
			bookbutton.setText("View official website");
		}
		bookbutton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				Uri uri = Uri.parse(HolidayenApplication.getInstance().activities.get(Integer.parseInt(position)).link);
				Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(myIntent);
			}
		});
		// hours is indexed [day][0 for open, 1 for close], Sunday first, and needs seven rows. A
		// Sunday pair of exactly 8:00 to 19:00, or "NA" as Sunday's opening time, is shown as NA;
		// otherwise each day gets a line such as "9:00-17:00 (Sun)".
		if(openinghours[0][0].equals("8:00") && openinghours[0][1].equals("19:00")){
		hours.setText("Opening Hours:\n NA");}
		else if(openinghours[0][0].equals("NA")){
			hours.setText("Opening Hours:\n NA");	
		}
		else{
		hours.setText("Opening Hours:\n"
		+ openinghours[0][0] + "-" + openinghours[0][1] + " (Sun)\n"
		+ openinghours[1][0] + "-" + openinghours[1][1] + " (Mon)\n"
		+ openinghours[2][0] + "-" + openinghours[2][1] + " (Tue)\n" 
		+ openinghours[3][0] + "-" + openinghours[3][1] + " (Wed)\n"
		+ openinghours[4][0] + "-" + openinghours[4][1] + " (Thu)\n"
		+ openinghours[5][0] + "-" + openinghours[5][1] + " (Fri)\n"
		+ openinghours[6][0] + "-" + openinghours[6][1] + " (Sat)\n");
		}
		}
		else if (Integer.parseInt(category)==0){
			String openinghours[][] = HolidayenApplication.getInstance().attractions.get(Integer.parseInt(position)).hours;
			text.setText(HolidayenApplication.getInstance().attractions.get(Integer.parseInt(position)).title);
			categoryview.setText(getCategoryName(HolidayenApplication.getInstance().attractions.get(Integer.parseInt(position)).category));
			contact.setText(HolidayenApplication.getInstance().attractions.get(Integer.parseInt(position)).contact);
			address.setText(HolidayenApplication.getInstance().attractions.get(Integer.parseInt(position)).address);
			// Attraction summaries are set as plain text, unlike activity summaries, which are
			// parsed as HTML.
			summary.setText(HolidayenApplication.getInstance().attractions.get(Integer.parseInt(position)).summary);
			if(!HolidayenApplication.getInstance().attractions.get(Integer.parseInt(position)).adultfee.equals("0")){
			bookbutton.setText("Book from $"+HolidayenApplication.getInstance().attractions.get(Integer.parseInt(position)).adultfee);
			}
			else{
				bookbutton.setText("View official website");
			}
			bookbutton.setOnClickListener(new View.OnClickListener(){
				public void onClick(View view) {
					Uri uri = Uri.parse(HolidayenApplication.getInstance().attractions.get(Integer.parseInt(position)).link);
					Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(myIntent);
				}
			});
			// Only the 8:00 to 19:00 Sunday pair yields NA here; a Sunday value of "NA" falls
			// through and is printed in the per-day list.
			if(openinghours[0][0].equals("8:00") && openinghours[0][1].equals("19:00")){
				hours.setText("Opening Hours: NA");}
				else{
			hours.setText("Opening Hours:\n"
			+ openinghours[0][0] + "-" + openinghours[0][1] + " (Sun)\n"
			+ openinghours[1][0] + "-" + openinghours[1][1] + " (Mon)\n"
			+ openinghours[2][0] + "-" + openinghours[2][1] + " (Tue)\n" 
			+ openinghours[3][0] + "-" + openinghours[3][1] + " (Wed)\n"
			+ openinghours[4][0] + "-" + openinghours[4][1] + " (Thu)\n"
			+ openinghours[5][0] + "-" + openinghours[5][1] + " (Fri)\n"
			+ openinghours[6][0] + "-" + openinghours[6][1] + " (Sat)\n");}
			// Only attractions set the attribution view; the other branches leave it as the layout
			// defines it.
			attribution.setText(HolidayenApplication.getInstance().attractions.get(Integer.parseInt(position)).attribution);
		}
		
		else{
			// The hotel list entry only supplies title, price, link and id, so the other views are
			// cleared and later filled by HotelDetailsXML.
			text.setText(HolidayenApplication.getInstance().hotels.get(Integer.parseInt(position)).title);
			categoryview.setText("");
			contact.setText("");
			address.setText("");
			summary.setText("");
			hours.setText("");
			bookbutton.setText("Book from $"+HolidayenApplication.getInstance().hotels.get(Integer.parseInt(position)).totalprice);
			bookbutton.setOnClickListener(new View.OnClickListener(){
				public void onClick(View view) {
					Uri uri = Uri.parse(HolidayenApplication.getInstance().hotels.get(Integer.parseInt(position)).link);
					Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(myIntent);
				}
			});
		}
		
		
		// A one-element array because AsyncTask.execute takes varargs; doInBackground reads only
		// index 0.
		URL newurl[] = new URL[1];
		
		try {
			if(Integer.parseInt(category)==1){
				newurl[0] = new URL(HolidayenApplication.getInstance().activities.get(Integer.parseInt(position)).imagelink);
			
				new RetrieveImageTask().execute(newurl);
			}
			else if (Integer.parseInt(category)==0){
				newurl[0] = new URL(HolidayenApplication.getInstance().attractions.get(Integer.parseInt(position)).imagelink);
				new RetrieveImageTask().execute(newurl);
			}
			else{
			String params[] = new String[1];
			params[0]=HolidayenApplication.getInstance().hotels.get(Integer.parseInt(position)).id;
			new HotelDetailsXML().execute(params);
			
			}
		}
		catch(NumberFormatException e){
			Toast.makeText(getApplicationContext(), "No Image Found", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		
		catch (MalformedURLException e)
		{
			Toast.makeText(getApplicationContext(), "No Image Found", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		
		setupActionBar();
	}

	 /**
	  * Downloads one image off the main thread and shows it in imageView1. The field initialiser
	  * runs when the task is constructed, so it finds the view in the enclosing activity's layout.
	  */
	 class RetrieveImageTask extends AsyncTask<URL, Void, Bitmap> {
		 public ImageView attractionPhoto = (ImageView) findViewById(R.id.imageView1);
		@Override
		protected Bitmap doInBackground(URL... newurl) {
			Bitmap bitmap = null;
			try {
			    // Any network or stream failure is caught below and leaves bitmap null, as does
			    // data BitmapFactory cannot decode.
			    InputStream in = newurl[0].openConnection().getInputStream();
			    bitmap = BitmapFactory.decodeStream(in);
			    in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		protected void onPostExecute(Bitmap bitmap){
			// onPostExecute runs on the UI thread, so the toast and image view update are made
			// there.
			if(bitmap==null){
				Toast.makeText(getApplicationContext(), "No Image Found", Toast.LENGTH_SHORT).show();
			}
			this.attractionPhoto.setImageBitmap(bitmap);
		}
	 }
	 
	/**
	 * Parses hotel details in doInBackground into the fields below, which onPostExecute reads
	 * instead of its result argument. The fields start empty, so views stay blank for any element
	 * the XML lacks.
	 */
	public class HotelDetailsXML extends AsyncTask<String, String, ArrayList<String>>{
		 
		String url;
		String description="";
		String category1="";
		String address1="";
		String contact1="";
		int count;
		@Override
		protected ArrayList<String> doInBackground(String... params) {
			String apiKey = "YOUR_API_KEY";
			String secret = "YOUR_SHARED_SECRET";
			MessageDigest md = null;
			try {
				md = MessageDigest.getInstance("MD5");
			} 
			catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			// Request signature: MD5 of API key, secret and current Unix time
			long timeInSeconds = System.currentTimeMillis() / 1000;
			String toHash = apiKey + secret + timeInSeconds;
		    md.update(toHash.getBytes());
		    byte[] digest = md.digest();
		    // BigInteger with signum 1 reads the digest as a positive number, and %032x pads it
		    // back to 32 hex digits, since the number drops leading zero bytes. For example, a
		    // digest starting with byte 0x0f prints as "0f..." instead of "f...".
		    String sig = String.format("%032x", new BigInteger(1,digest));
		    // The hotel id from params[0] is appended last. Because the signature includes the
		    // time in seconds, each request builds a fresh URL.
		    url = "http://api.ean.com/ean-services/rs/hotel/v3/info?cid=YOUR_CID&minorRev=13&apiKey="+apiKey+"&locale=en_US&currencyCode=USD&_type=xml&sig="+sig+"&customerUserAgent=Mozilla/5.0+(Windows+NT+6.1;+WOW64)+AppleWebKit/535.11+(KHTML,+like+Gecko)+Chrome/17.0.963.56+Safari/535.11&customerSessionId=&hotelId="+params[0];
			InputStream in = null;
			try{
		    URL feedUrl = new URL(url);
		    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		    // Entity references are kept as nodes instead of being replaced by their expansion
		    // while parsing.
		    dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			in = feedUrl.openStream();
			Document doc = db.parse(new InputSource(in));
			// Merges adjacent text nodes so each field's getTextContent returns its whole value.
			doc.getDocumentElement().normalize();
			getHotelDetails(doc);
			
			}
			catch(Exception e){
				e.printStackTrace();
				// On any failure description becomes "error", while address1 and category1 keep
				// whatever getHotelDetails set before the failure.
				description="error";
			}
			finally{
				// Runs whether parsing succeeded or failed, closing the stream only if openStream
				// got that far.
				if(in!=null){
					try{ in.close(); } catch(IOException e){ e.printStackTrace(); }
				}
			}
			return null;
		}
		/**
		 * Linear search of the direct children only, returning the first match or -1.
		 * NodeList.item(-1) returns null, which is how the callers detect missing fields.
		 */
		private int getNodeIndex(NodeList nodeList, String nodename) {
			int result=-1;
			for(int i = 0; i < nodeList.getLength(); i++)
        	{
	            if(nodeList.item(i).getNodeName().equals(nodename))
	            {
	                result=i;
	                break;
				}
       	}
			return result;
		}
		public void getHotelDetails(Document doc){
			
	        	// Only the first HotelSummary element is read. The address line is built as
	        	// "address1, city, postalCode", leaving out absent parts, e.g. address A and city
	        	// C with no postal code give "A, C".
	        	NodeList summaryList = doc.getElementsByTagName("HotelSummary");
	        	if(summaryList.getLength()!=0){
	        	Node summaryNode = summaryList.item(0);
	        	NodeList summaryFields = summaryNode.getChildNodes();
	        	Node addressnode = summaryFields.item(getNodeIndex(summaryFields, "address1"));
	        	Node city=summaryFields.item(getNodeIndex(summaryFields, "city"));
	        	Node postalCode=summaryFields.item(getNodeIndex(summaryFields, "postalCode"));
	        	Node tripAdvisorRating=summaryFields.item(getNodeIndex(summaryFields, "tripAdvisorRating"));
	        	address1=addressnode.getTextContent()+(city!=null ? ", "+city.getTextContent() : "")+(postalCode!=null ? ", "+postalCode.getTextContent() : "");
	        	// The rating goes into category1 and is shown in the category view, since hotels
	        	// have no category code.
	        	if(tripAdvisorRating!=null){
	        	category1="TripAdvisor Rating: "+tripAdvisorRating.getTextContent();}
	        	}
	        	NodeList detailsList = doc.getElementsByTagName("HotelDetails");
	        	if(detailsList.getLength()!=0){
	        		Node detailsNode=detailsList.item(0);
	        		NodeList detailsFields=detailsNode.getChildNodes();
	        		Node propertyDescription=detailsFields.item(getNodeIndex(detailsFields, "propertyDescription"));
	        		if(propertyDescription!=null){
	        		String propdes=propertyDescription.getTextContent();
	        		// Decoded twice so that markup escaped as entities, e.g. &lt;b&gt;, becomes
	        		// <b> after the first pass and is stripped to plain text by the second.
	        		description=Html.fromHtml(Html.fromHtml(propdes).toString()).toString();}
	        	}
	        	// Takes the first child of the first HotelImages element, reads its url child and
	        	// starts another RetrieveImageTask with it.
	        	NodeList imagesList = doc.getElementsByTagName("HotelImages");
	        	if(imagesList.getLength()!=0){
	        		Node imagesNode=imagesList.item(0);
	        		NodeList imageNodes=imagesNode.getChildNodes();
	        		if(imageNodes.getLength()!=0){
	        		Node firstImage=imageNodes.item(0);
	        		NodeList imageFields=firstImage.getChildNodes();
	        		Node urlnode=imageFields.item(getNodeIndex(imageFields, "url"));
	        		String url=urlnode.getTextContent();
	        		URL newurl[] = new URL[1];
	        		try {
						newurl[0]=new URL(url);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
	        		new RetrieveImageTask().execute(newurl);
	        		}
	        	}
	        	
	        }
			/**
			 * Replaces the blanks set in onCreate; the values come from the fields written in
			 * doInBackground.
			 */
			@Override
			protected void onPostExecute(ArrayList<String> result){
				if(description!=null){
				summary.setText(description);}
				address.setText(address1);
				categoryview.setText(category1);
				
				}
		
	}
	
	/**
	 * Shows the up arrow, which onOptionsItemSelected handles as android.R.id.home.
	 */
	private void setupActionBar() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true shows the options menu, but no items are added to it here.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Goes to the parent activity declared for this one in the manifest, rather than
				// just finishing.
				NavUtils.navigateUpFromSameTask(this);
				retValue = true;
				break;
			default:
				retValue = super.onOptionsItemSelected(item);
				break;
		}
		return retValue;
	}
	
	/**
	 * Maps category code strings to display labels, with codes in the 100s and 200s. Any unlisted
	 * code returns an empty string, and a null category throws on equals. Codes 106 and 206 both
	 * give "Sports".
	 */
	public String getCategoryName(String category){
		if (category.equals("101")){
			return "Museums";
		}
		else if (category.equals("102")){
			return "Landmarks";
		}
		else if (category.equals("103")){
			return "Neighborhoods";
		}
		else if (category.equals("104")){
			return "Cultural Attractions";
		}
		else if (category.equals("105")){
			return "Entartainment";
		}
		else if (category.equals("106")){
			return "Sports";
		}
		else if (category.equals("107")){
			return "Parks";
		}
		else if (category.equals("108")){
			return "Kid-friendly";
		}
		else if (category.equals("109")){
			return "Street Shopping";
		}
		else if (category.equals("110")){
			return "Shopping Malls";
		}
		else if (category.equals("111")){
			return "Street Food";
		}
		else if (category.equals("112")){
			return "Day Trips";
		}
		else if (category.equals("113")){
			return "Beaches";
		}
		else if (category.equals("114")){
			return "Food";
		}
		else if (category.equals("115")){
			return "Historical";
		}
		else if (category.equals("116")){
			return "Forts";
		}
		else if (category.equals("117")){
			return "Art Galleries";
		}
		else if (category.equals("201")){
			return "Cinemas";
		}
		else if (category.equals("202")){
			return "Theatres";
		}
		else if (category.equals("203")){
			return "Walks";
		}
		else if (category.equals("204")){
			return "Public";
		}
		else if (category.equals("205")){
			return "Tours";
		}
		else if (category.equals("206")){
			return "Sports";
		}
		else if (category.equals("207")){
			return "Performances";
		}
		else if (category.equals("208")){
			return "Spas";
		}
		return "";
	}
}
