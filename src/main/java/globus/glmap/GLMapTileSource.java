/*
 * Hooks for a tile source when it is attached to and detached from a map renderer.
 */
package globus.glmap;

public interface GLMapTileSource {
    void willAttach(GLMapViewRenderer viewRenderer);
    void willDetach(GLMapViewRenderer viewRenderer);
}
