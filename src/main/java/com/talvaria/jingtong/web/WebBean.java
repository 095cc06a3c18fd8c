package com.talvaria.jingtong.web;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What a web screen is opened with: the page (url), its title, whether the visited URLs are kept
 * (keepHistory), the form fields to POST instead of a GET (postParams), and the texts the error page
 * shows (errorMessage fills the status line, errorTitle and errorDetail the extra rows).
 */
public class WebBean implements Serializable {
    public String url;
    public String title;
    public boolean keepHistory;
    public HashMap<String, String> postParams;
    public String errorMessage;
    public String errorTitle;
    public String errorDetail;

    public WebBean() {
    }

    public WebBean(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
