/*
 * Uploads local files as multipart parts and downloads stored files by name through FileApi. Every
 * call goes through runAsync with the caller's Job, callbacks and the shared TokenErrorHandler.
 * Each upload first turns a Uri into a single form part through createMultipartBody, and only the
 * form field name differs between media kinds. Downloads resolve a name to a URL with imageUrl,
 * videoUrl or fileUrl, then share the single fileApi.downloadFile endpoint, returning runAsync's
 * Job to the caller.
 */
package com.ralvevex.newapp12653.component.network.repository

import android.net.Uri

import com.ralvevex.newapp12653.component.network.TokenErrorHandler
import com.ralvevex.newapp12653.component.network.api.FileApi
import com.ralvevex.newapp12653.model.file.UploadedFileModel
import com.ralvevex.newapp12653.util.fileUrl
import com.ralvevex.newapp12653.util.imageUrl
import com.ralvevex.newapp12653.util.videoUrl
import com.ralvevex.newapp12653.util.extension.runAsync

import java.io.File

import kotlinx.coroutines.experimental.Job

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

class FileRepository(private val fileApi: FileApi, private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * Builds a File from the Uri's path and names the part after that file. For example,
     * /sdcard/a/pic.jpg with formDataName "picture" yields field "picture" and filename "pic.jpg".
     * Every part uses the multipart/form-data media type, whatever kind of file it is.
     */
    private fun createMultipartBody(fileUri: Uri, formDataName: String): MultipartBody.Part {
        val file = File(fileUri.path)
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        return MultipartBody.Part.createFormData(formDataName, file.name, body)
    }

    /**
     * The field name "picture" is the only thing that distinguishes this upload from the other
     * three. onSuccess receives a list of UploadedFileModel.
     */
    fun uploadImage(imageFile: Uri, job: Job, onSuccess: (response: List<UploadedFileModel>) -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        runAsync(fileApi.uploadImage(createMultipartBody(imageFile, "picture")), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadVideo(videoFile: Uri, job: Job, onSuccess: (response: List<UploadedFileModel>) -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        runAsync(fileApi.uploadVideo(createMultipartBody(videoFile, "video")), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadAudio(audioFile: Uri, job: Job, onSuccess: (response: List<UploadedFileModel>) -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        runAsync(fileApi.uploadAudio(createMultipartBody(audioFile, "audio")), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadFile(file: Uri, job: Job, onSuccess: (response: List<UploadedFileModel>) -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        runAsync(fileApi.uploadFile(createMultipartBody(file, "file")), job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Unlike the uploads, the downloads return the Job from runAsync. If imageUrl returns null,
     * the !! throws NullPointerException before any request or callback runs.
     */
    fun downloadImage(imageName: String, job: Job, onSuccess: (response: ResponseBody) -> Unit, onFailed: (code: Int, message: String) -> Unit): Job =
            runAsync(fileApi.downloadFile(imageUrl(imageName)!!), job, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Same flow as downloadImage, with the URL built by videoUrl.
     */
    fun downloadVideo(videoName: String, job: Job, onSuccess: (response: ResponseBody) -> Unit, onFailed: (code: Int, message: String) -> Unit): Job =
            runAsync(fileApi.downloadFile(videoUrl(videoName)!!), job, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Same flow as downloadImage, with the URL built by fileUrl.
     */
    fun downloadFile(fileName: String, job: Job, onSuccess: (response: ResponseBody) -> Unit, onFailed: (code: Int, message: String) -> Unit): Job =
        runAsync(fileApi.downloadFile(fileUrl(fileName)!!), job, onSuccess, onFailed, tokenErrorHandler)

}
