/*
 * A dialog that renders the HTML string given at construction in a text view and closes when its
 * single button is pressed. The text is read in onCreate, so it is fixed for the dialog's life.
 */
package com.gardavik.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gardavik.R;

public class MapUrlCustomDialog extends Dialog {

	private String string;

	public MapUrlCustomDialog(Context context, String string) {
		super(context);
		this.string = string;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_textview);
		TextView heed_content = (TextView) findViewById(R.id.heed_content);
		heed_content.setText(Html.fromHtml(string));
		Button submit = (Button) findViewById(R.id.dialog_submit);
		submit.setSingleLine(true);
		submit.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MapUrlCustomDialog.this.dismiss();
			}
		});
	}

	@Override
	protected void onStop() {
	}
}
