/*
 * Gson fills this answer code and its error text, and it also travels through a Parcel:
 * writeToParcel writes status and then errorMessage, and subclasses append their own fields after
 * these two.
 */
package com.melrator.violeta.app.loginmudule.login.model.user;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.melrator.violeta.app.loginmudule.login.model.BaseModel;

/**
 * The server's answer code: status 0 is success, any other value comes with an errorMessage.
 */
public class Status extends BaseModel {

    @SerializedName("status")
    private int status;
    @SerializedName("errorMessage")
    private String errorMessage;

    public int getStatus() {
        return status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Status() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.errorMessage);
    }

    /**
     * Must read in the same order writeToParcel wrote, or the fields come back mismatched.
     */
    protected Status(Parcel in) {
        this.status = in.readInt();
        this.errorMessage = in.readString();
    }
}
