/*
 * Draws one column of a temperature graph: the high temperature, an optional low temperature under
 * it, a marker image, a faint vertical line from the marker to the bottom edge, and line segments
 * toward the neighbouring columns. The marker's height follows either the high or the low
 * temperature. setMargins turns the range tempAbsLow..tempAbsHigh into a table of vertical
 * offsets, and onDraw reads that table for this column and for its neighbours. Attributes are read
 * once in init, while the setters only store values, so refreshView must run afterward to apply
 * them to the paints, rebuild the offsets and redraw. The offsets need the view height, so they
 * are first built in onSizeChanged.
 */
package com.dorneno.weatherlove.view.custom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.view.fonts.FontCustom;

public class GraphListView extends View {

	/**
	 * Marks a missing neighbour in tempPrevious or tempNext, as Integer.MIN_VALUE marks a missing
	 * low temperature.
	 */
	public final static int EMPTY = Integer.MIN_VALUE;

	/**
	 * General
	 */
	private SparseIntArray arrayMargins = new SparseIntArray();
	/**
	 * Reused on every draw as the moving pen position; x stays at the horizontal centre while y
	 * walks down the column.
	 */
	private Point drawPoint = new Point(0, 0);
	/**
	 * Half the width and height, set in onSizeChanged; onDraw uses only x.
	 */
	private Point center = new Point(0, 0);

	/**
	 * Data
	 */
	private int tempHigh = 34;
	/**
	 * Integer.MIN_VALUE hides the low text and gives its height back to the graph in
	 * calculateMargins.
	 */
	private int tempLow = 15;
	/**
	 * Chooses whether the marker height follows tempHigh or tempLow; the text is drawn the same
	 * way in both cases.
	 */
	private boolean useHighTemp = true;
	/**
	 * With tempAbsLow, the range of whole degrees that share the available height; the highest
	 * maps to offset 0, the top.
	 */
	private int tempAbsHigh = 37;
	private int tempAbsLow = 10;
	/**
	 * EMPTY suppresses the segment to the left; tempNext does the same for the right.
	 */
	private int tempPrevious = EMPTY;
	private int tempNext = EMPTY;

	/**
	 * Paints
	 */
	private Paint paintCircleInner;
	private Paint paintCircleOuter;
	private Paint paintLine;
	private Paint paintBottomLine;
	private Paint paintTempHigh;
	private Paint paintTempLow;
	private Paint.FontMetricsInt fontMetricsIntTempHigh;
	private Paint.FontMetricsInt fontMetricsIntTempLow;

	/**
	 * Attributes
	 */
	int height = -1;
	int topMargin;
	float lineWidth;
	float lineBottomWidth;
	int lineBottomMinHeight;
	int lineColor;
	int lineBottomColor;
	int imageSize;
	float tempHighTextSize;
	float tempLowTextSize;
	Typeface tempHighTypeface;
	Typeface tempLowTypeface;
	int tempHighColor;
	int tempLowColor;
	Drawable imageDrawable;
	Drawable imageDrawableSelected;

	/**
	 * Copy of the marker centre taken in onDraw, the start point of both neighbour segments.
	 */
	private Point origin;
	/**
	 * Vertical pixels left for the offsets once both texts, the image, the top margin and the
	 * minimum bottom line are taken out.
	 */
	private int avalibleSpace;

