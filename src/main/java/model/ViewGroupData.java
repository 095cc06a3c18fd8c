package model;

import com.jd.silk.base.attribute.BaseViewEvents;
import com.jd.silk.base.attribute.BaseViewProperty;
import com.jd.silk.base.attribute.BaseViewStyles;

import org.json.JSONObject;

/**
 * Props of a container: the shared styles, attributes and events.
 */
public class ViewGroupData extends BaseViewProperty<BaseViewStyles, ViewAttributes, BaseViewEvents> {

    public ViewGroupData(JSONObject data) {
        super(data);
    }

    @Override
    public ViewAttributes customAttributes() {
        return new ViewAttributes();
    }
}
