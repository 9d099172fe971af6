/*
 * Concatenates recorded segment files into one MP4 with MediaExtractor and MediaMuxer, copying
 * encoded samples without decoding them. The muxer's tracks and rotation come from the first
 * segment. Each later segment writes into those same tracks, with timestamps shifted to where the
 * previous segment ended, as measured by copyTrack.
 */
package com.zalletia.travel.util;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * 视频片段拼接：把按录制顺序分段录下的mp4（H.264 + AAC，同一分辨率）首尾相接写成一个mp4。
 */
public class VideoUtils {

    /**
     * Each sample is read into this buffer, so one encoded sample must fit in 1 MB.
     */
    private static final int BUFFER_SIZE = 1024 * 1024;

    /**
     * 依次读出每个片段的音视频帧，时间戳接在前面片段之后，写入 outPath。
     * 输出的旋转角度取第一个片段的。某个片段不能读取或写入出错时抛出IOException。
     */
    public static void appendVideo(Context context, String outPath, List<String> videoPaths) throws IOException {
        if (videoPaths == null || videoPaths.isEmpty()) {
            throw new IOException("no video to append");
        }
        // Created before the try, so the finally below can release it on any failure.
        MediaMuxer muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int videoTrack = -1;
        int audioTrack = -1;
        boolean started = false;
        boolean done = false;
        // Running start time for the next segment, in microseconds.
        long timeOffsetUs = 0;
        ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            for (String path : videoPaths) {
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(path);
                    int srcVideo = -1;
                    int srcAudio = -1;
                    for (int i = 0; i < extractor.getTrackCount(); i++) {
                        String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                        if (mime == null) {
                            continue;
                        }
                        // Only the first video track and the first audio track of a file are used;
                        // any others are ignored.
                        if (mime.startsWith("video/") && srcVideo < 0) {
                            srcVideo = i;
                        } else if (mime.startsWith("audio/") && srcAudio < 0) {
                            srcAudio = i;
                        }
                    }
                    // Tracks can only be added before start, so they come from the first segment
                    // alone. Later segments must use matching formats.
                    if (!started) {
                        if (srcVideo >= 0) {
                            videoTrack = muxer.addTrack(extractor.getTrackFormat(srcVideo));
                        }
                        if (srcAudio >= 0) {
                            audioTrack = muxer.addTrack(extractor.getTrackFormat(srcAudio));
                        }
                        muxer.setOrientationHint(readRotation(path));
                        muxer.start();
                        started = true;
                    }
                    long segmentEndUs = 0;
                    // A segment's track is skipped when the first segment had no track of that
                    // kind.
                    if (srcVideo >= 0 && videoTrack >= 0) {
                        segmentEndUs = Math.max(segmentEndUs,
                                copyTrack(extractor, srcVideo, muxer, videoTrack, timeOffsetUs, buffer, info));
                    }
                    if (srcAudio >= 0 && audioTrack >= 0) {
                        segmentEndUs = Math.max(segmentEndUs,
                                copyTrack(extractor, srcAudio, muxer, audioTrack, timeOffsetUs, buffer, info));
                    }
                    // The later of the video and audio end times becomes the next offset, so
                    // neither stream overlaps the previous segment.
                    timeOffsetUs = segmentEndUs;
                } finally {
                    extractor.release();
                }
            }
            done = true;
        } catch (IllegalStateException e) {
            throw new IOException("append failed: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new IOException("append failed: " + e.getMessage());
        } finally {
            IllegalStateException stopError = null;
            try {
                // stop is valid only after start, so it is skipped when no segment got that far.
                if (started) {
                    muxer.stop();
                }
            } catch (IllegalStateException e) {
                // if copying already failed, the caller gets that error instead
                stopError = e;
            }
            muxer.release();
            // A stop error is raised only when copying succeeded; otherwise the earlier exception
            // keeps propagating.
            if (done && stopError != null) {
                throw new IOException("append failed: " + stopError.getMessage());
            }
        }
    }

    /**
     * 把一条轨道的全部帧写进 muxer，时间戳加上 offsetUs；返回写入的最后一帧之后的时间（下一片段的起点）。
     */
    private static long copyTrack(MediaExtractor extractor, int srcTrack, MediaMuxer muxer, int dstTrack,
                                  long offsetUs, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        // Selecting one track at a time and seeking to 0 lets the same extractor be read once per
        // track.
        extractor.selectTrack(srcTrack);
        extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        long lastUs = offsetUs;
        long frameUs = 0;
        while (true) {
            buffer.clear();
            int size = extractor.readSampleData(buffer, 0);
            if (size < 0) {
                break;
            }
            long sampleUs = extractor.getSampleTime() + offsetUs;
            if (sampleUs > lastUs) {
                // Keeps the last positive gap between samples as the length of one frame.
                frameUs = sampleUs - lastUs;
            }
            info.offset = 0;
            info.size = size;
            info.presentationTimeUs = sampleUs;
            // Only the sync flag is carried over, mapped to the muxer's key-frame flag.
            info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                    ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
            muxer.writeSampleData(dstTrack, buffer, info);
            // Out-of-order timestamps cannot move the end time back.
            lastUs = Math.max(lastUs, sampleUs);
            extractor.advance();
        }
        extractor.unselectTrack(srcTrack);
        // Example: with offset 0 and video samples at 0, 33333 and 66666 µs, lastUs is 66666 and
        // frameUs is 33333, so the next segment starts at 99999.
        return lastUs + frameUs;
    }

    /** 片段的旋转角度（录制时的 setOrientationHint），读不到时为0 */
    private static int readRotation(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A missing value gives 0. A non-numeric value also gives 0, because the
            // RuntimeException catch covers both NumberFormatException and data-source failures.
            return rotation == null ? 0 : Integer.parseInt(rotation);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // released or never opened
            }
        }
    }
}
