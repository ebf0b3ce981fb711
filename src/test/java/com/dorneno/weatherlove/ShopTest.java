/*
 * Launches the main activity and checks the shop list against the billing service held in
 * InAppBillingService's static instance, the ad banner's visibility, the drawer's feedback dialog
 * and the push registration id stored at start. Each test starts from a reset database with Vienna
 * stored. The one purchase test swaps in PaidBilling through reflection, and tearDown puts the
 * earlier instance back.
 */
package com.dorneno.weatherlove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.dorneno.weatherlove.core.FreshDatabase;
import com.dorneno.weatherlove.struct.SystemData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop and the ad banner against the billing stand-in (unpaid, or paid by the test's own
 * service), the feedback dialog of the drawer, and push registration at the start.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /** A store where every purchase goes through: set by the tests alone. */
    static class PaidBilling extends InAppBillingService {
        /**
         * Shared by getPurchases and buy and returned as the same list, so a purchase shows up in
         * every later getPurchases call; buying twice adds the sku twice.
         */
        final List<String> owned = new ArrayList<>();

        @Override
        public List<String> getPurchases(String packageName) {
            return owned;
        }

        @Override
        public int buy(String packageName, String sku) {
            owned.add(sku);
            // Every purchase succeeds, whatever the package or sku.
            return RESULT_OK;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read once per test instance, before any test swaps the field, so it holds the service
     * tearDown must restore.
     */
    private final InAppBillingService unpaid = ReflectionHelpers.getStaticField(InAppBillingService.class, "instance");

    @Before
    public void setUp() throws Exception {
        FreshDatabase.reset();
        new SystemData(app).setFirstVisit(false);
        FreshDatabase.addWeatherLocation(app, "Vienna", 48.2082, 16.3738);
    }

    @After
    public void tearDown() {
        // Puts the saved service back so that PaidBilling never carries over into a later test.
        ReflectionHelpers.setStaticField(InAppBillingService.class, "instance", unpaid);
    }

    private static ListView openShop(MainActivity activity) throws Exception {
        activity.findViewById(R.id.fragment_main_drawer_item_tv_shop).performClick();
        Device.settle();
        // The list returned is the one shown after the drawer click has settled.
        return Device.shownList(activity);
    }

    private static String button(ListView list, int position) {
        // The position is a child index of the laid-out rows, so it matches an adapter position
        // only while the first row is the first child.
        return ((TextView) list.getChildAt(position).findViewById(R.id.fragment_inapp_single_button)).getText().toString();
    }

    @Test
    public void theShopListsTheItemsUnpaidAndAPurchaseLeavesThemUnpaid() throws Exception {
        MainActivity activity = Device.launch();
        ListView list = openShop(activity);

        assertEquals(2, list.getAdapter().getCount());
        // With the default billing service, a purchase of the first item does not make it owned.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Device.settle();
        // The list is read again because the shop is shown anew after the click.
        list = Device.shownList(activity);

        for (int position = 0; position < 2; position++) {
            assertEquals(app.getString(R.string.make_a_purchase), button(list, position));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_adview).getVisibility());
    }

    @Test
    public void buyingTheAdFreeItemShowsItBoughtAndTheBannerGoes() throws Exception {
        // Must be set before launch, since the banner check after launch expects ads at first.
        ReflectionHelpers.setStaticField(InAppBillingService.class, "instance", new PaidBilling());
        MainActivity activity = Device.launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_adview).getVisibility());
        ListView list = openShop(activity);

        int ads = 0;
        // Finds the ad-free item by equality with the activity's market entry, not by a fixed
        // position.
        while (!activity.listMarket.get(ContainerActivity.PURCHASE_ADWORD_ID).equals(list.getAdapter().getItem(ads))) {
            ads++;
        }
        // The row's index is passed as both position and id.
        list.performItemClick(list.getChildAt(ads), ads, ads);
        Device.settle();
        list = Device.shownList(activity);

        // PaidBilling now reports the sku as owned, so the button text changes, and the banner
        // disappears in the same activity.
        assertEquals(app.getString(R.string.already_purchased), button(list, ads));
        assertEquals(View.GONE, activity.findViewById(R.id.activity_adview).getVisibility());
    }

    @Test
    public void theFeedbackDialogOpensFromTheDrawerAndWritesAMail() throws Exception {
        MainActivity activity = Device.launch();

        activity.findViewById(R.id.fragment_main_drawer_item_tv_feedback).performClick();
        Device.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the mail intent in EXTRA_INTENT; its data must be mailto: followed by
        // the app's feedback address.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + app.getString(R.string.tfs_email), mail.getDataString());
    }

    @Test
    public void theStartStoresARegistrationId() throws Exception {
        Device.launch();

        // An empty default means a missing id fails the check just as an empty stored one does.
        assertFalse(app.getSharedPreferences(ContainerActivity.class.getSimpleName(), Context.MODE_PRIVATE)
                .getString(ContainerActivity.PROPERTY_REG_ID, "").isEmpty());
    }
}
