package com.fensazo.indiantrainlocator.util;

/**
 * Base32 geohashes of 12 characters, and the neighbouring cells of a hash.
 */
public class GeoHashes {
    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";
    private static final int PRECISION = 12;

    public static String encode(double lat, double lng) {
        double[] latRange = {-90, 90};
        double[] lngRange = {-180, 180};
        StringBuilder hash = new StringBuilder();
        boolean evenBit = true;
        int bit = 0;
        int ch = 0;
        while (hash.length() < PRECISION) {
            double[] range = evenBit ? lngRange : latRange;
            double value = evenBit ? lng : lat;
            double mid = (range[0] + range[1]) / 2;
            ch <<= 1;
            if (value >= mid) {
                ch |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            evenBit = !evenBit;
            if (++bit == 5) {
                hash.append(BASE32.charAt(ch));
                bit = 0;
                ch = 0;
            }
        }
        return hash.toString();
    }

    /**
     * The cell itself and its eight neighbours, each quoted as an SQL literal and joined by
     * commas, e.g. 'tsq4p','tsq4r',...
     */
    public static String getNeighbors(String hash) {
        double[] box = decode(hash);
        double latStep = box[1] - box[0];
        double lngStep = box[3] - box[2];
        double lat = (box[0] + box[1]) / 2;
        double lng = (box[2] + box[3]) / 2;
        StringBuilder neighbors = new StringBuilder();
        for (int dLat = -1; dLat <= 1; dLat++) {
            for (int dLng = -1; dLng <= 1; dLng++) {
                double nLat = Math.max(-89.999999, Math.min(89.999999, lat + dLat * latStep));
                double nLng = lng + dLng * lngStep;
                nLng = nLng > 180 ? nLng - 360 : nLng < -180 ? nLng + 360 : nLng;
                if (neighbors.length() > 0) {
                    neighbors.append(',');
                }
                neighbors.append('\'').append(encode(nLat, nLng), 0, hash.length()).append('\'');
            }
        }
        return neighbors.toString();
    }

    /**
     * Returns {minLat, maxLat, minLng, maxLng} of the cell.
     */
    private static double[] decode(String hash) {
        double[] latRange = {-90, 90};
        double[] lngRange = {-180, 180};
        boolean evenBit = true;
        for (char c : hash.toCharArray()) {
            int value = BASE32.indexOf(c);
            for (int mask = 16; mask > 0; mask >>= 1) {
                double[] range = evenBit ? lngRange : latRange;
                double mid = (range[0] + range[1]) / 2;
                if ((value & mask) != 0) {
                    range[0] = mid;
                } else {
                    range[1] = mid;
                }
                evenBit = !evenBit;
            }
        }
        return new double[]{latRange[0], latRange[1], lngRange[0], lngRange[1]};
    }
}
