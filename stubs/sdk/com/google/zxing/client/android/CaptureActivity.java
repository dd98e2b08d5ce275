package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.InputStream;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Stand-in for the barcode scanner screen (com.google.zxing.client.android.CaptureActivity),
 * which reads codes through the camera. This one reads the picture file named by the system
 * property gardavik.scan.image and decodes it with zxing's core library. The text found is
 * handed on as a scanned link: as the data of an intent to this app's launcher activity, which
 * takes such links (the app then checks them with its server), and the screen closes. Without a
 * picture, or with no code in it, the screen says so and stays until Back.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = decode(System.getProperty("gardavik.scan.image"));
		if (text != null) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.setData(Uri.parse(text));
			startActivity(intent);
			finish();
			return;
		}
		TextView message = new TextView(this);
		message.setText("No barcode found");
		setContentView(message);
	}

	/** The text of the code in the picture at path, or null. */
	private static String decode(String path) {
		Bitmap picture;
		// read through a stream: decodeFile's descriptor handling under Robolectric needs java.io opened to it
		try (InputStream in = new FileInputStream(path)) {
			picture = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		}
		if (picture == null) {
			return null;
		}
		int width = picture.getWidth();
		int height = picture.getHeight();
		int[] pixels = new int[width * height];
		picture.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}
}
