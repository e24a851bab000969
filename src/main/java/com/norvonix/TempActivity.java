/*
 * Writes the current sizes of the attraction, activity and hotel lists held by the
 * HolidayenApplication singleton into three text views, once, when the screen is created.
 */
package com.norvonix;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.norvonix.adapters.HolidayenApplication;

public class TempActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, or the findViewById lookups below find nothing.
		setContentView(R.layout.activity_temp);
		((TextView) findViewById(R.id.textView1)).setText(Integer.toString(HolidayenApplication.getInstance().attractions.size()));
		((TextView) findViewById(R.id.textView2)).setText(Integer.toString(HolidayenApplication.getInstance().activities.size()));
		((TextView) findViewById(R.id.textView3)).setText(Integer.toString(HolidayenApplication.getInstance().hotels.size()));
	}
}
