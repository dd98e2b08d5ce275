package com.gardavik.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Multi-line text that ends with "…" when it is cut at its maximum line count. The full text is
 * kept, so raising the line count again shows all of it.
 */
public class TextViewEllipseEndFixed extends TextView {

	private static final String ELLIPSIS = "\u2026";

	private CharSequence fullText;
	private boolean fitting;

	public TextViewEllipseEndFixed(Context context) {
		super(context);
	}

	public TextViewEllipseEndFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (!fitting) {
			fullText = text;
		}
		super.setText(text, type);
	}

	@Override
	public void setMaxLines(int maxLines) {
		super.setMaxLines(maxLines);
		fitText();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fitText();
	}

	/** Shows the full text, or the part of it that fits maxLines followed by the ellipsis. */
	private void fitText() {
		int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		if (fullText == null || width <= 0) {
			return;
		}
		CharSequence shown = fullText;
		int maxLines = getMaxLines();
		if (maxLines > 0 && createLayout(fullText, width).getLineCount() > maxLines) {
			int end = createLayout(fullText, width).getLineEnd(maxLines - 1);
			do {
				shown = TextUtils.concat(trimEnd(fullText.subSequence(0, end)), ELLIPSIS);
				end--;
			} while (end > 0 && createLayout(shown, width).getLineCount() > maxLines);
		}
		if (!TextUtils.equals(shown, getText())) {
			fitting = true;
			setText(shown);
			fitting = false;
		}
	}

	private Layout createLayout(CharSequence text, int width) {
		return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
				getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
	}

	private static CharSequence trimEnd(CharSequence text) {
		int end = text.length();
		while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
			end--;
		}
		return text.subSequence(0, end);
	}
}
