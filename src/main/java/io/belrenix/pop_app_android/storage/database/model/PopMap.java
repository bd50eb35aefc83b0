package io.belrenix.pop_app_android.storage.database.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.List;

/**
 * Information of one downloaded map
 */
public class PopMap extends RealmObject implements Serializable {

    /**
     * ID of downloaded resource on server
     */
    private int id;

    /**
     * Uid of resource on server
     */
    private String uid;

    /**
     * ID of account from popmap uri
     */
    private int accountId;

    /**
     * Popmap automaticly runs after opening the map
     */
    private boolean autoplay;

    /**
     * Location object, contains title and geolocations to center map
     */
    private PopMapLocation location;

    /**
     * Name and description of popmap
     */
    private Home home;

    private String coverPicture;

    private RealmList<TourDocument> tourDocuments;

    /**
     * Package code in which popmap contains
     */
    private String mapPackageCode;

    /**
     * Type of this map
     */
    private String type;

    /**
     * Describes this popmap in one place for each language
     */
    private RealmList<Package> packages;

    private String mapSdk;

    private String name;

    /**
     * Marker of new version of this map available
     */
    private boolean hasUpdate;

    /**
     * Version name of this Map
     */
    private String version;

    /**
     * Must be filled, usually through setPrimaryKey(), before the object is stored.
     */
    @PrimaryKey
    private String primaryKey;

    private int pointsCount;

    /**
     * Boxed so that a map with no rating can hold null; getRatingScore may return null.
     */
    private Float ratingScore;

    /**
     *
     * @return version
     */
    public String getVersion() {
        return version;
    }

    public String getCoverPicture() {
        return coverPicture;
    }

    /**
     * Builds the primary key from the map id followed by the account id.
     */
    public void setPrimaryKey() {
        // The key is the decimal digits of id and accountId joined with no separator, so id 12
        // with account 3 and id 1 with account 23 both give "123" and would collide on the primary
        // key.
        setPrimaryKey(String.format("%d%d", id, accountId));
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public String getLocationName(int languageId) {
        // Without a location an empty string is returned rather than null.
        return location != null ? location.getName(languageId) : "";
    }

    public PopMap() {
    }

    /**
     *
     * @return Id of map on server
     */
    public int getId() {
        return id;
    }

    /**
     *
     * @return name of the map
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @return points count
     */
    public int getPointsCount() {
        return pointsCount;
    }

    public void setPointsCount(int pointsCount) {
        this.pointsCount = pointsCount;
    }

    /**
     *
     * @return home object
     */
    public Home getHome() {
        return home;
    }

    public List<TourDocument> getTourDocuments() {
        return tourDocuments;
    }

    public int getAccountId() { return accountId; }

    public List<Package> getPackages() {
        return packages;
    }

    public String getPopMapTitle(int languageId) {
        // Returns the title of the first package whose language matches; later packages with the
        // same language are ignored.
        for (Package p : packages) {
            if (p.getLanguageId() == languageId) {
                return p.getPopMapTitle();
            }
        }
        // No package matches the language, so the first package's title is returned; an empty
        // packages list throws here instead of returning a default.
        return packages.get(0).getPopMapTitle();
    }

    public PopMapLocation getLocation() {
        return location;
    }

    public String getMapPackageCode() {
        return mapPackageCode;
    }

    public String getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public boolean isAutoplay() {
        return autoplay;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocation(PopMapLocation location) {
        this.location = location;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    public void setMapPackageCode(String mapPackageCode) {
        this.mapPackageCode = mapPackageCode;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setHome(Home home) {
        this.home = home;
    }

    public void setPackages(RealmList<Package> packages) {
        this.packages = packages;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public void setTourDocuments(RealmList<TourDocument> tourDocuments) {
        this.tourDocuments = tourDocuments;
    }

    public void setCoverPicture(String coverPicture) {
        this.coverPicture = coverPicture;
    }


    public void setRatingScore(Float ratingScore) {
        this.ratingScore = ratingScore;
    }

    /**
     * Returns the same stored value as getCoverPicture; no URL is built from it.
     */
    public String getCoverPictureUrl() {
        return coverPicture;
    }

    public Float getRatingScore() {
        return ratingScore;
    }

    public void setMapSdk(String mapSdk) {
        this.mapSdk = mapSdk;
    }

    public String getMapSdk() {
        return mapSdk;
    }
}
