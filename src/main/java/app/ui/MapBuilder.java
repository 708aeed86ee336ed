/*
 * Builds a new mutable HashMap of tracking parameters from one to seven key/value pairs. Each
 * overload calls the one with one pair fewer and then puts its own last pair, so pairs are
 * inserted in argument order and the one-pair version is where every map is created.
 */
package app.ui;

import java.util.HashMap;

import app.tracking.TrackingParameter;

/** Builds the parameter maps that go with tracking events, from key/value pairs. */
public final class MapBuilder {

    /**
     * Private, so no instance can be created from outside the class.
     */
    private MapBuilder() {
    }

    /**
     * HashMap accepts null keys and values, so a null argument becomes an entry rather than an
     * error.
     */
    public static HashMap<TrackingParameter, String> mapOf(TrackingParameter k1, String v1) {
        HashMap<TrackingParameter, String> map = new HashMap<>();
        map.put(k1, v1);
        return map;
    }

    public static HashMap<TrackingParameter, String> mapOf(TrackingParameter k1, String v1, TrackingParameter k2, String v2) {
        // A repeated key keeps the later value because put replaces: mapOf(A, "x", A, "y") gives
        // {A=y}.
        HashMap<TrackingParameter, String> map = mapOf(k1, v1);
        map.put(k2, v2);
        return map;
    }

    public static HashMap<TrackingParameter, String> mapOf(TrackingParameter k1, String v1, TrackingParameter k2, String v2,
                                                           TrackingParameter k3, String v3) {
        HashMap<TrackingParameter, String> map = mapOf(k1, v1, k2, v2);
        map.put(k3, v3);
        return map;
    }

    public static HashMap<TrackingParameter, String> mapOf(TrackingParameter k1, String v1, TrackingParameter k2, String v2,
                                                           TrackingParameter k3, String v3, TrackingParameter k4, String v4) {
        HashMap<TrackingParameter, String> map = mapOf(k1, v1, k2, v2, k3, v3);
        map.put(k4, v4);
        return map;
    }

    public static HashMap<TrackingParameter, String> mapOf(TrackingParameter k1, String v1, TrackingParameter k2, String v2,
                                                           TrackingParameter k3, String v3, TrackingParameter k4, String v4,
                                                           TrackingParameter k5, String v5) {
        HashMap<TrackingParameter, String> map = mapOf(k1, v1, k2, v2, k3, v3, k4, v4);
        map.put(k5, v5);
        return map;
    }

    public static HashMap<TrackingParameter, String> mapOf(TrackingParameter k1, String v1, TrackingParameter k2, String v2,
                                                           TrackingParameter k3, String v3, TrackingParameter k4, String v4,
                                                           TrackingParameter k5, String v5, TrackingParameter k6, String v6) {
        HashMap<TrackingParameter, String> map = mapOf(k1, v1, k2, v2, k3, v3, k4, v4, k5, v5);
        map.put(k6, v6);
        return map;
    }

    public static HashMap<TrackingParameter, String> mapOf(TrackingParameter k1, String v1, TrackingParameter k2, String v2,
                                                           TrackingParameter k3, String v3, TrackingParameter k4, String v4,
                                                           TrackingParameter k5, String v5, TrackingParameter k6, String v6,
                                                           TrackingParameter k7, String v7) {
        // Seven pairs is the largest overload; the returned map is mutable, so a caller can put
        // further pairs into it.
        HashMap<TrackingParameter, String> map = mapOf(k1, v1, k2, v2, k3, v3, k4, v4, k5, v5, k6, v6);
        map.put(k7, v7);
        return map;
    }
}
