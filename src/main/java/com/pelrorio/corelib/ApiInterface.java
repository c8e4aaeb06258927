/*
 * Declares the Retrofit endpoints served through the clients from ApiClient: every method is a
 * POST to a path resolved against the client's base URL. Bodies and responses are plain Strings
 * handled by ToStringConverterFactory, and all methods but callGetKey return an RxJava2 Observable
 * that sends its request only when subscribed. Headers such as motoken, sessionId and deviceId
 * come from the client's interceptor, not from these declarations, so the same method sends
 * different headers depending on which client created it.
 */
package com.pelrorio.corelib;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiInterface {

    @Headers("Content-Type: application/json")
    @POST("moi/api/v0/getEntityDocDetails")
    Observable<String> getEntityDocDetails();

    /**
     * Shares its path with callGetKey. This form returns an Observable, while callGetKey returns a
     * Call that sends only when execute() or enqueue() is called.
     */
    @POST("OneAppAuth/getKey")
    Observable<String> callAPIURL();

    @POST("OneAppAuth/getKey")
    Call<String> callGetKey();

    /**
     * The Content-Type header is fixed per method by this annotation, so callers pass a String
     * already holding the JSON text.
     */
    @Headers("Content-Type: application/json")
    @POST("moi/api/v0/upload")
    Observable<String> uploadImage(@Body String stringData);

    @Headers("Content-Type: application/json")
    @POST("moi/api/v0/pan-details")
    Observable<String> confirmIndividualPan(@Body String strData);

    @Headers("Content-Type: application/json")
    @POST("moi/api/v0/company-pan")
    Observable<String> confirmCompanyPan(@Body String mParams);


    @Headers("Content-Type: application/json")
    @POST("moi/api/v0/address-proof")
    Observable<String> confirmAddressProof(@Body String pParams);


    @Headers("Content-Type: application/json")
    @POST("moi/api/v0/cheque")
    Observable<String> confirmCheque(@Body String pParams);


    @Headers("Content-Type: application/json")
    @POST("moi/api/v0/getBankList")
    Observable<String> getBankList(@Body String pParams);


    /**
     * The BANK_NAME value is percent-encoded into one path segment, so a '/' becomes %2F and
     * cannot add segments. A null value makes Retrofit throw IllegalArgumentException when the
     * request is built.
     */
    @Headers("Content-Type: application/json")
    @POST("moi/api/v0/getBankIfscDetail/{BANK_NAME}")
    Observable<String> getIfscList(@Path("BANK_NAME") String BANK_NAME, @Body String pParams);


    @Headers("Content-Type: application/json")
    @POST("moi/api/v0/manual-bank-details")
    Observable<String> getManualBankDetail(@Body String pParams);

    @Headers("Content-Type: application/json")
    @POST("moi/api/v0/getMccCodes")
    Observable<String> getMccCodesList(@Body String pParams);


    @Headers("Content-Type: application/json")
    @POST("moi/api/v0/other-details")
    Observable<String> getOtherDetails(@Body String pParams);


    @Headers("Content-Type: application/json")
    @POST("moi/api/v0/verifyBankDetails")
    Observable<String> getVerifyBankDetails(@Body String pParams);


    /**
     * Uses the same path template as getIfscList, with gstin as the segment and no request body.
     */
    @Headers("Content-Type: application/json")
    @POST("moi/api/v0/getBankIfscDetail/{gstin}")
    Observable<String> geGstDetailInfo(@Path("gstin") String gstin);


    @Headers("Content-Type: application/json")
    @POST("moi/api/v0/submit-otp")
    Observable<String> getSubmitOTP(@Body String pParams);


    @Headers("Content-Type: application/json")
    @POST("OneAppAuth/Register")
    Observable<String> getRegister(@Body String pParams);

    @Headers("Content-Type: application/json")
    @POST("OneAppAuth/V2/VerifyOTP")
    Observable<String> getVerifyOTP(@Body String pParams);


    @Headers("Content-Type: application/json")
    @POST("moi/api/v0/sbi-onboarding")
    Observable<String> getSbiOnboarding(@Body String pParams);

    @Headers("Content-Type: application/json")
    @POST("moi/api/v0/createSession")
    Observable<String> createSessionNOTforProduction(@Body String params);


    @Headers("Content-Type: application/json")
    @POST("moi/api/v0/yono-company-pan")
    Observable<String> setTempCompanyPan(@Body String pParams);


    @Headers("Content-Type: application/json")
    @POST("MMP/GetPLTxns")
    Observable<String> getTxnDetailsMMP(@Body String params);


    @Headers("Content-Type: application/json")
    @POST("YONO360/GetPLTxns")
    Observable<String> getTxnDetails360(@Body String params);


    @Headers("Content-Type: application/json")
    @POST("YONO360/getIndividualPlTxns")
    Observable<String> getIndividualPlTxns(@Body String params);

    @Headers("Content-Type: application/json")
    @POST("YONO360/V6/PaymentModeSummary")
    Observable<String> paymentModeSummaryOneApp(@Body String params);

    @Headers("Content-Type: application/json")
    @POST("YONO360/V5/PLDayDetail")
    Observable<String> getPLDayDetail360(@Body String params);

    @Headers("Content-Type: application/json")
    @POST("YONO360/PLCardsDetail")
    Observable<String> getPayLaterCardDetail(@Body String params);

    @Headers("Content-Type: application/json")
    @POST("YONO360/V1/GetPLCustDetails")
    Observable<String> getPLCustDetailsMMP(@Body String params);

    /**
     * Posts to the same path as getPLCustDetailsMMP; the two differ only in name.
     */
    @Headers("Content-Type: application/json")
    @POST("YONO360/V1/GetPLCustDetails")
    Observable<String> getPLCustDetails360(@Body String params);

    @Headers("Content-Type: application/json")
    @POST("YONO360/payLaterViewAll")
    Observable<String> getPayLaterViewAll(@Body String params);

    @Headers("Content-Type: application/json")
    @POST("YONO360/PLFunnelDetails")
    Observable<String> getPLFunnelDetailsMMP(@Body String params);

    /**
     * Posts to the same path as getTxnDetails360, so both reach one server handler.
     */
    @Headers("Content-Type: application/json")
    @POST("YONO360/GetPLTxns")
    Observable<String> getPLFunnelViewAllDetailsMMP(@Body String params);

    /**
     * When ApiClient's getPinnedHttpClient client is in use, deviceId is attached only while
     * RXJavaCaller.isValidateUser is "1".
     */
    @Headers("Content-Type: application/json")
    @POST("OneAppAuth/ValidateUser")
    Observable<String> ValidateUser(@Body String params);

    @Headers("Content-Type: application/json")
    @POST("OneAppAuth/VerifyPin")
    Observable<String> verifyPin(@Body String params);

    @Headers("Content-Type: application/json")
    @POST("MMP/OneApp/addPayLaterTxn")
    Observable<String> addPayLaterTxn(@Body String params);

    @Headers("Content-Type: application/json")
    @POST("YONO360/getPayLaterFunnel")
    Observable<String> getPayLaterFunnel360(@Body String params);

    @Headers("Content-Type: application/json")
    @POST("MMP/OneApp/CashPay")
    Observable<String> collectCash(@Body String params);


    @Headers({
            "Content-Type: application/json"})
    @POST("YONO360/V6/AuthMpos")
    Observable<String> authMPos(@Body String params);
}
