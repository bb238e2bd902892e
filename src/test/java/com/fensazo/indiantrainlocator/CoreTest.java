/*
 * Checks the app's data layer without screens: the server config fetched through UserController,
 * CacheManager's expiry and removal, and PnrStore. It also covers StationDatabase's
 * nearest-station and text search, adapter setters, Train's route times, and the keyed saves of
 * TrainStore, StationStore and AlarmStore. Asynchronous answers are gathered into a list and
 * awaited with idleUntil. Everything else is read straight back from the stores, which the base
 * class drops after each test.
 */
package com.fensazo.indiantrainlocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fensazo.indiantrainlocator.adapter.FavTrainAdapter;
import com.fensazo.indiantrainlocator.adapter.ScheduleFoodAdapter;
import com.fensazo.indiantrainlocator.adapter.StationCompactAdapter;
import com.fensazo.indiantrainlocator.controllers.CacheManager;
import com.fensazo.indiantrainlocator.controllers.ResultCallback;
import com.fensazo.indiantrainlocator.controllers.UserController;
import com.fensazo.indiantrainlocator.db.AlarmStore;
import com.fensazo.indiantrainlocator.db.PnrStore;
import com.fensazo.indiantrainlocator.db.StationStore;
import com.fensazo.indiantrainlocator.db.TrainStore;
import com.fensazo.indiantrainlocator.entities.ITLFavTrain;
import com.fensazo.indiantrainlocator.entities.ITLPNR;
import com.fensazo.indiantrainlocator.entities.ITLPNRPassenger;
import com.fensazo.indiantrainlocator.entities.ITLStationAlarm;
import com.fensazo.indiantrainlocator.entities.ServerConfig;
import com.fensazo.indiantrainlocator.entities.Station;
import com.fensazo.indiantrainlocator.entities.StationCompact;
import com.fensazo.indiantrainlocator.entities.Train;
import com.fensazo.indiantrainlocator.entities.TrainPNR;
import com.fensazo.indiantrainlocator.util.ApiError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Inherits the backend and teardown of AppTestCase, so each test starts with empty stores and new
 * singletons.
 */
public class CoreTest extends AppTestCase {

    /**
     * A PNR template for the PNR test: %s takes the passenger array, so only the passengers differ
     * between saves and pnr_number stays the key that findPnr looks up.
     */
    private static final String PNR_JSON = "{\"pnr_number\":\"4412345678\",\"train_number\":\"12951\","
            + "\"train_name\":\"Mumbai Rajdhani\",\"class\":\"3A\",\"chart_prepared\":false,"
            + "\"travel_date\":{\"date\":\"2026-12-20\",\"timestamp\":1797696000000},"
            + "\"source\":{\"code\":\"MMCT\",\"name\":\"Mumbai Central\",\"time\":\"17:00\",\"timestamp\":1797757200000},"
            + "\"destination\":{\"code\":\"NDLS\",\"name\":\"New Delhi\",\"time\":\"08:32\",\"timestamp\":1797812520000},"
            + "\"board\":{\"code\":\"BVI\",\"name\":\"Borivali\",\"time\":\"17:22\",\"timestamp\":1797758520000},"
            + "\"alight\":{\"code\":\"NDLS\",\"name\":\"New Delhi\",\"time\":\"08:32\",\"timestamp\":1797812520000},"
            + "\"passenger\":[%s]}";

    private static TrainPNR pnr(String passengers) {
        return new Gson().fromJson(String.format(PNR_JSON, passengers), TrainPNR.class);
    }

    @Test
    public void appAdaptersUseTheEndpointsGivenByTheProperties() throws Exception {
        final List<Object> answers = new ArrayList<>();
        // Failures are recorded too, so a failing fetch still ends the wait and then fails at the
        // cast below instead of timing out.
        UserController.getInstance().fetchServerConfig(new ResultCallback<ServerConfig>() {
            @Override
            public void onResult(ServerConfig result) {
                answers.add(result);
            }

            @Override
            public void onFailure(ApiError error) {
                answers.add(error);
            }
        });
        idleUntil(() -> !answers.isEmpty());
        // The value comes from the BackendServer, so a match shows the request reached the
        // endpoint set by useForApp.
        assertEquals("613", ((ServerConfig) answers.get(0)).getAppVersionCode());
    }

