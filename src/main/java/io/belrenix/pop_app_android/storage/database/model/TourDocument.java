/*
 * Realm model, also mapped by Gson from the JSON fields name, file and url, that holds three lists
 * of key/string entries for a tour document. Each getter that takes a lang argument walks its list
 * and returns one value for that language. Entries with key 0 count as candidates for every
 * language.
 */
package io.belrenix.pop_app_android.storage.database.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Model class for tour documents.
 */
public class TourDocument extends RealmObject {
    @SerializedName("name")
    private RealmList<RealmKeyStringEntry> name;
    @SerializedName("file")
    private RealmList<RealmKeyStringEntry> fileUrl;
    @SerializedName("url")
    private RealmList<RealmKeyStringEntry> url;

    /**
     * Keeps the last non-empty value whose key is 0 or lang, so list order decides between a key-0
     * entry and a lang entry. For example, [(0,"Guide"),(2,"Guida")] gives "Guida" for lang 2, and
     * the reversed order gives "Guide". Empty values are skipped, and no match returns "".
     */
    public String getName(int lang) {
        String tourName = "";
        for (RealmKeyStringEntry realmModel : getNameForeignFields()) {
            if (realmModel.getKey() == 0 ||
                    realmModel.getKey() == lang) {
                if (!TextUtils.isEmpty(realmModel.getValue())) {
                    tourName = realmModel.getValue();
                }
            }
        }
        return tourName;
    }

    /**
     * Passing 0 matches only key-0 entries.
     */
    public String getName() {
        return getName(0);
    }

    public String getFileUrl(int lang) {
        String tmpTourUrl = "";
        for (RealmKeyStringEntry realmModel : getFileUrlForeignFields()) {
            if (realmModel.getKey() == 0 ||
                    realmModel.getKey() == lang) {
                if (!TextUtils.isEmpty(realmModel.getValue())) {
                    tmpTourUrl = realmModel.getValue();
                }
            }
        }
        return tmpTourUrl;
    }

    public RealmList<RealmKeyStringEntry> getFileUrlForeignFields() {
        return fileUrl;
    }

    public RealmList<RealmKeyStringEntry> getNameForeignFields() {
        return name;
    }

    public void setName(RealmList<RealmKeyStringEntry> name) {
        this.name = name;
    }

    public void setFileUrl(RealmList<RealmKeyStringEntry> fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setUrl(RealmList<RealmKeyStringEntry> url) {
        this.url = url;
    }

    /**
     * Uses the same selection rule as getName, applied to the url list.
     */
    public String getUrl(int lang) {
        String tmpTourUrl = "";
        for (RealmKeyStringEntry realmModel : url) {
            if (realmModel.getKey() == 0 ||
                    realmModel.getKey() == lang) {
                if (!TextUtils.isEmpty(realmModel.getValue())) {
                    tmpTourUrl = realmModel.getValue();
                }
            }
        }
        return tmpTourUrl;
    }

    /**
     * True only when the url list is non-null and has at least one entry, whatever the entries'
     * values.
     */
    public boolean hasTourDocUrl() {
        return (url != null && !url.isEmpty());
    }
}
