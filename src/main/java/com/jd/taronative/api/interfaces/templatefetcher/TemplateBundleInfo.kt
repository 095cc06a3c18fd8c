/*
 * Describes a template bundle by id, group, coding, name and version. fileUrl and fileMd5 are
 * mutable and optional at construction.
 */
package com.jd.taronative.api.interfaces.templatefetcher

data class TemplateBundleInfo(val templateId: String,
                              var fileUrl:String = "",
                              var fileMd5:String ="",
                              val group: String,
                              val coding: String,
                              val name: String,
                              val version: String
)
