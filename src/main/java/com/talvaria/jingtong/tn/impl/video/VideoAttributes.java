package com.talvaria.jingtong.tn.impl.video;

import com.jd.silk.base.attribute.BaseViewAttributes;
import com.talvaria.jingtong.tn.impl.video.bean.VideoAttrs;

/**
 * A video node's attributes: the common ones plus its props (attribute 36) as VideoAttrs.
 */
public class VideoAttributes extends BaseViewAttributes {
    public VideoAttrs video = new VideoAttrs();
}
