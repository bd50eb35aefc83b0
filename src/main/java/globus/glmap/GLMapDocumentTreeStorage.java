/*
 * Maps a document-tree directory onto GLMapCustomStorage, with each file handle being a FileInfo
 * that pairs a name with a DocumentFile that may not exist yet. createFile only records a name,
 * and the document is created on the first openForWriting. Open calls return a raw descriptor, or
 * -1 on any failure.
 */
package globus.glmap;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

public class GLMapDocumentTreeStorage implements GLMapCustomStorage {
    private static class FileInfo {
        DocumentFile file;
        String name;
    }
    private Context context;
    private DocumentFile file;

    public GLMapDocumentTreeStorage(Context context, DocumentFile file) {
        Log.i("GLMap", "Creating documentTree storage for " + file.getUri().toString());
        this.context = context;
        this.file = file;
    }

    @Override
    public Object[] listFiles() {
        // An empty directory gives null rather than an empty array.
        DocumentFile[] list = file.listFiles();
        if (list.length == 0)
            return null;
        FileInfo[] info_list = new FileInfo[list.length];
        for (int i = 0; i < list.length; ++i) {
            FileInfo info = info_list[i] = new FileInfo();
            info.file = list[i];
        }
        return info_list;
    }

    @Override
    public String getName(Object file) {
        FileInfo info = (FileInfo)file;
        // The name is read lazily and cached in the handle.
        if (info.name == null && info.file != null)
            info.name = info.file.getName();
        return info.name;
    }

    @Override
    public boolean setName(Object file, String name) {
        FileInfo info = (FileInfo)file;
        // The cached name changes even if the rename below fails.
        info.name = name;
        if (info.file == null)
            return true;
        return info.file.renameTo(name);
    }

    @Override
    public int openForWriting(Object file) {
        FileInfo info = (FileInfo)file;
        try {
            if (info.file == null) {
                if (info.name == null)
                    return -1;
                // Handles from createFile or a failed findFile have no document yet, so it is made
                // here.
                info.file = this.file.createFile("application/x-binary", info.name);
            }
            if (info.file == null)
                return -1;
            ParcelFileDescriptor parcel_info = context.getContentResolver().openFileDescriptor(info.file.getUri(), "w");
            if (parcel_info == null)
                return -1;
            // detachFd gives ownership of the descriptor to the caller, who must close it.
            return parcel_info.detachFd();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int openForReading(Object file) {
        FileInfo info = (FileInfo)file;
        if (info.file == null)
            return -1;
        try {
            ParcelFileDescriptor parcel_info = context.getContentResolver().openFileDescriptor(info.file.getUri(), "r");
            if (parcel_info == null)
                return -1;
            return parcel_info.detachFd();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public boolean deleteFile(Object file) {
        FileInfo info = (FileInfo)file;
        // A handle with no document counts as already deleted.
        if (info.file == null)
            return true;
        return info.file.delete();
    }

    @Override
    public Object createFile(String name) {
        FileInfo info = new FileInfo();
        info.name = name;
        return info;
    }

    @Override
    public Object findFile(String name) {
        FileInfo info = new FileInfo();
        info.name = name;
        // If no such file exists, the handle keeps the name, so a later openForWriting can create
        // it.
        info.file = file.findFile(name);
        return info;
    }

    @Override
    public Object createStorage(String name) {
        try {
            DocumentFile doc_file = file.createDirectory(name);
            if (doc_file == null)
                return null;
            return new GLMapDocumentTreeStorage(context, doc_file);
        } catch (Exception e) {
            return null;
        }
    }
}
