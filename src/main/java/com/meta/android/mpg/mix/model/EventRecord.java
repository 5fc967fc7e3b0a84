/*
 * Immutable pair whose equals and hashCode both use name and params, so a record can serve as a
 * key in a HashSet or HashMap.
 */
package com.meta.android.mpg.mix.model;

/**
 * An event's name and parameter text; equal records stand for the same event.
 */
public class EventRecord {
    private final String name;
    private final String params;

    public EventRecord(String name, String params) {
        this.name = name;
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public String getParams() {
        return params;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, and it lets a subclass instance compare equal.
        if (!(o instanceof EventRecord)) {
            return false;
        }
        EventRecord other = (EventRecord) o;
        // Objects.equals treats two nulls as equal, so records with equal names and null params
        // match.
        return java.util.Objects.equals(name, other.name) && java.util.Objects.equals(params, other.params);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(name, params);
    }
}