    @Test
    public void cacheReturnsWhatWasPutAndMissesAfterExpiryAndRemove() throws Exception {
        final List<Object> answers = new ArrayList<>();
        CacheManager.CacheCallback<String> callback = new CacheManager.CacheCallback<String>() {
            @Override
            public void onSuccess(String value) {
                answers.add(value);
            }

            @Override
            public void onError(Exception e) {
                answers.add(e);
            }
        };
        // Gson needs the full generic type of the stored entry, which the anonymous TypeToken
        // subclass captures.
        java.lang.reflect.Type type = new TypeToken<CacheManager.CacheEntry<String>>() { }.getType();

        CacheManager.put("KEY", "value", 60);
        CacheManager.get("KEY", type, callback);
        idleUntil(() -> answers.size() == 1);
        assertEquals("value", answers.get(0));

        // A lifetime of 0 makes the entry stale as soon as it is written, so the lookup reports an
        // exception instead of the value.
        CacheManager.put("OLD", "value", 0);
        CacheManager.get("OLD", type, callback);
        idleUntil(() -> answers.size() == 2);
        assertTrue(answers.get(1) instanceof Exception);

        CacheManager.remove("KEY");
        // Leaves time for the removal to take effect before the lookup is issued.
        Thread.sleep(200);
        CacheManager.get("KEY", type, callback);
        idleUntil(() -> answers.size() == 3);
        assertTrue(answers.get(2) instanceof Exception);
    }

    @Test
    public void savedPnrKeepsItsPassengersAndASecondSaveReplacesThem() {
        PnrStore store = PnrStore.getInstance();
        // The first save holds three passengers, one of them waitlisted with an empty seat; the
        // second save holds two, one of them in a new seat.
        store.saveTrainPnr(pnr("{\"seat_number\":\"B1,12\",\"status\":\"CNF\"},{\"seat_number\":\"B1,13\",\"status\":\"CNF\"},"
                + "{\"seat_number\":\"\",\"status\":\"WL 4\"}"));
        store.saveTrainPnr(pnr("{\"seat_number\":\"B1,12\",\"status\":\"CNF\"},{\"seat_number\":\"B2,40\",\"status\":\"CNF\"}"));

        // The same pnr_number saved twice gives one row, and its passengers are the second save's:
        // two seats including B2,40, not a merge of four or five.
        assertEquals(1, store.getAllPnrs().size());
        ITLPNR stored = store.findPnr("4412345678");
        assertEquals("MMCT", stored.getFromStationCode());
        List<String> seats = new ArrayList<>();
        for (ITLPNRPassenger passenger : stored.getITLPNRPassengerList()) {
            seats.add(passenger.getSeatNumber());
        }
        assertEquals(2, seats.size());
        assertTrue(seats.contains("B2,40"));
        // Converting the stored row back to a TrainPNR keeps the same two passengers.
        assertEquals(2, TrainPNR.to(stored).getPassengers().size());
    }

    @Test
    public void stationDatabaseFindsTheNearestStationsInOrderAndSearchesCodesAndNames() {
        StationDatabase database = new StationDatabase(App.getInstance());
        // For this point BPL is nearest and RKMP next; the loop below checks that the whole list
        // is in non-decreasing distance.
        List<StationCompact> nearest = database.getNearestStations(23.26, 77.42);
        assertEquals("BPL", nearest.get(0).getStationCode());
        assertEquals("RKMP", nearest.get(1).getStationCode());
        for (int i = 1; i < nearest.size(); i++) {
            assertTrue(nearest.get(i - 1).getDistance() <= nearest.get(i).getDistance());
        }
        assertEquals(1.1, nearest.get(0).getDistance(), 0.05);

        List<String> codes = new ArrayList<>();
        // A lowercase name search returns both NDLS and DLI, and KMP, a part of the code RKMP,
        // puts that station first.
        for (StationCompact station : database.searchStations("delhi")) {
            codes.add(station.getStationCode());
        }
        assertTrue(codes.contains("NDLS") && codes.contains("DLI"));
        assertEquals("RKMP", database.searchStations("KMP").get(0).getStationCode());
    }

