/*
 * Draws a fixed translucent red pie wedge on a 50 by 50 bitmap and sets it as the image of the
 * widget's iv_rl view. The inflated view is used only to look up that image view's id. The
 * location, theme and system data arguments are not read.
 */
package com.dorneno.weatherlove.widget.widget1x1.battery;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.core.struct.StructLocationData;
import com.dorneno.weatherlove.factory.BitmapFactory;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.StructWidgetTheme;

public class Widget1x1BatteryFactory {

	public static void drawView(RemoteViews remoteViews, View view, StructLocationData locationData, StructWidgetTheme widgetTheme, SystemData systemData) {
		
		ImageView iv_rl  = (ImageView) view.findViewById(R.id.iv_rl);
		
		float canvasWidth = 50;
		float canvasHeight = 50;
		Bitmap bmp = BitmapFactory.createBitmap(canvasWidth, canvasHeight);
		Canvas canvas = new Canvas(bmp);
		
		RectF rectf = new RectF(0, 0, canvasWidth, canvasHeight);
		
		Paint paint = new Paint();
		// Alpha 120 out of 255 makes the wedge a little more than half transparent over the widget
		// background.
		paint.setARGB(120, 255, 10, 10);
		
		float startAngle = 270;
		// Android measures arc angles in degrees clockwise from three o'clock, so 270 starts at
		// twelve o'clock and a 145 degree sweep ends at 415, which is 55 degrees. Passing true
		// closes the arc through the centre, giving a wedge rather than a curve.
		canvas.drawArc(rectf, startAngle, 145, true, paint);
		
		remoteViews.setImageViewBitmap(iv_rl.getId(), bmp);
	}
	
	
}
