package com.talvaria.jingtong.base.map;

/**
 * The map services' paging: a new search asks for page 0, a further page of the same search for the
 * page after the last one asked. The screens' search callbacks say which it is (PageRequest); any
 * other callback starts a new search.
 */
final class PoiPaging {
    static final int PAGE_SIZE = 10;
    private int page;

    /** Implemented by the search callbacks that know whether they answer a new search or a further page. */
    interface PageRequest {
        boolean isNewSearch();
    }

    int pageFor(IMapService.PoiSearchCallback callback) {
        boolean next = callback instanceof PageRequest && !((PageRequest) callback).isNewSearch();
        page = next ? page + 1 : 0;
        return page;
    }
}
