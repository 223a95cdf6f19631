/*
 * Probes the source named by LoadSettings and keeps what it learns: image or video, pixel size
 * and, for a video, the duration, which goes into VideoState. EditorShowState.callReady runs
 * loadSourceInfo on a worker thread. Every outcome, including any exception, becomes one
 * dispatched event name. Only ready() sets the fields, so isSourceInfoReady being true means type,
 * width and height are filled.
 */
package ly.img.android.pesdk.backend.model.state

import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.webkit.MimeTypeMap
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import java.util.concurrent.TimeUnit

class LoadState : ImglyState() {
    enum class SourceType { IMAGE, VIDEO }

    @Volatile
    var sourceType: SourceType? = null
        private set
    var width = 0
        private set
    var height = 0
        private set

    @Volatile
    var isSourceInfoReady = false
        private set

    /**
     * Reads the source's type (from its MIME type), size and a video's duration, then dispatches
     * IS_READY, SOURCE_IS_BROKEN (it can't be opened or read) or SOURCE_IS_UNSUPPORTED.
     */
    internal fun loadSourceInfo() {
        val stateHandler = holder as StateHandler
        val context = stateHandler.context
        // Any exception in the block, such as a null source, a stream that won't open or a failing
        // retriever, becomes SOURCE_IS_BROKEN.
        dispatchEvent(try {
            val source = stateHandler[LoadSettings::class].source!!
            // The resolver's type wins; a Uri without one falls back to its extension, e.g. a path
            // ending in .png maps to image/png.
            val mimeType = context.contentResolver.getType(source)
                ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(source.toString()))
            // The stream is opened before the type is checked, so an unreadable source counts as
            // broken even when its type is unsupported.
            context.contentResolver.openInputStream(source)!!.use { input ->
                when {
                    mimeType == null -> "LoadState.SOURCE_IS_UNSUPPORTED"
                    mimeType.startsWith("image/") -> {
                        // Only the header is read, so no bitmap is allocated; a failed decode
                        // leaves outWidth at -1, which the check below treats as broken.
                        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                        BitmapFactory.decodeStream(input, null, options)
                        if (options.outWidth <= 0 || options.outHeight <= 0) "LoadState.SOURCE_IS_BROKEN"
                        else ready(SourceType.IMAGE, options.outWidth, options.outHeight)
                    }
                    mimeType.startsWith("video/") -> MediaMetadataRetriever().use {
                        it.setDataSource(context, source)
                        // A missing or non-numeric entry reads as 0, so a video without size
                        // metadata is still ready, with 0 × 0.
                        fun read(key: Int) = it.extractMetadata(key)?.toLongOrNull() ?: 0L
                        // E.g. a duration of 1500 ms is stored as 1,500,000,000 ns.
                        stateHandler[VideoState::class].durationInNano =
                            TimeUnit.MILLISECONDS.toNanos(read(MediaMetadataRetriever.METADATA_KEY_DURATION))
                        ready(SourceType.VIDEO, read(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt(),
                            read(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt())
                    }
                    else -> "LoadState.SOURCE_IS_UNSUPPORTED"
                }
            }
        } catch (e: Exception) {
            "LoadState.SOURCE_IS_BROKEN"
        })
    }

    private fun ready(type: SourceType, width: Int, height: Int): String {
        sourceType = type
        this.width = width
        this.height = height
        // Set last: the flag is volatile, so a thread that sees true also sees the type and size
        // written before it.
        isSourceInfoReady = true
        return "LoadState.IS_READY"
    }
}
