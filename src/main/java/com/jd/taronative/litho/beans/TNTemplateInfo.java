/*
 * Describes a template by module, page, id, version and unzip location, all fixed once
 * constructed. When the unzip path is non-empty, the constructor builds <unZipPath>/assets and
 * <unZipPath>/assets/i18n; otherwise both stay null. The i18n getters build
 * "<i18nDir>/<name>.json" paths. isI18NDirIllegal reports whether that directory exists and has at
 * least one entry.
 */
package com.jd.taronative.litho.beans;

import android.text.TextUtils;

import java.io.File;

public class TNTemplateInfo {
    /**
     * The literal "null" stays when the given version is empty.
     */
    private String version = "null";
    private File templateAssetsDir = null;
    private File i18NDir = null;
    private final String module;
    private final String page;
    private final String templateId;
    private final String unZipPath;

    private TNTemplateInfo(String module, String page, String templateId, String version, String unZipPath) {
        this.module = module;
        this.page = page;
        this.templateId = templateId;
        this.unZipPath = unZipPath;
        if (!TextUtils.isEmpty(version)) {
            this.version = version;
        }
        if (!TextUtils.isEmpty(unZipPath)) {
            templateAssetsDir = new File(unZipPath, "assets");
            i18NDir = new File(templateAssetsDir, "i18n");
        }
    }

    public static TNTemplateInfo create(String module, String page, String templateId, String version) {
        // The unzip path is "", so the asset and i18n directories stay null.
        return new TNTemplateInfo(module, page, templateId, version, "");
    }

    public static TNTemplateInfo create(String module, String page, String templateId, String version, String unZipPath) {
        return new TNTemplateInfo(module, page, templateId, version, unZipPath);
    }

    public String getI18NDefaultPath() {
        // i18NDir is non-null only when an unzip path was given, so call this only in that case.
        return i18NDir.getAbsolutePath() + File.separator + "default" + ".json";
    }

    public File getI18NDir() {
        return i18NDir;
    }

    public String getI18NFilePath(String wellTypeface) {
        // For example, "en" gives "<unZipPath>/assets/i18n/en.json".
        return i18NDir.getAbsolutePath() + File.separator + wellTypeface + ".json";
    }

    public String getModule() {
        return module;
    }

    public String getPage() {
        return page;
    }

    public File getTemplateAssetsDir() {
        return templateAssetsDir;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getUnZipPath() {
        return unZipPath;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns true if the directory is null, is not a directory, cannot be listed, or has no
     * entries; only a listable directory with at least one entry counts as usable.
     */
    public boolean isI18NDirIllegal() {
        if (i18NDir == null) {
            return true;
        }
        if (!i18NDir.isDirectory()) {
            return true;
        }
        String[] fileArr = i18NDir.list();
        if (fileArr == null) {
            return true;
        }
        return fileArr.length == 0;
    }
}
