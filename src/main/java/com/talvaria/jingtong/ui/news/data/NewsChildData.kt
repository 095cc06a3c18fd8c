/*
 * Holds one mutable news entry of a NewsType, optionally linked to a DataItem or TemplateData.
 */
package com.talvaria.jingtong.ui.news.data

import news.NewsType

import com.talvaria.jingtong.data.TemplateData

data class NewsChildData(var type: NewsType, var titleType: String = "", var titleName: String = "", var canNavigate: Boolean = false,
                    var dataItem: DataItem? = null, var floorData: TemplateData? = null)
