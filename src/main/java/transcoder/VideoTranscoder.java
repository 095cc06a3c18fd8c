/*
 * startTranscode fixes the output file, wraps the work in a FutureTask kept in the task pool's
 * futures map under the request id, and runs it on the pool's executor. The task moves the
 * TransformationState from running to completed, cancelled or error, and calls the listener before
 * and after remux. remux copies samples from a MediaExtractor into a MediaMuxer without decoding
 * and updates progress from the sample times.
 */
package transcoder;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;

import com.calvinex.transcoding.data.TargetMedia;
import com.calvinex.transcoding.data.TransformationState;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import logging.AppLog;
import taskpool.TaskPool;

/**
 * Writes picked videos into MP4 files in the cache (cache/transcode/&lt;request id&gt;.mp4), one
 * request per id on the task pool: the audio and video tracks are copied sample by sample into a
 * new MP4 container (other tracks are left out). A request that fails reports its error and leaves
 * no file.
 */
public class VideoTranscoder {
    public static volatile VideoTranscoder instance;

    public final Context context;
    public Object taskPool;

    public VideoTranscoder(Context context) {
        this.context = context;
    }

    /**
     * Creates the pool on first use; synchronized, so concurrent first callers share one pool.
     */
    public synchronized TaskPool pool() {
        if (taskPool == null) {
            taskPool = new TaskPool();
        }
        return (TaskPool) taskPool;
    }

    public void startTranscode(Uri uri, TransformationState state, TargetMedia target, TranscodeListener listener) {
        File dir = new File(context.getCacheDir(), "transcode");
        dir.mkdirs();
        // Set before the task runs, so remux and the cleanup after a failure both act on this same
        // file.
        target.targetFile = new File(dir, state.requestId + ".mp4");
        TaskPool pool = pool();
        FutureTask<Void> future = new FutureTask<Void>(() -> {
            state.state = TransformationState.STATE_RUNNING;
            listener.onStarted(state.requestId);
            try {
                remux(uri.getPath(), target, state);
                state.state = TransformationState.STATE_COMPLETED;
                state.progress = 1f;
                listener.onCompleted(state.requestId, target.getTargetPath());
            } catch (Exception e) {
                // remux throws on a set interrupt flag without clearing it, so that case is read
                // here as cancelled; any other failure counts as an error. The partial file is
                // deleted before onError.
                state.state = Thread.currentThread().isInterrupted() ? TransformationState.STATE_CANCELLED : TransformationState.STATE_ERROR;
                AppLog.error("VideoTranscoder", "transcode " + uri + " failed", e);
                target.targetFile.delete();
                listener.onError(state.requestId, e);
            } finally {
                // Runs on success and failure alike, so a finished request leaves no entry in the
                // map.
                pool.futures.remove(state.requestId);
            }
        }, null);
        // Registered before execute, so the entry exists by the time the task's finally removes
        // it.
        pool.futures.put(state.requestId, future);
        pool.executor.execute(future);
    }

    private static void remux(String source, TargetMedia target, TransformationState state) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(source);
            // The muxer writes straight to targetFile; a failure after this point leaves a partial
            // file, which startTranscode deletes.
            muxer = new MediaMuxer(target.targetFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] outTracks = new int[trackCount];
            long durationUs = 0;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // -1 marks a track that is left out, so its samples are skipped below.
                outTracks[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    outTracks[i] = muxer.addTrack(format);
                    target.trackCount++;
                    if (format.containsKey(MediaFormat.KEY_DURATION)) {
                        // The longest known duration becomes the progress denominator; when no
                        // track states one, durationUs stays 0 and progress is not updated.
                        durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                    }
                }
            }
            // A source with no audio or video track fails before the muxer is started.
            if (target.trackCount == 0) {
                throw new IllegalStateException("no audio or video track in " + source);
            }
            muxer.start();
            // One 1 MiB buffer is reused for every sample; each read fills it from offset 0.
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                // Checked once per sample, so a cancel takes effect between samples.
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException("cancelled");
                }
                int size = extractor.readSampleData(buffer, 0);
                // A negative size means the extractor has no more samples.
                if (size < 0) {
                    break;
                }
                int track = extractor.getSampleTrackIndex();
                info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
                if (track >= 0 && outTracks[track] >= 0) {
                    muxer.writeSampleData(outTracks[track], buffer, info);
                }
                if (durationUs > 0) {
                    // A sample at 2,500,000 µs in a 10,000,000 µs file gives 0.25; min keeps the
                    // result at most 1.
                    state.progress = Math.min(1f, extractor.getSampleTime() / (float) durationUs);
                }
                extractor.advance();
            }
            muxer.stop();
        } finally {
            // Runs on failure too; an exception from muxer.release is swallowed so that the
            // extractor is still released.
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (RuntimeException ignored) {
                }
            }
            extractor.release();
        }
    }
}
