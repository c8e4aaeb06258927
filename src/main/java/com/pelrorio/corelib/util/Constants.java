/*
 * Holds shared values: string keys, request codes, timer delays, role and status names, two
 * validation regexes, and non-final static fields used as global state. AppPreferences compares
 * incoming keys against fifteen of these, ignoring case, to decide which entries are encrypted.
 * The non-final fields are plain public statics, so any class can read or overwrite them and every
 * other class sees the new value.
 */
package com.pelrorio.corelib.util;

public class Constants {

    public static final int TEMP_LOCATION_ACTIVTY_REQUEST = 101;

    /**
     * Same text as ROLE_CASHIER, so either constant matches the same stored role string.
     */
    public static final String CASHIER = "cashier";

    public static final String CID_SP = "cid";

    public static final String LOGIN_TYPE="LOGIN_TYPE";

    public static final String MOBILE_FIRST_TIME="MOBILE_FIRST_TIME";

    public static final String TID_LIST="TID_LIST";

    public static final String CUSTRECOGNITION = "Custrecognition";
    public static final String DEVICENAME = "deviceName";
    public static final String SESSION_ID = "sessionId";
    public static final String SPDEVICEINFO = "SPDEVICEINFO";
    public static final String MOBILE = "mobile";
    public static final String USERMSISDN = "userMsisdn";
    public static final String PAGEFLAG = "pageFlag";
    /**
     * One of the keys AppPreferences sends through the keystore cipher; changing its text would
     * leave entries stored under the old text unreachable.
     */
    public static final String TID = "tID";
    public static final String TRANSID = "transID";
    public static final String TRANSID2 = "transID2";

    /**
     * Also routed to the encrypted path in AppPreferences, as are MERCHANTID and SIMNO.
     */
    public static final String MERCHANTNAME = "merchantname";

    public static final String CARDHOLDER = "cardHolder";
    public static final String AMOUNT = "amount";
    public static final String CASHBACK      = "cashback";
    public static final String RRNNUM = "rrnnum";
    public static final String MERCHANTID = "merchantID";
    public static final String TRANSSTATUS = "transstatus";
    public static final String DESCRIPTION = "description";
    public static final String MERCHANT_TRANSID = "merchanttransID";
    public static final String MTRANSID = "mTransID";
    public static final String APPROVALCODE = "apprcode";
    public static final String CARDTYPE = "cardtype";
    public static final String DATERESP = "date";
    public static final String TIMERESP = "time";
    /**
     * Holds the same text as AMOUNT, so both constants name one key.
     */
    public static final String CAMOUNT = "amount";
    public static final String TRANSMSG = "transMsg";
    public static final String LANGUAGE = "language";
    public static final String JTXNID = "jTxnID";
    public static final String SETSTAUTS = "setStatus";

    public static final String SIMNO="SIMNO";

    //******************** Payment link Calling ***********************
    public static final String PHONE_NO="phoneNo";
    public static final String DESCRIPTION1="description1";
    public static final String PRICE="price";
    public static final String DASHBOARD_COUNTER="dashboard_counter";

    //****************  Counter constants defn  ************************
    public static final String MREFVAL = "mref_val";
    /**
     * Two timer delays held as longs; the start delay is one tenth of the repeating delay.
     */
    public static final long TIMER_DELAY = 5000;
    public static final long TIMER_START_DELAY = 500;
    //**************** Date Picker Constants Defn ************************
    public static final String FROM_DATE = "FROMDATE";
    public static final String TO_DATE = "TODATE";
    public static final String DATE_CAT_SEL = "SELECTION";
    //************** Local Data Constants Defn ***********************
    public static final String IS_LOGGED_IN = "IS_LOGGED_IN";
    public static final String APP_USER_NAME = "APP_USER_NAME";
    public static final String APP_USER_MOBILE = "APP_USER_MOBILE";
    public static final String STORE_LIST_DIALOG_ENABLED = "STORE_LIST_DIALOG_ENABLED";
    public static final String VALIDATE_USER_POJO = "VALIDATE_USER_POJO";

