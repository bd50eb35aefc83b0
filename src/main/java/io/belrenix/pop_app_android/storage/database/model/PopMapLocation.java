package io.belrenix.pop_app_android.storage.database.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Location of a PopMap
 */
public class PopMapLocation extends RealmObject implements LocationInterface {

    /**
     * map location id on server
     */
    @PrimaryKey
    private int id;

    /**
     * location name list
     */
    private RealmList<RealmKeyStringEntry> name;


    public int getId() {
        return id;
    }

    /**
     * Always the first entry regardless of its key; throws when the list is empty.
     */
    public String getName() {
        return name.get(0).getValue();
    }

    /**
     * get location name for language
     * @param languageId requested language id
     * @return the last name entry matching the language or the default key 0, otherwise the first entry
     */
    public String getName(int languageId) {
        // Starts from the first entry, so an empty name list throws here.
        String name = this.name.get(0).getValue();
        for(RealmKeyStringEntry value : this.name) {
            // Entries are scanned to the end and each match overwrites the previous one, so the
            // last entry keyed 0 or languageId wins, whichever of the two it is.
            if(value.getKey()==0||value.getKey()==languageId) name = value.getValue();
        }
        return name;
    }

    public RealmList getNameForeignFields() {
        return name;
    }

    public PopMapLocation(){

    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(RealmList<RealmKeyStringEntry> name) {
        this.name = name;
    }

    @Override
    public String getTitle() {
        return getName();
    }
}
