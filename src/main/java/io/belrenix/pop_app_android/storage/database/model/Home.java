/*
 * Realm-persisted home record holding coordinates, a URL, a linked Location, and name and
 * description lists of key/value entries keyed by language id. Text lookups scan a whole list and
 * keep the last entry whose key is 0 or the requested id, so the order of entries decides the
 * result. An empty list gives "". getDescription takes the raw string from getHtmlDescription and
 * strips its markup.
 */
package io.belrenix.pop_app_android.storage.database.model;

import android.text.Html;

import io.realm.RealmList;
import io.realm.RealmObject;

public class Home extends RealmObject {

    protected int id;

    protected double lat;

    protected double lng;

    protected String url;

    protected Location location;

    private RealmList<RealmKeyStringEntry> description;

    private RealmList<RealmKeyStringEntry> name;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The loop never stops early, so a later key-0 entry overrides an earlier language match:
     * [(2,"A"),(0,"B")] with langId 2 returns "B". The name list must be set before this is
     * called.
     */
    public String getName(int langId) {

        String name = "";

        for (RealmKeyStringEntry item: this.name) {
            if (item.getKey() == 0 || item.getKey() == langId) {
                name = item.getValue();
            }
        }

        return name;
    }

    public String getNameByLangId(int langId){
        return getName(langId);
    }

    public String getDescription(int langId) {
        // return language specific fields, or default fields in getName() and getDescription if there aren't them

        String name;

        name = getHtmlDescription(langId);

        // Html.fromHtml parses the markup and toString drops the formatting spans, leaving plain
        // text.
        return Html.fromHtml(name).toString();

    }

    /**
     * Passing 0 matches only entries with key 0, the default-language entries.
     */
    public String getDescription() {
        return getDescription(0);
    }

    public String getHtmlDescription() {
        return getHtmlDescription(0);
    }

    /**
     * Uses the same last-match rule as getName, but returns the stored text with its markup
     * untouched.
     */
    public String getHtmlDescription(int langId) {

        String name = "";

        for (RealmKeyStringEntry item: description) {
            if (item.getKey() == 0 || item.getKey() == langId) {
                name = item.getValue();
            }
        }

        return name;
    }

    public RealmList<RealmKeyStringEntry> getDescriptionForeignFields(){
        return description;
    }

    public RealmList<RealmKeyStringEntry> getNameForeignFields(){
        return name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(RealmList<RealmKeyStringEntry> name) {
        this.name = name;
    }

    public void setDescription(RealmList<RealmKeyStringEntry> description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
