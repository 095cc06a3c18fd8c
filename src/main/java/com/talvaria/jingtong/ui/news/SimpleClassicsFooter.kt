package com.talvaria.jingtong.ui.news

import android.content.Context

import com.scwang.smart.refresh.footer.ClassicsFooter

/**
 * 自定义的上拉加载Footer，支持修改"没有更多数据"文本
 */
class SimpleClassicsFooter(context: Context, style: Int) :
    ClassicsFooter(context) {

    fun setNoMoreDataText(text: String) {
        // Only assigns the text to the inherited no-more-data text.
        this.mTextNothing = text
    }
}
