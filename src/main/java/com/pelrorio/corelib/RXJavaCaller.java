/*
 * Runs RxJava calls that emit a single response string and turns each outcome into callbacks:
 * subscription work goes to the io scheduler and results are delivered on the Android main thread.
 * The three execute methods parse the body as JSON to detect a key-expired signal, then either
 * decrypt the body or pass it through raw. Transport errors are sorted into connection failure,
 * HTTP 401 session expiry or a generic message. They share the static isExpired gate and the
 * public key and session id fields in ApiConstants, which GetKey fills in.
 */
package com.pelrorio.corelib;

import android.text.TextUtils;

import com.pelrorio.corelib.apiutil.ApiConstants;
import com.pelrorio.corelib.apiutil.Encrypter;
import com.pelrorio.corelib.util.Decryptor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class RXJavaCaller {
	private static final String TAG = "RXJavaCaller";
	/**
	 * Gate for every execute method: calls subscribe only while this is "0". The shown code only
	 * ever sets it to "1", on an HTTP 401 from a non-CTI call. After that, later calls do nothing
	 * and no callback fires.
	 */
	public static String isExpired = "0";

	public static String isValidateUser = "0";

	/**
	 * SKEY and IV are handed to Decryptor for bodies that are not a key-expired notice. The class
	 * lock is held only while subscribing; the callbacks run later on the main thread, outside the
	 * lock.
	 */
	public synchronized static void executeService(Observable<String> caller, String SKEY, String IV, boolean isCTI, OnServiceExecuted callback) {

		LoggerUtils.E("MY_PUBLIC_KEY", ApiConstants.publicKey);
		if (isExpired.equalsIgnoreCase("0")) {
			// subscribeOn moves the upstream work off the caller's thread, and observeOn makes
			// every callback below run on the main thread, so the callbacks may touch UI.
			caller.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<String>() {
						@Override
						public void onSubscribe(@NotNull Disposable d) {

						}

						@Override
						public void onNext(@NotNull String res) {
							LoggerUtils.E(TAG, "onNext: onNext:" + isExpired);
							LoggerUtils.E(TAG, "onNext:response:" + res);

							String respMsg = "", errorCode = "";
							try {
								// The primary keys are read first, then "respMsg" and "errorCode"
								// as fallbacks. For {"respMsg":"Session expired"}, both primary
								// keys are empty and errorCode stays empty, so the code becomes
								// E105. With "statusCode":"200" present, the same message is not
								// treated as expiry.
								JSONObject object = new JSONObject(res);
								respMsg = object.optString("respMessage", "");
								errorCode = object.optString("statusCode", "");
								if (respMsg.equalsIgnoreCase("")) {
									respMsg = object.optString("respMsg", "");
								}
								if (errorCode.equalsIgnoreCase("")) {
									errorCode = object.optString("errorCode", "");
								}
								if (TextUtils.isEmpty(errorCode) && respMsg.contains("Session expired")) {
									errorCode = "E105";
								}

							} catch (Exception e) {
								// Bodies that are not a JSON object end up here, for example an
								// encrypted payload. errorCode stays empty, so they go on to the
								// decrypt path.
								LoggerUtils.E(TAG, "key is not expired");
								errorCode = "";
							}

							// This catch also covers exceptions thrown by the callbacks
							// themselves. If onSuccess throws, onError("Something went wrong")
							// follows it.
							try {
								if (errorCode.equalsIgnoreCase("E105")) {

									LoggerUtils.E(TAG, "key is expired");
									// The stored key is cleared before onKeyExpired, so the
									// callback already sees it as null.
									ApiConstants.publicKey = null;
									callback.onKeyExpired();
								} else {
									String decrypted = Decryptor.getDecryptedResponseFinal(res, SKEY, IV);
									LoggerUtils.E(TAG, "decrypted:" + (decrypted != null));
									if (decrypted != null) {
										callback.onSuccess(decrypted);
									} else callback.onError("Something went wrong");
								}

							} catch (Exception e) {
								LoggerUtils.E(TAG, "PublicKeyFailure:" + e.getMessage());
								callback.onError("Something went wrong");
							}
						}

						@Override
						public void onError(@NotNull Throwable e) {
							LoggerUtils.E(TAG, "onError:" + e.getMessage() + " isExpired:" + isExpired);
							// isExpired is read again when the error arrives. If another call
							// flipped it to "1" in the meantime, this error is dropped without any
							// callback.
							if (isExpired.equalsIgnoreCase("0")) {
								LoggerUtils.E(TAG, "onError:" + e.getMessage());
								if (Encrypter.getError(e)) {
									callback.onError("Connection error");
								} else {
									// A Throwable with a null message counts as "null", so it
									// reaches onError.
									if(String.valueOf(e.getMessage()).contains("HTTP 401")){
										// onSessionExpired runs before isExpired and SESSION_ID
										// change, so the callback still sees the old values. CTI
										// calls report expiry but leave the gate open.
										callback.onSessionExpired();
										if (!isCTI)
											isExpired = "1";
										ApiConstants.SESSION_ID = null;
									}else{
										callback.onError("Something went wrong. Please try again.");
									}
								}
							}
						}

						@Override
						public void onComplete() {

						}
					});
		}
	}

	/**
	 * Same flow as executeService, but it reads "data" and "status" first, and on success it
	 * passes the raw body without decrypting it. When the gate is closed, it logs instead of
	 * subscribing.
	 */
	public synchronized static void executeServiceETB(Observable<String> caller, boolean isCTI, OnServiceExecuted callback) {

		if (isExpired.equalsIgnoreCase("0")) {
			caller.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<String>() {
						@Override
						public void onSubscribe(@NotNull Disposable d) {

						}

						@Override
						public void onNext(@NotNull String res) {
							LoggerUtils.E(TAG, "onNext: onNext:" + isExpired);
							LoggerUtils.E(TAG, "onNext:response:" + res);

							String respMsg = "", errorCode = "";
							try {
								JSONObject object = new JSONObject(res);
								respMsg = object.optString("data", "");
								errorCode = object.optString("status", "");
								if (respMsg.equalsIgnoreCase("")) {
									respMsg = object.optString("respMsg", "");
								}
								if (errorCode.equalsIgnoreCase("")) {
									errorCode = object.optString("errorCode", "");
								}
								if (TextUtils.isEmpty(errorCode) && respMsg.contains("Session expired")) {
									errorCode = "E105";
								}

							} catch (Exception e) {
								LoggerUtils.E(TAG, "key is not expired");
								errorCode = "";
							}

							try {
								if (errorCode.equalsIgnoreCase("E105")) {

									LoggerUtils.E(TAG, "key is expired");
									ApiConstants.publicKey = null;
									callback.onKeyExpired();
								} else {

									LoggerUtils.E(TAG, "Response:" + res);
									// An empty body is reported as an error, not as success.
									if (res != null && !res.isEmpty()) {
										callback.onSuccess(res);
									} else callback.onError("Something went wrong");
								}

							} catch (Exception e) {
								LoggerUtils.E(TAG, "PublicKeyFailure:" + e.getMessage());
								callback.onError("Something went wrong");
							}
						}

						@Override
						public void onError(@NotNull Throwable e) {
							LoggerUtils.E(TAG, "RXJavaCaller:onError:" + e.getMessage() + " isExpired:" + isExpired);
							if (isExpired.equalsIgnoreCase("0")) {
								LoggerUtils.E(TAG, "onError:" + e.getMessage());
								if (Encrypter.getError(e)) {
									callback.onError("Connection error");
								} else {
									if(String.valueOf(e.getMessage()).contains("HTTP 401")){
										callback.onSessionExpired();
										if (!isCTI)
											isExpired = "1";
										ApiConstants.SESSION_ID = null;
									}else{
										callback.onError("Something went wrong. Please try again.");
									}
								}
							} else {
								LoggerUtils.E(TAG, "executeService onError isExpired value:" + isExpired);
							}
						}

						@Override
						public void onComplete() {

						}
					});
		}else {
			LoggerUtils.E(TAG, "executeService isExpired value:" + isExpired);
		}
	}

	/**
	 * Identical to executeServiceETB except that non-401 errors pass e.toString() to onError
	 * instead of a fixed message.
	 */
	public synchronized static void executeServiceETB2(Observable<String> caller, boolean isCTI, OnServiceExecuted callback) {

		if (isExpired.equalsIgnoreCase("0")) {
			caller.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<String>() {
						@Override
						public void onSubscribe(@NotNull Disposable d) {

						}

						@Override
						public void onNext(@NotNull String res) {
							LoggerUtils.E(TAG, "onNext: onNext:" + isExpired);
							LoggerUtils.E(TAG, "onNext:response:" + res);

							String respMsg = "", errorCode = "";
							try {
								JSONObject object = new JSONObject(res);
								respMsg = object.optString("data", "");
								errorCode = object.optString("status", "");
								if (respMsg.equalsIgnoreCase("")) {
									respMsg = object.optString("respMsg", "");
								}
								if (errorCode.equalsIgnoreCase("")) {
									errorCode = object.optString("errorCode", "");
								}
								if (TextUtils.isEmpty(errorCode) && respMsg.contains("Session expired")) {
									errorCode = "E105";
								}

							} catch (Exception e) {
								LoggerUtils.E(TAG, "key is not expired");
								errorCode = "";
							}

							try {
								if (errorCode.equalsIgnoreCase("E105")) {

									LoggerUtils.E(TAG, "key is expired");
									ApiConstants.publicKey = null;
									callback.onKeyExpired();
								} else {

									LoggerUtils.E(TAG, "Response:" + res);
									if (res != null && !res.isEmpty()) {
										callback.onSuccess(res);
									} else callback.onError("Something went wrong");
								}

							} catch (Exception e) {
								LoggerUtils.E(TAG, "PublicKeyFailure:" + e.getMessage());
								callback.onError("Something went wrong");
							}
						}

						@Override
						public void onError(@NotNull Throwable e) {
							LoggerUtils.E(TAG, "RXJavaCaller:onError:" + e.getMessage() + " isExpired:" + isExpired);
							if (isExpired.equalsIgnoreCase("0")) {
								LoggerUtils.E(TAG, "onError:" + e.getMessage());
								if (Encrypter.getError(e)) {
									callback.onError("Connection error");
								} else {
									if(String.valueOf(e.getMessage()).contains("HTTP 401")){
										callback.onSessionExpired();
										if (!isCTI)
											isExpired = "1";
										ApiConstants.SESSION_ID = null;
									}else{
										// Unlike the other two methods, the error's class and
										// message reach the caller here.
										callback.onError(e.toString());
									}

								}
							} else {
								LoggerUtils.E(TAG, "executeService onError isExpired value:" + isExpired);
							}
						}

						@Override
						public void onComplete() {

						}
					});
		}else {
			LoggerUtils.E(TAG, "executeService isExpired value:" + isExpired);
		}
	}


	/**
	 * Fetches the public key. There is no isExpired gate and no lock, so it runs even after a
	 * session expiry has closed the execute methods.
	 */
	public static void GetKey(Observable<String> caller, OnKeyReceived callback) {
		LoggerUtils.E(TAG, "PublicKeyRes:publicKey == null");
		try {
			caller.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<String>() {
						@Override
						public void onSubscribe(@NotNull Disposable d) {

						}

						@Override
						public void onNext(@NotNull String res) {

							LoggerUtils.E(TAG, "MY_PUBLIC_KEY:" + res + "");
							if (res != null) {
								// The emitted string is stored as-is as the shared public key that
								// executeService logs and that E105 handling clears.
								ApiConstants.publicKey = res;
								callback.onKeyReceivedSuccess();
							} else
								callback.onKeyReceivedError("Something went wrong");
						}

						@Override
						public void onError(@NotNull Throwable e) {

							LoggerUtils.E(TAG, "PublicKeyFailure:" + e.getMessage());

							if (Encrypter.getError(e)) {
								callback.onKeyReceivedError("Connection error");
							} else {
								callback.onKeyReceivedError("Something went wrong");
							}
						}

						@Override
						public void onComplete() {

						}
					});
		} catch (Exception e) {

			// Only catches exceptions thrown synchronously while setting up the subscription;
			// later failures arrive through onError above.
			LoggerUtils.E(TAG, "PublicKeyFailure111:" + e.getMessage());

			callback.onKeyReceivedError("Something went wrong");
		}
	}


	/**
	 * For each emitted response or error, at most one of these is normally called, on the main
	 * thread. The exception is an onSuccess that throws, which is then followed by onError.
	 */
	public interface OnServiceExecuted {
		void onSuccess(String data);

		void onError(String message);

		void onKeyExpired();

		void onSessionExpired();
	}

	/**
	 * Results of GetKey: success after the key is stored, or an error message.
	 */
	public interface OnKeyReceived {
		void onKeyReceivedSuccess();

		void onKeyReceivedError(String message);

	}
}
