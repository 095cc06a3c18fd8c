package com.talvaria.jingtong.base.gallery.util;

/** allowSelectVideo: whether the open gallery may pick videos (the "allowSelectVideo" extra; 0: pictures only). */
public final class GalleryOptions {
    public static volatile int allowSelectVideo = 1;

    private GalleryOptions() {
    }
}
