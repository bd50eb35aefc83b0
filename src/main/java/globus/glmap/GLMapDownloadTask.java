package globus.glmap;

/**
 * Java view of a native download. The native side calls back into updateProgress and finished,
 * which is why those private methods must keep their names and signatures.
 */
public class GLMapDownloadTask {

	static {
		GLMapManager.loadLibrary();
	}

	public final GLMapInfo map;

	/** Data set being downloaded */
	public int dataSet;
	/** total data size requested for download, in bytes */
	public int total;
	/** amount of data already downloaded */
	public int downloaded;
	/** current download speed */
	public float speed;
	/** true if download was cancelled */
	public boolean cancelled;
	/** if error occurred, this will contain the error */
	public GLMapError error;

	private final long taskID;

	/**
	 * The manager is told before start() so it knows about the task before any native callback can
	 * arrive.
	 */
	GLMapDownloadTask(GLMapInfo map, int data_set) {
		this.map = map;
		this.dataSet = data_set;
		// NaN means the speed is not yet known, until the first progress update.
		speed = Float.NaN;
		GLMapManager.onDownloadTaskStarted(this);
		taskID = start(map, data_set);
	}

	/** Stop downloading of this package, if it is in progress */
	public void cancel() {
		// The flag is set first so it already reads true when the native cancel triggers finished.
		cancelled = true;
		_cancel(taskID);
	}

	private void updateProgress(int total, int downloaded, float speed) {
		this.total = total;
		this.downloaded = downloaded;
		this.speed = speed;
		GLMapManager.onDownloadTaskProgress(this);
	}

	/**
	 * An error also marks the task as cancelled, so callers that check only cancelled treat it as
	 * a failure.
	 */
	private void finished(GLMapError error) {
		if (error != null) {
			this.error = error;
			cancelled = true;
		}
		GLMapManager.onDownloadTaskFinished(this);
	}

	private native long start(GLMapInfo map, int data_set);
	private native void _cancel(long task_id);
}
