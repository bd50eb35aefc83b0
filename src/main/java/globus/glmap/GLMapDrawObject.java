/*
 * Base for native objects that expose their draw order and a hidden flag.
 */
package globus.glmap;

public abstract class GLMapDrawObject extends GLNativeObject {
	GLMapDrawObject(long handle) {
		super(handle);
	}

	public native int		getDrawOrder();
	public native boolean	isHidden();
	public native void		setHidden(boolean is_hidden);
}
