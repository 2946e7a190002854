/*
 * Eagerly created process-wide singleton that holds one Class reference, written by setLoginClass
 * and read by getLoginClass; it is null until set.
 */
package com.dalletec.ptego.util;

public class SessionManager {

    private static final SessionManager ourInstance = new SessionManager();

    private Class loginClass;

    public static SessionManager getInstance() {
        return ourInstance;
    }

    private SessionManager() {
    }

    public void setLoginClass(Class loginClass) {
        this.loginClass = loginClass;
    }

    public Class getLoginClass() {
        return loginClass;
    }
}
