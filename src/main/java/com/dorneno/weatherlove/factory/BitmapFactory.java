package com.dorneno.weatherlove.factory;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;

import java.io.File;

/**
 * Creates &amp; draws the different required Bitmap
 * <p/>
 *
 */
public class BitmapFactory {

    /**
     * Convert to a Bitmap
     *
     * @param width      requested width dimension
     * @param height     requested height dimension
     * @return the Bitmap
     */
    public static final Bitmap createBitmap(final float width, final float height) {
        // Sizes are rounded to the nearest pixel, so 10.5 becomes 11 and 10.4 becomes 10. A size
        // that rounds to 0 or below makes Bitmap.createBitmap throw IllegalArgumentException.
        // ARGB_8888 keeps transparency and takes 4 bytes per pixel.
        return Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
    }

    /**
     * Draw a Bitmap
     *
     * @param rv             if not null, then draw on the RemoteViews, else draw on the ImageView provided
     * @param image          ImagView object to draw upon
     * @param b              The Bitmap to draw
     */
    public static void drawBitmap(final RemoteViews rv, final ImageView image, final Bitmap b) {
        // The RemoteViews branch addresses the image only by its id, so image must carry the id
        // used in the widget layout. Without a RemoteViews, image is changed directly and must not
        // be null.
        if (rv == null) {
            image.setImageBitmap(b);
        } else {
            // A null bitmap is skipped here, so the widget keeps its previous image. The direct
            // branch passes null on, which clears the ImageView.
            if (b != null) {
                rv.setImageViewBitmap(image.getId(), b);
            }
        }
    }

    /**
     * Draw a Drawable resource
     *
     * @param rv             if not null, then draw on the RemoteViews, else draw on the ImageView provided
     * @param image          ImagView object to draw upon
     * @param res            ImageResId to draw
     */
    public static final void drawResource(final RemoteViews rv, final ImageView image, final int res) {
        if (rv == null) {
            image.setImageResource(res);
        } else {
            rv.setImageViewResource(image.getId(), res);
        }
    }

    /**
     * Draw Bitmap with text
     *
     * @param rv             if not null, then draw on the RemoteViews, else draw on the ImageView provided
     * @param image          ImagView object to draw upon
     * @param number         The String number to draw
     * @param font           The Typeface to draw with
     * @param color          The color of the String
     * @param fontSize       The font size of the String
     * @param hasShadow      If Shadow to be applied on String
     */
    public static final void drawNumber(
            final RemoteViews rv,
            final ImageView image,
            final String number,
            final Typeface font,
            final int color,
            final int fontSize,
            final boolean hasShadow) {
        // The bitmap is built before either branch uses it, and number's length is read while
        // measuring, so number must not be null. Each call allocates a new bitmap.
        if (rv == null) {
            image.setImageBitmap(createNumberBitmap(number, font, color, fontSize, hasShadow));
        } else {
            rv.setImageViewBitmap(image.getId(), createNumberBitmap(number, font, color, fontSize, hasShadow));
        }
    }

    /**
     * Draw Bitmap with text
     *
     * @param rv             if not null, then draw on the RemoteViews, else draw on the ImageView provided
     * @param image          ImagView object to draw upon
     * @param text           The String text to draw
     * @param font           The Typeface to draw with
     * @param color          The color of the String
     * @param fontSize       The font size of the String
     * @param hasShadow      If Shadow to be applied on String
     */
    public static final void drawText(
            final RemoteViews rv,
            final ImageView image,
            final String text,
            final Typeface font,
            final int color,
            final int fontSize,
            final boolean hasShadow) {
        // As in drawNumber, text must not be null. Here the bitmap height comes from the font's
        // line metrics, not from the ink of the text.
        if (rv == null) {
            image.setImageBitmap(createTextBitmap(text, font, color, fontSize, hasShadow));
        } else {
            rv.setImageViewBitmap(image.getId(), createTextBitmap(text, font, color, fontSize, hasShadow));
        }
    }

