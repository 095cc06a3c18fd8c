package com.talvaria.jingtong.ui.setting.bean;

/** The file server's answer to an upload: the stored file's id and address. */
public class UpLoadBean {

    private String fileId;

    private String fileUrl;

    public String getFileId() {
        return fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
