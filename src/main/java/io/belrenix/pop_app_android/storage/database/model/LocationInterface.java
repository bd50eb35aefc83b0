/*
 * Read-only contract for an id, a name and a title, implemented by Location.
 */
package io.belrenix.pop_app_android.storage.database.model;

public interface LocationInterface {

    int getId();

    String getName();

    String getTitle();

}
