/*
 * Persists a located spot in Realm: coordinates, an activation radius, a sound URL, operator and
 * location ids, and the StarPointAdverts attached to it. Setters fill it in, getters expose the
 * coordinates, radius, sound and adverts, and identity rests on the primary key id.
 */
package io.belrenix.pop_app_android.storage.database.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class AdvertSpot extends RealmObject implements Serializable {

    @PrimaryKey
    private int id;

    private double lng;
    private double lat;
    private int locationId;
    private int operatorId;
    private int radius;
    private String soundUrl;
    private RealmList<StarPointAdvert> starPointAdverts;

    public int getId() {
        return id;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    /**
     * Returns the value stored by setRadius, under a different name.
     */
    public int getActivationRadius() {
        return radius;
    }

    public RealmList<StarPointAdvert> getStarPointAdverts() {
        return starPointAdverts;
    }

    @Override
    public boolean equals(Object anObject) {
        // Compares only id; instanceof already rejects null and other types, so a spot with the
        // same id but other coordinates counts as equal.
        return anObject instanceof AdvertSpot && ((AdvertSpot) anObject).getId() == getId();
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

    public void setStarPointAdverts(RealmList<StarPointAdvert> starPointAdverts) {
        this.starPointAdverts = starPointAdverts;
    }
}
