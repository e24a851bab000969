package com.norvonix.adapters;

import android.app.Application;

import com.norvonix.MainActivity;

import java.util.ArrayList;

/**
 * The application: holds the sights, activities and hotels that MainActivity loads, for every
 * activity and adapter to read.
 */
public class HolidayenApplication extends Application {

	private static HolidayenApplication instance;

	public ArrayList<MainActivity.Data.Entry> attractions = new ArrayList<MainActivity.Data.Entry>();
	public ArrayList<MainActivity.Data.Entry> activities = new ArrayList<MainActivity.Data.Entry>();
	public ArrayList<MainActivity.Data.Hotel> hotels = new ArrayList<MainActivity.Data.Hotel>();

	public static HolidayenApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
