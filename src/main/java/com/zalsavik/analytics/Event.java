/*
 * Holds one event's category, action, label and numeric value as public mutable fields, and can
 * send itself through Analytics. Builder sets the fields fluently, with the value defaulting to
 * NO_VALUE. WithConstantCategory fixes the category and clears the other fields after every build,
 * so one builder can produce a series of events under that category.
 */
package com.zalsavik.analytics;

public class Event {
    /**
     * Any negative value, not only this one, is treated as absent by toString and by both
     * backends.
     */
    public static final int NO_VALUE = -1;
    public static final String NO_LABEL = null;

    public Event(String category, String action, String label, int value) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }

    public String category;
    public String action;
    public String label;
    public int value;

    public void send() {
        // Goes to every registered service; if Analytics.init hasn't run, only an error is logged.
        Analytics.sendEvent(this);
    }

    @Override
    public String toString() {
        final String cat = "CATEGORY=" + (category == null ? "NA" : category);
        final String act = "ACTION=" + (action == null ? "NA" : action);
        final String lab = "LABEL=" + (label == null ? "NA" : label);
        final String val = "VALUE=" + (value < 0 ? "NA" : value);
        return cat + " ### " + act + " ### " + lab + " ### " + val;
    }

    public static class Builder {
        public String category;
        public String action;
        public String label;
        public int value = Event.NO_VALUE;

        public Event build() {
            return new Event(category, action, label, value);
        }

        public Event buildAndSend() {
            // On WithConstantCategory this calls the overriding build, so the builder is reset
            // before the event is sent.
            Event event = build();
            event.send();
            return event;
        }

        public Builder withAction(String action) {
            this.action = action;
            return this;
        }

        public Builder withCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder withLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder withValue(int value) {
            this.value = value;
            return this;
        }
    }

    public static class WithConstantCategory extends Builder {
        public WithConstantCategory(String category) {
            this.category = category;
        }

        // Keeps the category but resets the other fields after each build.
        @Override
        public Event build() {
            final String act = action;
            final String lab = label;
            final int val = value;
            action = null;
            label = null;
            value = Event.NO_VALUE;
            return new Event(category, act, lab, val);
        }
    }
}
