/*
 * Holds a native vector style parsed from a string by createStyle, loading the native library
 * first.
 */
package globus.glmap;

public class GLMapVectorStyle extends GLNativeObject
{
  static {
    GLMapManager.loadLibrary();
  }

  GLMapVectorStyle(long id)
  {
    super(id);
  }

  public static native GLMapVectorStyle createStyle(String str);

  protected native long getDisposeFunction();
}
