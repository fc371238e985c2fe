/*
 * Holds a user's status record, mapped from JSON by Gson through the SerializedName keys and
 * passed between Android components as a Parcelable. The superclass writes and reads its own
 * fields first, and this class then appends its fields. writeToParcel and the Parcel constructor
 * must keep the same order and types, or every later field is read from the wrong position.
 * CREATOR is what Android uses to rebuild instances from a parcel.
 */
package com.melrator.violeta.app.loginmudule.login.model.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class UserStatus extends Status implements android.os.Parcelable {

    @SerializedName("userStatus")
    private int userStatus;
    @SerializedName("validUntil")
    private String validUntil;
    @SerializedName("operatorName")
    private String operatorName;
    @SerializedName("splashScreen")
    private String splashScreen;
    @SerializedName("siteID")
    private int siteID;
    @SerializedName("avatar")
    private String avatar;
    /**
     * diamonds and progress stay null when the JSON lacks them; writeIntArray and createIntArray
     * carry a null array through the parcel as null.
     */
    @SerializedName("diamonds")
    private int diamonds[];
    @SerializedName("progress")
    private int progress[];
    @SerializedName("siteName")
    private String siteName;
    @SerializedName("totalMobilePoints")
    private int totalMobilePoints;

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public String getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(String validUntil) {
        this.validUntil = validUntil;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getSplashScreen() {
        return splashScreen;
    }

    public void setSplashScreen(String splashScreen) {
        this.splashScreen = splashScreen;
    }

    public int getSiteID() {
        return siteID;
    }

    public void setSiteID(int siteID) {
        this.siteID = siteID;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int[] getProgress() {
        return progress;
    }

    public void setProgress(int[] progress) {
        this.progress = progress;
    }

    public int[] getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int[] diamonds) {
        this.diamonds = diamonds;
    }

    /**
     * Null or empty site names come back as "", so callers such as the analytics dimension update
     * never receive null from here.
     */
    public String getSiteName() {
        return TextUtils.isEmpty(siteName) ? "" : siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public int getTotalMobilePoints() {
        return totalMobilePoints;
    }

    public void setTotalMobilePoints(int totalMobilePoints) {
        this.totalMobilePoints = totalMobilePoints;
    }

    /**
     * Needed because declaring the protected Parcel constructor removes the implicit no-argument
     * constructor.
     */
    public UserStatus() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, matching the super(in) call in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.userStatus);
        dest.writeString(this.validUntil);
        dest.writeString(this.operatorName);
        dest.writeString(this.splashScreen);
        dest.writeInt(this.siteID);
        // siteName is written between siteID and avatar rather than in declaration order, and the
        // Parcel constructor reads it at that same position.
        dest.writeString(this.siteName);
        dest.writeString(this.avatar);
        dest.writeIntArray(this.diamonds);
        dest.writeIntArray(this.progress);
        dest.writeInt(this.totalMobilePoints);
    }

    protected UserStatus(Parcel in) {
        // Each read mirrors writeToParcel one for one, so a new field must be added at the same
        // position in both.
        super(in);
        this.userStatus = in.readInt();
        this.validUntil = in.readString();
        this.operatorName = in.readString();
        this.splashScreen = in.readString();
        this.siteID = in.readInt();
        this.siteName = in.readString();
        this.avatar = in.readString();
        this.diamonds = in.createIntArray();
        this.progress = in.createIntArray();
        this.totalMobilePoints = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild a single instance and newArray when it unparcels
     * an array of them.
     */
    public static final Creator<UserStatus> CREATOR = new Creator<UserStatus>() {
        @Override
        public UserStatus createFromParcel(Parcel source) {
            return new UserStatus(source);
        }

        @Override
        public UserStatus[] newArray(int size) {
            return new UserStatus[size];
        }
    };
}
