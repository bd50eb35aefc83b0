package globus.glmap;

/**
 * Allows to implement map storage independent of standard file system
 */
public interface GLMapCustomStorage {
    /**
     * List all the files in storage, may be used to filter files that are maps
     * @return list representing files in storage, objects has arbitrary types and will be passed back to other storage methods
     */
    Object[] listFiles();
    /**
     * Get name of a file
     * @param file object representing a file
     * @return name of file
     */
    String getName(Object file);
    /**
     * Set new name to a file, renaming
     * @param file file to change name
     * @param name new name
     * @return true if name was successfully changed
     */
    boolean setName(Object file, String name);
    /**
     * Open file object for writing
     * @param file file that should be open
     * @return native system file descriptor
     */
    int openForWriting(Object file);
    /**
     * Open file object for reading
     * @param file file that should be open
     * @return native system file descriptor
     */
    int openForReading(Object file);
    /**
     * Delete a file from storage
     * @param file file that should be deleted
     * @return true if operation was successful
     */
    boolean deleteFile(Object file);
    /**
     * Create a file with given name
     * @param name name of new file
     * @return object representing new file
     */
    Object createFile(String name);
    /**
     * Retrieve existing file by its name
     * @param name name of a file
     * @return object representing requested file
     */
    Object	findFile(String name);
    /**
     * Create a sub storage "directory" within current storage
     * @param name name of storage to be created
     * @return storage object
     */
    Object createStorage(String name);
}
