/*
 * Base for Java wrappers of native handles. Construction registers, with the shared pool, a
 * phantom reference carrying the handle and its dispose function. The handle is then freed at most
 * once, either by an explicit dispose or by the pool after garbage collection.
 */
package globus.glmap;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;

abstract public class GLNativeObject
{
  long id;
  private final Reference reference;

  public GLNativeObject(long id)
  {
    this.id = id;
    reference = GLMapManager.nativeObjectPool.addReference(this, id, getDisposeFunction());
  }

  static native void disposeNativeData(long disposeFunction, long id);

  protected abstract long getDisposeFunction();

  public void dispose()
  {
    long nativeId = id;
    // Zeroed first; native data is freed only if this call, and not the pool, unlinked the
    // reference.
    id = 0L;

    if(GLMapManager.nativeObjectPool.removeReference(reference)) {
      disposeNativeData(reference.disposeFunction, nativeId);
    }
  }

  static final class Reference extends PhantomReference<Object>
  {
    long id;
    long disposeFunction;
    Reference next;
    Reference prev;

    Reference(Object referent, long id, long disposeFunction, ReferenceQueue<Object> queue)
    {
      super(referent, queue);
      this.id = id;
      this.disposeFunction = disposeFunction;
    }
  }
}
