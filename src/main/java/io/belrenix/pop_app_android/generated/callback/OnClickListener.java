/*
 * Turns a view click into a call on one shared Listener, passing along the integer id fixed at
 * construction so a single listener can tell which source was clicked.
 */
package io.belrenix.pop_app_android.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;

    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callerView) {
        this.mListener._internalCallbackOnClick(this.mSourceId, callerView);
    }

    public  interface  Listener {
        public void _internalCallbackOnClick(int sourceId , android.view.View callerView);
    }

}
