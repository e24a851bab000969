/*
 * Feeds a list view one row per entry of the attractions list on the HolidayenApplication
 * singleton, using the same cell layout as activities plus a sixth child for a rating image.
 * getView fills in the title, the category label, the fee in GBP and the summary. It loads a
 * thumbnail from assets with noimage.jpg as the fallback, and picks one of five star images by
 * rounding the rating up. getCategoryName maps codes 101 to 117 to labels. getCount and getView
 * read the shared list directly, so it must not shrink between them.
 */
package com.norvonix.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvonix.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class AttractionAdapter extends BaseAdapter {

	private LayoutInflater     mInflater = null;
	/**
	 * Overwritten on every getView call with the holder of the row being bound; only meaningful
	 * during that call.
	 */
	private ViewHolder         mHolder   = null;
	private Context mContext;
	public ImageView     attractionPhoto;


	public AttractionAdapter(Context context, int category) {
		this.mContext   = context ;
		this.mInflater  = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}



	// Returns the count of attractions
	@Override
	public int getCount() {
		return HolidayenApplication.getInstance().attractions.size();
	}

	// Returns the passed position as the item
	@Override
	public Object getItem(int position) {
		// The item is the Integer position itself, not the attraction record.
		return position;
	}

	// Returns the id of the item at the passed position
	@Override
	public long getItemId(int position) {
		return position;
	}

	// Returns a View for the item at the passed position to be displayed in
	// the list
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if(convertView == null) {
			// Create new holder pattern
			mHolder = new ViewHolder();

			view = this.mInflater.inflate(R.layout.cell, null);
			// The tag carries the holder so a recycled view hands it back in the else branch.
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}


		LinearLayout nl = (LinearLayout) view;
		mHolder.nameTextView = (TextView) nl.getChildAt(0);
		mHolder.categoryTextView = (TextView) nl.getChildAt(1);
		mHolder.adultfeeView = (TextView) nl.getChildAt(2);
		mHolder.summaryView = (TextView) nl.getChildAt(3);
		mHolder.thumbNail = (ImageView) nl.getChildAt(4);
		// Children are fetched by index on each call: text views at 0 to 3, the thumbnail at 4 and
		// the rating image at 5; a reordered cell breaks these casts.
		mHolder.ratingBar = (ImageView) nl.getChildAt(5);

		URL imurl[] = new URL[1];
		try {
			imurl[0] = new URL(HolidayenApplication.getInstance().attractions.get(position).thumbnail);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}


		mHolder.nameTextView.setText(HolidayenApplication.getInstance().attractions.get(position).title);

		mHolder.categoryTextView.setText(getCategoryName(HolidayenApplication.getInstance().attractions.get(position).category));

		// Any fee other than the exact string "0" is shown with a GBP prefix, e.g. "12.50" becomes
		// "GBP 12.50"; "0" clears the view so a recycled row shows no stale fee.
		if (!HolidayenApplication.getInstance().attractions.get(position).adultfee.equals("0")) {
			mHolder.adultfeeView.setText("GBP " + HolidayenApplication.getInstance().attractions.get(position).adultfee);
		}
		else
		{
			mHolder.adultfeeView.setText("");
		}

		mHolder.summaryView.setText(HolidayenApplication.getInstance().attractions.get(position).summary);




		InputStream imstr = null;
		try {
			imstr = mContext.getAssets().open("noimage.jpg");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// If no image is available for the attraction, noimage.jpg stays loaded
		if(HolidayenApplication.getInstance().attractions.get(position).imagename != null)
		{

			try {
				// The fallback stream is closed only after the named asset opens; if opening
				// throws, the toast appears and imstr still holds the open fallback.
				InputStream placeholder = imstr;
				imstr = mContext.getAssets().open(HolidayenApplication.getInstance().attractions.get(position).imagename);
				if (placeholder != null) {
					placeholder.close();
				}
			} catch (IOException e) {
				Toast.makeText(mContext,
						"Image Not Found", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
		mHolder.thumbNail.setImageBitmap(BitmapFactory.decodeStream(imstr));
		// Closed after decoding, since the bitmap no longer needs the stream.
		if (imstr != null) {
			try { imstr.close(); } catch (IOException e) { e.printStackTrace(); }
		}

		InputStream ratingstr = null;
		try {
            String ratingurl;
            // The rating text is parsed and rounded up, so 3.2 gives ceil 4.0 and four.png, and
            // 4.0 stays four.png; values whose ceiling is outside 1 to 5, such as 0 or 5.5, fall
            // to one.png.
            if (Math.ceil(Float.parseFloat(HolidayenApplication.getInstance().attractions.get(position).rating)) == 5)
            	ratingurl = "five.png";
            else if (Math.ceil(Float.parseFloat(HolidayenApplication.getInstance().attractions.get(position).rating)) == 4)
            	ratingurl = "four.png";
            else if (Math.ceil(Float.parseFloat(HolidayenApplication.getInstance().attractions.get(position).rating)) == 3)
            	ratingurl = "three.png";
            else if (Math.ceil(Float.parseFloat(HolidayenApplication.getInstance().attractions.get(position).rating)) == 2)
            	ratingurl = "two.png";
            else if (Math.ceil(Float.parseFloat(HolidayenApplication.getInstance().attractions.get(position).rating)) == 1)
            	ratingurl = "one.png";
            else
            	ratingurl = "one.png";

			// If the chosen asset is missing, the toast shows and ratingstr stays null.
			ratingstr = mContext.getAssets().open(ratingurl);
		} catch (IOException e) {
			Toast.makeText(mContext,
					"Image Not Found", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

		mHolder.ratingBar.setImageBitmap(BitmapFactory.decodeStream(ratingstr));
		if (ratingstr != null) {
			try { ratingstr.close(); } catch (IOException e) { e.printStackTrace(); }
		}

		return view;
	}

	public String getCategoryName(String categories)
	{
		String result;
		// Unlike the activity codes, an unknown code here yields an empty string, so the category
		// line shows blank, e.g. for "118".
		if (categories.equals("101"))
			result = "Museums";
		else if (categories.equals("102"))
			result = "Landmarks";
		else if (categories.equals("103"))
			result = "Neighborhoods";
		else if (categories.equals("104"))
			result = "Cultural Attractions";
		else if (categories.equals("105"))
			result = "Entartainment";
		else if (categories.equals("106"))
			result = "Sports";
		else if (categories.equals("107"))
			result = "Parks";
		else if (categories.equals("108"))
			result = "Kid-friendly";
		else if (categories.equals("109"))
			result = "Street Shopping";
		else if (categories.equals("110"))
			result = "Shopping Malls";
		else if (categories.equals("111"))
			result = "Street Food";
		else if (categories.equals("112"))
			result = "Day Trips";
		else if (categories.equals("113"))
			result = "Beaches";
		else if (categories.equals("114"))
			result = "Food";
		else if (categories.equals("115"))
			result = "Historical";
		else if (categories.equals("116"))
			result = "Forts";
		else if (categories.equals("117"))
			result = "Art Galleries";
		else 
			result = "";
		
		return result;
	}

	private class ViewHolder {
		TextView nameTextView;
		TextView categoryTextView;
		TextView adultfeeView;
		TextView summaryView;
		ImageView thumbNail;
		ImageView ratingBar;
	}
}
