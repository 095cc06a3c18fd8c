package model;

import com.jd.silk.base.attribute.BaseViewAttributes;

/**
 * Container attributes: the shared ones (ref id, appear share, touch direction, ...).
 */
public class ViewAttributes extends BaseViewAttributes {
}
