/*
 * Tile source whose attach and detach hooks do nothing.
 */
package globus.glmap;

public class GLMapVectorTileSource implements GLMapTileSource
{
  @Override
  public void willAttach(GLMapViewRenderer mapView)
  {
  }

  @Override
  public void willDetach(GLMapViewRenderer mapView)
  {
  }
}
