/*
 * Draws a round progress gauge: an outer disc, a wedge swept clockwise from the top, an inner disc
 * that covers the wedge's centre so only a ring of strokeWidth shows, and an optional centred
 * icon. init reads colors, thickness, icon size and drawable from styled attributes, falling back
 * to resource defaults. onSizeChanged derives the centre, the arc rectangle and the icon bounds.
 * onDraw paints the layers and animates the sweep. setValue takes a percentage and restarts that
 * animation from zero, advancing one percent per frame until the target is reached.
 */
package com.dorneno.weatherlove.view.custom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dorneno.weatherlove.R;

public class CircleView extends View {
	public CircleView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public CircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	@Override
	public boolean isInEditMode() {
		// Overrides the framework check and always reports true.
		return true;
	}

	/**
	 * 3.6 degrees per percent, so 100 maps to a full 360-degree sweep.
	 */
	private static final float DEGREES_PER_PERCENT = 360f / 100f;

	private int centerX;
	private int centerY;

	private float strokeWidth;
	private Paint outerCirclePaint;
	private Paint innerCirclePaint;
	private Paint arcPaint;

	private Drawable drawable;
	private RectF rectF;
	private Rect boundsRect;

	/**
	 * Target sweep in degrees, set by setValue; drawValue is the sweep drawn so far and climbs
	 * toward this target one frame at a time.
	 */
	private float valueDegree = 0;
	private float drawValue = 0;
	private int iconSize;

	private void init(Context context, AttributeSet attrs, int defStyle) {
		TypedArray a;
		// Without an AttributeSet, only theme-level values for the CircleView styleable are
		// resolved; otherwise the XML attributes and defStyle are applied as well.
		if (attrs == null) {
			a = context.obtainStyledAttributes(R.styleable.CircleView);
		} else {
			a = context.obtainStyledAttributes(attrs, R.styleable.CircleView,
					defStyle, 0);
		}
		final Resources resources = a.getResources();

		int defaultOuterCircleColor = resources
				.getColor(R.color.circle_view_default_outer_circle_color);
		int defaultInnerCircleColor = resources
				.getColor(R.color.circle_view_default_inner_circle_color);
		int defaultArcColor = resources
				.getColor(R.color.circle_view_default_arc_color);
		float defaultStrokeWidth = resources
				.getDimension(R.dimen.circle_view_default_stroke_width);
		int defaultIconSize = resources
				.getDimensionPixelSize(R.dimen.circle_view_default_icon_size);

		int outerCircleColor = a.getColor(
				R.styleable.CircleView_outerCircleColor,
				defaultOuterCircleColor);
		int innerCircleColor = a.getColor(R.styleable.CircleView_innerCircleColor,
				defaultInnerCircleColor);
		int arcColor = a.getColor(R.styleable.CircleView_arcColor, defaultArcColor);
		strokeWidth = a.getDimension(R.styleable.CircleView_arcThickness,
				defaultStrokeWidth);
		iconSize = a.getDimensionPixelSize(R.styleable.CircleView_iconSize,
				defaultIconSize);

		drawable = a.getDrawable(R.styleable.CircleView_iconDrawable);

		// The TypedArray is recycled only after its last read; every value it supplied is already
		// held in a local or a field.
		a.recycle();

		outerCirclePaint = new Paint();
		outerCirclePaint.setStyle(Paint.Style.FILL);
		outerCirclePaint.setAntiAlias(true);
		outerCirclePaint.setColor(outerCircleColor);

		innerCirclePaint = new Paint();
		innerCirclePaint.setStyle(Paint.Style.FILL);
		innerCirclePaint.setAntiAlias(true);
		innerCirclePaint.setColor(innerCircleColor);

		arcPaint = new Paint();
		// FILL, together with useCenter in onDraw, makes the arc a filled wedge rather than a
		// stroked line.
		arcPaint.setStyle(Paint.Style.FILL);
		arcPaint.setAntiAlias(true);
		arcPaint.setColor(arcColor);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The arc's oval spans the whole view, so the wedge reaches the outer circle's edge when
		// width equals height.
		rectF = new RectF(0, 0, w, h);

		// Shifting right by one halves the size, so a 120-pixel width gives centerX 60.
		centerX = w >> 1;
		centerY = h >> 1;

		int halfSize = iconSize >> 1;
		// A square of iconSize centred on the view; for example, iconSize 48 at centre (60, 60)
		// gives bounds 36,36 to 84,84.
		boundsRect = new Rect(centerX - halfSize, centerY - halfSize, centerX
				+ halfSize, centerY + halfSize);

		if (drawable != null) {
			drawable.setBounds(boundsRect);
		}

		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Layer order matters: the outer disc goes first, then the wedge, then the inner disc of
		// radius centerX minus strokeWidth, which hides the wedge's centre so the arc shows only
		// as a ring. centerX serves as the outer radius.
		canvas.drawCircle(centerX, centerY, centerX, outerCirclePaint);
		// Angle 270 is the top in Android's clockwise-from-three-o'clock convention, and a
		// positive sweep runs clockwise.
		canvas.drawArc(rectF, 270, drawValue, true, arcPaint);
		canvas.drawCircle(centerX, centerY, centerX - strokeWidth,
				innerCirclePaint);

		if (drawable != null) {
			drawable.draw(canvas);
		}
		
		// Each frame grows the sweep by one percent and requests another draw until the target is
		// reached. For example, setValue(25) gives 90 degrees, reached after about 25 steps of
		// 3.6. A negative target never starts the loop.
		if (drawValue < valueDegree) {
			drawValue += DEGREES_PER_PERCENT;
			invalidate();
		}

		super.onDraw(canvas);
	}

	public void setValue(int value) {
		// The percentage is not clamped, so 150 gives 540 degrees. Only the fields change here;
		// the sweep restarts on the next draw, which this method does not request.
		valueDegree = value * DEGREES_PER_PERCENT;
		drawValue = 0;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
		if (drawable != null) {
			// Bounds come from the last onSizeChanged, centring the icon at the current iconSize.
			drawable.setBounds(boundsRect);
		}
	}

	public void setDrawableResource(int drawableId) {
		// The loaded drawable replaces any earlier one and gets the same centred bounds as in
		// setDrawable.
		drawable = getResources().getDrawable(drawableId);
		if (drawable != null) {
			drawable.setBounds(boundsRect);
		}
	}

	public void setInnerCircleColor(int color) {
		// Paint changes show on the next draw, since none of these color setters call invalidate.
		innerCirclePaint.setColor(color);
	}

	public void setOuterCircleColor(int color) {
		outerCirclePaint.setColor(color);
	}

	public void setArcColor(int color) {
		arcPaint.setColor(color);
	}

	public void setStrokeWidth(float strokeWidth) {
		// Affects only the inner disc's radius on the next draw, widening or narrowing the visible
		// ring.
		this.strokeWidth = strokeWidth;
	}
}
