/*
 * Contract for a template completeness check: given a TnTemplateSourceInfo, answer true or false.
 */
package com.jd.taronative.basic.sourcemanager.strategy.contract

import com.jd.taronative.basic.sourcemanager.data.TnTemplateSourceInfo

/**
 * 模版完整性校验服务
 */
interface TnTemplateCheckStrategy {
    fun check(tnTemplateSourceInfo:TnTemplateSourceInfo):Boolean
}
