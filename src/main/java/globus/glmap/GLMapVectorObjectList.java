/*
 * Wraps a native, index-addressed list of vector objects with insertion, removal, per-object tags,
 * lookup, bounding box and clustering. The public constructor allocates a new empty native list
 * through create(), and the private one adopts a handle made natively.
 */
package globus.glmap;

public class GLMapVectorObjectList extends GLNativeObject
{
  private GLMapVectorObjectList(long id)
  {
    super(id);
  }

  public GLMapVectorObjectList()
  {
    super(create());
  }

  public native void insertObject(long index, GLMapVectorObject vectorObject);

  public native boolean updatePoint(long layer, double x, double y);
  public native boolean addPoint(long layer, double x, double y);

  public native void remove(long index);

  public native void setObjectTag(long index, String key, String value);
  /**
   * Like setObjectTag, but the key and value are cut to the given maximum sizes.
   */
  public native void setObjectTagTruncated(long index, String key, String value, int maxKeySize, int maxValueSize);

  public native GLMapVectorObject get(long index);

  public native long indexOf(GLMapVectorObject vectorObject);

  public native GLMapBBox getBBox();

  public native GLMapVectorObject[] toArray();

  public native long size();

  public native GLMapVectorObjectList[] cluster(double minPixelsBetweenPoints);

  public native GLMapVectorObject find(String key, String value);

  public native GLMapVectorObject findNearPoint(long layer, long point, GLMapViewRenderer viewRenderer, MapPoint pt, double dp_error);

  static native long create();

  protected native long getDisposeFunction();
}
