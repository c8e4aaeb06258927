/*
 * Mutable holder for one request's context: project type, terminal id, base URL, mobile number,
 * session id and FCM token. All six are set through the constructor, and each can be replaced
 * later through its setter with no checks. toString prints only the first four values, so the
 * session id and token do not appear in its output.
 */
package com.pelrorio.corelib;

public class RequestCopy {
    private int projectType;
    private String terminalId;
    private String baseurl;
    private String mobile;
    private String mSessionId;
    private String mFCMToken;
    public int getProjectType() {
        return projectType;
    }
    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }
    public String getTerminalId() {
        return terminalId;
    }
    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }
    public String getBaseurl() {
        return baseurl;
    }

    public void setBaseurl(String baseurl) {
        this.baseurl = baseurl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }


    public String getFCMToken() {
        return mFCMToken;
    }

    public void setFCMToken(String FCMToken) {
        mFCMToken = FCMToken;
    }

    /**
     * Arguments are stored as given, with no null or format checks.
     */
    public RequestCopy(int projectType, String terminalId, String baseurl, String mobile, String sessionId, String FCMToken) {
        this.projectType = projectType;
        this.terminalId = terminalId;
        this.baseurl = baseurl;
        this.mobile = mobile;
        mSessionId = sessionId;
        mFCMToken = FCMToken;
    }

    /**
     * The terminal id is printed under the label "tid", and string values are wrapped in single
     * quotes. A null value prints as 'null'.
     */
    @Override
    public String toString() {
        return "RequestCopy{" +
                "projectType=" + projectType +
                ", tid='" + terminalId + '\'' +
                ", baseurl='" + baseurl + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
