/*
 * Shared keys and mutable globals for the library: preference key names, date and report selection
 * keys, response status strings, session-expiry markers, and a PEM certificate string. SKEY, SIV,
 * publicKey, SESSION_ID and moToken are public non-final statics with no owner here, so any code
 * can assign them and every reader sees the last write. REQUESTPL is the key Util uses to store
 * and load the serialized request parameters. The final fields are fixed names, while the
 * non-final strings can be reassigned at runtime.
 */
package com.pelrorio.corelib.apiutil;

/**
 * Project constants are defined here.
 */
public class ApiConstants {
    
    /**
     * The preference key under which Util.storeRequestValue writes the request JSON and
     * getRequestValue reads it. It is not final, so reassigning it would orphan stored data.
     */
    public static String REQUESTPL = "requestpl";
    public static String COLORSET = "colorset";

    /**
     * Both are null until some caller assigns them, so readers must handle null.
     */
    public static String SKEY = null, SIV = null;
    public static String publicKey = null;
    public static final String CAMPAIGNID = "campaignID";
    public static final String FROM_DATE = "FROMDATE";
    public static final String TO_DATE = "TODATE";
    public static final String FROM_DATE_REPORTS = "FROM_DATE_REPORTS";
    public static final String TO_DATE_REPORTS = "TO_DATE_REPORTS";
    public static final String DATE_CAT_SEL = "SELECTION";
    public static final String SELECTED_MONTH = "SELECTED_MONTH";
    public static final String SELECTED_YEAR = "SELECTED_YEAR";
    public static final String DASHBOARD_COUNTER = "dashboard_counter";

    /**
     * PEM text with its BEGIN and END lines, each line ending in a newline character as PEM
     * parsers expect. It is public and mutable like the other non-final fields.
     */
    public static String hello =

            "-----BEGIN CERTIFICATE-----\n" +
                    "MIIFhzCCBG+gAwIBAgIQA38igUHeV+/EAsRZJ9R0yTANBgkqhkiG9w0BAQsFADBGMQswCQYDVQQG\n" +
                    "EwJVUzEPMA0GA1UEChMGQW1hem9uMRUwEwYDVQQLEwxTZXJ2ZXIgQ0EgMUIxDzANBgNVBAMTBkFt\n" +
                    "YXpvbjAeFw0yMDAxMjgwMDAwMDBaFw0yMTAyMjgxMjAwMDBaMB4xHDAaBgNVBAMTE2hkZmNtbXAu\n" +
                    "bWludG9hay5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCr+Hfo7Odoq3CmUeXE\n" +
                    "T+JdWLcPnv0s1S8xa5C7jv3Qv4t7kPigaGjsxb4IYmzKVynAV5202GI2NS/HgUshRYir+5XMNYz/\n" +
                    "+Jt2IgsKVEEwqh5xN5WHDwBajGybex8ek92/IQQgFFISaPsFXOHDxan1Iks3EErKTAF89c6tMY7l\n" +
                    "DbuDAGebnX8Cub7inLgBI4Ua8NBBIQc0p6bsKTn5RTCBfv0RkJx91NoIDpvYd/3MjnAVFuydtk/0\n" +
                    "c4mj1cNfemPQGfKsY+WWCpTfGhedgetPRMtUbbHK5fxYG0ABH/wqO8gTsPL3oSPvPST2+/3JvYTU\n" +
                    "4LgXSYa5sbqtzavexgfvAgMBAAGjggKXMIICkzAfBgNVHSMEGDAWgBRZpGYGUqB7lZI8o5QHJ5Z0\n" +
                    "W/k90DAdBgNVHQ4EFgQUQmjbFtLgLbCYTQ2i1P7SbGB6YVwwNgYDVR0RBC8wLYITaGRmY21tcC5t\n" +
                    "aW50b2FrLmNvbYIWaGRmYzM2MC5taW50b2FrMzYwLmNvbTAOBgNVHQ8BAf8EBAMCBaAwHQYDVR0l\n" +
                    "BBYwFAYIKwYBBQUHAwEGCCsGAQUFBwMCMDsGA1UdHwQ0MDIwMKAuoCyGKmh0dHA6Ly9jcmwuc2Nh\n" +
                    "MWIuYW1hem9udHJ1c3QuY29tL3NjYTFiLmNybDAgBgNVHSAEGTAXMAsGCWCGSAGG/WwBAjAIBgZn\n" +
                    "gQwBAgEwdQYIKwYBBQUHAQEEaTBnMC0GCCsGAQUFBzABhiFodHRwOi8vb2NzcC5zY2ExYi5hbWF6\n" +
                    "b250cnVzdC5jb20wNgYIKwYBBQUHMAKGKmh0dHA6Ly9jcnQuc2NhMWIuYW1hem9udHJ1c3QuY29t\n" +
                    "L3NjYTFiLmNydDAMBgNVHRMBAf8EAjAAMIIBBAYKKwYBBAHWeQIEAgSB9QSB8gDwAHYAu9nfvB+K\n" +
                    "cbWTlCOXqpJ7RzhXlQqrUugakJZkNo4e0YUAAAFv60YQUQAABAMARzBFAiEAnOxt2Vym7fZ8lCKW\n" +
                    "ca1vScBNaxTHNypFDYrt1Z0TmP4CIFUUA8zS//L1elCKENPjWDR3eCGQhuBWs7FH3ggAFHcWAHYA\n" +
                    "h3W/51l8+IxDmV+9827/Vo1HVjb/SrVgwbTq/16ggw8AAAFv60YQ3wAABAMARzBFAiA3W9Q2xgIJ\n" +
                    "2ENzq56Fgn5qq0dGlhu4RxjeFyvLt3d45AIhAKvxiGWgLNJOSU+yjjfhRgUwNAPbNAWGYjEHiEFJ\n" +
                    "MU/3MA0GCSqGSIb3DQEBCwUAA4IBAQBEjN8zTjRESTgwbywkRq4jqT8XRZfAu9zDPtLygLztkdfq\n" +
                    "ZkY0zuOuVdREMHNbHzzkKAm/5HUliqF0eXt5f2lUzs+p2JO3ERMDQQV4NqrbrYRW5M0Bsmi8sU48\n" +
                    "vcnxh0Uv01wqMkF/+ZzF8qn0jhOZIr4wKX1i3To/DcP/zqEJ9/p2iJcCPrwmFsqfQdjrtwcaWGTg\n" +
                    "EOm9X0AU0lXlsbXtYp/5o5iJ9XWVva8xBamzltFRW91dKdWMZ47l/AqBFt4IRqS4Qfjy8wvsp3s6\n" +
                    "O8HwAeqglE7/EfM0/3W5YJHf5HIhS49uLyF7oJkWzVg3/Y1FTrfLHFDqqbq82IxLK6wT\n" +
                    "-----END CERTIFICATE-----\n";
    public static String hello1 = "PASSWORD_PLACEHOLDER";
    public static String KEY_SUCCESS = "Success";
    public static String KEY_ERROR = "Error";
    /**
     * SESSION_ID holds a session value and starts null. SESSIONID below is only the key name
     * "sessionId".
     */
    public static String SESSION_ID = null;
    public static final String SESSIONID = "sessionId";
    public static final String SESSION_EXPIRED = "SessionExpired";
    /**
     * A final code string kept beside SESSION_EXPIRED. Callers compare against it, so changing it
     * changes which responses match.
     */
    public static final String KEY_EXPIRED = "E105";
    /**
     * Starts as an empty string rather than null, unlike the other mutable tokens.
     */
    public static String moToken = "";
}
