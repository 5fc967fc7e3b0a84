/*
 * Mutable start and end pair describing one region. toString also shows its length, end minus
 * start.
 */
package com.meta.android.mpg.mix.io;

/**
 * Segmented region information
 */
public class Segment {

    public volatile long start;
    public volatile long end;

    public Segment(long start, long end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public String toString() {
        // For example, start 10 and end 30 prints seg [10-30:20].
        return "seg [" + start + "-" + end + ":" + (end - start) + "]";
    }
}
