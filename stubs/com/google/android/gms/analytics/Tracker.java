// Stand-in for Google Analytics' Tracker: hits would go to the analytics service; here each sent
// hit is kept in a list that can be read back.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final List<Map<String, String>> sentHits = new ArrayList<>();

    public Tracker() {
    }

    public void send(Map<String, String> hit) {
        sentHits.add(hit);
    }

    public List<Map<String, String>> getSentHits() {
        return sentHits;
    }
}
