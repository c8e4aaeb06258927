/*
 * Static helpers for the app's requests and screens: encrypting and decrypting payloads, Base64,
 * rupee and dollar amount formatting, a single shared progress dialog, simple view animations, and
 * saving request parameters as JSON in preferences. The static progressDialog is shared state:
 * showProgressDialog builds it lazily, and stopProgressDialog or cancelProgressDialog clear it so
 * the next show builds a new one. storeRequestValue writes the JSON that getRequestValue reads
 * back, so the store has to happen first.
 */
package com.pelrorio.corelib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelrorio.corelib.apiutil.ApiConstants;
import com.pelrorio.corelib.apiutil.ApiNetworkUtils;
import com.pelrorio.corelib.builder.RequestParameters;
import com.pelrorio.corelib.encdec.DataDecryptor;
import com.pelrorio.corelib.encdec.DataEncryptor;
import com.pelrorio.corelib.util.AppPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    private static ProgressDialog progressDialog;
    private static int COUNT;
    /**
     * Decrypts with the DataDecryptor defaults. Any exception is logged and turns into an empty
     * string, so a failure looks the same to the caller as an empty plaintext.
     */
    public static String getDecryptedResponse(String body) {
        DataDecryptor dataDecryptor = new DataDecryptor();
        String op = "";
        try {
            op = dataDecryptor.decryptData(body);
        } catch (Exception e) {
            Log.e("CORPDASHBOARD_DEBUG", "getDecryptedResponse:Exception:" + e.toString());
        }
        return op;
    }
    /**
     * The encoder and getBDecoded pick the same flag from the SDK level: DEFAULT above API 23 (M),
     * whose output is broken into lines by newlines, and NO_WRAP on API 23 and below.
     */
    public static String getBEncoded(String str) {
        byte[] data = str.getBytes(StandardCharsets.UTF_8);
        return Base64.encodeToString(data, Build.VERSION.SDK_INT > Build.VERSION_CODES.M?Base64.DEFAULT:Base64.NO_WRAP);
    }

    public static String getBDecoded(String str) {
        byte[] data = Base64.decode(str, Build.VERSION.SDK_INT > Build.VERSION_CODES.M?Base64.DEFAULT:Base64.NO_WRAP);
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * The result holds only KEY, IV and PAYLOAD from the encryptor's map, with no SKEY (compare
     * Encrypter.getEncryptedJSON). If a JSONException is thrown, the object comes back empty or
     * only partly filled.
     */
    public static JSONObject getEncryptedJSON(JSONObject jsonObject) {
        DataEncryptor dataEncryptor = new DataEncryptor();
        JSONObject result = new JSONObject();
        try {
            // Unquotes arrays that were stored as string values ("\"[...]\"" becomes "[...]").
            // Other string values keep their escapes.
            String jsp = unquoteArrays(jsonObject).toString();
            Log.e("D/OkHttp", "jsp length:" + jsp.length());
            Map<String, String> encrypted = dataEncryptor.encrypt(jsp);
            String key = encrypted.get("KEY");
            String iv = encrypted.get("IV");
            String payload = encrypted.get("PAYLOAD");
            result.put("KEY", key);
            result.put("IV", iv);
            result.put("PAYLOAD", payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns a copy in which each string value, at any depth, that holds a JSON array is that
     * array, so that it is sent unquoted.
     */
    public static JSONObject unquoteArrays(JSONObject jsonObject) throws JSONException {
        JSONObject copy = new JSONObject();
        // Nested objects are copied by recursion. Values that are already JSONArrays are put back
        // as they are, so strings inside arrays are never unquoted.
        for (Iterator<String> keys = jsonObject.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = jsonObject.get(key);
            if (value instanceof JSONObject) {
                value = unquoteArrays((JSONObject) value);
            } else if (value instanceof String && ((String) value).startsWith("[") && ((String) value).endsWith("]")) {
                try {
                    value = new JSONArray((String) value);
                } catch (JSONException e) {
                    // Not an array: it stays a string.
                }
            }
            copy.put(key, value);
        }
        return copy;
    }

    /**
     * Formats in the en-IN currency style, then drops the first character (the symbol) and the
     * last three (the point and two decimals). For example 123456.789 gives "₹1,23,456.79" and
     * then "1,23,456". The value is rounded before the cut, so 0.999 gives "1".
     */
    public static String convertToDefaultCurrencyFormatsvg(String amountToConvert) {
        NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        String moneyString = formatter.format(Double.parseDouble(amountToConvert));
        moneyString = moneyString.substring(1, moneyString.length() - 3);
        return moneyString;
    }

    /**
     * The bitmap is compressed to JPEG at quality 100 in memory, then written to a new file under
     * filesDir/BITMAP. The name is "img_" plus the current year, and createTempFile adds a unique
     * part so that earlier files are not overwritten.
     */
    public static File savebitmap(Bitmap bmp, Activity context) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String timeStamp = new SimpleDateFormat("yyyy", Locale.ENGLISH).format(new Date());
        String imageFileName = "img_" + timeStamp;
        File storageDir = new File(context.getFilesDir(), "BITMAP");
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        File imageFile = File.createTempFile(imageFileName, ".jpeg", storageDir);
        // try-with-resources closes the stream even when the write throws.
        try (FileOutputStream fo = new FileOutputStream(imageFile)) {
            fo.write(bytes.toByteArray());
        }
        return imageFile;
    }

    /**
     * Splits an amount into its integer part and its point-plus-decimals part, for example
     * "1234.5" to "1234.50" to {"1234", ".50"}. A null amount gives {"0", ".00"}, and text that is
     * not numeric throws NumberFormatException.
     */
    public static String[] getAmounts(String amt) {
        if (amt == null) amt = "0";
        String amt1 = "0", amt2 = ".00";
        amt = formatToDecimal(Double.parseDouble(amt));
        int ipos = amt.indexOf(".");
        // NaN or Infinity formats with no point, so the defaults "0" and ".00" are returned.
        if (ipos != -1) {
            amt1 = amt.substring(0, ipos);
            amt2 = amt.substring(ipos);
        }
        amt1.replaceAll("\\s+", "").trim();
        amt2.replaceAll("\\s+", "").trim();
        return new String[]{amt1, amt2};
    }

    /**
     * The context must be an Activity. Any other Context throws ClassCastException here, outside
     * the try in isConnected.
     */
    public static boolean isNetworkConnected(Context context) {
        return ApiNetworkUtils.isConnected((Activity) context);
    }

    /**
     * Locale.ENGLISH keeps the decimal separator a point and adds no grouping, for example 1234.5
     * to "1234.50".
     */
    public static String formatToDecimal(Double amount) {

        String strDouble = String.format(Locale.ENGLISH, "%.2f", amount).replaceAll("\\s+", "");
        return strDouble;

    }

    public static String convertToDefaultCurrencyFormatNew(String amountToConvert) {
        NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        String moneyString = formatter.format(Double.parseDouble(amountToConvert));
        moneyString = moneyString.substring(1, moneyString.length() - 3);
        return moneyString;
    }

    /**
     * Only one dialog exists. It is bound to the activity passed when it was built, and later
     * calls reuse it, even from another activity, until stop or cancel clears it.
     */
    public static void showProgressDialog(Activity activity) {

        LoggerUtils.D("REQUEST_URL", "PROGRESS:Util.showProgressDialog------>" + activity.getClass().getSimpleName());
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Loading...please wait");
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
            }
            // Showing on a destroyed activity is skipped. Other failures, such as a bad window,
            // are logged and swallowed.
            if (!activity.isDestroyed()) {
                progressDialog.show();
            }

        } catch (Exception e) {
            LoggerUtils.D("REQUEST_URL", "PROGRESS:Util.showProgressDialog:" + e.toString());
            e.printStackTrace();
        }

    }

    public static void stopProgressDialog(final Activity activity) {


        // On a destroyed activity the dialog is not dismissed, its window being gone, but it is
        // cleared, so that the next show builds a new dialog for the current activity.
        if (activity.isDestroyed()) {
            progressDialog = null;
            return;
        } else

            if (progressDialog != null && progressDialog.isShowing()) {
                LoggerUtils.D("REQUEST_URL", "PROGRESS:Util.stopProgressDialog");

                try {
                    progressDialog.dismiss();
                    progressDialog = null;
                }catch (Exception e){}
            }
    }

    public static void popUpDialog(Context activity, String flag, String s) {
        new AlertDialog.Builder(activity)
                .setTitle(flag)
                .setMessage(s)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * COUNT starts at 0 and is written only here. While it is at or below 1 the dialog is
     * cancelled and cleared, and COUNT is decremented whenever a dialog existed.
     */
    public static void cancelProgressDialog() {
        try {
            if (progressDialog != null) {
                if (COUNT <= 1) {
                    progressDialog.cancel();
                    progressDialog = null;
                }
                COUNT -= 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the digits of two views with a point, for example "₹1,234" and ".50" give "1234" and
     * "50", then "1234.50". This rebuilds an amount that getAmounts split into two views.
     */
    public static String getAmountsFromTVs(TextView tv1, TextView tv2) {
        String amt1 = getAmtFromTV(tv1).replaceAll("\\s+", "").trim();
        String amt2 = getAmtFromTV(tv2).replaceAll("\\s+", "").trim();
        String amt = amt1 + "." + amt2;
        return amt.replaceAll("\\s+", "").trim();
    }

    public static String getAmtFromTV(TextView tv) {
        // Commas, points, the rupee sign, "Due" and whitespace are stripped. Because points are
        // removed too, "12.5" reads as "125".
        return tv.getText().toString().replace(",", "").replace(".", "").replace("₹", "").replace("Due", "").replaceAll("\\s+", "").trim();
    }

    /**
     * Uses en-US and removes only the first character, so the decimals stay: 1234.5 gives
     * "$1,234.50" and then "1,234.50".
     */
    public static String convertToDefaultCurrencyFormatAdapter(String amountToConvert) {
        NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "US"));
        String moneyString = formatter.format(Double.parseDouble(amountToConvert));
        moneyString = moneyString.substring(1);
        return moneyString;
    }

    public static void setArrowRotation(View v, float f) {
        // Rotates about the X axis to the absolute angle f in degrees, not by f.
        v.animate().rotationX(f);
    }

    public static void setVisibility(View v, boolean b) {
        if (b) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }


    }

    /**
     * Shrinks the view's height from its measured value toward zero, then sets it GONE on the last
     * frame. The height param keeps its last small value, so a view shown again needs its height
     * reset.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // The duration in ms equals the height in dp, for example 300px at density 2 gives 150ms.
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);

    }

    /**
     * Only a JSON object counts. A valid JSON array string returns false.
     */
    public static boolean isJSONValid(String s) {
        try {
            new JSONObject(s);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    public static void storeRequestValue(Context context, RequestParameters requestPL) {
        // Only six fields are kept. The Context is not saved, and getRequestValue supplies the
        // caller's instead.
        RequestCopy reqCopy = new RequestCopy(requestPL.getProjectType(), requestPL.getTerminalId(), requestPL.getBaseurl(), requestPL.getMobile(), requestPL.getSessionId(), requestPL.getFCMToken());
        GsonBuilder gsonBuilder = new GsonBuilder();

        Gson gson = gsonBuilder.create();
        String json = gson.toJson(reqCopy);
        AppPreferences preferences = new AppPreferences();
        preferences.setPreferences(context, ApiConstants.REQUESTPL, json);
    }

    public static RequestParameters getRequestValue(Context context) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        AppPreferences preferences = new AppPreferences();
        String json = preferences.getPreferences(context, ApiConstants.REQUESTPL);
        // If the preference read gives null or an empty string, Gson returns null, and the first
        // getter below throws NullPointerException.
        RequestCopy reqCopy = gson.fromJson(json, RequestCopy.class);

        RequestParameters parameters = new RequestParameters();
        parameters.setProjectType(reqCopy.getProjectType());
        parameters.setTerminalId(reqCopy.getTerminalId());
        parameters.setBaseurl(reqCopy.getBaseurl());
        parameters.setMobile(reqCopy.getMobile());
        parameters.setContext(context);
        parameters.setSessionId(reqCopy.getSessionId());
        parameters.setFCMToken(reqCopy.getFCMToken());
        LoggerUtils.E("getRequestValue", parameters.toString());
        return parameters;
    }
}
