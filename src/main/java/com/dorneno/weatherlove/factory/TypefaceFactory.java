package com.dorneno.weatherlove.factory;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.view.fonts.FontCustom;

/**
 * Text span that sets one of the app's asset fonts (see FontCustom) on the text it covers. The
 * typeface is looked up once, when the span is made; the span keeps no Context.
 */
public class TypefaceFactory extends MetricAffectingSpan {
	private final Typeface typeface;

	public TypefaceFactory(Context context, SystemData.FontType fontType) {
		typeface = FontCustom.getFont(context, fontType);
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		apply(paint);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		apply(paint);
	}

	private void apply(Paint paint) {
		// Bold or italic asked for by the text's style but missing from the font file is faked,
		// as the framework's TypefaceSpan does.
		Typeface old = paint.getTypeface();
		int oldStyle = old == null ? Typeface.NORMAL : old.getStyle();
		int fake = oldStyle & ~typeface.getStyle();

		if ((fake & Typeface.BOLD) != 0) {
			paint.setFakeBoldText(true);
		}
		if ((fake & Typeface.ITALIC) != 0) {
			paint.setTextSkewX(-0.25f);
		}

		paint.setTypeface(typeface);
	}
}
