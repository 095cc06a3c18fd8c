package com.talvaria.jingtong.base.mvvm;

/**
 * The repository base under the name the settings screens use; it is {@link BaseRepository}.
 */
public class ApiCallHelper<S> extends BaseRepository<S> {
}
