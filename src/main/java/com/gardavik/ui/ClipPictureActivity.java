package com.gardavik.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.gardavik.R;
import com.gardavik.ui.widget.CutPhotoCustomView;
import com.gardavik.util.cache.DXCacheApplication;

import java.io.InputStream;

/**
 * Crops a picked or taken picture. The picture (extra "imageUrl", a file or content uri) can be
 * turned left or right; "use" cuts it to 4:3 at 640x480 with CutPhotoCustomView, saves it as a JPEG
 * in the cache folder and returns RESULT_OK with its path in "url". "back" returns RESULT_CANCELED.
 */
public class ClipPictureActivity extends Activity implements View.OnClickListener {

	/** Longest side the picture is read at, so a camera photo does not fill the memory. */
	private static final int MAX_SIDE = 1280;

	private ImageView imageView;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clip_picture);
		bitmap = readPicture(getIntent().getStringExtra("imageUrl"));
		if (bitmap == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		imageView = (ImageView) findViewById(R.id.image);
		imageView.setImageBitmap(bitmap);
		findViewById(R.id.rotateLeft).setOnClickListener(this);
		findViewById(R.id.rotateRight).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.use).setOnClickListener(this);
	}

	private Bitmap readPicture(String imageUrl) {
		if (imageUrl == null) {
			return null;
		}
		Uri uri = Uri.parse(imageUrl);
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int sampleSize = 1;
			while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
				sampleSize *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			in = getContentResolver().openInputStream(uri);
			Bitmap result = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rotateLeft || id == R.id.rotateRight) {
			Matrix matrix = new Matrix();
			matrix.postRotate(id == R.id.rotateLeft ? -90 : 90);
			Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			imageView.setImageBitmap(rotated);
			bitmap.recycle();
			bitmap = rotated;
		} else if (id == R.id.use) {
			String name = "clip_" + System.currentTimeMillis();
			imageView.setImageBitmap(null);
			// Cuts and saves the picture; the source bitmap is recycled by the view.
			new CutPhotoCustomView(this).setCanvasBackgroud(bitmap, name);
			String path = ((DXCacheApplication) getApplicationContext()).getCacheFileDirPath() + name + ".jpg";
			setResult(RESULT_OK, new Intent().putExtra("url", path));
			finish();
		} else if (id == R.id.back) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}
}
