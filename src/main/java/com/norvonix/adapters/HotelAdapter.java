package com.norvonix.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvonix.R;

public class HotelAdapter extends BaseAdapter {

	private LayoutInflater     mInflater = null;
	private ViewHolder         mHolder   = null;
	private Context mContext;


	public HotelAdapter(Context context, int category) {
		this.mContext   = context ;
		this.mInflater  = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}



	// Returns the count of hotels
	@Override
	public int getCount() {
		return HolidayenApplication.getInstance().hotels.size();
	}

	// Returns the passed position as the item
	@Override
	public Object getItem(int position) {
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
			view = this.mInflater.inflate(R.layout.hotel_cell, null);
			
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}


		// Children are read by index: name, star line, price range, summary. hotel_cell must keep
		// this order.
		LinearLayout nl = (LinearLayout) view;
		mHolder.nameTextView = (TextView) nl.getChildAt(0);
		mHolder.categoryTextView = (TextView) nl.getChildAt(1);
		mHolder.adultfeeView = (TextView) nl.getChildAt(2);
		mHolder.summaryView = (TextView) nl.getChildAt(3);


		mHolder.nameTextView.setText(HolidayenApplication.getInstance().hotels.get(position).title);

		mHolder.categoryTextView.setText(HolidayenApplication.getInstance().hotels.get(position).hotelrating + " star hotel");

		
			// Math.round gives a whole number that Float.toString prints with ".0", e.g. "123.6"
			// and "200.2" show as "USD 124.0 - 200.0/night". Both prices must parse as numbers.
			mHolder.adultfeeView.setText("USD " + Float.toString(Math.round(Double.parseDouble(HolidayenApplication.getInstance().hotels.get(position).totalprice))) + " - " + Float.toString(Math.round(Double.parseDouble(HolidayenApplication.getInstance().hotels.get(position).totalhotelprice))) + "/night");
		

		// The summary is decoded twice. The first pass turns escaped entities into markup text,
		// e.g. "&lt;b&gt;Spa&lt;/b&gt;" into "<b>Spa</b>", and the second renders that as bold
		// "Spa".
		mHolder.summaryView.setText(Html.fromHtml(Html.fromHtml(HolidayenApplication.getInstance().hotels.get(position).summary).toString()));

		return view;
	}


	private class ViewHolder {
		TextView nameTextView;
		TextView categoryTextView;
		TextView adultfeeView;
		TextView summaryView;
	}
}
