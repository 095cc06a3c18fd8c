package com.talvaria.jingtong.base.mvvm;

/**
 * A one-off request holder (new LegalLoginRequest().request(...)); it is {@link BaseRepository}.
 */
public class HttpRequest<S> extends BaseRepository<S> {
}