    public static final String ADDED_USER = "user";
    /**
     * MANAGER_L1 and MANAGER_L2 hold the same text as ROLE_MANAGER1 and ROLE_MANAGER2 below.
     */
    public static final String MANAGER_L1 = "manager1";
    public static final String MANAGER_L2 = "manager2";
    /**
     * The stored text differs from the constant's name, so code must reference this constant
     * rather than retype the name.
     */
    public static final String LOCATION_NAME="LOCATIONN_NAME";
    public static final String ROLE="ROLE";
    //*******************  App Level Constants Defn ************************
    public static final String SOMETHING_WENT_WRONG = "0000";
    public static final String AUTH_RESPONSE ="AUTHRESPONSE";
    public static final String IS_FINGERPRINT_ENABLED = "IS_FINGERPRINT_ENABLED";
    public static final String IS_FACE_ENABLED="IS_FACE_ENABLED";
    public static final String DEFAULTTIMEFROM = "DefaultTimeFrom";
    public static final String DEFAULTTIMETo = "DefaultTimeTo";
    public static final String DEFAULTAMPMFROM = "DefaultAmPmFrom";
    public static final String DEFAULTAMPMTo = "DefaultAmPmTo";
    /**
     * These codes are not final, so they can be changed at runtime, and any change affects every
     * class that compares against them.
     */
    public static int REQUEST_LOCATION_RESULT = 100;
    public static int REQUEST_CAMERA = 101;

    //******************* Collect Constants Defn **********************
    public static final String SPMERCHANTID = "merchantId";
    /**
     * SPMERCHANTMSISDN, SPHASHKEY, SPULDIALNO, SPDLDIALNO, SPSWIPECREDENTIALS, SPMERCHANTIDREAL,
     * SPPAYLATER, SPINTROSKIP, SPUSERNAME and SPPASWORD are in AppPreferences' encrypted list.
     * SPMERCHANTID and the other SP keys in this group are only Base64-encoded there.
     */
    public static final String MINTOAKMID = "pelrorioMid";
    public static final String SPMERCHANTMSISDN = "merchantmsisdn";
    public static final String SPHASHKEY = "spHashKey";
    public static final String SPISCARDENABLED = "isCardEnabled";
    public static final String SPISQRENABLED = "isQREnabled";
    public static final String SPISSMSPAYENABLED = "isSMSPayEnabled";
    public static final String SPISPAYLATERENABLED = "isPayLaterEnabled";
    public static final String SPISUPIENABLED = "isUPIEnabled";
    public static final String SPSWIPEUSER = "swipeUser";
    public static final String SPSWIPEPWD = "swipePwd";
    public static final String SPISPINSET = "spisPinSet";
    public static final String SPCARDPRESENT = "spCardPresent";
    public static final String SPCASH_POS = "spCash_Pos";
    public static final String SPLINKPAY = "spLinkPay";
    public static final String SPWALLETS = "spWallets";
    public static final String SPUPI = "spUpi";
    public static final String SPQR = "spQR";
    public static final String SPMULTILOGIN = "spMultiLogin";
    public static final String SPOFFLINE = "SPOFFLINE";
    public static final String SPEMAILSERVICE = "spEmailService";
    public static final String SPULDIALNO = "ULDailNo";
    public static final String SPDLDIALNO = "DLDailNo";
    public static final String SPSWIPECREDENTIALS = "spSwipeCredentials";
    public static final String SPCOF = "spCof";
    public static final String SPCARDLESSRANGE = "spCardlessRange";
    public static final String SPCCRANGE = "spCcrange";
    public static final String SPDCRANGE = "spDCrange";
    public static final String SPUPIRANGE = "spUPIrange";
    public static final String SPWALLETRANGE = "spWalletrange";
    public static final String SPTXLIMIT = "spTxlimit";
    public static final String SPMERCHANTIDREAL = "SPmerchantIdReal";
    public static final String SPAMAZONPAY = "SPAmazonPay";
    public static final String SPPAYLATER = "SPPayLater";
    public static final String SPINTROSKIP = "SPIntroSkip";
    public static final String SPCASH = "SPCash";

    public static final String SPPAYLATERMODE = "SPPLMode";
    public static final String TOKEN = "FCMTOKEN";


    public static final String SPUSERNAME = "SPUSERNAME";
    public static final String SPPASWORD = "SPPASWORD";

    /***************checing validate for 2 digt******************/
    public static final String regexfor2digt = "^[0-9]+\\.[0-9]{2}$";

    /***************checing validate for single digt******************/
    public static final String regexforsingledigt = "^[0-9]+$";

    /**
     * Of the two patterns above, regexfor2digt accepts digits, a dot and exactly two digits, so
     * "12.50" passes while "12.5" and "12" fail. regexforsingledigt accepts any non-empty run of
     * digits, so "7" and "1234" pass while "" and "-3" fail.
     */
    public static final String TRANSACTION_FEES_TID = "TRANSACTION_FEES_TID";

