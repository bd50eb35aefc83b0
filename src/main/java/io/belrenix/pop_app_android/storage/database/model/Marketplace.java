/*
 * Realm-persisted marketplace data holding per-language advert texts and links, a single fallback
 * link, and points that pair an integer map type with a nested Marketplace. Advert and link
 * lookups scan their list and keep the last entry whose key is 0 or the requested language id.
 * getLink starts from the fallback link, so that value survives only when no entry matches. Points
 * use exact key matching with no default key.
 */
package io.belrenix.pop_app_android.storage.database.model;

import android.text.TextUtils;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.List;

public class Marketplace extends RealmObject {
    private RealmList<RealmKeyStringEntry> advert;
    private RealmList<RealmKeyMarketPlaceEntry> points;
    private RealmList<RealmKeyStringEntry> links;
    private String link;


    public Marketplace(){}

    public String getAdvert(int langId) {
        // return language specific fields, or default fields in getAdvert(int langId) and  if there aren't them
        String text = "";

        // An empty advert list returns "".
        for (RealmKeyStringEntry item: advert) {
            if (item.getKey() == 0 || item.getKey() == langId) {
                text = item.getValue();
            }
        }

        return text;
    }

    /**
     * Returns null when no entry has this exact key. Key 0 gets no special treatment here.
     */
    public Marketplace getPointMplace(int mapType) {

        // last entry with a matching key wins
        Marketplace value = null;

        for (RealmKeyMarketPlaceEntry item: points) {

            if (item.getKey() == mapType) {
                value = item.getValue();
            }
        }
        return value;
    }

    public String getLink(int langId){
        // The fallback is replaced by any matching entry. With link "x" and no links it returns
        // "x", and with links [(0,"y")] it returns "y".
        String text = link;
        for (RealmKeyStringEntry item: links) {
            if (item.getKey() == 0 || item.getKey() == langId) {
                text = item.getValue();
            }
        }
        return text;
    }
    public boolean hasLink(){
        // Looks only at the fallback link field, not at the per-language links list.
        // TextUtils.isEmpty returns true for both null and "".
        return link != null && !TextUtils.isEmpty(link);
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setAdvert(RealmList<RealmKeyStringEntry> advert) {
        this.advert = advert;
    }

    public void setPoints(RealmList<RealmKeyMarketPlaceEntry> points) {
        this.points = points;
    }

    public void setLinks(RealmList<RealmKeyStringEntry> links) {
        this.links = links;
    }

    public List<RealmKeyStringEntry> getAdvert() {
        return advert;
    }

    public List<RealmKeyMarketPlaceEntry> getPoints() {
        return points;
    }

    public RealmList<RealmKeyStringEntry> getLinks() {
        return links;
    }
}
