/*
 * Wraps a native map geometry object (a point, multiline or polygon) built from map or geographic
 * coordinates or parsed from GeoJSON. Its tags, geometry and bounding box are read through native
 * calls. The class initializer loads the native library before any native method runs. Parsing
 * returns either a list or an error object, and the throwing variants turn the error into an
 * exception. The updateDrawAttributes overloads resolve draw attributes against a style and cache
 * them in drawAttributes.
 */
package globus.glmap;

import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GLMapVectorObject extends GLNativeObject implements GLMapTagsContainer
{
  @Retention(RetentionPolicy.SOURCE)
  static public @interface Type
  {
    int Unknown = 0;
    int Point = 1;
    int Line = 2;
    int Polygon = 4;
    /**
     * Bit flags: All is 1 | 2 | 4 = 7, so a mask can test any combination of the three kinds.
     */
    int All = Point | Line | Polygon;
  }

  static {
    GLMapManager.loadLibrary();
  }

  public GLMapDrawAttributes drawAttributes;

  @Override
  public boolean equals(Object obj)
  {
    // Equality is decided natively by isEqual and paired with the native hashCode; null or any
    // other type is unequal.
    return obj instanceof GLMapVectorObject && isEqual((GLMapVectorObject)obj);
  }

  public static native GLMapVectorObject createPolygon(MapPoint[][] exterior, MapPoint[][] interior);

  public static native GLMapVectorObject createPolygonGeo(MapGeoPoint[][] exterior, MapGeoPoint[][] interior);

  public static native GLMapVectorObject createMultiline(MapPoint[][] lines);

  public static native GLMapVectorObject createMultilineGeo(MapGeoPoint[][] lines);

  public static native GLMapVectorObject createGeoPoint(MapGeoPoint pt);

  public static native GLMapVectorObject createPoint(MapPoint pt);

  public static native GLMapVectorObject createGeoLine(MapPoint pt1, MapPoint pt2, double elevationStep);

  public static GLMapVectorObjectList createFromGeoJSONOrThrow(String json) throws Exception
  {
    // The native parser returns a GLMapVectorObjectList on success or a GLMapError on failure; any
    // other result is reported with the fixed text NoMessage.
    Object obj = createFromGeoJSONOrError(json);
    if(obj instanceof GLMapVectorObjectList) {
      return (GLMapVectorObjectList)obj;
    }
    else {
      throw new Exception(obj instanceof GLMapError ? ((GLMapError)obj).message : "NoMessage");
    }
  }

  public static GLMapVectorObjectList createFromGeoJSONStreamOrThrow(InputStream in) throws Exception
  {
    Object obj = createFromGeoJSONStreamOrError(in);
    if(obj instanceof GLMapVectorObjectList) {
      return (GLMapVectorObjectList)obj;
    }
    else {
      throw new Exception(obj instanceof GLMapError ? ((GLMapError)obj).message : "NoMessage");
    }
  }

  /**
   * Private, so instances are made here or by native code, wrapping an existing native handle.
   */
  private GLMapVectorObject(long id)
  {
    super(id);
  }

  public native int getType();

  public native MapPoint findNearestPoint(GLMapViewRenderer renderer, MapPoint point, double maxDistance);

  public native GLMapBBox getBBox();

  public native MapPoint point();

  public native MapPoint[][] getMultilinePoints();

  public native MapGeoPoint[][] getMultilineGeoPoints();

  public native String asGeoJSON();

  public native int compare(GLMapVectorObject other);

  public native int hashCode();


  public static native Object createFromGeoJSONOrError(String json);

  public static native Object createFromGeoJSONStreamOrError(InputStream in);

  public native GLMapValue valueForKey(String key);

  public native void setValueForKey(String key, String value);

  public native GLMapValue[] valuesForKey(String key);

  private native boolean isEqual(GLMapVectorObject other);

  private native GLMapDrawAttributes getDrawAttributes(GLMapViewRenderer renderer, GLMapVectorCascadeStyle style);

  private native GLMapDrawAttributes getDrawAttributes2(GLMapVectorCascadeStyle style, GLMapLocaleSettings localeSettings, int dpi);


  public native GLMapValue localizedName(GLMapLocaleSettings localeSettings);

  public boolean updateDrawAttributes(GLMapViewRenderer renderer, GLMapVectorCascadeStyle style)
  {
    // The result is cached even when null, so a false return also clears any earlier attributes.
    drawAttributes = getDrawAttributes(renderer, style);
    return drawAttributes != null;
  }

  public boolean updateDrawAttributes(GLMapViewRenderer renderer)
  {
    drawAttributes = getDrawAttributes(renderer, null);
    return drawAttributes != null;
  }

  public boolean updateDrawAttributes(GLMapVectorCascadeStyle style, GLMapLocaleSettings localeSettings, int dpi)
  {
    // Resolves without a renderer, using explicit locale settings and screen density in dpi
    // instead.
    drawAttributes = getDrawAttributes2(style, localeSettings, dpi);
    return drawAttributes != null;
  }

  protected native long getDisposeFunction();
}
