package com.jd.taronative.api.interfaces.templatefetcher

import com.jd.taronative.basic.sourcemanager.strategy.contract.TnTemplateCheckStrategy
import com.jd.taronative.basic.sourcemanager.strategy.contract.TnTemplateInfoSyncFetchStrategy

/**
 * The cache manager's check and sync-fetch strategies are the source manager's contracts.
 */
typealias TemplateCheckStrategy = TnTemplateCheckStrategy

typealias TemplateSyncStrategy = TnTemplateInfoSyncFetchStrategy
