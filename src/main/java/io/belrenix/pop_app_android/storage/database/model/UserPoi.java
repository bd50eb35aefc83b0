/*
 * Realm record for a point of interest with coordinates, a location id, text fields and an image
 * name and path. It is keyed by an int id that both constructors seed from the current clock.
 */
package io.belrenix.pop_app_android.storage.database.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class UserPoi extends RealmObject {
    @PrimaryKey
    private int id;
    private String imageName;
    private int locationId;
    private double lat;
    private double lng;
    private String name;
    private String description;
    private String address;
    private String imagePath;
    private String type;

    public UserPoi() {
        // The id is the current epoch time in whole seconds, narrowed to int, so a clock reading
        // of 12 345 ms gives 12. Two objects built within the same second get the same primary
        // key.
        setId((int) (new Date().getTime() / 1000L));
    }

    /**
     * A null poi leaves the clock-based id and default field values. Otherwise the id is replaced
     * by the source's id, and its name, description, latitude, longitude and location id are
     * copied across.
     */
    public UserPoi(UserPoi poi) {
        setId((int) (new Date().getTime() / 1000L));
        if (poi != null) {
            setId(poi.getId());
            setDescription(poi.getDescription());
            setName(poi.getName());
            setLat(poi.getLat());
            setLng(poi.getLng());
            setLocationId(poi.getLocationId());
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(double lat) {
        this.lat = lat;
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

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getId() {
        return id;
    }
}
