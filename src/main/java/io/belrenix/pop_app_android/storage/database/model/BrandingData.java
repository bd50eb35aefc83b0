/*
 * Holds an account's visual branding in Realm: colours as strings for the header, sidebar, home
 * icon and star points, a logo URL with the path of its downloaded copy, and an info page with its
 * enable flag. defaultBrandingData builds the fallback that Account returns when no branding is
 * stored. Being Serializable, an instance can also travel as a Java-serialized object.
 */
package io.belrenix.pop_app_android.storage.database.model;

import io.realm.RealmObject;

import java.io.Serializable;

public class BrandingData extends RealmObject implements Serializable {

    private static final String LOG_TAG = "BrandingDataServer";
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after recompiling,
     * as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 7684336212130313472L;

    private String headerColor;
    private String headerIconColor;
    private String headerTextColor;

    private String sidebarColor;
    private String sidebartextColor;
    private String homeIconColor;

    private String urlLogo;
    private boolean infoPageEnabled;


    private String starPointColor;

    private String infoPage;

    // path to the downloaded logo
    private String localLogoPath;

    public String getUrlLogo() {
        return urlLogo;
    }

    public boolean isInfoPageEnabled() {
        return infoPageEnabled;
    }

    public String getInfoPage() {
        // Null becomes empty text, so callers can show or test the page without a null check.
        return infoPage != null ? infoPage : "";
    }

    /**
     * The result is a plain new object, not stored in Realm; only the three given colours are set,
     * so for example infoPageEnabled is false and getInfoPage returns empty text.
     */
    public static BrandingData defaultBrandingData(String headerTextColor, String starPointColor, String homeIconColor) {
        BrandingData brandingData = new BrandingData();

        brandingData.setHeaderTextColor(headerTextColor);
        brandingData.setStarPointColor(starPointColor);
        brandingData.setHomeIconColor(homeIconColor);

        return brandingData;
    }

    public void setHeaderColor(String headerColor) {
        this.headerColor = headerColor;
    }

    public void setHeaderIconColor(String headerIconColor) {
        this.headerIconColor = headerIconColor;
    }

    public void setHeaderTextColor(String headerTextColor) {
        this.headerTextColor = headerTextColor;
    }

    public void setSidebarColor(String sidebarColor) {
        this.sidebarColor = sidebarColor;
    }

    public void setSidebartextColor(String sidebartextColor) {
        this.sidebartextColor = sidebartextColor;
    }

    public void setHomeIconColor(String homeIconColor) {
        this.homeIconColor = homeIconColor;
    }

    public void setUrlLogo(String urlLogo) {
        this.urlLogo = urlLogo;
    }

    public void setInfoPageEnabled(boolean infoPageEnabled) {
        this.infoPageEnabled = infoPageEnabled;
    }

    public void setStarPointColor(String starPointColor) {
        this.starPointColor = starPointColor;
    }

    public void setInfoPage(String infoPage) {
        this.infoPage = infoPage;
    }

    public void setLocalLogoPath(String localLogoPath) {
        this.localLogoPath = localLogoPath;
    }

    public String getHomeIconColor() {
        return homeIconColor;
    }

    public String getHeaderColor() {
        return headerColor;
    }

    public String getHeaderTextColor() {
        return headerTextColor;
    }

    public String getHeaderIconColor() {
        return headerIconColor;
    }

    public String getStarPointColor() {
        return starPointColor;
    }
}
