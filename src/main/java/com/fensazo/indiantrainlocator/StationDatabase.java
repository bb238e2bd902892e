/*
 * Reads railway stations from a bundled SQLite asset named "stations" through SQLiteAssetHelper.
 * Each public query opens a readable database, maps rows of code, name, latitude and longitude
 * into StationCompact objects (unparsable coordinates become 0), and closes the database in a
 * finally block. The nearest-station lookup encodes the position as a geohash and queries a set of
 * neighbouring hash prefixes, shortening the prefix until more than three stations turn up. It
 * then assigns each result a great-circle distance in kilometres, rounded to one decimal, and
 * sorts the list ascending. Exceptions are caught, so callers receive an empty list, an empty
 * string or null instead.
 */
package com.fensazo.indiantrainlocator;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fensazo.indiantrainlocator.entities.StationCompact;
import com.fensazo.indiantrainlocator.util.GeoHashes;
import com.fensazo.indiantrainlocator.util.NumberParser;

import timber.log.Timber;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class StationDatabase extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper {
    protected static String TAG = "StationSQLiteAssetHelper";

    public StationDatabase(Context context) {
        // Database name "stations", schema version 2; forced upgrade to 2 makes SQLiteAssetHelper
        // replace any older installed copy with the bundled asset instead of running upgrade
        // scripts.
        super(context, "stations", null, 2);
        setForcedUpgrade(2);
    }

    /**
     * Gets the great-circle distance between two locations (spherical law of cosines).
     *
     * @param startLat latitude of start point
     * @param startLng longitude of start point
     * @param endLat   latitude of end point
     * @param endLng   longitude of end point
     * @return the distance between two points in meters
     */
    private static double greatCircleDistance(double startLat,
                                              double startLng,
                                              double endLat,
                                              double endLng) {
        // Spherical law of cosines: acos of the combined terms is the central angle in radians,
        // which is scaled to metres. Example: two equator points one degree apart give an angle of
        // 0.0174533 rad, and 0.0174533 × 6.3781E06 ≈ 111,318 m.
        double startLatRad = Math.toRadians(startLat);
        double startLngRad = Math.toRadians(startLng);
        double endLatRad = Math.toRadians(endLat);
        double endLngRad = Math.toRadians(endLng);

        double sinProduct = Math.sin(startLatRad) * Math.sin(endLatRad);
        return Math.acos(Math.cos(startLatRad) * Math.cos(endLatRad) * Math.cos(endLngRad - startLngRad) + sinProduct)
                * 6.3781E06;
    }

    /**
     * Expects a comma-separated list of SQL string literals that is placed directly in the IN
     * clause, and a database the caller already opened and will close. The prefix length comes
     * from the first entry minus two characters, for example "'tdr1w'" (7 characters) gives
     * substr(geohash,1,5), so every entry must have the same length.
     */
    private List<StationCompact> queryStationsByHashes(SQLiteDatabase db, String hashes) {
        List<StationCompact> stations = new ArrayList<>();
        // An empty list string returns an empty list without touching the database.
        if (!hashes.equals("")) {
            try {
                // base the length of filter on length of first code
                int length = hashes.contains(",")
                        ? hashes.split(",")[0].trim().length() - 2
                        : hashes.trim().length() - 2;
                String sql = "SELECT code, name, lat, lng FROM Stations WHERE substr(geohash,1," + length + ") in (" + hashes + ")";
                Timber.tag(TAG).d(sql);
                Cursor cursor = db.rawQuery(sql, null);
                if (cursor.moveToFirst()) {
                    do {
                        StationCompact stationCompact = new StationCompact();
                        stationCompact.setStationName(cursor.getString(1));
                        stationCompact.setStationCode(cursor.getString(0));
                        // Coordinates are stored as text and parsed here; a value that fails to
                        // parse becomes 0.
                        stationCompact.setLatitude(NumberParser.parseDoubleOrDefault(cursor.getString(2), 0));
                        stationCompact.setLongitude(NumberParser.parseDoubleOrDefault(cursor.getString(3), 0));
                        stations.add(stationCompact);
                    } while (cursor.moveToNext());

                }
                cursor.close();
            } catch (Exception e) {
                // On failure the error is logged and any rows added before the exception are still
                // returned.
                Timber.tag(TAG).e(e.getCause(), "Error getStationsByHashes::%s", hashes);
            }
        }
        return stations;
    }

    /**
     * Gets the station name by its code.
     * @param stationCode the station code
     * @return station name
     */
    public String getStationNameByCode(String stationCode) {
        // Returns an empty string for an empty code or when no station matches.
        String name = "";
        if (!stationCode.equals("")){
            SQLiteDatabase db = getReadableDatabase();
            try {
                String sql = "SELECT name FROM Stations WHERE code = ?";
                Timber.tag(TAG).d(sql);
                // The code is upper-cased and bound as a parameter; if several rows match, the
                // last one read wins because each loop pass overwrites name.
                Cursor cursor = db.rawQuery(sql, new String[]{stationCode.toUpperCase()});
                if (cursor.moveToFirst()) {
                    do {
                        name = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception ignored) {

            }finally {
                if (db.isOpen()) db.close();
            }
        }

        return name;
    }

    public List<StationCompact> getNearestStations(double lat, double lng) {
        // US symbols force '.' as the decimal separator so Double.parseDouble can read the
        // formatted text in any device locale; for example 12,345 m becomes 12.345 km, then
        // "12.3", then 12.3.
        DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
        SQLiteDatabase db = getReadableDatabase();
        List<StationCompact> stationCompacts = new ArrayList<>();
        try {
            String hash = GeoHashes.encode(lat, lng);
            int len = hash.length();
            if (len > 3) {
                // Tries prefix lengths 7, 6, 5 and 4 in turn, each covering a wider area. The loop
                // stops as soon as more than three stations are found; otherwise the length-4
                // result is kept even if it has three or fewer stations.
                for (int i = 7; i > 3; i--) {
                    String prefixHashes = hash.substring(0, i);
                    String neighbors = GeoHashes.getNeighbors(prefixHashes);
                    stationCompacts = queryStationsByHashes(db, neighbors);
                    try {
                        if (stationCompacts.size() > 3) break;
                    } catch (Exception ignored) {
                        return stationCompacts;
                    }
                }
            }

            for (StationCompact stationCompact : stationCompacts) {
                double distance = greatCircleDistance(lat,
                        lng,
                        stationCompact.getLatitude(),
                        stationCompact.getLongitude());
                // Distance is stored in kilometres with one decimal, so stations closer than 50 m
                // compare as 0.0.
                stationCompact.setDistance(Double.parseDouble(df.format(distance / 1000)));
            }

            // Nearest first; Collections.sort is stable, so stations with equal rounded distances
            // keep their query order.
            Collections.sort(stationCompacts, new Comparator<StationCompact>() {
                @Override
                public int compare(StationCompact s1, StationCompact s2) {
                    int val = 0;
                    if (s1.getDistance() < s2.getDistance()) {
                        val = -1;
                    } else if (s1.getDistance() == s2.getDistance()) {
                        val = 0;
                    } else {
                        val = 1;
                    }
                    return val;
                }
            });

        } catch (Exception ignored) {
        } finally {
            if (db.isOpen()) db.close();
        }

        return stationCompacts;
    }

    public List<StationCompact> getStations(int limit) {
        List<StationCompact> stationCompacts = new ArrayList<>();
        // Zero or negative limits fall back to 10 rows.
        if (limit < 1) limit = 10;
        SQLiteDatabase db = getReadableDatabase();

        try {
            // Returns the first rows in alphabetical order by name, with no location filter.
            String sql = "SELECT code, name, lat, lng FROM Stations ORDER BY name LIMIT " + String.valueOf(limit);
            Timber.tag(TAG).d(sql);
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    StationCompact stationCompact = new StationCompact();
                    stationCompact.setStationName(cursor.getString(1));
                    stationCompact.setStationCode(cursor.getString(0));
                    stationCompact.setLatitude(NumberParser.parseDoubleOrDefault(cursor.getString(2), 0));
                    stationCompact.setLongitude(NumberParser.parseDoubleOrDefault(cursor.getString(3), 0));
                    stationCompacts.add(stationCompact);
                } while (cursor.moveToNext());

            }
            cursor.close();
        } catch (Exception ignored) {
        } finally {
            if (db.isOpen()) db.close();
        }

        return stationCompacts;
    }

    /**
     * Returns null for an empty or null code, when nothing matches, or when the query fails.
     * Unlike getStationNameByCode, the code is matched exactly as given, without upper-casing.
     */
    public StationCompact getStationByCode(String stationCode) {
        StationCompact stationCompact = null;
        if (!TextUtils.isEmpty(stationCode)) {
            SQLiteDatabase db = getReadableDatabase();

            try {
                String sql = "SELECT code, name, lat, lng FROM Stations"
                        + " WHERE code = ? ORDER BY name LIMIT 1";
                Timber.tag(TAG).d(sql);
                Cursor cursor = db.rawQuery(sql, new String[]{stationCode});
                if (cursor.moveToFirst()) {
                    do {
                        stationCompact = new StationCompact();
                        stationCompact.setStationName(cursor.getString(1));
                        stationCompact.setStationCode(cursor.getString(0));
                        stationCompact.setLatitude(NumberParser.parseDoubleOrDefault(cursor.getString(2), 0));
                        stationCompact.setLongitude(NumberParser.parseDoubleOrDefault(cursor.getString(3), 0));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception ignored) {
            } finally {
                if (db.isOpen()) db.close();
            }
        }
        return stationCompact;
    }

    /**
     * Matches the query as a substring of either the code or the name; SQLite LIKE ignores case
     * for ASCII letters, and any '%' or '_' in the query acts as a wildcard. An empty query
     * returns an empty list.
     */
    public List<StationCompact> searchStations(String query) {
        List<StationCompact> stationCompacts = new ArrayList<>();
        if (!query.equals("")) {
            SQLiteDatabase db = getReadableDatabase();

            try {
                String sql = "SELECT code, name, lat, lng FROM Stations"
                        + " WHERE code like ? or name like ?";
                Timber.tag(TAG).d(sql);
                String pattern = "%" + query + "%";
                Cursor cursor = db.rawQuery(sql, new String[]{pattern, pattern});
                if (cursor.moveToFirst()) {
                    do {
                        StationCompact stationCompact = new StationCompact();
                        stationCompact.setStationName(cursor.getString(1));
                        stationCompact.setStationCode(cursor.getString(0));
                        stationCompact.setLatitude(NumberParser.parseDoubleOrDefault(cursor.getString(2), 0));
                        stationCompact.setLongitude(NumberParser.parseDoubleOrDefault(cursor.getString(3), 0));
                        stationCompacts.add(stationCompact);
                    } while (cursor.moveToNext());

                }
                cursor.close();
            } catch (Exception ignored) {
            } finally {
                if (db.isOpen()) db.close();
            }
        }

        return stationCompacts;
    }
}
