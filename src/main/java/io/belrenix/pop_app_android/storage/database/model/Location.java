/*
 * Realm-persisted location with an id, a name and a title. The SerializedName annotations bind
 * Gson to JSON keys of the same names. Through LocationInterface, callers can read it without
 * depending on the Realm class.
 */
package io.belrenix.pop_app_android.storage.database.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Location extends RealmObject implements LocationInterface{

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("title")
    private String title;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Realm needs a public no-argument constructor to create model instances.
     */
    public Location() {
        super();
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
