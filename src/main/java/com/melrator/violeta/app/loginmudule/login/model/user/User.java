/*
 * Adds the user's status, login id, unique id and name to Status; Gson fills them from the
 * @SerializedName keys, and the Parcel round trip writes the Status fields first and these four
 * after them, rebuilding through CREATOR.
 */
package com.melrator.violeta.app.loginmudule.login.model.user;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

/**
 * The user the login, MSISDN and subscription requests answer with; handed back to the game as
 * the "user" extra.
 */
public class User extends Status {

    /**
     * A key missing from the JSON leaves its int at 0 and its String null.
     */
    @SerializedName("userStatus")
    private int userStatus;
    @SerializedName("loginID")
    private int loginID;
    @SerializedName("userUniqueID")
    private String userUniqueID;
    @SerializedName("username")
    private String username;

    public int getUserStatus() {
        return userStatus;
    }

    public int getLoginID() {
        return loginID;
    }

    public String getUserUniqueID() {
        return userUniqueID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public User() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Status's fields go first, which matches super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.userStatus);
        dest.writeInt(this.loginID);
        dest.writeString(this.userUniqueID);
        dest.writeString(this.username);
    }

    protected User(Parcel in) {
        // Reads status and errorMessage before the four User fields, the order writeToParcel wrote
        // them in.
        super(in);
        this.userStatus = in.readInt();
        this.loginID = in.readInt();
        this.userUniqueID = in.readString();
        this.username = in.readString();
    }

    /**
     * Android finds CREATOR by name to rebuild a User from a Parcel; newArray only sizes an empty
     * array.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