    /**
     * The background object to draw upon
     *
     * @param rv             if not null, then draw on the RemoteViews, else draw on the ImageViews of the View
     * @param view           The View representing the Widget
     * @param bgTheme        The Theme to draw
     */
    public static final void drawWidgetBackground(
            final RemoteViews rv,
            final View view,
            final WidgetThemeBackground bgTheme) {
        // Either lookup returns null if the view lacks that id, and drawBackground skips a null
        // view. A found view that is not an ImageView throws ClassCastException. These ids also
        // address the RemoteViews, so view must mirror the widget layout.
        final ImageView background = (ImageView) view.findViewById(R.id.widget_background);
        final ImageView border = (ImageView) view.findViewById(R.id.widget_border);
        final WidgetFactory.BgResource bgRes =  WidgetFactory.getWidgetBackgroundRes(bgTheme);

        drawBackground(rv,  background, border, bgTheme, bgRes);
    }

    /**
     * The clock background to draw upon
     *
     * @param rv             if not null, then draw on the RemoteViews, else draw on the ImageView object provided
     * @param background     Background ImageView on Clock to draw upon
     * @param border         Border ImageView on Clock to draw upon
     * @param clkBg          The ClockBackground to draw
     * @param clkBgRes       The BgResource to draw
     */
    public static final void drawClockBackground(
            final RemoteViews rv,
            final ImageView background,
            final ImageView border,
            final WidgetThemeBackground clkBg,
            final WidgetFactory.BgResource clkBgRes) {
        drawBackground(rv, background, border, clkBg, clkBgRes);
    }

    /**
     * Set Visibility
     *
     * @param rv             if not null, then draw on the RemoteViews, else draw on the ImageView provided
     * @param image          ImagView object to draw upon
     * @param rResVisibility the visibility
     */
    public static final void setVisibility(final RemoteViews rv, final ImageView image, final int rResVisibility) {
        if (rv == null) {
            image.setVisibility(rResVisibility);
        } else {
            rv.setViewVisibility(image.getId(), rResVisibility);
        }
    }

    /**
     * The background object to draw upon
     *
     * @param rv             if not null, then draw on the RemoteViews, else draw on the ImageView objects provided
     * @param background     Background ImageView on Clock to draw upon
     * @param border         Border ImageView on Clock to draw upon
     * @param clkBg          The ClockBackground to draw
     * @param clkBgRes       The BgResource to draw
     */
    private static final void drawBackground(
            final RemoteViews rv,
            final ImageView background,
            final ImageView border,
            final WidgetThemeBackground clkBg,
            final WidgetFactory.BgResource clkBgRes) {
        // Background and border are handled independently, so either may be null. When the theme
        // or its resources are missing, resource id 0 is set, which leaves no drawable. Colour
        // filter and alpha are not touched in that case and keep their earlier values.
        if (background != null) {
            if ((clkBg == null) || (clkBgRes == null)) {
                BitmapFactory.drawResource(rv, background, 0);
            } else {
                // Draw Background
                BitmapFactory.drawResource(rv, background, clkBgRes.getBackgroundResId());
                BitmapFactory.setColorFilter(rv, background, clkBg.getBackgroundColor());
                // Opacity goes through setAlpha below, which picks a method name that exists on
                // this API level.
                BitmapFactory.setAlpha(rv, background, clkBg.getBackgroundOpacity());
            }
        }

        if (border != null) {
            if ((clkBg == null) || (clkBgRes == null)) {
                BitmapFactory.drawResource(rv, border, 0);
            } else {
                // Draw Border
                BitmapFactory.drawResource(rv, border, clkBgRes.getBorderResId());
                BitmapFactory.setColorFilter(rv, border, clkBg.getBorderColor());
                BitmapFactory.setAlpha(rv, border, clkBg.getBorderOpacity());
            }
        }
    }

    /**
     * Set Opacity (if API >= 16 then we'll use the setImageAlpha() else we'll use setAlpha() method)
     *
     * @param rv             if not null, then draw on the RemoteViews, else draw on the ImageView object provided
     * @param image          ImageView object to draw upon
     * @param alpha          The alpha value
     */
    private static final void setAlpha(final RemoteViews rv, final ImageView image, final int alpha) {
        // RemoteViews.setInt calls the named method by reflection on the target view, so the name
        // must exist on the device's ImageView. setImageAlpha exists only from API 16. Both take 0
        // (transparent) to 255 (opaque).
        if (Build.VERSION.SDK_INT < 16) {
            // Below API 16, 'setAlpha'
            if (rv == null) {
                setImageAlpha(image, alpha);
            } else {
                rv.setInt(image.getId(), "setAlpha", alpha);
            }
        } else {
            // API 16 (Jelly bean) and above, 'setImageAlpha'
            if (rv == null) {
                setImageAlphaJellyBean(image, alpha);
            } else {
                rv.setInt(image.getId(), "setImageAlpha", alpha);
            }
        }
    }

