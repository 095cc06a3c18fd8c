/*
 * Contract for fetching a template synchronously from its TnTemplateSourceInfo; the returned
 * TNTemplateResult may be null.
 */
package com.jd.taronative.basic.sourcemanager.strategy.contract

import com.jd.taronative.basic.sourcemanager.data.TNTemplateResult
import com.jd.taronative.basic.sourcemanager.data.TnTemplateSourceInfo

/**
 * 模版同步获取能力
 */
interface TnTemplateInfoSyncFetchStrategy {
    fun fetchSync(tnTemplateSourceInfo: TnTemplateSourceInfo): TNTemplateResult?
}
