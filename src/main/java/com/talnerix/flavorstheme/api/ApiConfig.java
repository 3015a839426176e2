package com.talnerix.flavorstheme.api;

/**
 * The app's API settings. The ads server's address is the system property "ads.server.url",
 * by default the ads server on this machine.
 */
public class ApiConfig {
    private static ApiConfig instance;
    public final String baseUrl = System.getProperty("ads.server.url", "http://localhost:8089/");
    public final String storeUrl = "market://details?id=";

    public static synchronized ApiConfig getInstance() {
        if (instance == null) {
            instance = new ApiConfig();
        }
        return instance;
    }
}