    // NOTES: setImageAlpha is not available before API 16, so we use setAlpha
    private static final void setImageAlpha(final ImageView image, final int alpha) {
        // ImageView.setAlpha(int) sets the image alpha in the 0 to 255 range. It is used only
        // below API 16.
        image.setAlpha(alpha);
    }

    // MIN-API: 16 - Jelly Bean
    @TargetApi(16)

    private static final void setImageAlphaJellyBean(final ImageView image, final int alpha) {
        // This is only reached when SDK_INT is at least 16. @TargetApi silences the lint check but
        // does not guard the call.
        image.setImageAlpha(alpha);
    }

    /**
     * Set Color Filter
     *
     * @param rv             if not null, then draw on the RemoteViews, else draw on the ImageView object provided
     * @param image          ImageView object to draw upon
     * @param color          The color
     */
    private static final void setColorFilter(final RemoteViews rv, final ImageView image, final int color) {
        // ImageView.setColorFilter(int) tints with PorterDuff SRC_ATOP. Transparent pixels stay
        // transparent, and opaque ones take the given colour.
        if (rv == null) {
            image.setColorFilter(color);
        } else {
            // Set Color filter
            rv.setInt(image.getId(), "setColorFilter", color);
        }
    }

    /**
     * Draw Clock on Canvas
     *
     * @param res            The Resources
     * @param canvas         The Canvas to draw upon
     * @param clk            The Clock
     */
    public static final void drawClockOnCanvas(
            final Resources res,
            final Canvas canvas,
            String clk,
            final Typeface clkType,
            final Paint.Align clkAlign,
            final boolean is12Hr,
            final int clkColor,
            final int clkSize,
            final boolean clkShadow) {
        final Paint clkPaint = createPaint();
        clkPaint.setTypeface(clkType);
        clkPaint.setColor(clkColor);
        clkPaint.setTextSize(clkSize);
        clkPaint.setTextAlign(clkAlign);

        // The shadow has a 1 px blur, is offset 1 px right and down, and is opaque black, the same
        // as in the bitmap helpers.
        if (clkShadow) {
            clkPaint.setShadowLayer(
                    1.0F,
                    1.0F,
                    1.0F,
                    0xFF000000);
        }

        // get clock text size (height)
        Rect textBounds = new Rect();
        // In 12-hour mode the height is measured from DIGITS, which holds all ten digits, so
        // the baseline does not move with the glyphs shown. clk is then replaced by
        // File.pathSeparator before drawing.
        if (is12Hr) {
            // Measure the digits height, but draw the separator
            clkPaint.getTextBounds(
                    DIGITS,
                    0, DIGITS.length(),
                    textBounds);
            clk = File.pathSeparator;
        } else {
            // Otherwise the height comes from clk itself, so clk must not be null. An empty clk
            // gives height 0, which puts the baseline at the canvas middle.
            clkPaint.getTextBounds(
                    clk,
                    0, clk.length(),
                    textBounds);
        }

        // Align according to Align
        switch (clkAlign) {
            // Paint.Align makes x the left edge, right edge or centre of the text, so each case
            // passes the matching canvas x. The baseline sits 0.4875 of the text height below the
            // middle to centre the glyphs. For a canvas 200 high and text 80 high, y = 100 + 39 =
            // 139. A null clkAlign throws NullPointerException at the switch.
            case LEFT:
                canvas.drawText(
                        clk,
                        0,
                        (canvas.getHeight() >> 1) + (textBounds.height() * 0.4875F),
                        clkPaint);
                break;
            case RIGHT:
                canvas.drawText(
                        clk,
                        canvas.getWidth(),
                        (canvas.getHeight() >> 1) + (textBounds.height() * 0.4875F),
                        clkPaint);
                break;
            // CENTER lands here. width >> 1 halves with truncation, so a 301 px canvas centres at
            // 150.
            default:
                canvas.drawText(
                        clk,
                        (canvas.getWidth() >> 1),
                        (canvas.getHeight() >> 1) + (textBounds.height() * 0.4875F),
                        clkPaint);
                break;
        }
    }