    @Test
    public void adaptersKeepAListHandedToThemAgain() {
        // Each setter gets the very list its adapter was built with; a setter that cleared its own
        // list before adding the new one would empty it, and the count would drop to 0.
        List<StationCompact> stations = new ArrayList<>(List.of(new StationCompact("Bhopal Jn", "BPL", 23.2661, 77.4126)));
        StationCompactAdapter compact = new StationCompactAdapter(stations);
        compact.setStations(stations);
        assertEquals(1, compact.getItemCount());
        List<Station> route = new ArrayList<>(List.of(new Station()));
        ScheduleFoodAdapter food = new ScheduleFoodAdapter(App.getInstance(), route, new Date());
        food.setStations(route);
        assertEquals(1, food.getItemCount());
        List<ITLFavTrain> favourites = new ArrayList<>(List.of(new ITLFavTrain(1L)));
        FavTrainAdapter favourite = new FavTrainAdapter(favourites);
        favourite.setTrains(favourites);
        assertEquals(1, favourite.getItemCount());
    }

    @Test
    public void trainTimesAtAStationOffTheRouteAreEmpty() {
        // Route times are minutes: sta_min 1952 runs past one day, and 1952 - 1440 = 512 minutes
        // is shown as 08:32 AM.
        Train train = new Gson().fromJson("{\"number\":\"12951\",\"route\":[{\"station_code\":\"MMCT\",\"std_min\":1020},"
                + "{\"station_code\":\"NDLS\",\"sta_min\":1952}]}", Train.class);
        assertEquals("08:32 AM", train.destinationArrivalTime("NDLS"));
        // A station code that is not on the route gives an empty string, not an exception, for
        // both the arrival and the departure lookup.
        assertEquals("", train.destinationArrivalTime("BPL"));
        assertEquals("", train.sourceDepartureTime("BPL"));
    }

    @Test
    public void storesSaveAndReadBackOneRowPerKey() {
        Train train = new Gson().fromJson("{\"number\":\"12951\",\"name\":\"Mumbai Rajdhani\",\"run_days\":[\"Mon\"],"
                + "\"station_list\":\"MMCT &rArr; NDLS\"}", Train.class);
        TrainStore trains = TrainStore.getInstance();
        trains.saveTrain(train);
        trains.saveTrain(train);
        // Saving the same train twice leaves one row; the favourite list likewise keeps one entry
        // per train number, and removeFavTrain by that number empties it.
        assertEquals(1, trains.getAllTrains().size());
        trains.saveFavTrain(Train.toITLFavTrain(train));
        trains.saveFavTrain(Train.toITLFavTrain(train));
        assertEquals("12951", trains.getFavTrains().get(0).getTrainNumber());
        assertEquals(1, trains.getFavTrains().size());
        trains.removeFavTrain("12951");
        assertTrue(trains.getFavTrains().isEmpty());

        StationStore stations = StationStore.getInstance();
        stations.saveStation(new StationCompact("New Delhi", "NDLS", 28.6419, 77.2194));
        stations.saveStation(new StationCompact("New Delhi", "NDLS", 28.6419, 77.2194));
        // The identical second save leaves one row.
        assertEquals(1, stations.getAllStations().size());

        AlarmStore alarms = AlarmStore.getInstance();
        long now = System.currentTimeMillis();
        alarms.saveAlarm(new ITLStationAlarm(now, "Bhopal Jn", "BPL", 23.2661, 77.4126, 3600000L, 2000f, now, true));
        alarms.saveAlarm(new ITLStationAlarm(now + 1, "Bhopal Jn", "BPL", 23.2661, 77.4126, 3600000L, 1000f, now, true));
        // The two alarms differ in their first argument and their distance but share BPL;
        // findAlarm by station returns the second save's 1000, and deleteAlarmsByStation then
        // leaves none for BPL.
        assertEquals(1000f, alarms.findAlarm("BPL").getDistance(), 0);
        alarms.deleteAlarmsByStation("BPL");
        assertNull(alarms.findAlarm("BPL"));
    }
}
