/*
 * Logs a terminal in through three encrypted server calls in a fixed order: validate user, verify
 * mPIN, then authorise the terminal, each started from the previous call's success callback. Every
 * step first checks the shared ApiConstants.publicKey and, when it is missing, fetches a key and
 * restarts from login. Each request is built as JSON, turned into an encrypted body by Encrypter,
 * and sent through RXJavaCaller.executeService with the SKEY and IV read from the encrypted
 * object. Retry codes and key expiry repeat a step, session expiry goes to the listener held in
 * the request parameters, and other outcomes reach the onLoginSuccess callback.
 */
package com.pelrorio.corelib.login;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelrorio.corelib.ApiClient;
import com.pelrorio.corelib.ApiInterface;
import com.pelrorio.corelib.LoggerUtils;
import com.pelrorio.corelib.RXJavaCaller;
import com.pelrorio.corelib.Util;
import com.pelrorio.corelib.apiutil.ApiConstants;
import com.pelrorio.corelib.apiutil.Encrypter;
import com.pelrorio.corelib.apiutil.MyApplication;
import com.pelrorio.corelib.builder.RequestParameters;
import com.pelrorio.corelib.model.DataResponse;
import com.pelrorio.corelib.model.PayLater;
import com.pelrorio.corelib.model.Payments;
import com.pelrorio.corelib.model.ResponseAuthMPos;
import com.pelrorio.corelib.model.UserPoJo;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance holds one login in progress: login overwrites apiInterface and requestParameters,
 * and the later steps read apiInterface from the field while taking the parameters as an argument.
 */
public class Login {
    private ApiInterface apiInterface;
    /**
     * Receives every success and failure and is used without a null check, so setLoginInterface
     * must run before login.
     */
    com.pelrorio.corelib.interfaces.onLoginSuccess onLoginSuccess;
    RequestParameters requestParameters;


    public void setLoginInterface(com.pelrorio.corelib.interfaces.onLoginSuccess onLoginSuccess){
        this.onLoginSuccess=onLoginSuccess;
    }

