/* Stand-in for ExoPlayer r1's Cue: one caption to show, reduced to its text (not the real library). */
package com.google.android.exoplayer.text;

public class Cue {

    /** The caption text, null for an empty cue. */
    public final CharSequence text;

    public Cue() {
        this(null);
    }

    public Cue(CharSequence text) {
        this.text = text;
    }
}
