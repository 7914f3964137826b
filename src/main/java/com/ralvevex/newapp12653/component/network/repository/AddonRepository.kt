/*
 * Wraps AddonApi calls so callers get callbacks instead of Deferred values. Each method builds the
 * request and passes it, with the caller's Job, its success and failure callbacks and the shared
 * TokenErrorHandler, to runAsync. It uses runWithoutResultAsync instead when the body is not
 * needed.
 */
package com.ralvevex.newapp12653.component.network.repository

import com.ralvevex.newapp12653.component.network.TokenErrorHandler
import com.ralvevex.newapp12653.component.network.api.AddonApi
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.addon.AppPageModel
import com.ralvevex.newapp12653.model.addon.PageEmailModel
import com.ralvevex.newapp12653.model.addon.TabSectionsItem
import com.ralvevex.newapp12653.util.extension.runAsync
import com.ralvevex.newapp12653.util.extension.runWithoutResultAsync
import kotlinx.coroutines.experimental.Job

class AddonRepository(
    private val addonApi: AddonApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    fun getAppPages(pageId: Int, job: Job, onSuccess: (AppPageModel) -> Unit, onFailed: (Int, String) -> Unit) {
        runAsync(addonApi.getAppPages(pageId), job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * lastSectionId is passed through unchanged, so a null reaches AddonApi.getTabSections as is.
     */
    fun getTabSections(tabId: Int, lastSectionId: Int?, job: Job, onSuccess: (PaginationResponse<TabSectionsItem>) -> Unit, onFailed: (Int, String) -> Unit) {
        runAsync(addonApi.getTabSections(tabId, lastSectionId), job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Success takes no argument because the reply body is not read.
     */
    fun sendSharePage(pageEmailModel: PageEmailModel, job: Job, onSuccess: () -> Unit, onFailed: (Int, String) -> Unit) {
        runWithoutResultAsync(addonApi.sendSharePage(pageEmailModel), job, onSuccess, onFailed, tokenErrorHandler)
    }

}
