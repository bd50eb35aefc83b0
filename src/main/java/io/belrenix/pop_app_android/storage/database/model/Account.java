/*
 * Persists an account in Realm: operator and group identity, branding, a keyed list of
 * advertisements, marketplace and admin settings, and a download option kept as a raw string.
 * Every advertisement query walks advertisementList: getAdvertisement picks one entry by key,
 * getAdvertisementLinkList keeps entries that have a marketplace, and hasAdvertisementLinks builds
 * on that filter to look for a link. The colour-taking getBrandingData and getDownloadOption
 * return fallbacks where the stored value is null. Equality rests on the primary key id alone.
 */
package io.belrenix.pop_app_android.storage.database.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Account extends RealmObject implements Serializable {

    /**
     * Parsed from the stored downloadOption string by getDownloadOption; FULL_LIGHT is what any
     * unrecognised or missing value becomes.
     */
    public enum DownloadOption {
        FULL_LIGHT,
        FULL
    }

    /**
     * Realm primary key, and the only field equals compares.
     */
    @PrimaryKey
    private int id;


    /**
     * Pairs of int key and Advertisement. The lookup methods iterate it with for-each, which
     * throws NullPointerException if the list was never set.
     */
    protected RealmList<RealmKeyAdvertisementEntry> advertisementList;
    private boolean allowTfModel;

    private BrandingData brandingData;

    private String date;

    private int operatorId;

    private String operatorName;

    private long groupId;

    private String hashTag;

    private boolean marketPlaceEnabled;
    //"full" selects FULL, anything else FULL_LIGHT
    private String downloadOption;
    private int adminCode;

    public Account() {
    }

    // returns the advertisement of the last entry with the given key
    public Advertisement getAdvertisement(int key) {
        Advertisement advertisement = null;

        // There is no break, so every entry is visited: with duplicate keys the later one
        // overwrites, and if no key matches the result stays null.
        for (RealmKeyAdvertisementEntry entry : advertisementList) {
            if (entry.getKey() == key) {
                advertisement = entry != null ? entry.getValue() : null;
            }
        }

        return advertisement;
    }

    /*THIS METHOD WILL RETURN ALL ADVERTS WHICH HAVE MARKETPLACE NOT NULL
     * WE CAN HAVE THREE CASES FOR CLASS HOLDER 1- MARKET PLACE NULL
     * 2- MARKETPLACE NOT NULL - AND LINK IS NOT NULL
     * 3- MARKETPLACE NOT NULL - AND LINK IS NULL
     * IN ALL CASES , RETURN ALL MARKETPLACE NOT NULL ADVERT , AND USE LINK AFTER
    * */
    public List<RealmKeyAdvertisementEntry> getAdvertisementLinkList() {
        // A fresh ArrayList filled in list order, so callers can change it without touching
        // advertisementList.
        List<RealmKeyAdvertisementEntry> localAdvertisementList = new ArrayList<>();

        for (RealmKeyAdvertisementEntry entry : advertisementList) {
            Advertisement advertisement = entry.getValue();
            if (advertisement != null && advertisement.getMarketplace() != null) {
                localAdvertisementList.add(entry);
            }
        }

        return localAdvertisementList;
    }

    /*RETURNS TRUE IF ANY MARKETPLACE HAS A LINK*/
    public boolean hasAdvertisementLinks() {
        List<RealmKeyAdvertisementEntry> localAdvertisementList = getAdvertisementLinkList();

        // Stops at the first marketplace that reports a link; an empty filtered list yields false.
        for (RealmKeyAdvertisementEntry entry : localAdvertisementList) {
            Advertisement advertisement = entry.getValue();
            if (advertisement != null && advertisement.getMarketplace() != null && advertisement.getMarketplace().hasLink()) {
                return true;
            }
        }
        return false;
    }

    public String getDate() {
        return date;
    }

    public boolean isMarketPlaceEnabled() {
        return marketPlaceEnabled;
    }

    @Override
    public boolean equals(Object object) {
        boolean retVal = false;

        if (object == null) {
            return retVal;
        }

        // isAssignableFrom also lets subclasses of Account through, so a subclass instance with
        // the same id counts as equal.
        if (!Account.class.isAssignableFrom(object.getClass())) {
            return retVal;
        }

        Account accountToCompare = (Account) object;

        // Only id matters: two accounts with id 7 but different operator names are equal.
        if (this.id == accountToCompare.id) {
            retVal = true;
        }
        return retVal;
    }


    public BrandingData getBrandingData(String headerTextColor, String starPointColor, String homeIconColor) {
        // With no stored branding, returns a new BrandingData holding just these three colours,
        // its other fields left null or false; it is not attached to this account.
        return getBrandingData() == null ? BrandingData.defaultBrandingData(headerTextColor, starPointColor, homeIconColor) : getBrandingData();
    }

    public int getId() {
        return id;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getHashTag() {
        return hashTag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAllowTfModel(boolean allowTfModel) {
        this.allowTfModel = allowTfModel;
    }

    public void setBrandingData(BrandingData brandingData) {
        this.brandingData = brandingData;
    }

    public void setAdvertisementList(RealmList<RealmKeyAdvertisementEntry> advertisementList) {
        this.advertisementList = advertisementList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHashTag(String hashTag) {
        this.hashTag = hashTag;
    }

    public void setMarketPlaceEnabled(boolean marketPlaceEnabled) {
        this.marketPlaceEnabled = marketPlaceEnabled;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public BrandingData getBrandingData() {
        return brandingData;
    }

    public void setDownloadOption(String downloadOption) {
        this.downloadOption = downloadOption;
    }

    public DownloadOption getDownloadOption() {
        // Null gives FULL_LIGHT; otherwise the match against "FULL" ignores case, so "Full" gives
        // FULL while "full_light" gives FULL_LIGHT.
        return downloadOption == null ? DownloadOption.FULL_LIGHT : downloadOption.equalsIgnoreCase(DownloadOption.FULL.name()) ? DownloadOption.FULL : DownloadOption.FULL_LIGHT;
    }

    public void setAdminCode(int adminCode) {
        this.adminCode = adminCode;
    }

    public int getAdminCode() {
        return adminCode;
    }

    public boolean isAllowTfModel() {
        return false;
    }
}
