/*
 * Sets text where chosen words are drawn in a given color. The input holds the words, then the
 * marker #####, then comma-separated zero-based word indexes; for example "Find five
 * differences#####0,2" colors "Find" and "differences".
 */
package com.game.difference.image.find.clean.util.text;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

public class TextColorHelper {

	public static void setColoredText(TextView textView, String fullText, boolean isUpperCase, int color) {
		int endMarkerIndex = fullText.indexOf("#####");

		if (endMarkerIndex == -1) {
			textView.setText(fullText);
			return;
		}

		String text = isUpperCase ? fullText.substring(0, endMarkerIndex).toUpperCase() : fullText.substring(0, endMarkerIndex);
		String[] words = text.split(" ");
		// Only the whole index list is trimmed, so in "0, 2" the entry " 2" fails to parse, is
		// logged and skipped.
		String indexStr = fullText.substring(endMarkerIndex + "#####".length()).trim();
		String[] indexArr = indexStr.split(",");

		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

		for (int i = 0; i < words.length; i++) {
			SpannableString spannableString = new SpannableString(words[i]);
			boolean needToColor = false;
			for (String s : indexArr) {
				try {
					int colorIndex = Integer.valueOf(s);
					if (i == colorIndex) {
						needToColor = true;
						break;
					}
				} catch (NumberFormatException e) {
					Log.e("NumberFormatException", "setTextWitColor: exception");
				}
			}

			if (needToColor) {
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
				spannableString.setSpan(colorSpan, 0, spannableString.length(), 0);
			}
			// Words are rejoined with one space each, leaving a trailing space after the last.
			stringBuilder.append(spannableString).append(" ");
		}
		textView.setText(stringBuilder, TextView.BufferType.SPANNABLE);
	}
}
