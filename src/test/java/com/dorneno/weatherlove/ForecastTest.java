/*
 * Checks the weather pager's daily and hourly pages, the choice dialog's data series and the
 * condition photo. Each test starts from a reset database and a Replacement holding one place,
 * Vienna, whose weather rows carry a chance of rain that rises by ten points every eight rows.
 * Each test then launches MainActivity and refreshes it through Device, so that the pages fill
 * from the stored reply. The pages are reached by walking three nested fragment managers. Their
 * text views and graphs are then read, clicked or drawn.
 */
package com.dorneno.weatherlove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorneno.weatherlove.core.FreshDatabase;
import com.dorneno.weatherlove.fragment.FragmentMain;
import com.dorneno.weatherlove.fragment.FragmentWeather;
import com.dorneno.weatherlove.fragment.activity.weather.FragmentAdapterWeather;
import com.dorneno.weatherlove.fragment.activity.weather.FragmentWeatherForecastChoiceDialog;
import com.dorneno.weatherlove.struct.SystemData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * The weather pager's pages: the daily and the hourly forecast of the stored reply, the data series
 * that the choice dialog picks, and the condition photo behind the current weather.
 */
@RunWith(RobolectricTestRunner.class)
public class ForecastTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built anew in setUp and stopped in tearDown; a test may swap its weather rows with
     * setWeather before launching.
     */
    private Replacement replacement;

    /** Every three hours from yesterday on, the chance of rain 10% yesterday, 20% today, and so on. */
    @Before
    public void setUp() throws Exception {
        FreshDatabase.reset();
        StringBuilder rows = new StringBuilder();
        // Each line that weatherAround returns becomes one weather row to rewrite.
        String[] lines = Replacement.weatherAround("Vienna", "Europe/Vienna", 12, 113, "Sunny").split("\n");
        for (int i = 0; i < lines.length; i++) {
            // The limit of -1 keeps trailing empty cells, so the joined row keeps its column
            // count.
            String[] cells = lines[i].split(",", -1);
            // Eight rows share a value: i = 0..7 gives 10, i = 8..15 gives 20, and i = 9 gives 10
            // * (9 / 8 + 1) = 20.
            cells[12] = String.valueOf(10 * (i / 8 + 1));
            rows.append(String.join(",", cells)).append('\n');
        }
        // One place line and the rewritten rows; the place's name, coordinates and zone match the
        // location added below.
        replacement = new Replacement("Vienna,Austria,48.2082,16.3738,Europe/Vienna\n", rows.toString());
        // Set before launch, together with the location added on the next line, which is the state
        // every test here launches from.
        new SystemData(app).setFirstVisit(false);
        FreshDatabase.addWeatherLocation(app, "Vienna", 48.2082, 16.3738);
    }

    @After
    public void tearDown() {
        replacement.stop();
    }

    /** The pager's page at a position, found by the tag that the forecast pages use for each other. */
    private static Fragment page(MainActivity activity, int position) {
        // Each step looks a fragment up by a tag. The first two tags are class names and the last
        // comes from FragmentAdapterWeather.getTag, so a page that is not attached yet gives null
        // and then a NullPointerException.
        Fragment main = activity.getSupportFragmentManager().findFragmentByTag(FragmentMain.class.getName());
        Fragment weather = main.getChildFragmentManager().findFragmentByTag(FragmentWeather.class.getName());
        return weather.getChildFragmentManager().findFragmentByTag(FragmentAdapterWeather.getTag(position));
    }

    /**
     * Walks the tree depth first, the view itself before its children, so matches come in
     * on-screen tree order. It returns the list it was given, which lets callers pass a new list
     * inline.
     */
    private static List<View> views(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
        return found;
    }

    private static List<String> chancesOfRain(Fragment page) {
        List<String> texts = new ArrayList<String>();
        // The search starts at the forecast's list, so chance-of-rain texts outside that list are
        // not counted.
        for (View view : views(page.getView().findViewById(R.id.fragment_weather_forecast_hlv_list),
                R.id.fragment_weather_forecast_tv_chance_of_rain, new ArrayList<View>())) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    private static String choice1(Fragment page) {
        return ((TextView) page.getView().findViewById(R.id.fragment_weather_forecast_tv_choice_1)).getText().toString();
    }

    @Test
    public void theForecastsListTheDaysAndHoursOfTheStoredReply() throws Exception {
        MainActivity activity = Device.launch();
        Device.refresh(activity);

        // The daily page begins with today's 20%, not yesterday's 10%, and shows four days: today
        // and the next three.
        assertEquals(List.of("20%", "30%", "40%", "50%"), chancesOfRain(page(activity, FragmentAdapterWeather.FRAGMENT_LEFT)));

        // The hours not yet over: the rest of today, then eight a day.
        List<String> hours = chancesOfRain(page(activity, FragmentAdapterWeather.FRAGMENT_RIGHT));
        // The last three days contribute eight rows each; what remains is today's hours. With 29
        // hours, today is 5.
        int today = hours.size() - 3 * 8;
        // At least one hour of today must still be left, and at most all eight of them.
        assertTrue(hours.toString(), today >= 1 && today <= 8);
        List<String> expected = new ArrayList<String>();
        for (int i = 0; i < hours.size(); i++) {
            // With today = 5, i = 0..4 gives 20%, i = 5..12 gives 30%, and i = 13 gives 30 + 8 / 8
            // * 10 = 40%.
            expected.add(i < today ? "20%" : (30 + (i - today) / 8 * 10) + "%");
        }
        assertEquals(expected, hours);
    }

    /** An hour at -1° is joined to the hours beside it, as any other temperature is. */
    @Test
    public void theGraphJoinsHoursOfMinusOneDegree() throws Exception {
        // Every row now carries -1° instead of 12°.
        replacement.setWeather(Replacement.weatherAround("Vienna", "Europe/Vienna", -1, 113, "Sunny"));
        MainActivity activity = Device.launch();
        Device.refresh(activity);
        List<View> graphs = views(page(activity, FragmentAdapterWeather.FRAGMENT_RIGHT).getView(),
                R.id.fragment_weather_forecast_glv_graph, new ArrayList<View>());
        // The second graph has a graph on each side, so it can draw one line to each neighbour.
        View graph = graphs.get(1);

        // A one-element array, so that the anonymous Canvas can increment it.
        final int[] lines = {0};
        // Only drawLine is overridden, to count calls without drawing; every other call still
        // draws into the bitmap, which is sized to the graph's laid-out bounds.
        graph.draw(new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lines[0]++;
            }
        });
        // The line down to the bottom edge and one to each neighbour.
        assertEquals(3, lines[0]);
    }

    /** The dialog lists the selected day's series; the one picked shows on both forecasts. */
    @Test
    public void theSeriesPickedInTheChoiceDialogShowsOnBothForecasts() throws Exception {
        MainActivity activity = Device.launch();
        Device.refresh(activity);
        Fragment days = page(activity, FragmentAdapterWeather.FRAGMENT_LEFT);
        Fragment hours = page(activity, FragmentAdapterWeather.FRAGMENT_RIGHT);
        // Before any pick, choice 1 does not show the pressure value.
        assertFalse(choice1(days).contains("1015"));

        days.getView().findViewById(R.id.fragment_weather_forecast_tv_choice_1).performClick();
        Device.settle();
        // The dialog fragment is a child of the daily page and is tagged with its class name; it
        // can be found only after the settle above.
        DialogFragment choices = (DialogFragment) days.getChildFragmentManager()
                .findFragmentByTag(FragmentWeatherForecastChoiceDialog.class.getName());
        AlertDialog dialog = (AlertDialog) choices.getDialog();
        // Stays -1 if no row has that key; when more than one row matches, the last one wins.
        int pressure = -1;
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            // Each adapter item is a Cursor placed on its row, so getString reads that row's key
            // column.
            Cursor row = (Cursor) dialog.getListView().getAdapter().getItem(i);
            if ("co_pressure".equals(row.getString(row.getColumnIndex("key")))) {
                pressure = i;
            }
        }
        shadowOf(dialog).clickOnItem(pressure);
        Device.settle();

        // Both pages must show the pick, so the choice is shared between them and not kept per
        // page.
        assertTrue(choice1(days), choice1(days).contains("1015"));
        assertTrue(choice1(hours), choice1(hours).contains("1015"));
    }

    /** No photo for the condition keeps the plain background; a photo served for it is shown. */
    @Test
    public void thePhotoServedForTheConditionIsShownBehindTheWeather() throws Exception {
        MainActivity activity = Device.launch();
        Device.refresh(activity);
        // The settle below lets the condition photo's load finish before the empty state is
        // checked.
        ImageView photo = (ImageView) activity.findViewById(R.id.fragment_weather_main_iv_condition_500px);
        Device.settle();
        assertNull(photo.getDrawable());
        // With no photo, the ImageView's background is the plain flat_wetasphalt colour.
        assertEquals(app.getResources().getColor(R.color.flat_wetasphalt), ((ColorDrawable) photo.getBackground()).getColor());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 30 x 20 PNG, encoded with the desktop JVM's ImageIO because it must be real
        // bytes to serve.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        replacement.addPhoto("clear.png", "sunny clear", png.toByteArray());
        Device.refresh(activity);
        // The image loader hands on its replies 100 ms later: let the clock run.
        for (int i = 0; i < 50 && photo.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Device.settle();
        }

        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // The 30 x 20 size shows that the bitmap on screen is the one that was served.
        assertEquals(30, shown.getWidth());
        assertEquals(20, shown.getHeight());
    }
}
