package globus.glmap;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Network task that fetches a given URL.
 */
public class NetworkTask
{
    /**
     * Callback function to receive information of a network task
     */
    public interface Callback
    {
        /**
         * Function called when network request is finished
         * @param buffer returned data from server.
         * @param size contains size of buffer.
         * @param error description of network error.
         */
        public abstract void onFinished (ByteBuffer buffer, long size, GLMapError error);
    }
    
    private final String url;
    private HashMap<String, String> headers = null;
    private byte[] postData = null;
    private String postMethod = null;
    private long id = 0;

    /**
     * Creates task for a given URL.
     * @param url URL to fetch
     */
    public NetworkTask (String url)
    {
        this.url = url;
    }
    
    /**
     * Add HTTP header to a network task.  Header will be included in a network request.
     * @param key Header name
     * @param value Header value
     */
    public void setHeader(String key, String value)
    {
        // The header map is created lazily, and a repeated key replaces the earlier value.
        if (headers==null)
            headers = new HashMap<>();
        headers.put(key, value);
    }
    
    /**
     * Optional data to be included into the request.
     * @param postData Data to be send with the request.
     * @param method Method to use to send the data - POST, PUT, etc.
     */
    public void setPostData(byte[] postData, String method)
    {
        // A null method together with null data leaves the request without a body.
        this.postData = postData;
        this.postMethod = method;
    }
    
    /**
     * Method needs to be called after URL and headers where specified to actually start 
     * downloading data from a server.
     * @param callback hook for receiving downloaded data.
     */
    public void start (Callback callback)
    {
        // Both arrays are built from the same unchanged HashMap, so the keys and values line up
        // index by index.
        String[] headerKeys = (headers!=null) ? headers.keySet().toArray(new String[0]) : null;
        String[] headerVals = (headers!=null) ? headers.values().toArray(new String[0]) : null;
        
        // The native task id is kept so that cancel can refer to it; calling start again replaces
        // the id.
        id = start(url, postData, postMethod, headerKeys, headerVals, callback);
    }
    
    /**
     * Cancels download process when needed. 
     */
    public void cancel ()
    {
        // An id of 0 means start was never called, so there is nothing to cancel.
        if (id!=0)
            cancel(id);
    }
    
    
    private static native long start (String url, byte[] postData, String postMethod, String[] headerKeys, String[] headerVals, Callback callback);
    private static native void cancel (long taskId);
}
