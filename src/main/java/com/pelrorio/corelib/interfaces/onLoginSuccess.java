/*
 * Login outcome callback: isSuccess carries a flag, isFailed carries error text.
 */
package com.pelrorio.corelib.interfaces;

public interface onLoginSuccess {
    public void isSuccess(boolean isSuccess);
    public void isFailed(String errorMessage);
}