    public static final String SPOTPVALIDATION = "otpvalidation";
    public static final String SPAUTOPRINT = "spautoprint";
    public static final String SPWalletresponse = "spWalletresponse";
    public static final String STRBLUETOOTHTRANSACTION = "spbluetoothtransaction";
    public static final String Darkmode = "darkmode";

    public static final String SPUPDATEDATE = "SPUpdateDate";


    /**
     * Mutable public fields with no initial value, so each reads null until some class assigns it;
     * they carry values between classes as global state.
     */
    public static String stringamtNOTI;
    public static String stringPhoneno;
    public static String stringpaymentMode;
    public static String stringinvoiceno;
    public static String stringdescription;

    public static String stringamtpaylater;
    public static String stringamt;
    public static final String JUMBOLOAN = "jumboloan";
    public static final String INSTALOAN = "instaloan";
    public static final String CREDITENHANCEMENT = "creditenhancement";
    public static final String BUSINESSCREDITCARDS = "businesscreditcards";

    public static final String APP_URL = "appUrl";
    public static final String FORCE_UPDATE_STATUS = "forceUpdateDStatus";

    /**
     * Unlike the keys above, these are not final, so reassigning one changes the key that every
     * later caller uses.
     */
    public static String SP_SUPPORT_CONTACT_NUMBER = "supportContactNumber";
    public static String SP_SUPPORT_MAIL = "supportEmail";

    public static String UPDATE_FORCE = "force";
    public static String UPDATE_SOFT = "soft";
    public static String IMAGE_TITLE = "IMAGE_TITLE";
    public static String IMAGE_URL = "IMAGE_URL";
    public static String CAMERA_DATA = "CAMERA_DATA";

    public static String KEY_USER_MODEL = "user_model";
    public static String KEY_APPLIED_FILTER = "applied_filter";

    /**
     * These status strings start with a capital letter, so a case-sensitive comparison against
     * lower-case text will not match them.
     */
    public static String USER_STATUS_PENDING = "Pending";
    public static String USER_STATUS_ACTIVE = "Active";
    public static String USER_STATUS_INACTIVE = "Inactive";
    public static String USER_STATUS_DEACTIVATE = "Deactivate";
    public static String USER_STATUS_REACTIVE = "Reactivate";

    public static String ROLE_MANAGER1 = "manager1";
    public static String ROLE_MANAGER2 = "manager2";
    public static String ROLE_OWNER = "owner";
    public static String ROLE_CASHIER = "cashier";
    public static String FROM_BHARATQR = "FROM_BHARATQR";

    /**
     * Distinct indices 0 to 3, in the same order as the ROLE_ strings above; they are not final,
     * so the mapping can be changed at runtime.
     */
    public static int USER_ACCESS_ROLE_MANAGER1 = 0;
    public static int USER_ACCESS_ROLE_MANAGER2 = 1;
    public static int USER_ACCESS_ROLE_OWNER = 2;
    public static int USER_ACCESS_ROLE_CASHIER = 3;

    /**
     * Global flag that stays false until some class sets it.
     */
    public static boolean SELECT_ALL_LOCATIONS = false;

    public static String ISREVIEWDETAILS = "ISREVIEWDETAILS";
    public static String ISREVIEWDETAILS_UPLOAD = "ISREVIEWDETAILS_UPLOAD";
    public static String ISREVIEWDETAILS_PERSONAL = "ISREVIEWDETAILS_PERSONAL";
    public static String ISREVIEWDETAILS_COMPANY = "ISREVIEWDETAILS_COMPANY";

    public static String COMMON_LOCATION = "COMMON_LOCATION";
    public static String TRANSACTION_DETAIL_TYPE = "TRANSACTION_DETAIL_TYPE";
    /**
     * Starts as "N", and TRANSACTION_RESP starts as ""; both are mutable and shared by every
     * class.
     */
    public static String TRANSACTION_FLAG = "N";
    public static String TRANSACTION_RESP = "";

    public static String LANGUAGE_SCREEN = "lang";

    /**
     * This key is in AppPreferences' encrypted list yet is not final, so reassigning it changes
     * which key AppPreferences encrypts.
     */
    public static String DatesRange = "datess";

    /**
     * False when the class loads; any class can set it.
     */
    public static boolean isAppRunning=false;

    /**
     * These stay null until assigned.
     */
    public static String SHOWLOAYALTY;
    public static String STRATA;

    public static String CurrentFragment;


}
