/*
 * Thread that frees native data for wrappers the garbage collector found unreachable. Live
 * references form a doubly linked list headed by first, which keeps the phantom references
 * themselves reachable until they are handled. Removal marks a reference by linking it to itself.
 * The pool thread and explicit dispose calls both go through the synchronized removeReference, so
 * only the caller that unlinks a reference frees it.
 */
package globus.glmap;

import java.lang.ref.ReferenceQueue;

class GLNativeObjectPool extends Thread
{
  private final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();

  private GLNativeObject.Reference first;

  GLNativeObjectPool()
  {
  }

  synchronized GLNativeObject.Reference addReference(Object referent, long id, long disposeFunction)
  {
    GLNativeObject.Reference reference = new GLNativeObject.Reference(referent, id, disposeFunction, referenceQueue);
    if(first != null) {
      reference.next = first;
      first.prev = reference;
    }
    first = reference;
    return reference;
  }

  synchronized boolean removeReference(GLNativeObject.Reference reference)
  {
    // Self-linked means already removed, so whichever of dispose and collection comes second does
    // nothing.
    if(reference.next == reference) {
      return false;
    }

    if(first == reference) {
      if(reference.next != null) {
        first = reference.next;
      }
      else {
        first = reference.prev;
      }
    }
    if(reference.next != null) {
      reference.next.prev = reference.prev;
    }
    if(reference.prev != null) {
      reference.prev.next = reference.next;
    }

    reference.next = reference;
    reference.prev = reference;
    return true;
  }

  @Override
  public void run()
  {
    while (true) {
      try {
        // Blocks for one enqueued reference, then drains the rest without blocking; an interrupt
        // ends the thread.
        GLNativeObject.Reference reference = (GLNativeObject.Reference)referenceQueue.remove();
        if(reference != null && removeReference(reference)) {
            GLNativeObject.disposeNativeData(reference.disposeFunction, reference.id);
        }
      }
      catch (InterruptedException ie) {
        break;
      }

      // Remove all queued references
      while (true) {
        GLNativeObject.Reference reference = (GLNativeObject.Reference)referenceQueue.poll();
        if(reference == null) {
          break;
        }
        if(removeReference(reference)) {
          GLNativeObject.disposeNativeData(reference.disposeFunction, reference.id);
        }
      }
    }
  }
}
