/*
 * Android SurfaceView that hosts a map. It creates a GLMapViewRenderer, registers it for surface
 * callbacks and routes touch events to a gesture detector driving that renderer.
 */
package globus.glmap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

public class GLMapView extends SurfaceView
{
  public GLMapViewRenderer renderer;

  private GLMapGesturesDetector gesturesDetector;

  public GLMapView(Context context) {
    super(context);
    initView(context);
  }

  public GLMapView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public GLMapView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    // Skipped in layout-editor preview, which leaves renderer and gesturesDetector null; otherwise
    // the context must be an Activity because it is cast.
    if (!isInEditMode()) {
      renderer = new GLMapViewRenderer((Activity)context);
      gesturesDetector = new GLMapGesturesDetector(renderer, new Handler());
      renderer.attachToSurfaceView(context, this);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return gesturesDetector != null && gesturesDetector.onTouch(this, event);
  }

  public void dispose() {
    // Unregistered first so later surface events do not reach the disposed renderer.
    getHolder().removeCallback(renderer);
    renderer.dispose();
  }
}
