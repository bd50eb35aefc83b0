package globus.glmap;

/** An error reported by the map SDK (download, route, style parsing). */
public class GLMapError {
    /**
     * Error text as the SDK reports it.
     */
    public final String message;

    public GLMapError(String message) {
        this.message = message;
    }
}
