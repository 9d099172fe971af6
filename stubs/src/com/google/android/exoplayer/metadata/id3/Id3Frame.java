/* Stand-in for ExoPlayer r1's Id3Frame: one frame of ID3 timed metadata, identified by its frame id (not the real library). */
package com.google.android.exoplayer.metadata.id3;

public abstract class Id3Frame {

    /** Four-character frame id, e.g. "TXXX". */
    public final String id;

    public Id3Frame(String id) {
        this.id = id;
    }
}
