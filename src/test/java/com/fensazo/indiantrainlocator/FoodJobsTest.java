/*
 * Drives the station food flow end to end through Robolectric screens: the station picker reached
 * from a PNR or a schedule, the menu and its cart, the delivery form, checkout, the list of placed
 * orders, the tracking screen opened by a push, and the remote flag that hides all of it. Each
 * test opens screens through start, which first pauses the screens still resumed so only the
 * newest listens on the shared event bus. Results are read from the intents a screen launches, the
 * dialogs and toasts it shows, and the orders the BackendServer records. The flag is switched
 * through a system property and fetchRemoteConfig before and after every test.
 */
package com.fensazo.indiantrainlocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fensazo.indiantrainlocator.entities.food.FoodOrderDetail;
import com.fensazo.indiantrainlocator.entities.food.Menu;
import com.fensazo.indiantrainlocator.fcm.MyFirebaseMessagingService;
import com.fensazo.indiantrainlocator.ui.activities.PNRActivity;
import com.fensazo.indiantrainlocator.ui.activities.StationActivity;
import com.fensazo.indiantrainlocator.ui.activities.ScheduleActivity;
import com.fensazo.indiantrainlocator.ui.food.FoodCheckoutActivity;
import com.fensazo.indiantrainlocator.ui.food.FoodDeliveryActivity;
import com.fensazo.indiantrainlocator.ui.food.FoodMenuActivity;
import com.fensazo.indiantrainlocator.ui.food.FoodOrderActivity;
import com.fensazo.indiantrainlocator.ui.food.FoodTrackOrderActivity;
import com.fensazo.indiantrainlocator.util.PreferenceStore;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;


import retrofit.RestAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Food at a station: choosing the station, the menu and cart, delivery details, checkout, my
 * orders and tracking, against the stand-in backend with the remote flag is_station_food_enabled on.
 */
@Config(qualifiers = "w400dp-h1600dp")
public class FoodJobsTest extends AppTestCase {
    /**
     * The system property that foodOn sets and foodOff clears, each followed by fetchRemoteConfig
     * and an idle so the new value is in place before screens read it.
     */
    private static final String FLAG = "firebase.remoteconfig.is_station_food_enabled";
    private static final List<ActivityController<? extends Activity>> resumed = new ArrayList<>();

    @Before
    public void foodOn() {
        System.setProperty(FLAG, "true");
        App.getInstance().fetchRemoteConfig();
        // Lets the config fetch finish on the looper before the test opens its first screen.
        idle();
    }

    @After
    public void foodOff() {
        // Screens are paused before the flag is cleared, so none of them is still resumed on the
        // bus when the next test begins.
        pauseScreens();
        System.clearProperty(FLAG);
        App.getInstance().fetchRemoteConfig();
        idle();
    }

    @Test
    public void orderFoodFromPnrPicksStationWithFood() throws Exception {
        Activity pnr = openPnr();
        pnr.findViewById(R.id.butOrderFood).performClick();
        // The order button launches ScheduleActivity as a station picker; start builds it from the
        // intent the PNR screen handed over.
        final Activity picker = start(shadowOf(pnr).getNextStartedActivity());
        assertTrue(picker instanceof ScheduleActivity);
        // The route loads asynchronously; the BPL row appearing means the list is filled.
        idleUntil(() -> find(picker, "BPL") != null);

        // NDLS has no food, so tapping its row shows the food-not-available text and starts
        // nothing.
        row(find(picker, "NDLS")).performClick();
        idle();
        assertNotNull(find(picker, picker.getString(R.string.food_not_avail)));
        assertNull(shadowOf(picker).getNextStartedActivity());

        // BPL's row has an order button whose intent names FoodMenuActivity and packs the train,
        // the PNR, the travel date and the station's scheduled arrival into FoodOrderDetail.
        row(find(picker, "BPL")).findViewById(R.id.order_food).performClick();
        Intent menu = shadowOf(picker).getNextStartedActivity();
        assertEquals(FoodMenuActivity.class.getName(), menu.getComponent().getClassName());
        FoodOrderDetail detail = menu.getParcelableExtra("FoodOrderDetail");
        assertEquals("BPL", detail.getStationCode());
        assertEquals("12002", detail.getTrainNo());
        assertEquals("4512087634", detail.getPNRNumber());
        assertEquals("2026-12-18", detail.getDeliveryDate());
        assertEquals("14:07", detail.getStationSTA());
    }