	public GraphListView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public GraphListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public GraphListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	public void init(Context context, AttributeSet attrs, int defStyle) {
		// Values from the layout or style win; each read below falls back to the matching resource
		// default.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GraphListView, defStyle, 0);

		Resources resources = a.getResources();
		int defaultTopMargin = resources.getDimensionPixelSize(R.dimen.graph_list_view_default_top_margin);
		float defaultLineWidth = resources.getDimension(R.dimen.graph_list_view_default_line_width);
		int defaultLineColor = resources.getColor(R.color.graph_list_view_default_line_color);
		float defaultLineBottomWidth = resources.getDimension(R.dimen.graph_list_view_default_line_bottom_width);
		int defaultLineBottomMinHeight = resources.getDimensionPixelSize(R.dimen.graph_list_view_default_line_bottom_min_height);
		int defaultLineBottomColor = resources.getColor(R.color.graph_list_view_default_line_bottom_color);
		int defaultImageSize = resources.getDimensionPixelSize(R.dimen.graph_list_view_default_image_size);
		float defaultTempHighTextSize = resources.getDimension(R.dimen.graph_list_view_default_temp_high_text_size);
		float defaultTempLowTextSize = resources.getDimension(R.dimen.graph_list_view_default_temp_low_text_size);
		int defaultTempHighColor = resources.getColor(R.color.graph_list_view_default_temp_high_color);
		int defaultTempLowColor = resources.getColor(R.color.graph_list_view_default_temp_low_color);
		Drawable defaultImageDrawable = resources.getDrawable(R.drawable.forecast_graph_circle_light);
		Drawable defaultImageDrawableSelected = resources.getDrawable(R.drawable.forecast_graph_circle_light_selected);

		topMargin = a.getDimensionPixelSize(R.styleable.GraphListView_topMargin, defaultTopMargin);
		lineWidth = a.getDimension(R.styleable.GraphListView_lineWidth, defaultLineWidth);
		lineColor = a.getColor(R.styleable.GraphListView_lineColor, defaultLineColor);
		lineBottomWidth = a.getDimension(R.styleable.GraphListView_lineBottomWidth, defaultLineBottomWidth);
		lineBottomMinHeight = a.getDimensionPixelSize(R.styleable.GraphListView_lineBottomMinHeight, defaultLineBottomMinHeight);
		lineBottomColor = a.getColor(R.styleable.GraphListView_lineBottomColor, defaultLineBottomColor);
		imageSize = a.getDimensionPixelSize(R.styleable.GraphListView_imageSize, defaultImageSize);
		tempHighTextSize = a.getDimension(R.styleable.GraphListView_tempHighTextSize, defaultTempHighTextSize);
		tempLowTextSize = a.getDimension(R.styleable.GraphListView_tempLowTextSize, defaultTempLowTextSize);
		tempHighColor = a.getColor(R.styleable.GraphListView_tempHighColor, defaultTempHighColor);
		tempLowColor = a.getColor(R.styleable.GraphListView_tempLowColor, defaultTempLowColor);
		// TypedArray.getDrawable takes no default, so a missing attribute is detected by null and
		// replaced.
		imageDrawable = a.getDrawable(R.styleable.GraphListView_imageDrawable);
		if (imageDrawable == null) {
			imageDrawable = defaultImageDrawable;
		}
		imageDrawableSelected = a.getDrawable(R.styleable.GraphListView_imageDrawableSelected);
		if (imageDrawableSelected == null) {
			imageDrawableSelected = defaultImageDrawableSelected;
		}

		// Recycled only after every read, since the TypedArray must not be used once recycled.
		a.recycle();

		// Paints are only created here; sizes, colours and typefaces are applied in refreshView so
		// the setters can change them later.
		paintCircleInner = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintCircleInner.setColor(Color.WHITE);

		paintCircleOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintCircleOuter.setColor(Color.WHITE);

		paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);

		paintBottomLine = new Paint(Paint.ANTI_ALIAS_FLAG);

		// Centred alignment makes drawText treat drawPoint.x as the middle of the number.
		paintTempHigh = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintTempHigh.setTextAlign(Paint.Align.CENTER);

		paintTempLow = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintTempLow.setTextAlign(Paint.Align.CENTER);

		// height is still -1 here, so this call only configures the paints.
		refreshView();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Integer halving by shift, e.g. a width of 101 gives a centre x of 50.
		center.x = w >> 1;
		center.y = h >> 1;

		// Metrics are read here and again in refreshView, so later text size changes are
		// picked up.
		fontMetricsIntTempHigh = paintTempHigh.getFontMetricsInt();
		fontMetricsIntTempLow = paintTempLow.getFontMetricsInt();

