package com.norvonix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches the launcher activity as Android would, follows each activity that the app
 * starts, and prints each screen's visible text and writes a PNG of it under target/screens/.
 * With -Dopen=PAGE,ROW it taps that row of that page (0 Sights, 1 Activities, 2 Hotels) as a user
 * would, and shows the details screen that opens; with -Dopen=counts it opens TempActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class Launch {

	private int screens;

	@Test
	public void run() throws Exception {
		Activity main = AppRun.startMain();
		show(main);
		Activity current = main;
		for (Intent next; (next = AppRun.awaitStarted(current)) != null; ) {
			current = AppRun.open(next);
			show(current);
		}
		String open = System.getProperty("open");
		if ("counts".equals(open)) {
			// TempActivity, which the app itself never starts, opened by its name as a device's shell would
			show(AppRun.open(new Intent().setClassName("com.norvonix", TempActivity.class.getName())));
		} else if (open != null && current instanceof ContentActivity) {
			String[] at = open.split(",");
			show(AppRun.details((ContentActivity) current, Integer.parseInt(at[0]), Integer.parseInt(at[1])));
		}
	}

	private void show(Activity activity) throws Exception {
		String name = ++screens + "-" + activity.getClass().getSimpleName();
		System.out.println("=== " + name);
		View decor = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		print(decor);
		decor.draw(canvas);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				View window = dialog.getWindow().getDecorView();
				print(window);
				canvas.save();
				canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
				window.draw(canvas);
				canvas.restore();
			}
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("(picture) " + file);
	}

	private static void print(View view) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