    @Test
    public void pickerWithoutARunningDateOrdersForToday() throws Exception {
        // Only the train number and name are given, so the delivery date in the detail is today's
        // local date, while the scheduled arrival still comes from the route.
        Intent intent = new Intent(App.getInstance(), ScheduleActivity.class).setAction("com.fensazo.schedule_food")
                .putExtra("TrainNo", "12002").putExtra("TrainName", "Bhopal Shatabdi");
        final Activity picker = start(intent);
        idleUntil(() -> find(picker, "BPL") != null);
        row(find(picker, "BPL")).findViewById(R.id.order_food).performClick();
        FoodOrderDetail detail = shadowOf(picker).getNextStartedActivity().getParcelableExtra("FoodOrderDetail");
        assertEquals(java.time.LocalDate.now().toString(), detail.getDeliveryDate());
        assertEquals("14:07", detail.getStationSTA());
    }

    @Test
    public void stationDetailsFoodCardOpensMenu() throws Exception {
        Activity pnr = openPnr();
        pnr.findViewById(R.id.butSchedule).performClick();
        final Activity schedule = start(shadowOf(pnr).getNextStartedActivity());
        idleUntil(() -> find(schedule, "BPL") != null);
        row(find(schedule, "BPL")).performClick();
        Activity station = start(shadowOf(schedule).getNextStartedActivity());
        // The card first asks for confirmation in a MaterialDialog; its positive button starts the
        // menu.
        station.findViewById(R.id.order_food_card_view).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent menu = shadowOf(station).getNextStartedActivity();
        assertEquals(FoodMenuActivity.class.getName(), menu.getComponent().getClassName());
        FoodOrderDetail detail = menu.getParcelableExtra("FoodOrderDetail");
        assertEquals("BPL", detail.getStationCode());
        assertEquals("12002", detail.getTrainNo());
        assertEquals("2026-12-18", detail.getDeliveryDate());
        assertEquals("14:07", detail.getStationSTA());
    }

    @Test
    public void menuCartCountsAndTotals() throws Exception {
        final FoodMenuActivity menu = (FoodMenuActivity) start(menuIntent());
        idleUntil(() -> find(menu, "Veg Thali") != null);
        TabLayout tabs = (TabLayout) menu.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Thali", tabs.getTabAt(0).getText());
        assertEquals("Snacks", tabs.getTabAt(1).getText());

        // Checkout from the action bar with an empty cart shows the no-item message instead of
        // starting the delivery form.
        shadowOf(menu).clickMenuItem(R.id.action_checkout);
        idle();
        assertNotNull(find(menu, menu.getString(R.string.no_item_cart)));
        assertNull(shadowOf(menu).getNextStartedActivity());

        // Two adds and one remove on Veg Thali plus one Special Veg Thali leave one of each: 157.5
        // + 231 = 388.5 over 2 items, and the badge shows the item count.
        tap(menu, "Veg Thali", R.id.add_food);
        tap(menu, "Veg Thali", R.id.add_food);
        tap(menu, "Special Veg Thali", R.id.add_food);
        tap(menu, "Veg Thali", R.id.remove_food);
        assertEquals("1", ((TextView) row(find(menu, "Veg Thali")).findViewById(R.id.purchase_count)).getText());
        assertEquals("2 items", text(menu, R.id.item_count));
        assertEquals("Rs. 388.5", text(menu, R.id.total_amount));
        assertEquals("2", text(menu, R.id.actionbar_notification_badge));

        // The cart spans tabs: a Samosa at 42 from the Snacks tab brings it to 3 items and 388.5 +
        // 42 = 430.5.
        tabs.getTabAt(1).select();
        idle();
        tap(menu, "Samosa (2 pcs)", R.id.add_food);
        assertEquals("3 items", text(menu, R.id.item_count));
        assertEquals("Rs. 430.5", text(menu, R.id.total_amount));
        assertEquals("3", text(menu, R.id.actionbar_notification_badge));

        // The checkout button hands the cart and the loaded menu's outlet to the delivery form,
        // with Veg Thali, id 1011, first and at a count of 1.
        menu.findViewById(R.id.checkout).performClick();
        Intent delivery = shadowOf(menu).getNextStartedActivity();
        assertEquals(FoodDeliveryActivity.class.getName(), delivery.getComponent().getClassName());
        ArrayList<Menu> cart = delivery.getParcelableArrayListExtra("SelectedMenus");
        assertEquals(3, cart.size());
        assertEquals(1011, cart.get(0).getItemId());
        assertEquals(1, cart.get(0).getPurchaseItemCount());
        FoodOrderDetail detail = delivery.getParcelableExtra("FoodOrderDetail");
        assertEquals("101", detail.getOutletId());
        assertEquals("0", detail.getOutletDeliveryCost());
    }

