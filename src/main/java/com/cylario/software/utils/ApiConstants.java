package com.cylario.software.utils;

public class ApiConstants {

    /**
     * The app server's address, the one setting for every URL: system property cylario.server,
     * by default the stand-in AppServer on this machine.
     */
    public static final String SERVER = System.getProperty("cylario.server", "http://127.0.0.1:8080");

    /**
     * These are fixed when the class loads, so cylario.server must be set before any URL here is
     * first read.
     */
    public static final String OSS_HOST = SERVER + "/api";
    public static final String OSS_TOKEN_PATH = "/oss/token";
    public static final String VOD_HOST = SERVER + "/api";
    public static final String VOD_UPLOAD_AUTH_PATH = "/vod/upload_auth";
}
