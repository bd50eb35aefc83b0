/*
 * Holds one marketplace entry as a Realm record: a price string, coordinates, link, text and uid,
 * tied by id to a point, a marketplace advertisement and a popmap.
 */
package io.belrenix.pop_app_android.storage.database.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PopmapMarketPlace extends RealmObject {
    String from_price;
    double lat;
    String link;
    double lng;
    int mktadv_id;
    /**
     * point_id is the primary key, so each stored record needs a distinct point id.
     */
    @PrimaryKey
    int point_id;
    int popMapId;
    String text;
    String uid;

    public void setFrom_price(String from_price) {
        this.from_price = from_price;
    }

    /**
     * The parameter is a boxed Double but the field is a primitive double, so passing null throws
     * a NullPointerException on unboxing; setLng and setPopMapId behave the same way.
     */
    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setMktadv_id(int mktadv_id) {
        this.mktadv_id = mktadv_id;
    }

    public void setPoint_id(int point_id) {
        this.point_id = point_id;
    }

    public void setPopMapId(Integer popMapId) {
        this.popMapId = popMapId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFrom_price() {
        return from_price;
    }

    /**
     * Boxes the primitive field, so this never returns null; a record whose latitude was never set
     * reads as 0.0.
     */
    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public int getMktadv_id() {
        return mktadv_id;
    }

    public int getPoint_id() {
        return point_id;
    }

    public Integer getPopMapId() {
        return popMapId;
    }

    public String getLink() {
        return link;
    }

    public String getText() {
        return text;
    }

    public PopmapMarketPlace() {
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