    @Test
    public void menuServerFailureOffersTryAgainAndLater() throws Exception {
        // The first menu load goes to a closed port, so the error dialog offers try again and
        // later; the working adapter is put back before try again so that the retry loads the
        // menu.
        RestAdapter backend = setAdapter("itlgoAdapter", unreachable());
        final FoodMenuActivity menu = (FoodMenuActivity) start(menuIntent());
        final MaterialDialog dialog = awaitAnswer();
        assertEquals(menu.getString(R.string.error_network_header), dialog.getTitleView().getText().toString());
        assertEquals(menu.getString(R.string.try_again), dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        assertEquals(menu.getString(R.string.later), dialog.getActionButton(DialogAction.NEGATIVE).getText().toString());
        setAdapter("itlgoAdapter", backend);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idleUntil(() -> find(menu, "Veg Thali") != null);

        setAdapter("itlgoAdapter", unreachable());
        // A second menu screen fails the same way; waiting for a dialog other than the first keeps
        // awaitAnswer from returning the old one, and later finishes the screen.
        final FoodMenuActivity later = (FoodMenuActivity) start(menuIntent());
        idleUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        awaitAnswer().getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(later.isFinishing());
    }

    @Test
    public void deliveryFormChecksEachFieldAndStoresContact() throws Exception {
        // The account added to the shadow AccountManager is what the email picker offers.
        shadowOf(AccountManager.get(App.getInstance())).addAccount(new Account("ravi@example.com", "com.google"));
        Intent intent = new Intent(App.getInstance(), FoodDeliveryActivity.class)
                .putExtra("FoodOrderDetail", bhopal())
                .putParcelableArrayListExtra("SelectedMenus", new ArrayList<Menu>());
        final FoodDeliveryActivity form = (FoodDeliveryActivity) start(intent);
        assertEquals("4512087634", text(form, R.id.pnr));
        assertEquals("", text(form, R.id.name));

        // Each tap on next puts its error on the first field still missing, in the order name,
        // email, mobile, coach, seat.
        assertEquals("Please enter your name", next(form, R.id.name));
        ((EditText) form.findViewById(R.id.name)).setText("Ravi Kumar");
        assertEquals("Please select your email", next(form, R.id.email));
        // The email is picked rather than typed: the tap opens a dialog listing the device
        // accounts, and tapping a row fills the field.
        form.findViewById(R.id.email).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        row(find(picker.getWindow().getDecorView(), "ravi@example.com")).performClick();
        idle();
        assertEquals("ravi@example.com", text(form, R.id.email));
        assertEquals("Please enter your mobile", next(form, R.id.mobile));
        // A five-digit and a ten-digit number are both refused, so the check is more than a length
        // test.
        for (String wrong : new String[]{"98765", "1234567890"}) {
            ((EditText) form.findViewById(R.id.mobile)).setText(wrong);
            assertEquals("Please enter valid mobile", next(form, R.id.mobile));
        }
        ((EditText) form.findViewById(R.id.mobile)).setText("9876543210");
        assertEquals("Please enter your coach", next(form, R.id.coach));
        ((EditText) form.findViewById(R.id.coach)).setText("C3");
        assertEquals("Please enter your seat", next(form, R.id.seat));
        ((EditText) form.findViewById(R.id.seat)).setText("45");
        // With every field valid, next shows no error and starts checkout.
        assertNull(next(form, R.id.seat));

        Intent checkout = shadowOf(form).getNextStartedActivity();
        assertEquals(FoodCheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        FoodOrderDetail detail = checkout.getParcelableExtra("FoodOrderDetail");
        assertEquals("Ravi Kumar", detail.getContactName());
        assertEquals("ravi@example.com", detail.getContactEmail());
        assertEquals("9876543210", detail.getContactMobile());
        assertEquals("C3", detail.getCoachNo());
        assertEquals("45", detail.getSeatNo());
        // The mobile is also written to PreferenceStore, outside the order detail.
        assertEquals("9876543210", PreferenceStore.getUserMobile(form));

        // The next order starts from what was stored
        FoodDeliveryActivity again = (FoodDeliveryActivity) start(intent.putExtra("FoodOrderDetail", detail));
        // A second form started from the filled detail shows every field and passes next at once.
        assertEquals("Ravi Kumar", text(again, R.id.name));
        assertEquals("ravi@example.com", text(again, R.id.email));
        assertEquals("9876543210", text(again, R.id.mobile));
        assertEquals("C3", text(again, R.id.coach));
        assertEquals("45", text(again, R.id.seat));
        assertNull(next(again, R.id.seat));
    }

    @Test
    public void checkoutSendsOrderKeepsUserIdAndOpensMyOrders() throws Exception {
        // A cart of three items at one each: 157.5 + 231 + 42 = 430.5 before any change.
        final FoodCheckoutActivity checkout = (FoodCheckoutActivity) start(checkoutIntent());
        assertEquals("Bhopal Shatabdi", text(checkout, R.id.train_name));
        assertEquals("2026-12-18", text(checkout, R.id.travel_date));
        assertEquals("Bhopal Jn", text(checkout, R.id.station_name));
        assertEquals("C3", text(checkout, R.id.coach));
        assertEquals("9876543210", text(checkout, R.id.mobile));
        assertEquals("Rs.430.5", text(checkout, R.id.sub_amount_label));
        // Adding a Veg Thali and removing the Special Veg Thali leaves 2 × 157.5 + 42 = 357.0.
        tap(checkout, "Veg Thali", R.id.add_food);
        tap(checkout, "Special Veg Thali", R.id.remove_food);
        assertEquals("Rs.357.0", text(checkout, R.id.sub_amount_label));
        // No user id is stored until the server accepts an order.
        assertEquals("", UserPrefs.getInstance(checkout).getUserId());

        // The server is shared by all tests, so its order count before the tap indexes this test's
        // order.
        int sent = server.orders().size();
        checkout.findViewById(R.id.butCheckOut).performClick();
        MaterialDialog dialog = awaitAnswer();
        assertEquals(checkout.getString(R.string.success), dialog.getTitleView().getText().toString());
        // The content ends with the cash-on-delivery total written with two decimals.
        assertTrue(dialog.getContentView().getText().toString().endsWith("Pay Rs. 357.00 on delivery."));

        JsonObject order = server.orders().get(sent);
        // The removed Special Veg Thali is left out of the lines, so two remain; quantity carries
        // the count while itemCustomerPayable stays the unit price 157.5, and the total is 357.0.
        assertEquals(2, order.getAsJsonArray("userOrderMenu").size());
        JsonObject line = order.getAsJsonArray("userOrderMenu").get(0).getAsJsonObject();
        assertEquals("1011", line.get("itemId").getAsString());
        assertEquals(2, line.get("quantity").getAsInt());
        assertEquals(157.5, line.get("itemCustomerPayable").getAsDouble(), 0);
        assertEquals("1022", order.getAsJsonArray("userOrderMenu").get(1).getAsJsonObject().get("itemId").getAsString());
        JsonObject info = order.getAsJsonObject("userOrderInfo");
        assertEquals(357.0, info.get("totalCustomerPayable").getAsDouble(), 0);
        assertEquals("101", info.get("order_outlet_id").getAsString());
        assertEquals("4512087634", info.get("pnr").getAsString());
        assertEquals("2026-12-18", info.get("date").getAsString());
        assertEquals("45", info.get("seat").getAsString());
        assertEquals("1", info.get("cod").getAsString());
        assertEquals("Ravi Kumar", order.getAsJsonObject("userBasicInfo").get("name").getAsString());
        assertEquals("14:07", order.getAsJsonObject("trainUpdateInfo").get("sta").getAsString());

        // After a successful order the stored user id is no longer empty.
        String userId = UserPrefs.getInstance(checkout).getUserId();
        assertTrue(userId.length() > 0);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent mine = shadowOf(checkout).getNextStartedActivity();
        assertEquals(FoodOrderActivity.class.getName(), mine.getComponent().getClassName());
        // These flags clear the task, so going back from my orders does not return to checkout.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, mine.getFlags());

        // My orders lists it, and a tap opens the tracking page in a viewing app
        final Activity orders = start(mine);
        // The orders list is loaded from the server for the stored user id.
        idleUntil(() -> find(orders, "Bhopal Junction Food Plaza") != null);
        View row = row(find(orders, "Bhopal Junction Food Plaza"));
        assertEquals("Bhopal Jn, Bhopal Shatabdi", ((TextView) row.findViewById(R.id.delivery_station_train)).getText());
        assertEquals("Rs. 357.0", ((TextView) row.findViewById(R.id.total_amount)).getText());
        assertEquals("Booked", ((TextView) row.findViewById(R.id.delivery_status)).getText());
        // Tapping an order opens the tracking page through an ACTION_VIEW intent for another app,
        // not through a screen of this one.
        row.performClick();
        Intent track = shadowOf(orders).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, track.getAction());
        assertEquals("https://www.travelkhana.com/travelkhana/jsp/trackOrder.html", track.getDataString());
    }

    @Test
    public void refusedOrFailedOrderSaysWhy() throws Exception {
        Intent intent = checkoutIntent();
        ((FoodOrderDetail) intent.getParcelableExtra("FoodOrderDetail")).setOutletId("201");
        final FoodCheckoutActivity checkout = (FoodCheckoutActivity) start(intent);
        int sent = server.orders().size();
        checkout.findViewById(R.id.butCheckOut).performClick();
        MaterialDialog dialog = awaitAnswer();
        assertEquals(checkout.getString(R.string.something_went_wrong), dialog.getTitleView().getText().toString());
        assertEquals("No food outlet 201 at station BPL", dialog.getContentView().getText().toString());
        // A refused order is not recorded by the server, no user id is stored and no further
        // screen opens.
        assertEquals(sent, server.orders().size());
        assertEquals("", UserPrefs.getInstance(checkout).getUserId());
        assertNull(shadowOf(checkout).getNextStartedActivity());

        // With the host unreachable, the failure shows as a toast rather than a dialog.
        setAdapter("itlgoAdapter", unreachable());
        checkout.findViewById(R.id.butCheckOut).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(checkout.getString(R.string.error_network_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myOrdersEmptyFailureAndRetry() throws Exception {
        // A new id on every run, so orders that earlier tests placed under other ids don't show
        // and the list starts empty.
        String rider = "rider-" + System.nanoTime();
        UserPrefs.getInstance(App.getInstance()).setUserId(rider);
        final Activity orders = start(new Intent(App.getInstance(), FoodOrderActivity.class));
        idleUntil(() -> find(orders, "Oh-no!") != null);
        assertNotNull(find(orders, "No order yet to make"));

        RestAdapter backend = setAdapter("itlgoAdapter", unreachable());
        // Try again with the host unreachable swaps the empty message for the network error
        // header.
        find(orders, orders.getString(R.string.try_again)).performClick();
        idleUntil(() -> find(orders, orders.getString(R.string.error_network_header)) != null);
        setAdapter("itlgoAdapter", backend);

        // An order placed while a user id is stored is kept under that id
        start(checkoutIntent()).findViewById(R.id.butCheckOut).performClick();
        // The order's answer must arrive before the id is checked; an id that is already stored is
        // kept, not replaced.
        awaitAnswer();
        assertEquals(rider, UserPrefs.getInstance(orders).getUserId());
        // Try again on the error view reloads the list, which now holds the order.
        find(orders, orders.getString(R.string.try_again)).performClick();
        idleUntil(() -> find(orders, "Bhopal Junction Food Plaza") != null);
    }

    @Test
    public void pushNamingTrackOrderOpensTrackingScreen() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The last argument is the click action that the notification's intent is built from.
        service.onMessageReceived(new RemoteMessage("server", null, "Food on its way",
                "Your order reaches Bhopal Jn at 14:07", "FOOD_TRACK_ORDER_ACTIVITY"));
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts its notification with id 0.
        Notification notification = shadowOf(manager).getNotification(0);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        // Resolving the saved intent through the package manager shows that the manifest maps it
        // to FoodTrackOrderActivity; start needs an explicit component, so the resolved class is
        // set before starting.
        ResolveInfo info = App.getInstance().getPackageManager().resolveActivity(intent, 0);
        assertEquals(FoodTrackOrderActivity.class.getName(), info.activityInfo.name);

        Activity track = start(intent.setClassName(info.activityInfo.packageName, info.activityInfo.name));
        // The tracking screen loads the tracking page into its WebView.
        assertEquals("https://www.travelkhana.com/travelkhana/jsp/trackOrder.html",
                shadowOf((WebView) track.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void foodEntriesStayHiddenWithFlagOff() throws Exception {
        // Turns the flag off inside the test; the @After method calls foodOff again.
        foodOff();
        Activity pnr = openPnr();
        assertEquals(View.GONE, pnr.findViewById(R.id.butOrderFood).getVisibility());

        Intent intent = new Intent(App.getInstance(), StationActivity.class).putExtra("StationCode", "BPL")
                .putExtra("StationName", "Bhopal Jn").putExtra("IsFoodAvailable", true)
                .putExtra("TrainNo", "12002").putExtra("StationSTA", System.currentTimeMillis());
        assertEquals(View.GONE, start(intent).findViewById(R.id.order_food_card_view).getVisibility());
        // The same intent after foodOn shows the card, so the flag is read when the screen is
        // created.
        foodOn();
        assertEquals(View.VISIBLE, start(intent).findViewById(R.id.order_food_card_view).getVisibility());
    }

    /** PNR status of 4512087634: Bhopal Shatabdi 12002 on 2026-12-18, New Delhi to Bhopal Jn. */
    private static Activity openPnr() throws Exception {
        // Searches the PNR and waits for the train name, which is filled once the status arrives.
        final Activity pnr = start(new Intent(App.getInstance(), PNRActivity.class));
        ((EditText) pnr.findViewById(R.id.txtSearch)).setText("4512087634");
        pnr.findViewById(R.id.butSearch).performClick();
        idleUntil(() -> text(pnr, R.id.train_name).length() > 0);
        return pnr;
    }

    /** The cart of the menu test, with the delivery form's details. */
    private static Intent checkoutIntent() {
        FoodOrderDetail detail = bhopal();
        detail.setOutletId("101");
        detail.setOutletDeliveryCost("0");
        detail.setContactName("Ravi Kumar");
        detail.setContactEmail("ravi@example.com");
        detail.setContactMobile("9876543210");
        detail.setCoachNo("C3");
        detail.setSeatNo("45");
        // Every item has a count of 1, so the checkout subtotal starts at 430.5.
        ArrayList<Menu> cart = new ArrayList<>();
        cart.add(item(1011, "Veg Thali", 157.5));
        cart.add(item(1012, "Special Veg Thali", 231));
        cart.add(item(1022, "Samosa (2 pcs)", 42));
        return new Intent(App.getInstance(), FoodCheckoutActivity.class).putExtra("FoodOrderDetail", detail)
                .putParcelableArrayListExtra("SelectedMenus", cart);
    }

    private static Menu item(int id, String name, double price) {
        Menu menu = new Menu();
        menu.setItemId(id);
        menu.setItemName(name);
        menu.setCustomerPayable(price);
        menu.setPurchaseItemCount(1);
        return menu;
    }

    /** Waits for a dialog with buttons, past the progress dialog. */
    private static MaterialDialog awaitAnswer() throws Exception {
        // The progress dialog shown while a request runs has no positive button text, so the
        // length check waits past it for the answer.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).getText().length() > 0);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps next on the delivery form; returns the error shown on the field (then cleared), or null. */
    private static String next(Activity form, int field) {
        form.findViewById(R.id.butNext).performClick();
        TextView view = (TextView) form.findViewById(field);
        CharSequence error = view.getError();
        // Clearing the error keeps a stale message from being read on the next call.
        view.setError(null);
        return error == null ? null : error.toString();
    }

    private static Intent menuIntent() {
        return new Intent(App.getInstance(), FoodMenuActivity.class).putExtra("FoodOrderDetail", bhopal());
    }

    /** Food at Bhopal Jn for PNR 4512087634, as the station picker orders it. */
    private static FoodOrderDetail bhopal() {
        FoodOrderDetail detail = new FoodOrderDetail();
        detail.setTrainNo("12002");
        detail.setTrainName("Bhopal Shatabdi");
        detail.setPNRNumber("4512087634");
        detail.setDeliveryDate("2026-12-18");
        detail.setStationCode("BPL");
        detail.setStationName("Bhopal Jn");
        // Seat and coach start empty, so the delivery form asks for them.
        detail.setStationSTA("14:07");
        detail.setStationETA("14:09");
        detail.setSeatNo("");
        detail.setCoachNo("");
        return detail;
    }

    /** Taps a button on the row of the named item. */
    private static void tap(Activity activity, String item, int button) {
        row(find(activity, item)).findViewById(button).performClick();
        idle();
    }

    /**
     * Starts the screen of the intent. Its window is shown before it resumes: on a phone both
     * happen in one step, so an answer to a load started on resume never finds the list detached.
     */
    private static Activity start(Intent intent) throws Exception {
        // Pausing first means the earlier screen leaves the bus before the new one registers.
        pauseScreens();
        // The intent must name its class, because the class is loaded from the component name.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(
                intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        resumed.add(screen.create().start().postCreate(null).visible().resume());
        return screen.get();
    }

    /**
     * Pauses the screens left in front, as a phone does when another opens; paused screens leave
     * the app's event bus, which every screen shares.
     */
    private static void pauseScreens() {
        for (ActivityController<? extends Activity> screen : resumed) screen.pause();
        resumed.clear();
    }

    private static String text(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        // A missing view reads as an empty string, so waits on the length of a text don't throw.
        return view == null ? "" : view.getText().toString();
    }

    /** The shown text view with exactly this text, or null. */
    private static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View v, String text) {
        // A hidden or gone view ends the search for its whole subtree, so text in invisible views
        // is never found.
        if (v.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares against the view's exact characters, styled text included.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** The list row holding the view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The view must sit inside a RecyclerView; the loop climbs to the child directly under it,
        // the row that a click should reach.
        return view;
    }
}
