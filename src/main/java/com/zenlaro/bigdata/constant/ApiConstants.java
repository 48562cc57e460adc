package com.zenlaro.bigdata.constant;

/**
 * Settings of the upload: HTTP timeouts, queue limits, charset, and the server's address and
 * credentials. The address and credentials come from the system properties named below, which the
 * app's setup sets for the server it reports to; without them nothing leaves the queue.
 */
public class ApiConstants {
    public static final String SERVER_PROPERTY = "zenlaro.bigdata.server";
    public static final String USER_PROPERTY = "zenlaro.bigdata.user";
    public static final String PASSWORD_PROPERTY = "zenlaro.bigdata.password";

    /** Milliseconds to open the connection. */
    public static final int CONNECT_TIMEOUT = 15000;
    /** Milliseconds to wait for the reply. */
    public static final int SOCKET_TIMEOUT = 30000;

    /** Queued items of one type sent in one request. */
    public static final int QUEUE_BATCH_SIZE = 20;
    /** Queued items older than this (seven days) are dropped, sent or not. */
    public static final int QUEUE_RETENTION_SECONDS = 7 * 24 * 60 * 60;

    public static final String CHARSET = "UTF-8";

    public static final String API_USER = System.getProperty(USER_PROPERTY);
    public static final String API_PASSWORD = System.getProperty(PASSWORD_PROPERTY);

    private static final String SERVER = System.getProperty(SERVER_PROPERTY, "");

    public static final String CREATE_ENDPOINT = "create";
    public static final String SCAN_ENDPOINT = "scan";
    public static final String PROFILE_ENDPOINT = "profile";
    public static final String SETTINGS_ENDPOINT = "settings";

    public static final String CREATE_URL = SERVER + "/" + CREATE_ENDPOINT;
    public static final String SCAN_URL = SERVER + "/" + SCAN_ENDPOINT;
    public static final String PROFILE_URL = SERVER + "/" + PROFILE_ENDPOINT;
    public static final String SETTINGS_URL = SERVER + "/" + SETTINGS_ENDPOINT;
}
