/*
 * Immutable reply of the validate-user call: Gson fills the final fields through their
 * SerializedName keys, and Parcelable lets the object pass between Android components. Login reads
 * statusCode, sessionId and respMessage from it.
 */
package com.pelrorio.corelib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserPoJo implements Parcelable {
    @SerializedName("respMessage")
    private final String respMessage;
    @SerializedName("isMpinSet")
    private final boolean isMpinSet;
    @SerializedName("isFaceIdSet")
    private final boolean isFaceIdSet;
    @SerializedName("isTouchIdSet")
    private final boolean isTouchIdSet;
    @SerializedName("status")
    private final String status;
    @SerializedName("statusCode")
    private final String statusCode;
    @SerializedName("sessionId")
    private final String sessionId;
    @SerializedName("mobileNumber")
    private final String mobileNumber;
    @SerializedName("updateType")
    private final String updateType;
    @SerializedName("loginType")
    private final String loginType;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either order, or
     * adding a field to only one side, misreads every later value.
     */
    protected UserPoJo(Parcel in) {
        respMessage = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        isMpinSet = in.readByte() != 0;
        isFaceIdSet = in.readByte() != 0;
        isTouchIdSet = in.readByte() != 0;
        status = in.readString();
        statusCode = in.readString();
        sessionId = in.readString();
        mobileNumber = in.readString();
        updateType = in.readString();
        loginType = in.readString();
        // signUpStatus is declared further down but is read last here, matching its last write.
        signUpStatus = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(respMessage);
        dest.writeByte((byte) (isMpinSet ? 1 : 0));
        dest.writeByte((byte) (isFaceIdSet ? 1 : 0));
        dest.writeByte((byte) (isTouchIdSet ? 1 : 0));
        dest.writeString(status);
        dest.writeString(statusCode);
        dest.writeString(sessionId);
        dest.writeString(mobileNumber);
        dest.writeString(updateType);
        dest.writeString(loginType);
        dest.writeString(signUpStatus);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild single objects and arrays from a parcel.
     */
    public static final Creator<UserPoJo> CREATOR = new Creator<UserPoJo>() {
        @Override
        public UserPoJo createFromParcel(Parcel in) {
            return new UserPoJo(in);
        }

        @Override
        public UserPoJo[] newArray(int size) {
            return new UserPoJo[size];
        }
    };

    public String getUpdateType() {
        // A missing updateType comes back as an empty string, never null.
        return updateType == null ? "" : updateType;
    }

    public String setUpdateType() {
        return updateType;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    @SerializedName("signUpStatus")
    private final String signUpStatus;

    public String getRespMessage() {
        return respMessage;
    }

    public boolean isIsMpinSet() {
        return isMpinSet;
    }

    public boolean isIsFaceIdSet() {
        return isFaceIdSet;
    }

    public boolean isIsTouchIdSet() {
        return isTouchIdSet;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getSignUpStatus() {
        // A missing signUpStatus comes back as the four-letter text null, so callers must compare
        // against that string rather than test for null.
        return signUpStatus == null ? "null" : signUpStatus;
    }

    @Override
    public String toString() {
        // The text lists most fields but leaves out sessionId, mobileNumber and signUpStatus.
        return
                "ValidateUserPojo{" +
                        ",respMessage = '" + respMessage + '\'' +
                        ",isMpinSet = '" + isMpinSet + '\'' +
                        ",isFaceIdSet = '" + isFaceIdSet + '\'' +
                        ",isTouchIdSet = '" + isTouchIdSet + '\'' +
                        ",status = '" + status + '\'' +
                        ",statusCode = '" + statusCode + '\'' +
                        ",updateType = '" + updateType + '\'' +
                        ",loginType = '" + loginType + '\'' +
                        "}";
    }
}
