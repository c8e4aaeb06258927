/*
 * Callback fired when a server call reports an expired session.
 */
package com.pelrorio.corelib.interfaces;

public interface SessionExpiredListener {
    public void onSessionExpired();
}
