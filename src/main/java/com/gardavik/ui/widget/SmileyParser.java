/*
 * Loads the smiley codes once into a lazily created application-wide instance and compiles them
 * into one alternation pattern. addSmileySpans scans a text with that pattern. For each match it
 * finds the code's index and shows the picture at the same index of SMILEY_RES_IDS.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.gardavik.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the smiley codes of R.array.default_face_texts in a text into their face pictures.
 */
public class SmileyParser {

	/** The face pictures, in the order of the codes. */
	public static final int[] SMILEY_RES_IDS = { R.drawable.face0, R.drawable.face1, R.drawable.face2,
			R.drawable.face3, R.drawable.face4, R.drawable.face5, R.drawable.face6, R.drawable.face7,
			R.drawable.face8, R.drawable.face9, R.drawable.face10, R.drawable.face11, R.drawable.face12,
			R.drawable.face13, R.drawable.face14, R.drawable.face15, R.drawable.face16, R.drawable.face17,
			R.drawable.face18, R.drawable.face19, R.drawable.face20, R.drawable.face21, R.drawable.face22 };

	private static SmileyParser sInstance;

	private final Context mContext;
	private final String[] mSmileyTexts;
	private final Pattern mPattern;

	public static synchronized SmileyParser getInstance(Context context) {
		if (sInstance == null) {
			// The application context is kept rather than the caller's, so the long-lived instance
			// holds no activity.
			sInstance = new SmileyParser(context.getApplicationContext());
		}
		return sInstance;
	}

	private SmileyParser(Context context) {
		mContext = context;
		String[] texts = context.getResources().getStringArray(R.array.default_face_texts);
		mSmileyTexts = new String[SMILEY_RES_IDS.length];
		// Only the first 23 codes, one per picture, are copied; the resource array must hold at
		// least that many or arraycopy throws.
		System.arraycopy(texts, 0, mSmileyTexts, 0, mSmileyTexts.length);
		StringBuilder regex = new StringBuilder();
		for (String text : mSmileyTexts) {
			if (regex.length() > 0) {
				regex.append('|');
			}
			// Quoting makes every character of a code match literally. The alternation tries codes
			// in array order, so a code that is a prefix of a later one wins at the same position.
			regex.append(Pattern.quote(text));
		}
		mPattern = Pattern.compile(regex.toString());
	}

	/** The smiley codes; index i is shown by SMILEY_RES_IDS[i]. */
	public String[] getmSmileyTexts() {
		return mSmileyTexts;
	}

	/** The text with every smiley code replaced by its picture. */
	public CharSequence addSmileySpans(CharSequence text) {
		if (text == null) {
			return "";
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = mPattern.matcher(text);
		while (matcher.find()) {
			for (int i = 0; i < mSmileyTexts.length; i++) {
				// The first equal code gives the index, so a code listed twice always shows the
				// earlier picture.
				if (mSmileyTexts[i].equals(matcher.group())) {
					builder.setSpan(new ImageSpan(mContext, SMILEY_RES_IDS[i]), matcher.start(), matcher.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					break;
				}
			}
		}
		return builder;
	}
}
