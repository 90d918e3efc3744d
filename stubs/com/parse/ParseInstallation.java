// Stand-in for Parse's ParseInstallation: this device's record on the push server, one per
// process; it keeps the push channels subscribed to. No server is reached.
package com.parse;

import java.util.ArrayList;
import java.util.List;

public class ParseInstallation {

    private static final ParseInstallation current = new ParseInstallation();

    private final List<String> channels = new ArrayList<>();

    public static ParseInstallation getCurrentInstallation() {
        return current;
    }

    /**
     * The channels subscribed to, in order, each once.
     */
    public synchronized List<String> getChannels() {
        return new ArrayList<>(channels);
    }

    synchronized void addChannel(String channel) {
        if (!channels.contains(channel)) {
            channels.add(channel);
        }
    }

    /**
     * There is no server to save to; the installation is kept in memory only.
     */
    public void saveInBackground() {
    }
}
