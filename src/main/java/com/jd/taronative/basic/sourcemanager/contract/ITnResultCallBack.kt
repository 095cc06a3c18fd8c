/*
 * Result callback: a nullable template result, or an error code and message.
 */
package com.jd.taronative.basic.sourcemanager.contract

import com.jd.taronative.basic.sourcemanager.data.TNTemplateResult

interface ITnResultCallBack {
    fun onSuccess(templateResult: TNTemplateResult?)
    fun onFailure(errorCode: Int, errorMsg: String?)
}
