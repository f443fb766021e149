package com.cylario.software.utils;

public class ApiUrls {

    public static final String webBaseUrl = ApiConstants.SERVER;
    public static final String h5BaseUrl = ApiConstants.SERVER + "/h5";
    public static final String apiBaseUrl = ApiConstants.SERVER + "/api";

    /**
     * Paths start with a slash and go after a base, as in apiBaseUrl + loginPath.
     */
    public static final String galleriaPagePath = "/atlas/";
    public static final String galleriaDetailPath = "/galleria/";
    public static final String shareReportPath = "/share/report";
    public static final String loginPath = "/login";
}
