package buffer

import android.media.MediaCodec
import java.nio.ByteBuffer

/** A frame of media data between the transcoder's stages: its track tag, bytes and buffer info. */
class ResultCallback(val tag: Int, val buffer: ByteBuffer?, val bufferInfo: MediaCodec.BufferInfo)
