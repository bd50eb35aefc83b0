/*
 * Callbacks that supply a marker object's location and fill native marker data for one object or
 * for a union of count objects.
 */
package globus.glmap;

public abstract class GLMapMarkerStyleCollectionDataCallback {
    public abstract MapPoint getLocation(Object obj);
    public abstract void fillData(Object obj, long markerData);
    public abstract void fillUnionData(int count, long markerData);
}
