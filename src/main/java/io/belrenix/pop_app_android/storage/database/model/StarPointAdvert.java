/*
 * Realm record keyed by star point id that holds key/text entries, from which getAdvertText picks
 * one string per language.
 */
package io.belrenix.pop_app_android.storage.database.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * advert (object)
 * starPointId (int)
 */
public class StarPointAdvert extends RealmObject {

    @PrimaryKey
    private int starPointId;
    private RealmList<RealmKeyStringEntry> advert;

    public StarPointAdvert() {

    }

    public int getStarPointId() {
        return starPointId;
    }

    public void setAdvert(RealmList<RealmKeyStringEntry> advert) {
        this.advert = advert;
    }

    public void setStarPointId(int starPointId) {
        this.starPointId = starPointId;
    }

    /**
     * Scans every entry and keeps the last one whose key is 0 or equals lang, so [(0,"A"),(3,"B")]
     * gives "B" for lang 3 and "A" for lang 5. With no match or an empty list it returns "".
     */
    public String getAdvertText(int lang){
        String adText = "";
        for(RealmKeyStringEntry realmModel: getNameForeignFields()){
            if (realmModel.getKey() == 0 ||
                    realmModel.getKey() == lang){
                adText = realmModel.getValue();
            }
        }
        return adText;
    }

    public RealmList<RealmKeyStringEntry> getNameForeignFields(){
        return advert;
    }
}
