package com.calvinex.transcoding.litr.render

import buffer.ResultCallback

/**
 * process reads input from sampleProducer and writes processed output to frameProducer.
 */
interface AudioProcessor {

    /**
     * Process raw audio data represented by [sampleProducer] storing processed data to [frameProducer]
     */
    fun process(sampleProducer: ResultCallback, frameProducer: ResultCallback)
    fun release()
}
