/*
 * Receives a single progress value each time work advances.
 */
package globus.glmap;

public interface ProgressCallback
{
    public abstract void progress(double progress);
}
