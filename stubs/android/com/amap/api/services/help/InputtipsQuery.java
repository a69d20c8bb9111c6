// Stand-in for AMap search's com.amap.api.services.help.InputtipsQuery: a keyword and a city (may
// be empty) for Inputtips.
package com.amap.api.services.help;

public class InputtipsQuery {

    private final String keyword;
    private final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCity() {
        return city;
    }
}
