/*
 * Stores one star point as a Realm record: coordinates, contact fields, category, images and name
 * and description lists with one entry per language id. The name and description getters choose a
 * language entry from those lists, and update copies most fields from another instance. Several
 * getters return fixed values instead of stored data.
 */
package io.belrenix.pop_app_android.storage.database.model;

import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.GeoCoords;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class StarPoint extends RealmObject {

    public int getOperatorId() {
        return operatorId;
    }

    /**
     * The id is the primary key, so each stored star point needs a distinct id.
     */
    @PrimaryKey
    private int id;

    public static final String LOCL_IMG_FLDR = "starLocationImages";

    private RealmList<RealmKeyStringEntry> description;

    private RealmList<RealmKeyStringEntry> name;

    private double lat;

    private double lng;

    private String website;

    private String email;

    private String phone;

    private Category category;

    private RealmList<String> images;

    private int operatorId;

    private Location location;

    private int popmapId;

    /**
     * The activation radius, bearing, number, uid and audio getters read no field and always
     * return 0, 0, -1, null and false.
     */
    public int getActivationRadius() {
        return 0;
    }

    public float getBearing() {
        return 0;
    }

    public int getNum() {
        return -1;
    }

    public String getUid() {
        return null;
    }

    public boolean hasAudio() {
        return false;
    }

    public StarPoint() {
    }

    /**
     * Copies operator, category, id, location, coordinates, images, name and description from
     * other; website, email, phone and popmapId keep their current values.
     */
    public void update(StarPoint other) {
        this.operatorId = other.operatorId;
        this.category = other.category;
        this.id = other.id;
        this.location = other.location;
        this.lat = other.lat;
        this.lng = other.lng;
        this.images = other.images;
        this.name = other.name;
        this.description = other.description;
    }

    public RealmList<String> getImages() {
        return this.images;
    }

    public Category getCategory() {
        return this.category;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Walks every entry and keeps the last one whose key is 0 or languageId, so a later default
     * entry can override an earlier exact match; for entries (2,"B") then (0,"A") with languageId
     * 2 the result is "A". Returns an empty string when nothing matches or the list is empty.
     */
    public String getName(int languageId) {
        String name = "";
        for(RealmKeyStringEntry value : this.name) {
            if(value.getKey()==0||value.getKey()==languageId) name = value.getValue();
        }
        return name;
    }

    /**
     * Passing 0 means only default-key entries match, and the last of them is returned.
     */
    public String getName() {
        return getName(0);
    }

    public String getNameByLangId(int languageId) {
        return getName(languageId);
    }

    /**
     * Both description getters delegate to getHtmlDescription, so the plain and HTML forms return
     * the same text.
     */
    public String getDescription(int languageId) {
        return getHtmlDescription(languageId);
    }

    public String getDescription() {
        return getDescription(0);
    }

    public String getHtmlDescription() {
        return getHtmlDescription(0);
    }

    /**
     * Uses the same rule as getName: the last entry keyed 0 or languageId wins, otherwise an empty
     * string.
     */
    public String getHtmlDescription(int languageId) {
        String desc = "";
        for(RealmKeyStringEntry value : this.description) {
            if(value.getKey() == 0 || value.getKey() == languageId) desc = value.getValue();
        }
        return desc;
    }

    /**
     * Builds a new GeoCoords on each call from lat and lng, with null as the third argument.
     */
    public GeoCoords getCoordinates() {
        return new GeoCoords(lat, lng, null);
    }

    public Location getLocation() {
        return this.location;
    }

    public String getWebsite() {
        return this.website;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getEmail() {
        return this.email;
    }

    public RealmList<RealmKeyStringEntry> getDescriptionForeignFields() {
        return this.description;
    }

    public RealmList<RealmKeyStringEntry> getNameForeignFields() {
        return this.name;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lang) {
        this.lng = lang;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDescription(RealmList<RealmKeyStringEntry> description) {
        this.description = description;
    }

    public void setName(RealmList<RealmKeyStringEntry> name) {
        this.name = name;
    }

    public void setImages(RealmList<String> images) {
        this.images = images;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setPopmapId(int popmapId) {
        this.popmapId = popmapId;
    }
}
