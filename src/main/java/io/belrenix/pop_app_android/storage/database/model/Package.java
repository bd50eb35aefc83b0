/*
 * Realm-persisted description of a language package. It holds a numeric language id with the
 * language's name, title, tag and flag, plus a filename and a map title, all set and read through
 * plain accessors.
 */
package io.belrenix.pop_app_android.storage.database.model;

import io.realm.RealmObject;

public class Package extends RealmObject {

    /**
     * Shared constant. Nothing here assigns it to languageId, so a new Package keeps languageId 0
     * until setLanguageId is called.
     */
    public static final int DEFAULT_LANG_ID = 2;

    private int languageId;

    private String languageName;

    private String filename;

    private String popMapTitle;

    private String languageTitle;

    private String languageTag;

    private String languageFlag;

    public String getLanguageFlag() {
        return languageFlag;
    }

    public int getLanguageId() {
        return languageId;
    }

    public String getFilename() {
        return filename;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getLanguageTitle() {
        return languageTitle;
    }

    public String getPopMapTitle() {
        return popMapTitle;
    }

    public String getLanguageTag() {
        return languageTag;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setLanguageFlag(String languageFlag) {
        this.languageFlag = languageFlag;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public void setPopMapTitle(String popMapTitle) {
        this.popMapTitle = popMapTitle;
    }

    public void setLanguageTitle(String languageTitle) {
        this.languageTitle = languageTitle;
    }

    public void setLanguageTag(String languageTag) {
        this.languageTag = languageTag;
    }
}
