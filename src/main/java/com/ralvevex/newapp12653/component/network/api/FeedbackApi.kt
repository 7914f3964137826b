/*
 * Declares two Retrofit endpoints. One fetches feedback questions of a numeric type, which goes in
 * as a path segment. The other posts an answer and returns the raw ResponseBody.
 */
package com.ralvevex.newapp12653.component.network.api

import com.ralvevex.newapp12653.model.feedback.AnswerModel
import com.ralvevex.newapp12653.model.feedback.feedbackmodel.FeedbackModel
import kotlinx.coroutines.experimental.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface FeedbackApi {

    @GET("Feedback/App/{type}")
    fun getQuestions(@Path("type") questionsType: Int): Deferred<List<FeedbackModel>>

    @POST("Answer/Create")
    fun sendAnswer(@Body body: AnswerModel): Deferred<ResponseBody>
}
