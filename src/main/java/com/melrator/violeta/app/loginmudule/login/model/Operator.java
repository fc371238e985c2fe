/*
 * Operator and site settings read from JSON by Gson, each field bound to the key in its
 * @SerializedName. The class is Parcelable, so an instance can be put in an Intent or Bundle.
 * writeToParcel and the Parcel constructor must list the fields in the same order and with the
 * same types, and CREATOR is what Android uses to rebuild the object.
 */
package com.melrator.violeta.app.loginmudule.login.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Operator extends BaseModel {

    @SerializedName("operatorName")
    private String mOperatorName;

    @SerializedName("countryName")
    private String mCountryName;

    @SerializedName("countryPrefix")
    private String mCountryPrefix;

    @SerializedName("groupID")
    private String mGroupId;

    /**
     * Field and key word order differ here: mMinAreaDigits comes from areaMinDigits, while the
     * number limits come from numberMinDigits and numberMaxDigits.
     */
    @SerializedName("areaMinDigits")
    private int mMinAreaDigits;

    @SerializedName("areaMaxDigits")
    private int mMaxAreaDigits;

    @SerializedName("numberMinDigits")
    private int mNumberMinDigits;

    @SerializedName("numberMaxDigits")
    private int mNumberMaxDigits;

    @SerializedName("productID")
    private int mProductId;

    @SerializedName("operatorPrefix")
    private String mOperatorPrefix;

    @SerializedName("siteID")
    private int mSiteId;

    @SerializedName("splashScreen")
    private String mSplashScreen;

    @SerializedName("siteName")
    private String mSiteName;

    /**
     * The JSON key is language; it is stored as mLocale and exposed through getLocale.
     */
    @SerializedName("language")
    private String mLocale;


    /**
     * Empty constructor that creates an instance with every field null or zero.
     */
    public Operator() {

    }

    /**
     * Reads values in exactly the order writeToParcel writes them: group id, site id, product id,
     * number min and max, area min and max, then the seven strings. A Parcel carries no field
     * names, so a swapped or missing line shifts every later value.
     */
    protected Operator(Parcel in) {
        this.mGroupId = in.readString();
        this.mSiteId = in.readInt();
        this.mProductId = in.readInt();
        this.mNumberMinDigits = in.readInt();
        this.mNumberMaxDigits = in.readInt();
        this.mMinAreaDigits = in.readInt();
        this.mMaxAreaDigits = in.readInt();
        this.mOperatorName = in.readString();
        this.mCountryName = in.readString();
        this.mCountryPrefix = in.readString();
        this.mSiteName = in.readString();
        this.mSplashScreen = in.readString();
        this.mOperatorPrefix = in.readString();
        this.mLocale = in.readString();
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field needs a write here and a matching read at the same position in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mGroupId);
        dest.writeInt(this.mSiteId);
        dest.writeInt(this.mProductId);
        dest.writeInt(this.mNumberMinDigits);
        dest.writeInt(this.mNumberMaxDigits);
        dest.writeInt(this.mMinAreaDigits);
        dest.writeInt(this.mMaxAreaDigits);
        dest.writeString(this.mOperatorName);
        dest.writeString(this.mCountryName);
        dest.writeString(this.mCountryPrefix);
        dest.writeString(this.mSiteName);
        dest.writeString(this.mSplashScreen);
        dest.writeString(this.mOperatorPrefix);
        dest.writeString(this.mLocale);
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild Operator objects, and
     * arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<Operator> CREATOR = new Parcelable.Creator<Operator>() {
        @Override
        public Operator createFromParcel(Parcel source) {
            return new Operator(source);
        }

        @Override
        public Operator[] newArray(int size) {
            return new Operator[size];
        }
    };

    /**
     * Plain accessors. The setters do no validation, so values such as the min and max digit
     * counts are kept exactly as given.
     */
    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }

    public int getSiteId() {
        return mSiteId;
    }

    public void setSiteId(int siteId) {
        this.mSiteId = siteId;
    }

    public int getProductId() {
        return mProductId;
    }

    public void setProductId(int productId) {
        this.mProductId = productId;
    }

    public int getMinAreaDigits() {
        return mMinAreaDigits;
    }

    public void setMinAreaDigits(int minAreaDigits) {
        this.mMinAreaDigits = minAreaDigits;
    }

    public int getMaxAreaDigits() {
        return mMaxAreaDigits;
    }

    public void setMaxAreaDigits(int maxAreaDigits) {
        this.mMaxAreaDigits = maxAreaDigits;
    }

    public int getNumberMinDigits() {
        return mNumberMinDigits;
    }

    public void setNumberMinDigits(int numberMinDigits) {
        this.mNumberMinDigits = numberMinDigits;
    }

    public int getNumberMaxDigits() {
        return mNumberMaxDigits;
    }

    public void setNumberMaxDigits(int numberMaxDigits) {
        this.mNumberMaxDigits = numberMaxDigits;
    }

    public String getOperatorName() {
        return mOperatorName;
    }

    public void setOperatorName(String operatorName) {
        this.mOperatorName = operatorName;
    }

    public String getCountryName() {
        return mCountryName;
    }

    public void setCountryName(String countryName) {
        this.mCountryName = countryName;
    }

    public String getCountryPrefix() {
        return mCountryPrefix;
    }

    public void setCountryPrefix(String countryPrefix) {
        this.mCountryPrefix = countryPrefix;
    }

    public String getSiteName() {
        return mSiteName;
    }

    public void setSiteName(String siteName) {
        this.mSiteName = siteName;
    }

    public String getSplashScreen() {
        return mSplashScreen;
    }

    public void setSplashScreen(String splashScreen) {
        this.mSplashScreen = splashScreen;
    }

    public String getOperatorPrefix() {
        return mOperatorPrefix;
    }

    public void setOperatorPrefix(String operatorPrefix) {
        this.mOperatorPrefix = operatorPrefix;
    }

    public String getLocale() {
        return mLocale;
    }

    public void setLocale(String locale) {
        this.mLocale = locale;
    }
}
