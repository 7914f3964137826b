/*
 * Declares Retrofit multipart uploads for images, video, sound and generic files, each decoding a
 * list of uploaded-file models. It also downloads a file by its full URL.
 */
package com.ralvevex.newapp12653.component.network.api

import com.ralvevex.newapp12653.model.file.UploadedFileModel
import kotlinx.coroutines.experimental.Deferred
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface FileApi {

    @Multipart
    @POST("Upload")
    fun uploadImage(@Part file: MultipartBody.Part): Deferred<List<UploadedFileModel>>

    /**
     * The convert=true query is fixed in the annotation, so every video upload sends it.
     */
    @Multipart
    @POST("Upload/Video?convert=true")
    fun uploadVideo(@Part file: MultipartBody.Part): Deferred<List<UploadedFileModel>>

    @Multipart
    @POST("Upload/Sound")
    fun uploadAudio(@Part file: MultipartBody.Part): Deferred<List<UploadedFileModel>>

    @Multipart
    @POST("Upload/File")
    fun uploadFile(@Part file: MultipartBody.Part): Deferred<List<UploadedFileModel>>

    @GET
    fun downloadFile(@Url fileUrl: String): Deferred<ResponseBody>
}
