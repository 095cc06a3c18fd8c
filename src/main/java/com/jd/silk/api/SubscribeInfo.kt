package com.jd.silk.api

/**
 * A page container's subscription to one message: the page bridge's handle and the host callback.
 */
class SubscribeInfo(val id: Long, var callback: ITNPageContainer.IMessageCallback?)
