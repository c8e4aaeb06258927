/*
 * Holds the settings for each request: project type, terminal id, base URL, mobile, session id,
 * FCM token, an Android Context and a session-expiry callback. Instances come either from Builder,
 * which checks required fields when the project type is 1, or from the shared ourInstance, which
 * starts empty and is filled through setters. Parcelable support copies only the int and five
 * strings, in a fixed order. sessionInvalidate forwards to the registered listener, if any.
 */
package com.pelrorio.corelib.builder;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelrorio.corelib.apiutil.ApiConstants;
import com.pelrorio.corelib.enums.ProjectType;
import com.pelrorio.corelib.interfaces.SessionExpiredListener;

/**
 * Common Class to hold the parameter and utils
 */
public class RequestParameters implements Parcelable {

    /**
     * Created with the no-argument constructor, so every field starts null or 0; it is a separate
     * object from anything Builder.build() returns, and values set on one are not seen by the
     * other.
     */
    private static final RequestParameters ourInstance = new RequestParameters();
    private int projectType;

    private String terminalId;
    /**
     * Kept only in memory; writeToParcel skips it, so a copy rebuilt from a Parcel has a null
     * context.
     */
    private Context mContext;
    private String mobile;
    private String mSessionId;
    public String mFCMToken;
    private String baseurl;

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


    public static RequestParameters getInstance() {
        return ourInstance;
    }

    public SessionExpiredListener getSessionExpiredlistener() {
        return sessionExpiredlistener;
    }

    public void setSessionExpiredlistener(SessionExpiredListener sessionExpiredlistener) {
        this.sessionExpiredlistener = sessionExpiredlistener;
    }

    /**
     * Like mContext, never written to a Parcel, so an unparceled copy has no listener and
     * sessionInvalidate does nothing on it.
     */
    private SessionExpiredListener sessionExpiredlistener;

    public RequestParameters() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: the int, then terminalId, baseurl, mobile,
     * session id and FCM token; changing one side without the other shifts every later string into
     * the wrong field.
     */
    protected RequestParameters(Parcel in) {
        projectType = in.readInt();
        terminalId = in.readString();
        baseurl = in.readString();
        mobile = in.readString();
        mSessionId = in.readString();
        mFCMToken = in.readString();
    }

    public static final Creator<RequestParameters> CREATOR = new Creator<RequestParameters>() {
        @Override
        public RequestParameters createFromParcel(Parcel in) {
            return new RequestParameters(in);
        }

        @Override
        public RequestParameters[] newArray(int size) {
            return new RequestParameters[size];
        }
    };

    /**
     * Copies every Builder field, including the context and listener that the Parcel path cannot
     * restore.
     */
    private RequestParameters(Builder builder) {
        projectType = builder.projectType;
        terminalId = builder.terminalId;
        mobile = builder.mobile;
        mContext = builder.context;
        baseurl = builder.baseUrl;
        mSessionId = builder.mSessionId;
        mFCMToken = builder.mFCMToken;
        sessionExpiredlistener = builder.sessionExpiredlistener;
    }

    public int getProjectType() {
        return projectType;
    }

    public String getTerminalId() {
        return terminalId;
    }




    public Context getContext() {
        return mContext;
    }

    public String getBaseurl() {
        // Turns a null base URL into an empty string so callers can append paths without a null
        // check; the other getters return null as stored.
        return baseurl == null ? "" : baseurl;
    }

    public void setBaseurl(String baseurl) {
        this.baseurl = baseurl;
    }

    public String getMobile() {
        return mobile;
    }




    public static class Builder {
        private final int projectType;
        private String terminalId;
        private String mobile;
        private String baseUrl;
        private final Context context;
        private String mSessionId;
        public String mFCMToken;

        private SessionExpiredListener sessionExpiredlistener;

        /**
         * Project type and context are fixed here; every other field is optional and stays null
         * until its setter runs.
         */
        public Builder(Context context, int type) {
            this.projectType = type;
            this.context = context;
        }

        public Builder setTerminalId(String mTid) {
            this.terminalId = mTid;
            return this;
        }

        public Builder setMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }


        public Builder setBaseUrl(String url) {
            this.baseUrl = url;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.mSessionId = sessionId;
            // Also writes the id into the static ApiConstants.SESSION_ID, so the global value
            // changes as soon as this setter runs, even if build() later throws.
            ApiConstants.SESSION_ID = sessionId;
            return this;
        }

        public Builder setFCMToken(String FCMToken) {
            this.mFCMToken = FCMToken;
            return this;
        }

        public Builder setSessionListener(SessionExpiredListener sessionExpiredlistener) {
            this.sessionExpiredlistener = sessionExpiredlistener;
            return this;
        }

        public RequestParameters build() {
            // Only project type 1 enforces required fields: a null terminal id or FCM token throws
            // IllegalStateException, while empty strings pass because only null is checked; for
            // any other type, build() accepts every optional field left null.
            if (projectType == ProjectType.YONO_SBI) {
                if (terminalId == null) {
                    throw new IllegalStateException("setTid() param is required !!!");
                }
                if (mFCMToken == null) {
                    throw new IllegalStateException("setFCMToken() param is required");
                }
            }
            return new RequestParameters(this);
        }

    }

    @Override
    public String toString() {
        // Leaves out the session id and FCM token, so neither appears in logged output.
        return "RequestParameters{" +
                ", projectType=" + projectType +
                ", tid='" + terminalId + '\'' +
                ", baseurl='" + baseurl + '\'' +
                ", context=" + mContext +
                ", mobile='" + mobile + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero because only an int and strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // Order must match the Parcel constructor above.
        parcel.writeInt(projectType);
        parcel.writeString(terminalId);
        parcel.writeString(baseurl);
        parcel.writeString(mobile);
        parcel.writeString(mSessionId);
        parcel.writeString(mFCMToken);
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String mSessionId) {
        this.mSessionId = mSessionId;
    }

    public String getFCMToken() {
        return mFCMToken;
    }

    public void setFCMToken(String mFirebaseToken) {
        this.mFCMToken = mFirebaseToken;
    }

    public void sessionInvalidate() {
        // Does nothing when no listener was registered, so calling it before
        // setSessionExpiredlistener is harmless.
        if (sessionExpiredlistener != null)
            sessionExpiredlistener.onSessionExpired();
    }

}