    /**
     * Sets the shared RXJavaCaller.isValidateUser flag to "1", then fills in missing inputs: null
     * parameters are replaced by Util.getRequestValue for the app context, and a null client is
     * built from those parameters. When there are still no parameters, or the terminal id is null
     * or empty, nothing is sent and no callback fires.
     */
    public void login(final RequestParameters requestParameters, ApiInterface apiClient){
        RXJavaCaller.isValidateUser="1";
        apiInterface = apiClient;
        this.requestParameters=requestParameters;
        if(this.requestParameters ==null) {
             this.requestParameters = Util.getRequestValue(MyApplication.getAppContext());
        }
        if (apiInterface == null){
            apiInterface = ApiClient.getClientNew(MyApplication.getAppContext(),this.requestParameters).create(ApiInterface.class);
        }

        if(this.requestParameters !=null && this.requestParameters.getTerminalId()!=null && !this.requestParameters.getTerminalId().equalsIgnoreCase("")) {
            // Without a public key the key is fetched first; on success login runs again with the
            // same arguments, so the key check is repeated before any request goes out.
            if (ApiConstants.publicKey == null) {
                Observable<String> observable = apiInterface.callAPIURL();
                RXJavaCaller.GetKey(observable, new RXJavaCaller.OnKeyReceived() {
                    @Override
                    public void onKeyReceivedSuccess() {
                       login(requestParameters,apiClient);
                    }

                    @Override
                    public void onKeyReceivedError(String error) {
                        onLoginSuccess.isFailed(error);
                    }
                });
            }else {
                String appVersion = "2.0.5";
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    // loginId carries the terminal id here, while authMpos sends it under
                    // terminalId.
                    jsonObject.put("loginId", this.requestParameters.getTerminalId());
                    jsonObject.put("appVersion", appVersion);
                    jsonObject.put("fcmToken", this.requestParameters.getFCMToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The encrypted object carries SKEY and IV beside the payload; both are read out,
                // defaulting to empty, before getFinalJSON builds the body, and are handed to
                // executeService together with the call.
                JSONObject jsonObject2 = Encrypter.getEncryptedJSON(jsonObject);
                String skey = jsonObject2.optString("SKEY", "");
                String iv = jsonObject2.optString("IV", "");
                JSONObject finalJSON = Encrypter.getFinalJSON(jsonObject2);
                Observable<String> observable = apiInterface.ValidateUser(finalJSON.toString());
                RXJavaCaller.executeService(observable, skey, iv, false, new RXJavaCaller.OnServiceExecuted() {
                    @Override
                    public void onSuccess(String t) {
                        // A null reply ends the step with no callback at all.
                        if (t != null) {

                            if (Util.isJSONValid(t)) {
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                Gson gson = gsonBuilder.create();
                                UserPoJo validateUserPojo = gson.fromJson(t, UserPoJo.class);
                                // Status S101 stores the returned session id in the shared
                                // ApiConstants.SESSION_ID before moving on to the mPIN step; any
                                // other status reports respMessage as the failure.
                                if (validateUserPojo.getStatusCode().equals("S101")) {
                                    ApiConstants.SESSION_ID= validateUserPojo.getSessionId();
                                    callEnterPin(Login.this.requestParameters);
                                } else {
                                    onLoginSuccess.isFailed(validateUserPojo.getRespMessage());
                                }

                            } else if (t.equals("E105")) {
                                // A plain E105 reply repeats validation with the original
                                // arguments, so a null parameter set is looked up again from Util.
                                login(requestParameters,apiClient);
                            }else {
                                // Any other non-JSON text is passed on unchanged as the failure
                                // message.
                                onLoginSuccess.isFailed(t);
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {

                        onLoginSuccess.isFailed(error);
                    }

                    @Override
                    public void onKeyExpired() {

                        // Key expiry restarts validation from login.
                        login(requestParameters,apiClient);
                    }

                    @Override
                    public void onSessionExpired() {

                        // Session expiry goes only to the listener in the stored parameters; the
                        // login callback is not called in this case.
                        Login.this.requestParameters.getSessionExpiredlistener().onSessionExpired();
                    }
                });
            }
        }
    }

    // Verifies the mPIN for the terminal and continues with authMpos on success
    private void callEnterPin(RequestParameters requestParameters) {

        // A missing key restarts the whole flow from login, not just this step, so validation runs
        // again before the mPIN check.
        if (ApiConstants.publicKey == null) {
            Observable<String> observable = apiInterface.callAPIURL();
            RXJavaCaller.GetKey(observable, new RXJavaCaller.OnKeyReceived() {
                @Override
                public void onKeyReceivedSuccess() {
                    login(requestParameters,apiInterface);
                }

                @Override
                public void onKeyReceivedError(String error) {
                    onLoginSuccess.isFailed(error);
                }
            });
        } else {

            String authType = "mPin";
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("loginId", requestParameters.getTerminalId());
                jsonObject.put("authType", authType);
                jsonObject.put("mPin", "1234");
                jsonObject.put("fcmToken", requestParameters.getFCMToken());
                jsonObject.put("simID", "");

            } catch (JSONException e) {
                LoggerUtils.E("REQUEST_URL", "VerifyPIN called:" + e.toString());
                e.printStackTrace();
            }
            JSONObject jsonObject2 = Encrypter.getEncryptedJSON(jsonObject);

            final String skey = jsonObject2.optString("SKEY", "");
            String iv = jsonObject2.optString("IV", "");
            JSONObject finalJSON = Encrypter.getFinalJSON(jsonObject2);
            LoggerUtils.E(" API call ", finalJSON.toString());
            Observable<String> observable = apiInterface.verifyPin(finalJSON.toString());
            RXJavaCaller.executeService(observable, skey, iv, false, new RXJavaCaller.OnServiceExecuted() {
                @Override
                public void onSuccess(String t) {

                    if (t != null) {

                        // Checks run in order: the text SessionExpired goes to the listener, E105
                        // repeats only this step, and everything else must be valid JSON with
                        // status S101 to reach authMpos.
                        if (t.equalsIgnoreCase("SessionExpired")) {
                            requestParameters.getSessionExpiredlistener().onSessionExpired();
                        } else if (!t.equalsIgnoreCase("E105")) {
                            if(Util.isJSONValid(t)) {
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                Gson gson = gsonBuilder.create();
                                DataResponse baseResponse = gson.fromJson(t, DataResponse.class);
                                if(baseResponse.getStatusCode().equalsIgnoreCase("S101")) {
                                    authMpos(requestParameters);
                                } else {
                                    // A non-S101 status reports the whole raw reply text as the
                                    // message, not a field taken from it.
                                    onLoginSuccess.isFailed(t);
                                }
                            } else {
                                onLoginSuccess.isFailed(t);
                            }
                        } else {
                            callEnterPin(requestParameters);
                        }
                    }
                }

                @Override
                public void onError(String error) {

                    onLoginSuccess.isFailed(error);
                }

                @Override
                public void onKeyExpired() {

                    // Key expiry repeats only the mPIN step, unlike the missing-key path, which
                    // restarts at login.
                    callEnterPin(requestParameters);
                }

                @Override
                public void onSessionExpired() {

                    requestParameters.getSessionExpiredlistener().onSessionExpired();
                }
            });
        }
    }


    // Authorises the terminal and hands a JSON response to verifydataSave
    private void authMpos(RequestParameters requestParameters) {

        // As in callEnterPin, a missing key restarts the flow from login.
        if (ApiConstants.publicKey == null) {
            Observable<String> observable = apiInterface.callAPIURL();
            RXJavaCaller.GetKey(observable, new RXJavaCaller.OnKeyReceived() {
                @Override
                public void onKeyReceivedSuccess() {
                    login(requestParameters,apiInterface);
                }

                @Override
                public void onKeyReceivedError(String error) {
                    onLoginSuccess.isFailed(error);
                }
            });
        } else {

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                // Only the terminal id is sent, under the key terminalId.
                jsonObject.put("terminalId", requestParameters.getTerminalId());
            } catch (JSONException e) {
                LoggerUtils.E("REQUEST_URL", "VerifyPIN called:" + e.toString());
                e.printStackTrace();
            }
            JSONObject jsonObject2 = Encrypter.getEncryptedJSON(jsonObject);

            final String skey = jsonObject2.optString("SKEY", "");
            String iv = jsonObject2.optString("IV", "");
            JSONObject finalJSON = Encrypter.getFinalJSON(jsonObject2);
            LoggerUtils.E(" API call ", finalJSON.toString());
            Observable<String> observable = apiInterface.authMPos(finalJSON.toString());
            RXJavaCaller.executeService(observable, skey, iv, false, new RXJavaCaller.OnServiceExecuted() {
                @Override
                public void onSuccess(String t) {
                    // Valid JSON is checked first, so any JSON reply, success or error, is decoded
                    // by verifydataSave; the string checks below apply only to non-JSON text.
                    if (Util.isJSONValid(t))
                    {
                        verifydataSave(t);
                    }
                    else if(t.equalsIgnoreCase("SessionExpired"))
                    {
                        requestParameters.getSessionExpiredlistener().onSessionExpired();
                    }
                    else if(t.equalsIgnoreCase("E105"))
                    {
                        // E105 repeats this authorisation call alone; validation and the mPIN step
                        // are not redone.
                        authMpos(requestParameters);
                    }
                    else if(t.equalsIgnoreCase("Something went wrong")
                            ||t.equalsIgnoreCase("Connection error")
                            ||t.equalsIgnoreCase("Something went wrong. Please try again."))
                    {
                        // The three known error texts reach the caller unchanged.
                        onLoginSuccess.isFailed(t);

                    }
                    else
                    {
                        // Any unrecognised text is replaced by this fixed message, so its content
                        // does not reach the caller.
                        onLoginSuccess.isFailed("authCall:response:else");
                    }

                }

                @Override
                public void onError(String error) {

                    onLoginSuccess.isFailed(error);
                }

                @Override
                public void onKeyExpired() {

                    // Key expiry repeats only this step.
                    authMpos(requestParameters);
                }

                @Override
                public void onSessionExpired() {

                    requestParameters.getSessionExpiredlistener().onSessionExpired();
                }
            });
        }
    }


    // Maps the authMPos response codes to the login callback
    private void verifydataSave(String response) {


        // Logs only whether a reply arrived, not its content.
        LoggerUtils.E("authDebug", "verifydataSave:" + (response != null));
        // A null reply, or a null result from Gson, ends without any callback.
        if (response != null) {

            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            ResponseAuthMPos responseAuthMPos = gson.fromJson(response, ResponseAuthMPos.class);
            if (responseAuthMPos != null) {
                // Codes are compared after trimming and ignoring case; P101, P103, L105, E101,
                // E108 and every other code except S101 end the same way, with getMessage as the
                // failure text.
                if (responseAuthMPos.getErrorCode().trim().equalsIgnoreCase("P101"))
                    onLoginSuccess.isFailed(responseAuthMPos.getMessage());
                else if (responseAuthMPos.getErrorCode().trim().equalsIgnoreCase("P103"))
                    onLoginSuccess.isFailed(responseAuthMPos.getMessage());
                else if (responseAuthMPos.getErrorCode().trim().equalsIgnoreCase("L105"))
                    onLoginSuccess.isFailed(responseAuthMPos.getMessage());
                else if (responseAuthMPos.getErrorCode().trim().equalsIgnoreCase("E101"))
                    onLoginSuccess.isFailed(responseAuthMPos.getMessage());
                else if (responseAuthMPos.getErrorCode().trim().equalsIgnoreCase("E108"))
                    onLoginSuccess.isFailed(responseAuthMPos.getMessage());
                else if (responseAuthMPos.getErrorCode().trim().equalsIgnoreCase("S101")) {
                    // S101 counts as success only when the message is Success; the isSuccess flag
                    // then tells whether pay later is active, e.g. payLater status "ACTIVE" gives
                    // true, while a missing payments or payLater block, or status "Inactive",
                    // gives false.
                    if (responseAuthMPos.getMessage().trim().equalsIgnoreCase("Success")) {
                        Payments payments = responseAuthMPos.getPayments();
                        if (payments != null) {
                            PayLater payLater = payments.getPayLater();
                            if (payLater != null) {
                                if (payLater.getStatus().equalsIgnoreCase("Active")) {
                                    onLoginSuccess.isSuccess(true);
                                } else {
                                    onLoginSuccess.isSuccess(false);
                                }
                            } else {
                                onLoginSuccess.isSuccess(false);
                            }
                        } else {
                            onLoginSuccess.isSuccess(false);
                        }
                    } else {
                        // S101 with any other message is still reported as a failure.
                        onLoginSuccess.isFailed(responseAuthMPos.getMessage());
                    }
                } else {
                    onLoginSuccess.isFailed(responseAuthMPos.getMessage());
                }
            }
        }
    }


}