    /**
     * Create a Bitmap with the String number to draw.
     *
     * @param value          The String number to draw
     * @param font           The Typeface to draw with
     * @param color          The color of the String
     * @param fontSize       The font size of the String
     * @param hasShadow      If Shadow is to be applied on String
     * @return               The Bitmap
     */
    private static final Bitmap createNumberBitmap(
            final String value,
            final Typeface font,
            final int color,
            final int fontSize,
            final boolean hasShadow) {
        final Paint paint = createPaint();

        paint.setTypeface(font);
        paint.setColor(color);
        paint.setTextSize(fontSize);
        paint.setTextAlign(Paint.Align.CENTER);

        if (hasShadow) {
            paint.setShadowLayer(
                    1.0F,
                    1.0F,
                    1.0F,
                    0xFF000000);
        }

        // Determine the bounds of the text
        final Rect bounds = new Rect();
        paint.getTextBounds(
                value,
                0, value.length(),
                bounds);

        // The margin grows with the font size but is never below 3 px. fontSize 60 gives 60 / 30 =
        // 2, raised to 3, and fontSize 120 gives 4. It also keeps the bitmap at least 3x3 for an
        // empty value, which createBitmap requires.
        int margin = fontSize / 30;
        if (margin < 3) {
            margin = 3;
        }

        // measureText is truncated to int before the margin is added. Width uses the advance and
        // height only the ink bounds. For fontSize 90 and 64 px tall digits, height is 64 + 3 =
        // 67.
        final int width = (int)paint.measureText(value) + margin,
                  height = bounds.height() + margin;

        // Prepare a bitmap with the number on it
        final Bitmap b = BitmapFactory.createBitmap(width, height);

        // Draw the number onto the Canvas
        final Canvas canvas = new Canvas(b);
        // The paint is centre-aligned, so x is the middle of the bitmap. The baseline at height -
        // margin leaves the margin below the digits, at y = 64 in the example above.
        canvas.drawText(
                value,
                (width >> 1),
                height - margin,
                paint);

        return b;
    }

    /**
     * Create a Bitmap with the String text to draw.
     * Text is align Center.
     *
     * @param txt            The String text to draw
     * @param font           The Typeface to draw with
     * @param color          The color of the String
     * @param fontSize       The font size of the String
     * @param hasShadow      If Shadow is to be applied on String
     * @return The Bitmap
     */
    private static final Bitmap createTextBitmap(
            final String txt,
            final Typeface font,
            final int color,
            final int fontSize,
            final boolean hasShadow) {
        final Paint paint = createPaint();

        paint.setTypeface(font);
        paint.setColor(color);
        paint.setTextSize(fontSize);
        paint.setTextAlign(Paint.Align.CENTER);

        if (hasShadow) {
            paint.setShadowLayer(
                    1.0F,
                    1.0F,
                    1.0F,
                    0xFF000000);
        }

        // Retrieve Paint Metrics
        final Paint.FontMetricsInt metrics = paint.getFontMetricsInt();

        // Determine height (NOTE: Get Ascent and Descent for single line)
        final int arcDesc[] = {
            Math.abs(metrics.top),
            Math.abs(metrics.bottom)
        };

        // Determine the exact width of the text
        final Rect bounds = new Rect();
        // txt must not be null. An empty txt gives ink width 0 and a bitmap width of 6, which is
        // still valid.
        paint.getTextBounds(
                txt,
                0, txt.length(),
                bounds);
        // Height spans the metrics from top to bottom, so ascenders and descenders fit whatever
        // txt holds. An ink width of 100 gives a bitmap width of 106.
        final int height = arcDesc[0] + arcDesc[1],
                  margin = 6,  // NOTES: This will add to Width  the margin (3) to left and right of text
                  width = bounds.width() + margin;

        // Prepare a bitmap with the text on it
        final Bitmap b = BitmapFactory.createBitmap(width, height);

        // Draw the text onto the Canvas
        final Canvas canvas = new Canvas(b);
        // A baseline at |top| puts the tallest possible glyph at the top edge. x = width >> 1
        // matches the CENTER alignment, for example 53 for width 106.
        canvas.drawText(
                txt,
                (width >> 1),
                arcDesc[0],
                paint);

        return b;
    }

    /**
     * Every text paint built here shares anti-aliasing, dithering and linear text scaling.
     */
    private static final Paint createPaint() {
        return  new Paint(
                Paint.ANTI_ALIAS_FLAG
                | Paint.DITHER_FLAG
                | Paint.LINEAR_TEXT_FLAG);
    }

    // NOTES : Use this value for Calculating the LINE Y POS
    private static final String DIGITS = "1234567890";
}
