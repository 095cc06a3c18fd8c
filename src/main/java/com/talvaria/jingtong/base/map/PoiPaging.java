package com.talvaria.jingtong.base.map;

/**
 * The map services' paging: a search with the same keyword, city, centre and type as the last one
 * asks for the next page; any other search starts again at page 0.
 */
final class PoiPaging {
    static final int PAGE_SIZE = 10;
    private String lastKey;
    private int page;

    int pageFor(String keyword, String city, double latitude, double longitude, int type) {
        String key = keyword + '|' + city + '|' + latitude + '|' + longitude + '|' + type;
        if (key.equals(lastKey)) {
            page++;
        } else {
            lastKey = key;
            page = 0;
        }
        return page;
    }
}
