/*
 * Declares an event name and a begin and end time as private strings, with no methods.
 */
package com.wellavik.market.model;

public class SpikeSpecialBean {
    private String begin_time;
    private String  end_time;
    private String event_name;
}
