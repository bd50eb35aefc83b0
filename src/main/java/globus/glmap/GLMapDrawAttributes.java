package globus.glmap;

/**
 * Handle wrapping native draw attributes. It is built only inside the package from an existing
 * native handle.
 */
public class GLMapDrawAttributes extends GLNativeObject {
	GLMapDrawAttributes(long handle)
	{
		super(handle);
	}

	@Override
	protected native long	getDisposeFunction();

	/** Returns GLMapValue contains object text */
	public native GLMapValue getText();
	/** Returns GLMapValue contains object description */
	public native GLMapValue getDetailsDescription();
	/** Returns GLMapValue contains object details */
	public native GLMapValue getDetailsText();
	/** Returns GLMapValue with name of icon */
	public native GLMapValue getIconName();
	/** Returns icon-tint color of the object as an 32-bit integer */
	public native int getIconTint();
	/** Returns scale of the icon */
	public native float getIconScale();
}
