/*
 * TextureView that hosts a GLMapViewRenderer and sends touch input to a gesture detector bound to
 * that renderer.
 */
package globus.glmap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

public class GLMapTextureView extends TextureView {
    public GLMapViewRenderer renderer;
    private GLMapGesturesDetector  gesturesDetector;

    /**
     * The context must be an Activity, because it is cast when the renderer is created.
     */
    public GLMapTextureView(Context context) {
        super(context);
        renderer = new GLMapViewRenderer((Activity) context);
        initView(context);
    }

    public GLMapTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new GLMapViewRenderer((Activity) context);
        initView(context);
    }

    public GLMapTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        renderer = new GLMapViewRenderer((Activity) context);
        initView(context);
    }

    /**
     * In edit mode nothing is attached and no gesture detector exists, so onTouchEvent returns
     * false.
     */
    private void initView(Context context) {
        if (!this.isInEditMode()) {
            // Setup the GL view with a custom renderer
            renderer = new GLMapViewRenderer((Activity) context);
            gesturesDetector = new GLMapGesturesDetector(renderer, new Handler());
            renderer.attachToTextureView(context, this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gesturesDetector != null)
            return gesturesDetector.onTouch(this, event);
        return false;
    }

    /**
     * Removes the surface texture listener before disposing the renderer; the renderer field still
     * refers to the disposed object afterwards.
     */
    public void dispose(){
        setSurfaceTextureListener(null);
        renderer.dispose();
    }
}
