/*
 * Holds a latitude and longitude fixed at construction, with no setters, equals or hashCode, so
 * two instances with the same values still compare unequal.
 */
package geo;

/**
 * A position in degrees, as delivered by location.Notifier.
 */
public class LocationCoordinates {

    private final double latitude;
    private final double longitude;

    public LocationCoordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "LocationCoordinates(" + latitude + ", " + longitude + ")";
    }
}
