/*
 * Feeds a list view one row per entry of the activities list on the HolidayenApplication
 * singleton. getView inflates or reuses a cell and fills text views with the title, a category
 * label from getCategoryName, the fee and the summary. It then decodes a thumbnail from app
 * assets, with noimage.jpg as the fallback. getCount and getView read the shared list directly, so
 * it must not shrink between them.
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

public class ActivityAdapter extends BaseAdapter {

	private LayoutInflater     mInflater = null;
	/**
	 * Overwritten on every getView call with the holder of the row being bound, so it only means
	 * something during that call.
	 */
	private ViewHolder         mHolder   = null;
	private Context mContext;


	public ActivityAdapter(Context context, int category) {
		this.mContext   = context ;
		this.mInflater  = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}



	// Returns the count of activities
	@Override
	public int getCount() {
		return HolidayenApplication.getInstance().activities.size();
	}

	// Returns the passed position as the item
	@Override
	public Object getItem(int position) {
		// The item is the Integer position itself, not the activity record; callers look the
		// record up in the shared list.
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
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}


		// Children are fetched by index on every call, so the cell layout must keep text views at
		// positions 0 to 3 and an image view at 4, or these casts fail.
		LinearLayout nl = (LinearLayout) view;
		mHolder.nameTextView = (TextView) nl.getChildAt(0);
		mHolder.categoryTextView = (TextView) nl.getChildAt(1);
		mHolder.adultfeeView = (TextView) nl.getChildAt(2);
		mHolder.summaryView = (TextView) nl.getChildAt(3);
		mHolder.thumbNail = (ImageView) nl.getChildAt(4);


		mHolder.nameTextView.setText(HolidayenApplication.getInstance().activities.get(position).title);

		mHolder.categoryTextView.setText(getCategoryName(HolidayenApplication.getInstance().activities.get(position).category));

		// Only the exact string "0" hides the fee, as for sights.
		if (!HolidayenApplication.getInstance().activities.get(position).adultfee.equals("0")) {
			mHolder.adultfeeView.setText("USD " + HolidayenApplication.getInstance().activities.get(position).adultfee);
		}
		else
		{
			mHolder.adultfeeView.setText("");
		}

		mHolder.summaryView.setText(HolidayenApplication.getInstance().activities.get(position).summary);

		InputStream imstr = null;
		try {
			// The fallback image is opened first; it is what gets decoded when the activity has no
			// image name or its own asset fails to open.
			imstr = mContext.getAssets().open("noimage.jpg");
		} catch (IOException e) {
			e.printStackTrace();
		}

		if(HolidayenApplication.getInstance().activities.get(position).imagename != null)
		{

			try {
				// The fallback stream is kept and closed only after the named asset opens; if
				// opening throws, imstr still points at the open fallback.
				InputStream placeholder = imstr;
				imstr = mContext.getAssets().open(HolidayenApplication.getInstance().activities.get(position).imagename);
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
		if (imstr != null) {
			try { imstr.close(); } catch (IOException e) { e.printStackTrace(); }
		}

		return view;
	}

	public String getCategoryName(String categories)
	{
		// Maps codes 201 to 208 to labels; any other code is returned unchanged, so "209" is shown
		// as "209".
		if (categories.equals("201"))
			categories = "Cinemas";
		else if (categories.equals("202"))
			categories = "Theatres";
		else if (categories.equals("203"))
			categories = "Walks";
		else if (categories.equals("204"))
			categories = "Public";
		else if (categories.equals("205"))
			categories = "Tours";
		else if (categories.equals("206"))
			categories = "Sports";
		else if (categories.equals("207"))
			categories = "Performances";
		else if (categories.equals("208"))
			categories = "Spas";


		return categories;
	}

	private class ViewHolder {
		TextView nameTextView;
		TextView categoryTextView;
		TextView adultfeeView;
		TextView summaryView;
		ImageView thumbNail;
	}
}
