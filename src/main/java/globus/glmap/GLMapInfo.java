package globus.glmap;

import android.content.res.AssetManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * GLMapInfo class provides access to information about map
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public class GLMapInfo extends GLNativeObject {
    /**
     * Identifier for downloaded data set
     */
    @Retention(RetentionPolicy.SOURCE)
    public static @interface DataSet {
        /**
         * COUNT is the number of data sets, not a data set itself.
         */
        int MAP = 0;
        int NAVIGATION = 1;
        int ELEVATION = 2;
        int COUNT = 3;
    }

    /**
     * Mask for downloaded data sets identifiers
     *
     * @see DataSet
     */
    @Retention(RetentionPolicy.SOURCE)
    public static @interface DataSetMask {
        /**
         * Each bit is 1 shifted by the matching DataSet value, so MAP 0 becomes 1 and ELEVATION 2
         * becomes 4.
         */
        int MAP = 1;
        int NAVIGATION = 2;
        int ELEVATION = 4;
        /**
         * Combined value 7 selects every data set.
         */
        int ALL = MAP | NAVIGATION | ELEVATION;
    }

    /**
     * State of the map or its data set
     */
    @Retention(RetentionPolicy.SOURCE)
    public static @interface State {
        int REMOVED = 0;
        int NOT_DOWNLOADED = 1;
        int DOWNLOADED = 2;
        int NEED_UPDATE = 3;
        int NEED_RESUME = 4;
        int IN_PROGRESS = 5;
    }

    // Identifier of the world map; being a public non-final static, it can be changed at runtime.
    public static long WorldMapID = 3;

    /**
     * Constructor
     *
     * @param pointer Pointer to native implementation
     */
    GLMapInfo(long pointer) {
        // Wraps an existing native map object.
        super(pointer);
    }

    /**
     * Returns identifier of the map
     *
     * @return Identifier
     */
    public native long getMapID();

    /**
     * Returns true if the map has child maps
     *
     * @return Whether the map has child maps
     */
    public native boolean isCollection();

    /**
     * Returns latitude for the center of the map
     *
     * @return Latitude
     */
    public native double getLat();

    /**
     * Returns longitude for the center of the map
     *
     * @return Longitude
     */
    public native double getLon();

    /**
     * Returns name of the map localized to requested language with language fall back
     *
     * @param localId Locale settings to use
     * @return Localized name
     */
    public native String getLocalizedName(GLMapLocaleSettings localId);

    /**
     * Returns the list of child maps
     *
     * @return List of child maps
     */
    public native GLMapInfo[] getMaps();

    /**
     * Returns size of downloaded data of specified type
     *
     * @param dataSet {@link DataSet}
     * @return Size of downloaded data
     */
    public native long getSizeOnDisk(int dataSet);

    /**
     * Returns size of data on server for specified type
     *
     * @param dataSet {@link DataSet}
     * @return Possible size of downloaded data
     */
    public native long getSizeOnServer(int dataSet);

    /**
     * Returns size of temporary data for specified type
     *
     * @param dataSet {@link DataSet}
     * @return Size of temporary data
     */
    public native long getTempSize(int dataSet);

    /**
     * Returns bit mask of {@link DataSet} with specified {@link State}
     *
     * @param state {@link State}
     * @return Mask
     * @see DataSet
     * @see State
     */
    public native @DataSetMask
    int dataSetsWithState(int state);

    /**
     * Returns state of data set for the map
     *
     * @param dataSet {@link DataSet}
     * @return State
     * @see State
     */
    public native @State
    int getState(int dataSet);

    /**
     * Returns true if the specified data sets have the specified state.
     *
     * @param stateMask Data sets mask {@link DataSetMask}
     * @param state     {@link State}
     * @return Whether the data sets have the state
     */
    public native boolean haveState(@DataSetMask int stateMask, @State int state);

    /**
     * Returns true if the map have specified map as a child
     *
     * @param mapID Identifier
     * @return Whether the map have specified map as a child
     */
    public native boolean haveChild(long mapID);

    /**
     * Unserialize processing state from data
     *
     * @param dataSet Data set type {@link DataSet}
     * @param data Serialized state
     * @param assets Assets manager
     * @return True if the state was unserialized successful
     * @see DataSet
     */
    public native boolean deserializeState(@DataSet int dataSet, byte[] data,
            AssetManager assets);

    // Serialized processing state of the data set, for deserializeState to restore later.
    public native byte[] serializeState(@DataSet int dataSet);

    @Override
    protected native long getDisposeFunction();

    @Override
    public boolean equals(Object obj) {
        // Two objects are equal when they have the same map ID, regardless of native pointer.
        return (obj instanceof GLMapInfo) && (getMapID() == ((GLMapInfo) obj).getMapID());
    }

    @Override
    public int hashCode() {
        // Narrowing the ID to int keeps the hash consistent with equals, though distinct IDs may
        // collide.
        return (int) getMapID();
    }
}
