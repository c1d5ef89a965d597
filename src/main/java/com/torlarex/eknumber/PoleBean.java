/*
 * Value type for one place, filled by SecondActivity from the JSON asset and by Utility from saved
 * lines. Sorting uses the distance alone, and toString doubles as the saved line format, so its
 * field order must match the parsing in Utility.getCartListNew.
 */
package com.torlarex.eknumber;

/**
 * One place: its address, its position and its distance in kilometres from the phone. Places sort
 * nearest first, and toString gives "lat;lng;address;distance", which MapShowActivity splits.
 */
public class PoleBean implements Comparable<PoleBean> {
    String address;
    double distance, lati, longi;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getLati() {
        return lati;
    }

    public void setLati(double lati) {
        this.lati = lati;
    }

    public double getLongi() {
        return longi;
    }

    public void setLongi(double longi) {
        this.longi = longi;
    }

    @Override
    public int compareTo(PoleBean other) {
        // Double.compare gives a total order in which NaN sorts last. Places at equal distances
        // keep their list order under the stable Collections.sort.
        return Double.compare(distance, other.distance);
    }

    @Override
    public String toString() {
        // The address must hold no ';' or newline, because Utility.getCartListNew splits on both
        // when it reads the line back.
        return lati + ";" + longi + ";" + address + ";" + distance;
    }
}
