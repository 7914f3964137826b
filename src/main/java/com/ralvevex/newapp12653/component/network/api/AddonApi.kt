/*
 * Declares Retrofit endpoints under AppPage for loading a page's config, reading a tab's sections
 * one page at a time, and posting a share-by-email request. Each call returns a Deferred, and the
 * caller awaits it for the parsed result.
 */
package com.ralvevex.newapp12653.component.network.api

import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.addon.AppPageModel
import com.ralvevex.newapp12653.model.addon.PageEmailModel
import com.ralvevex.newapp12653.model.addon.TabSectionsItem
import kotlinx.coroutines.experimental.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AddonApi {

    @GET("AppPage/Config")
    fun getAppPages(@Query("pageId") pageId: Int): Deferred<AppPageModel>

    /**
     * A null lastSectionId adds no lastSectionId parameter to the query string.
     */
    @GET("AppPage/Sections")
    fun getTabSections(@Query("tabId") tabId: Int,
                        @Query("lastSectionId") lastSectionId: Int?): Deferred<PaginationResponse<TabSectionsItem>>

    @POST("AppPage/Email")
    fun sendSharePage(@Body pageEmailModel: PageEmailModel): Deferred<ResponseBody>
}