		// Storing the height tells refreshView that layout has happened; calculateMargins needs
		// both the height and the metrics above.
		height = h;
		calculateMargins();
	}

	/**
	 * Applies the stored attributes to the paints and, once the view has a height, rebuilds the
	 * offsets and redraws; call it after any setter.
	 */
	public void refreshView() {
		paintTempHigh.setTextSize(tempHighTextSize);
		paintTempHigh.setColor(tempHighColor);

		paintTempLow.setTextSize(tempLowTextSize);
		paintTempLow.setColor(tempLowColor);

		paintLine.setColor(lineColor);
		paintLine.setStrokeWidth(lineWidth);

		paintBottomLine.setColor(lineBottomColor);
		paintBottomLine.setStrokeWidth(lineBottomWidth);
		// Paint.setColor also sets alpha from the colour, so the fixed alpha of 20 must come after
		// it.
		paintBottomLine.setAlpha(20);

		// A null typeface falls back to the app font, medium for the high text and regular for the
		// low text.
		paintTempHigh.setTypeface(tempHighTypeface != null ? tempHighTypeface : FontCustom.getFont(getContext(), SystemData.FontType.MEDIUM));
		paintTempLow.setTypeface(tempLowTypeface != null ? tempLowTypeface : FontCustom.getFont(getContext(), SystemData.FontType.REGULAR));

		if (height > -1) {
			// Metrics depend on the text size and typeface set above, so they are read again
			// before the space is recomputed.
			fontMetricsIntTempHigh = paintTempHigh.getFontMetricsInt();
			fontMetricsIntTempLow = paintTempLow.getFontMetricsInt();
			calculateMargins();
			invalidate();
		}
	}

	private void calculateMargins() {

		avalibleSpace = height + fontMetricsIntTempHigh.top - fontMetricsIntTempHigh.bottom + fontMetricsIntTempLow.top - fontMetricsIntTempLow.bottom - imageSize - lineBottomMinHeight - topMargin;
		// Integer.MIN_VALUE marks a missing low temperature
		if(tempLow == Integer.MIN_VALUE){
			// Subtracting the negative low text height adds it back, giving 292 in the example
			// above.
			avalibleSpace-=fontMetricsIntTempLow.top-fontMetricsIntTempLow.bottom;
		}
		setMargins(avalibleSpace);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		drawPoint.x = center.x;
		// Starts at the baseline that puts the top of the high text at topMargin; a topMargin of
		// 10 with top -30 gives y 40.
		drawPoint.y = topMargin - fontMetricsIntTempHigh.top;

		// -1 means no neighbour segment; otherwise these hold the neighbour's offset minus this
		// column's, so a positive value points down.
		int tempMargin, previousTempMargin = -1, nextTempMargin = -1;

		if (useHighTemp) {

			// A temperature with no entry in the table reads as 0 from SparseIntArray, the top
			// position.
			tempMargin = arrayMargins.get(tempHigh);
			drawPoint.y += tempMargin;

			// The greater and smaller cases compute the same difference, and equal temperatures
			// give 0, a flat segment. Example with a step of 10: this column at 34 (offset 30) and
			// the previous at 36 (offset 10) give -20, so the segment rises 20 pixels.
			if (tempPrevious != EMPTY) {
				if (tempPrevious > tempHigh) {
					previousTempMargin = arrayMargins.get(tempPrevious) - tempMargin;
				} else if (tempPrevious < tempHigh) {
					previousTempMargin = arrayMargins.get(tempPrevious) - tempMargin;
				} else {
					previousTempMargin = 0;
				}
			}

			if (tempNext != EMPTY) {
				if (tempNext > tempHigh) {
					nextTempMargin = arrayMargins.get(tempNext) - tempMargin;
				} else if (tempNext < tempHigh) {
					nextTempMargin = arrayMargins.get(tempNext) - tempMargin;
				} else {
					nextTempMargin = 0;
				}
			}

		} else {

			// Same as the high branch, but the marker height and the neighbour differences follow
			// tempLow.
			tempMargin = arrayMargins.get(tempLow);
			drawPoint.y += tempMargin;

			if (tempPrevious != EMPTY) {
				if (tempPrevious > tempLow) {
					previousTempMargin = arrayMargins.get(tempPrevious) - tempMargin;
				} else if (tempPrevious < tempLow) {
					previousTempMargin = arrayMargins.get(tempPrevious) - tempMargin;
				} else {
					previousTempMargin = 0;
				}
			}

			if (tempNext != EMPTY) {
				if (tempNext > tempLow) {
					nextTempMargin = arrayMargins.get(tempNext) - tempMargin;
				} else if (tempNext < tempLow) {
					nextTempMargin = arrayMargins.get(tempNext) - tempMargin;
				} else {
					nextTempMargin = 0;
				}
			}
		}

		// The high number is always drawn, even when the marker follows the low temperature.
		canvas.drawText(String.valueOf(tempHigh), drawPoint.x, drawPoint.y, paintTempHigh);

		if (tempLow > Integer.MIN_VALUE) {
			// Moves the baseline down so the top of the low text meets the bottom of the high
			// text.
			drawPoint.y += fontMetricsIntTempHigh.bottom - fontMetricsIntTempLow.top;
			canvas.drawText(String.valueOf(tempLow), drawPoint.x, drawPoint.y, paintTempLow);
		} else {
			// Without a low line, the pen moves only to the bottom of the high text.
			drawPoint.y += fontMetricsIntTempHigh.bottom;
		}

		int sizeHalf = imageSize >> 1;
		// Adds the low text's descent and half the image to reach the marker centre.
		drawPoint.y += fontMetricsIntTempLow.bottom + sizeHalf;

		if (tempLow == Integer.MIN_VALUE) {
			// Takes back the descent added above, so with no low line the marker sits half an
			// image below the high text.
			drawPoint.y -= fontMetricsIntTempLow.bottom;
		}

		canvas.drawLine(drawPoint.x, drawPoint.y, drawPoint.x, getHeight(), paintBottomLine);

		origin = new Point(drawPoint);

		if (previousTempMargin != -1) {
			// With origin.x at half the width, -origin.x and 3 * origin.x are the centres of
			// equally wide columns to the left and right, so the segments reach past this view's
			// own bounds.
			canvas.drawLine(origin.x, origin.y, -origin.x, drawPoint.y + previousTempMargin, paintLine);
		}
		if (nextTempMargin != -1) {
			canvas.drawLine(origin.x, origin.y, (origin.x) * 3, drawPoint.y + nextTempMargin, paintLine);
		}

		// The marker is drawn last so it covers the line ends at its centre; isSelected picks
		// which drawable is used.
		if (isSelected()) {
			imageDrawableSelected.setBounds(drawPoint.x - sizeHalf, drawPoint.y - sizeHalf, drawPoint.x + sizeHalf, drawPoint.y + sizeHalf);
			imageDrawableSelected.draw(canvas);
		} else {
			imageDrawable.setBounds(drawPoint.x - sizeHalf, drawPoint.y - sizeHalf, drawPoint.x + sizeHalf, drawPoint.y + sizeHalf);
			imageDrawable.draw(canvas);
		}

		super.onDraw(canvas);
	}

	/**
	 * Funciones
	 */

	private void setMargins(int avalibleSpace) {

		// Fills the table from the top: tempAbsHigh gets 0 and each lower degree adds
		// avalibleSpace / temps. Example: the default range 37..10 is 28 degrees, and 280 pixels
		// give 10 each, so 37 maps to 0, 34 to 30 and 10 to 270.
		int temps = (tempAbsHigh - tempAbsLow) + 1;
		// Keeps the divisor positive when tempAbsHigh is below tempAbsLow; the loop then adds no
		// entries.
		if (temps < 1) {
			temps = 1;
		}
		// Integer division drops the remainder, so up to temps - 1 pixels stay unused at the
		// bottom.
		int tempMargin = avalibleSpace / temps;
		int tempSum = 0;

		for (int i = tempAbsHigh; i >= tempAbsLow; i--) {
			// Entries are only added or overwritten, never removed, so degrees from an earlier,
			// wider range keep their old offsets.
			arrayMargins.put(i, tempSum);
			tempSum += tempMargin;
		}
	}

	/**
	 * Setters
	 */

	public void setTopMargin(int topMargin) {
		// Like every setter here, this only stores the value; refreshView applies it to the
		// paints, offsets and drawing.
		this.topMargin = topMargin;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public void setLineBottomWidth(float lineBottomWidth) {
		this.lineBottomWidth = lineBottomWidth;
	}

	public void setLineBottomColor(int lineBottomColor) {
		this.lineBottomColor = lineBottomColor;
	}

	public void setLineBottomMinHeight(int lineBottomMinHeight) {
		this.lineBottomMinHeight = lineBottomMinHeight;
	}

	public void setImageSize(int imageSize) {
		this.imageSize = imageSize;
	}

	public void setTempLowTextSize(float tempLowTextSize) {
		this.tempLowTextSize = tempLowTextSize;
	}

	public void setTempHighTextSize(float tempHighTextSize) {
		this.tempHighTextSize = tempHighTextSize;
	}

	public void setTempLowColor(int tempLowColor) {
		this.tempLowColor = tempLowColor;
	}

	public void setTempHighColor(int tempHighColor) {
		this.tempHighColor = tempHighColor;
	}

	public void setTempLowTypeface(Typeface tempLowTypeface) {
		this.tempLowTypeface = tempLowTypeface;
	}

	public void setTempHighTypeface(Typeface tempHighTypeface) {
		this.tempHighTypeface = tempHighTypeface;
	}

	public void setImageDrawable(Drawable imageDrawable) {
		this.imageDrawable = imageDrawable;
	}

	public void setTempHigh(int tempHigh) {
		this.tempHigh = tempHigh;
	}

	public void setTempLow(int tempLow) {
		// Passing Integer.MIN_VALUE hides the low text once refreshView recalculates the space.
		this.tempLow = tempLow;
	}

	public void setUseHighTemp(boolean useHighTemp) {
		this.useHighTemp = useHighTemp;
	}

	public void setTempAbsHigh(int tempAbsHigh) {
		// A new range reaches the offset table only when calculateMargins runs again, through
		// refreshView or a size change.
		this.tempAbsHigh = tempAbsHigh;
	}

	public void setTempAbsLow(int tempAbsLow) {
		this.tempAbsLow = tempAbsLow;
	}

	public void setTempNext(int tempNext) {
		// EMPTY removes the right-hand segment.
		this.tempNext = tempNext;
	}

	public void setTempPrevious(int tempPrevious) {
		this.tempPrevious = tempPrevious;
	}
}
