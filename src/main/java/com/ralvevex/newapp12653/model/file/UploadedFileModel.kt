package com.ralvevex.newapp12653.model.file

import com.ralvevex.newapp12653.model.file.mediasize.MediaSize

/**
 * A file stored by the Upload endpoints: its server name, the thumbnail of a video and the
 * original name.
 */
data class UploadedFileModel(val fileName: String,
                             val thumbnail: String?,
                             val displayName: String?,
                             val mediaSize: MediaSize?)
