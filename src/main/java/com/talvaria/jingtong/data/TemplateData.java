/*
 * Describes one template floor for Java serialization: its border style as a JSONObject, margins,
 * background colour and dividing line, its ids and type. It also holds a nested FloorData whose
 * HitStyleProduct points at style resources through JSON and zip URLs, CDN URLs and MD5 strings.
 * All fields are public and set directly, with no constructors or logic here. TemplateDataWrapper
 * carries lists of these.
 */
package com.talvaria.jingtong.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Its nested FloorData is a different type from com.talvaria.jingtong.data.FloorData; inside this
 * file the simple name means the nested class.
 */
public class TemplateData implements Serializable {
    public JSONObject borderStyle;
    public FloorData floorData;
    public String floorId;
    public FloorMargin floorMargin;
    public FloorBackgroundColor floorBackgroundColor;
    public DividingLine dividingLine;
    /**
     * An int here, while the nested FloorData.floorType is a String.
     */
    public int floorType;
    public String instanceId;

    /**
     * FloorMargin is an inner, non-static class, so each instance holds a reference to its
     * enclosing TemplateData and serializing it writes that object too.
     */
    public class FloorMargin implements Serializable {
        public String marginTop;
        public String marginLeft;
        public String marginRight;
        public String marginBottom;
    }

    public static class FloorBackgroundColor implements Serializable {
        public String from;
        public String colorType;

    }

    public static class DividingLine implements Serializable {
        public String type;
        public String separatorWeight;
        public String separatorColor;

        public String separatorWidth;
    }

    /**
     * Shares its simple name with com.talvaria.jingtong.data.FloorData, so an import can easily pick
     * the wrong one.
     */
    public static class FloorData implements Serializable {

        public int domainParentId;
        public int isParent;
        public int flexibleLayer;
        public int floatingLayer;
        public int isv;
        public int structureType;
        public int openOperation;
        public int leafDomainId;
        public String floorTempName;
        public String floorType;
        public String publishStatus;
        public String id;
        public String businessCode;
        public HitStyleProduct hitStyleProduct;

        public static class HitStyleProduct implements Serializable {
            public String floorStyleType;
            public String tFloorId;
            public String codingRepo;
            public String codingGroup;
            public String version;
            public String jsonUrl;
            public String jsonCdnUrl;
            public String jsonMd5;
            public String zipUrl;
            public String zipCdnUrl;
            public String zipMd5;
            public String resourceUrl;
            public String fullCode;
            public String fullGroupVersionCode;
            public String styleCode;
            /**
             * Transient, so Java serialization skips it and it comes back false after
             * deserialization.
             */
            public transient boolean isFloatingLayer = false;

            /**
             * Inner class like FloorMargin, so it keeps a reference to its HitStyleProduct;
             * headExpress has package access only.
             */
            public class Condition implements Serializable {
                String headExpress;
            }

            public Condition condition;
        }
    }
}
