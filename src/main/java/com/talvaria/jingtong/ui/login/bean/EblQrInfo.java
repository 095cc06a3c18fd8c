/*
 * Mirrors a QR-code message as nested plain objects: a MessageHeader with system code, error code
 * and text, business type, signature and version, and a MessageContent with operation time, QR id
 * and type, query count and interval, plus a nested Qrinfo. Every leaf value is a String, so
 * numeric-looking fields arrive unparsed. There are no constructors, checks or defaults, so
 * anything unset stays null.
 */
package com.talvaria.jingtong.ui.login.bean;

public class EblQrInfo {

    /**
     * Both parts start null; a caller must null-check the header before reading errorCode, and the
     * content before reaching qrinfo.
     */
    private MessageHeader message_header;
    private MessageContent message_content;

    public MessageContent getMessage_content() {
        return message_content;
    }

    public MessageHeader getMessage_header() {
        return message_header;
    }

    public void setMessage_content(MessageContent message_content) {
        this.message_content = message_content;
    }

    public void setMessage_header(MessageHeader message_header) {
        this.message_header = message_header;
    }

    /**
     * Header part of the message: six String fields, each with a plain getter and setter and no
     * parsing or validation.
     */
    public static class MessageHeader {

        private String syscode;
        private String errorCode;
        private String errorInfo;
        private String businesstype;
        private String sign;
        private String version;

        public String getBusinesstype() {
            return businesstype;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorInfo() {
            return errorInfo;
        }

        public String getSign() {
            return sign;
        }

        public String getSyscode() {
            return syscode;
        }

        public String getVersion() {
            return version;
        }

        public void setBusinesstype(String businesstype) {
            this.businesstype = businesstype;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorInfo(String errorInfo) {
            this.errorInfo = errorInfo;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setSyscode(String syscode) {
            this.syscode = syscode;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    /**
     * Body part of the message. qrinfo is its only non-String field and stays null until set, so a
     * chain such as getQrinfo().getRandom() needs a null check on the middle step.
     */
    public static class MessageContent {

        private String opertime;
        private Qrinfo qrinfo;
        private String qrid;
        private String qrtype;
        /**
         * Kept as Strings; a caller that needs numbers must parse them itself, for example
         * Integer.parseInt("3") gives 3. A null or non-numeric value then throws.
         */
        private String querycount;
        private String queryinterval;

        public String getOpertime() {
            return opertime;
        }

        public Qrinfo getQrinfo() {
            return qrinfo;
        }

        public String getQrid() {
            return qrid;
        }

        public String getQrtype() {
            return qrtype;
        }

        public String getQuerycount() {
            return querycount;
        }

        public String getQueryinterval() {
            return queryinterval;
        }

        public void setOpertime(String opertime) {
            this.opertime = opertime;
        }

        public void setQrinfo(Qrinfo qrinfo) {
            this.qrinfo = qrinfo;
        }

        public void setQrid(String qrid) {
            this.qrid = qrid;
        }

        public void setQrtype(String qrtype) {
            this.qrtype = qrtype;
        }

        public void setQuerycount(String querycount) {
            this.querycount = querycount;
        }

        public void setQueryinterval(String queryinterval) {
            this.queryinterval = queryinterval;
        }

        /**
         * Innermost part, holding random and sysName as plain Strings that stay null until set.
         */
        public static class Qrinfo {

            private String random;
            private String sysName;

            public String getRandom() {
                return random;
            }

            public String getSysName() {
                return sysName;
            }

            public void setRandom(String random) {
                this.random = random;
            }

            public void setSysName(String sysName) {
                this.sysName = sysName;
            }
        }
    }
}
