/*
 * Shared tag access for native map objects: set or read values by key and read a localized name.
 */
package globus.glmap;

public interface GLMapTagsContainer {
    void setValueForKey(String key, String tagValue);

    GLMapValue valueForKey(String key);

    GLMapValue[] valuesForKey(String key);

    GLMapValue localizedName(GLMapLocaleSettings languages);
}
