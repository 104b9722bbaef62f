/*
 * Uploads a local image or voice file to the server as a multipart request and publishes the
 * parsed response through LiveData. Each upload sets loadingLiveData to true, builds the parts
 * from the file path, runs the ApiService call inside request, clears the loading flag in a
 * finally block, and then posts the result to that upload's own LiveData.
 */
package com.melterio.sdk.code.viewModel

import androidx.lifecycle.MutableLiveData
import com.melterio.sdk.audio.AudioSourceTypeEnum
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.Images
import com.melterio.sdk.code.model.http.UploadVoiceResult
import com.melterio.sdk.http.ApiService
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class CommonViewModel : BaseViewModel() {

    companion object {
        const val TAG = "CommonViewModel"
    }

    /**
     * Receives the voice upload response; it is only set after request returns, so a thrown error
     * leaves the previous value in place.
     */
    val voiceLiveData = MutableLiveData<HttpModel<UploadVoiceResult>>()
    val imageLiveData = MutableLiveData<HttpModel<Images>>()
    /**
     * True while an upload is in flight; both upload methods share this flag, so two overlapping
     * uploads clear it when the first one ends.
     */
    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * Created on first use through BaseViewModel's getService, so nothing is built until an upload
     * or request runs.
     */
    private val apiService: ApiService by lazy { getService(ApiService::class.java) }

    fun upLoadImage(imagePath: String) {
        launch {
            // LiveData.value must be set on the main thread, so this block relies on launch
            // running there.
            loadingLiveData.value = true
            val list = mutableListOf<MultipartBody.Part>()
            val file = File(imagePath)
            // The whole file is streamed as the "Filedata" part; the path is not checked here, so
            // a missing file only shows up when the body is written.
            val requestBody =
                file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            list.add(
                MultipartBody.Part.createFormData(
                    "Filedata",
                    file.name,
                    requestBody
                )
            )
            val nameRequestBody =
                file.name.toRequestBody("multipart/form-data".toMediaTypeOrNull())
            // The name and tag fields both carry the file name, for example "a.jpg" for both.
            val tagRequestBody =
                file.name.toRequestBody("multipart/form-data".toMediaTypeOrNull())
            // The finally block clears the loading flag whether request returns or throws, so the
            // indicator cannot stay on after a failure.
            val result = try {
                request {
                    apiService.upLoadImage(list, nameRequestBody, tagRequestBody)
                }
            } finally {
                loadingLiveData.value = false
            }
            imageLiveData.value = result
        }
    }

    /**
     * block is passed to launch and is also called with null after a successful upload.
     */
    fun upLoadVoice(voicePath: String, duration: Int, roomId: String, block: (error: Throwable?) -> Unit) {
        launch(block) {
            loadingLiveData.value = true
            val list = mutableListOf<MultipartBody.Part>()
            val file = File(voicePath)
            val requestBody =
                file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            list.add(MultipartBody.Part.createFormData("voice", file.name, requestBody))
            val nameRequestBody =
                file.name.toRequestBody("multipart/form-data".toMediaTypeOrNull())
            // The duration is sent as decimal text, for example 12 becomes "12".
            val durationRequestBody =
                duration.toString().toRequestBody("multipart/form-data".toMediaTypeOrNull())
            // The source type is always FREE_CHAT_ROOM's code, whatever room is given.
            val typeRequestBody = AudioSourceTypeEnum.FREE_CHAT_ROOM.code.toRequestBody(
                "multipart/form-data".toMediaTypeOrNull()
            )
            val roomIdRequestBody = roomId.toRequestBody("multipart/form-data".toMediaTypeOrNull())

            val result = try {
                request {
                    apiService.upLoadVoice(
                        list,
                        nameRequestBody,
                        durationRequestBody,
                        typeRequestBody,
                        roomIdRequestBody
                    )
                }
            } finally {
                loadingLiveData.value = false
            }
            voiceLiveData.value = result
            // Reached only when request returned, so a null here signals success to the caller.
            block.invoke(null)
        }
    }
}
