/*
 * Holds the fixed web addresses the app uses: three REST base paths and two public web pages.
 */
package com.melbedex.shalomtidigs.webservices;

public class Urls {

    /**
     * The three base paths end in a slash, which Retrofit requires so relative endpoint paths
     * append correctly.
     */
    static final String POST_WEB_SERVICE_URL = "https://news-portal.example/wp-json/wp/v2/";
    static final String LOGIN_WEB_SERVICE_URL = "https://news-portal.example/wp-json/jwt-auth/v1/";
    static final String WEB_SERVICE_URL = "https://news-portal.example/wp-json/v1/";
    public static final String PRIVACY_POLICY_URL = "https://news-portal.example/privacy-policy/";
    public static final String TERMS_URL = "https://news-portal.example/term-and-condition/";
}
