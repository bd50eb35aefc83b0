/*
 * Persists a category in Realm with an id, a URL and names in several languages, held as int key
 * to string entries. getName(), getNameByLangId and getName(int) all resolve through the last, and
 * equality rests on id.
 */
package io.belrenix.pop_app_android.storage.database.model;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Implements category bean
 */
public class Category extends RealmObject implements Serializable {

    private int id;
    private RealmList<RealmKeyStringEntry> name;
    private String url;

    public Category() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Language 0 matches only the entries keyed 0.
     */
    public String getName() {
        return getName(0);
    }

    /**
     * Example: for language 2 over entries (0,"A"), (2,"B"), (0,"C") the result is "C"; with no
     * match or no entries it stays empty.
     */
    public String getName(int languageId) {
        String name = "";
        // entries with key 0 count for every language; the last matching entry wins
        for (RealmKeyStringEntry entry : this.name) {
            if ((entry.getKey() == 0) || (entry.getKey() == languageId)) {
                name = entry.getValue();
            }
        }

        return name;
    }

    public String getNameByLangId(int languageId) {
        return getName(languageId);
    }

    @Override
    public boolean equals(Object object) {
        return object != null && object instanceof Category && ((Category) object).getId() == this.getId();
    }

    public RealmList<RealmKeyStringEntry> getNameForeignFields() {
        return name;
    }

    public void setName(RealmList<RealmKeyStringEntry> name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
