/*
 * Realm-persisted user account with an integer primary key, profile fields, the current email's
 * address, name and password, an email token and a social token. The user type is stored as the
 * int ordinal of UserType. Both constructors set the type and leave id at 0, and getUserType,
 * isGuest and isUser read the ordinal back. Profile fields are package-private and nullable, and
 * callers set them through the setters.
 */
package io.belrenix.pop_app_android.storage.database.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import javax.annotation.Nullable;

public class MarketPlaceUser extends RealmObject {
    /**
     * Stored records hold these ordinals (User 0, Guest 1), so reordering or inserting constants
     * changes how saved users are read.
     */
    public enum UserType {
        User,
        Guest
    }

    // Primary key
    @PrimaryKey int id;

    @Nullable String emailToken;

    @Nullable String currentEmail;
    @Nullable String currentEmailName;

    @Nullable String currentEmailPassword;

    @Nullable String firstname;

    public void setFirstname(@Nullable String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(@Nullable String lastname) {
        this.lastname = lastname;
    }

    public @Nullable
    String getLastname() {
        return lastname;
    }

    public @Nullable
    String getFirstname() {
        return firstname;
    }

    @Nullable String lastname;

    @Nullable String fullname;

    @Nullable String phone;

    @Nullable String country;

    @Nullable String birthday;

    @Nullable String gender;

    @Nullable String socialToken;

    // User type stored as the ordinal of UserType
    int userTypeOrdinal;

    public MarketPlaceUser() {
        // The no-argument constructor, which Realm uses, always marks the user as a regular User.
        this.userTypeOrdinal = UserType.User.ordinal();
        this.id = 0;
    }

    public MarketPlaceUser(UserType userType) {
        this.userTypeOrdinal = userType.ordinal();
        this.id = 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrentEmail() {
        return currentEmail;
    }

    public String getCurrentEmailName() {
        return currentEmailName;
    }

    public String getEmailToken() {
        return emailToken;
    }

    public String getFullname() {
        return fullname;
    }

    public String getPhone() {
        return phone;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrentEmail(String currentEmail) {
        this.currentEmail = currentEmail;
    }

    public void setCurrentEmailName(String currentEmailName) {
        this.currentEmailName = currentEmailName;
    }

    public void setEmailToken(String emailToken) {
        this.emailToken = emailToken;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCurrentEmailPassword() {
        return currentEmailPassword;
    }

    public void setCurrentEmailPassword(String currentEmailPassword) {
        this.currentEmailPassword = currentEmailPassword;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public @Nullable
    String getSocialToken() {
        return socialToken;
    }

    public void setSocialToken(@Nullable String socialToken) {
        this.socialToken = socialToken;
    }

    /**
     * Any ordinal other than Guest's maps to User, including unknown values. A stored 5 yields
     * User here.
     */
    public UserType getUserType() {
        if (userTypeOrdinal == UserType.Guest.ordinal()) {
            return UserType.Guest;
        }

        return UserType.User;
    }

    /**
     * Compares the raw ordinal, so a stored 5 makes both isGuest and isUser return false while
     * getUserType still reports User.
     */
    public Boolean isGuest(){
        return userTypeOrdinal == UserType.Guest.ordinal();
    }

    public Boolean isUser(){
        return userTypeOrdinal == UserType.User.ordinal();
    }
}
