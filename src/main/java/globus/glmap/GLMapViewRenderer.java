/*
 * Drives map rendering on an Android SurfaceView or TextureView. It owns a native map state and
 * receives surface lifecycle callbacks. It creates the native render thread on the first surface
 * size it sees and only resizes it after that. Tile sources, elevation flags and fps are kept in
 * fields for createRenderThread and are pushed to the native side directly only once the thread
 * exists. Losing a surface pauses rendering, and a TextureView's texture is kept so a later attach
 * can resume on it.
 */
package globus.glmap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GLMapViewRenderer extends GLNativeObject implements SurfaceHolder.Callback2, TextureView.SurfaceTextureListener
{
  /**
   * Source-only annotation, so only these int values exist at run time.
   */
  @Retention(RetentionPolicy.SOURCE)
  static public @interface GLMapTileState
  {
    int NoData = 0;
    int Unknown = 1;
    int Loaded = 2;
  }

  /**
   * Placement codes taken by setAttributionPosition; Hidden is 6.
   */
  @Retention(RetentionPolicy.SOURCE)
  static public @interface GLMapPlacement
  {
    int TopLeft = 0;
    int TopCenter = 1;
    int TopRight = 2;
    int BottomLeft = 3;
    int BottomCenter = 4;
    int BottomRight = 5;
    int Hidden = 6;
  }

  /**
   * Receives a captured frame as width × height packed ARGB ints.
   */
  public interface ScreenCaptureRawCallback
  {
    void screenCaptured(int[] data, int width, int height);
  }

  public interface ScreenCaptureCallback
  {
    void screenCaptured(Bitmap bitmap);
  }

  public interface AnimateCallback
  {
    void run(GLMapAnimation animation);
  }

  static {
    GLMapManager.loadLibrary();
  }

  /**
   * Native render-thread handle; 0 means none has been created yet or it was destroyed, and the
   * setters check it before forwarding values.
   */
  private long renderThread;

  private GLMapTileSource base;
  private GLMapTileSource[] overlays;

  /**
   * Texture kept after onSurfaceTextureDestroyed so attachToTextureView can reuse it; released in
   * dispose if still held.
   */
  private SurfaceTexture savedSurfaceTexture;
  public View attachedView;
  public float screenScale;

  public int surfaceWidth = 0;
  public int surfaceHeight = 0;

  private boolean drawSlopes;
  private boolean drawHillshades;
  private boolean drawElevationLines;

  private float fps = 30;
  private GLMapLocaleSettings localeSettings;

  public GLMapViewRenderer(Activity activity) {
    super(createNative());

    renderThread = 0;
    drawSlopes = false;
    drawHillshades = false;
    drawElevationLines = false;

    initNative(getScreenScale(activity));

    screenScale = getScreenScale(activity);
    setLocaleSettings(new GLMapLocaleSettings());

    // Initial camera: geo point (50, 0) at zoom 4.
    setMapGeoCenter(new MapGeoPoint(50, 0));
    setMapZoom(4);
  }

  private static float getScreenScale(Activity activity) {
    DisplayMetrics metrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // Rounds the scaled density to the nearest half: 2.625 × 2 = 5.25 rounds to 5, giving 2.5.
    return Math.round(metrics.scaledDensity * 2) / 2f;
  }

  private native void initNative(double screenScale);

  private native void destroyRenderThread(long renderThread);

  @Override
  public void dispose()
  {
    // The render thread is stopped before objects and callbacks are cleared and before
    // super.dispose frees the native handle.
    destroyRenderThread(renderThread);
    renderThread = 0L;
    removeAllObjects();
    setCenterTileStateChangedCallback(null);
    setMapDidMoveCallback(null);

    if (savedSurfaceTexture != null) {
      savedSurfaceTexture.release();
    }
    super.dispose();
  }

  private static native long createNative();

  private native long createRenderThread(Surface surface, int surfaceWidth, int surfaceHeight, float screenScale, float fps, GLMapTileSource base, GLMapTileSource[] overlays, boolean drawElevationLines, boolean drawHillshades, boolean drawSlopes);

  private native void resizeSurface(Surface surface, int surfaceWidth, int surfaceHeight, float screenScale);

  private native void setRenderThreadFPS(long renderThread, float fps);

  private native void resumeRendering(long renderThread);

  private native void pauseRendering(long renderThread, boolean releaseSurface);

  private native void setBaseNative(GLMapTileSource base);

  private native void setOverlaysNative(GLMapTileSource[] overlays);

  private native void setDrawHillshadesNative(boolean value);

  private native void setDrawSlopesNative(boolean value);

  private native void setDrawElevationLinesNative(boolean value);

  private native void captureFrameWhenFinish(ScreenCaptureRawCallback callback);

  private native double pixelWorldSizeForZoom(int tileSize, double zoom);

  @Override
  protected native long getDisposeFunction();

  /**
   * The first call creates the render thread with every stored setting and tile source, and later
   * calls only resize. Width and height are recorded in both cases so surfaceCreated can reuse
   * them.
   */
  void resizeSurface(Surface surface, int width, int height) {
    surfaceWidth = width;
    surfaceHeight = height;

    if (renderThread == 0) {
      renderThread = createRenderThread(surface, width, height, screenScale, fps, base, overlays, drawElevationLines, drawHillshades, drawSlopes);
    }
    else {
      resizeSurface(surface, width, height, screenScale);
    }
  }

  public native void reloadTiles();

  public boolean attachToTextureView(Context context, TextureView textureView) {
    textureView.setSurfaceTextureListener(this);
    if (attachedView instanceof TextureView) {
      ((TextureView)attachedView).setSurfaceTextureListener(null);
    }
    attachedView = textureView;
    textureView.setSurfaceTextureListener(this);

    // If a texture survived an earlier detach, it is handed to the new view and rendering resumes.
    // The return value says whether that happened; otherwise rendering waits for
    // onSurfaceTextureAvailable.
    boolean hasSurface = savedSurfaceTexture != null;
    if (hasSurface) {
      textureView.setSurfaceTexture(savedSurfaceTexture);
      savedSurfaceTexture = null;
      resumeRendering(renderThread);
    }
    return hasSurface;
  }

  public void attachToSurfaceView(Context context, SurfaceView surfaceView) {
    // Serves one SurfaceView at a time by removing this callback from the previous one.
    if (attachedView instanceof SurfaceView) {
      ((SurfaceView)attachedView).getHolder().removeCallback(this);
    }
    attachedView = surfaceView;
    SurfaceHolder holder = surfaceView.getHolder();
    holder.addCallback(this);
    holder.setFormat(PixelFormat.RGB_565);
    // The surface may already exist, in which case its frame size is read and surfaceCreated is
    // called directly.
    if (holder.getSurface().isValid()) {
      Rect rect = holder.getSurfaceFrame();
      surfaceWidth = rect.width();
      surfaceHeight = rect.height();
      surfaceCreated(holder);
    }
    else {
      // Until the surface exists the view shows opaque white; once it is created, the background
      // is reset to 0, fully transparent, on the main thread.
      surfaceView.setBackgroundColor(Color.argb(255, 255, 255, 255));
      doWhenSurfaceCreated(() -> {
          GLMapManager.postOnMain(() -> surfaceView.setBackgroundColor(0));
        });
    }
  }

  // SurfaceHolder.Callback2
  @Override
  public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    resizeSurface(surfaceHolder.getSurface(), width, height);
  }

  @Override
  public void surfaceCreated(SurfaceHolder surfaceHolder) {
    // Uses the stored size, which stays 0×0 until attachToSurfaceView or surfaceChanged records a
    // real one.
    resizeSurface(surfaceHolder.getSurface(), surfaceWidth, surfaceHeight);
    resumeRendering(renderThread);
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    // Pauses and releases the surface, while the TextureView path keeps it.
    pauseRendering(renderThread, true);
  }

  @Override
  public void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable drawingFinished) {
    setNeedRedraw();
    // A redraw is only requested, so the finished callback runs at once rather than after a frame
    // is drawn.
    drawingFinished.run();
  }

  @Override
  public void surfaceRedrawNeeded(SurfaceHolder surfaceHolder) {
    setNeedRedraw();
  }

  // SurfaceTextureListener
  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    // Wraps the texture in a new Surface; the first call creates the render thread.
    resizeSurface(new Surface(surface), width, height);
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    resizeSurface(new Surface(surface), width, height);
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
    // Returning false tells TextureView not to release the SurfaceTexture, so it can be stored and
    // reattached; rendering pauses without releasing the surface.
    savedSurfaceTexture = surfaceTexture;
    pauseRendering(renderThread, false);
    return false;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {
  }

  public float getFps() {
    return fps;
  }

  public void setFps(float fps) {
    // Stored even before a thread exists because createRenderThread reads the field; forwarded
    // only when the value changes and a thread is running.
    if (this.fps != fps) {
      this.fps = fps;
      if (renderThread != 0) {
        setRenderThreadFPS(renderThread, fps);
      }
    }
  }

  private int getTileSize() {
    if (base instanceof GLMapRasterTileSource) {
      return ((GLMapRasterTileSource)base).getTileSize();
    }
    // Any base that is not a raster source uses 256-pixel tiles for the conversions below.
    return 256;
  }

  public MapPoint convertDisplayDeltaToInternal(MapPoint point) {
    return convertDisplayDeltaToInternal(point, getMapZoom(), getMapAngle());
  }

  /**
   * Changes the given point in place and returns it. The point is scaled by the pixel world size
   * at scale 2^zoom, rotated by angle and then has y flipped. Example at angle 90: sin is 1 and
   * cos is 0, so a scaled (d, 0) becomes (0, d) and then (0, -d).
   */
  public MapPoint convertDisplayDeltaToInternal(MapPoint point, double zoom, double angle) {
    int tile = getTileSize();
    double scale = Math.pow(2, zoom);
    double dpp = pixelWorldSizeForZoom(tile, scale);

    point.x *= dpp;
    point.y *= dpp;

    if (angle != 0) {
      double s = Math.sin(Math.toRadians(angle));
      double c = Math.cos(Math.toRadians(angle));
      double nx = point.x * c - point.y * s;
      double ny = point.x * s + point.y * c;
      point.x = nx;
      point.y = ny;
    }

    point.y = -point.y;
    return point;
  }

  public void setLocaleSettings(GLMapLocaleSettings localeSettings) {
    this.localeSettings = localeSettings;
    _setLocaleSettings(localeSettings);
  }

  public GLMapLocaleSettings getLocaleSettings() {
    return localeSettings;
  }

  private native void _setLocaleSettings(GLMapLocaleSettings localeSettings);

  /**
   * base must not be null, since willAttach is called on it; the old base is told of detachment
   * first, and without a thread the value waits in the field for createRenderThread.
   */
  public void setBase(GLMapTileSource base) {
    if (this.base != null) {
      this.base.willDetach(this);
    }
    base.willAttach(this);

    this.base = base;
    if (renderThread != 0) {
      setBaseNative(base);
    }
  }

  /**
   * Each old overlay gets willDetach before the new array is stored, and each new one gets
   * willAttach; a null array skips the attach calls.
   */
  public void setOverlays(GLMapTileSource[] overlays) {
    if (this.overlays != null) {
      for (GLMapTileSource overlay : this.overlays) {
        overlay.willDetach(this);
      }
    }

    this.overlays = overlays;
    if (overlays != null) {
      for (GLMapTileSource overlay : overlays) {
        overlay.willAttach(this);
      }
    }

    if (renderThread != 0) {
      setOverlaysNative(overlays);
    }
  }

  public GLMapTileSource[] getOverlays() {
    return overlays;
  }

  public GLMapTileSource getBase() {
    return base;
  }

  /**
   * Like the other draw flags, the value is kept for createRenderThread and forwarded natively
   * only once a thread exists.
   */
  public void setDrawElevationLines(boolean value) {
    drawElevationLines = value;
    if (renderThread != 0) {
      setDrawElevationLinesNative(value);
    }
  }

  public boolean getDrawElevationLines() {
    return drawElevationLines;
  }

  public void setDrawHillshades(boolean value) {
    drawHillshades = value;
    if (renderThread != 0) {
      setDrawHillshadesNative(value);
    }
  }

  public boolean getDrawHillshades() {
    return drawHillshades;
  }

  public void setDrawSlopes(boolean value) {
    drawSlopes = value;
    if (renderThread != 0) {
      setDrawSlopesNative(value);
    }
  }

  public boolean getDrawSlopes() {
    return drawSlopes;
  }

  // Screen snapshot
  public void captureFrameWhenFinish(ScreenCaptureCallback screenCaptureCallback) {
    // Adapts the raw callback by turning the pixel ints into an ARGB_8888 Bitmap before the
    // caller's callback runs.
    captureFrameWhenFinish(new ScreenCaptureRawCallback() {
        @Override
        public void screenCaptured(int[] data, int width, int height) {
          Bitmap bitmap = Bitmap.createBitmap(data, width, height, Bitmap.Config.ARGB_8888);
          screenCaptureCallback.screenCaptured(bitmap);
        }
      }
      );
  }

  public double mapZoomForBBox(GLMapBBox bbox, int width, int height) {
    // Multiplies width and height by the pixel world size at scale 1, divides each by the box
    // extent on that axis and returns log base 2 of the smaller ratio, so the tighter axis
    // decides. Example: ratios 8 and 16 give log2 8 = 3.
    double one = pixelWorldSizeForZoom(getTileSize(), 1.0);

    return Math.log(Math.min(one * width / bbox.size_x, one * height / bbox.size_y)) / Math.log(2);
  }

  private static native void SetAutoAnimation(GLMapAnimation animation);

  public native void add(GLMapDrawObject drawObject);

  public native void remove(GLMapDrawObject drawObject);

  public native void removeAllObjects();

  public native float getFontScale();

  public native void setFontScale(float value);

  public native void setAttributionPosition(@GLMapPlacement int value);

  public native void setStyle(GLMapVectorCascadeStyle style);

  public native void setScaleRulerStyle(int color, int position, int align, double textScale);

  public native void setScaleRulerBottomText(String text);

  public native void setMaxScale(double value);

  public native double getMaxScale();

  public native void setMapCenter(MapPoint center);

  public native MapPoint getMapCenter(MapPoint center);

  public native MapPoint getCurrentMapCenter(MapPoint center);

  public native MapPoint convertDisplayToInternal(MapPoint point);

  public native MapPoint convertInternalToDisplay(MapPoint point);

  public native void setMapOrigin(float x, float y);

  /**
   * Returns point in internal coords (not in display)
   */
  public native MapPoint getMapOrigin(MapPoint point);

  public native void setMapDidMoveCallback(Runnable callback);

  public native void setMapScale(double mapScale);

  public native double getMapScale();

  public native double getCurrentMapScale();

  public native void setMapZoom(double mapZoom);

  public native double getMapZoom();

  public native double getCurrentMapZoom();

  public native void setMapAngle(float mapAngle);

  public native float getMapAngle();

  public native GLMapBBox getBBox();

  public native GLMapBBox getBBoxWithInsets(int top, int left, int bottom, int right);

  public native void setSafeArea(int top, int left, int bottom, int right);

  public native void disableClipping();

  public native void enableClipping(GLMapBBox bbox, float amountScale, float amountTerrainRange);

  public native boolean isClippingEnabled();

  public native void startAnimation(GLMapAnimation animation);

  // MARK: center tile state
  public native void setCenterTileStateChangedCallback(Runnable callback);

  public native int getCenterTileState();

  // MARK: current frame callback
  public native void doWhenSurfaceCreated(Runnable callback);

  public native void setNeedRedraw();

  public native double convertMetersToInternal(double meters);

  /**
   * Passes a fresh MapPoint to the native overload and returns its result.
   */
  public MapPoint getMapCenter() {
    return getMapCenter(new MapPoint());
  }

  public MapGeoPoint getMapGeoCenter() {
    return new MapGeoPoint(getMapCenter());
  }

  public void setMapGeoCenter(MapGeoPoint geoPoint) {
    setMapCenter(new MapPoint(geoPoint));
  }

  public MapPoint getMapOrigin() {
    return getMapOrigin(new MapPoint());
  }

  public GLMapAnimation animate(AnimateCallback animateCallback) {
    return animate(animateCallback, null);
  }

  public GLMapAnimation animate(AnimateCallback animateCallback, Runnable finishCallback) {
    GLMapAnimation animation = new GLMapAnimation();

    // Animation will be registered as automatic animation
    SetAutoAnimation(animation);
    if (finishCallback != null) {
      animation.setOnFinish(finishCallback);
    }

    // Shapes and other objects that was created inside of this function will take parameters of animation
    animateCallback.run(animation);
    // Cleared before starting, so objects created after this call do not pick up this animation's
    // parameters.
    SetAutoAnimation(null);
    startAnimation(animation);
    return animation;
  }

  public static native void ForceOpenGL2();

  /**
   * Create crash in JNI space
   */
  public static native void crashNDK();

  /**
   * Create crash in JNI space
   */
  public static native void crashNDK2();
}
