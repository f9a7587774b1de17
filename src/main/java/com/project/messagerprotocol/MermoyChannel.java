package com.project.messagerprotocol;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide registry of channels keyed by Name. Adding a channel whose name is already present
 * replaces the old entry and closes it.
 */
public class MermoyChannel {
    private static Map<String, MessagePackaging> map;

    static {
        map = new ConcurrentHashMap<String, MessagePackaging>();
    }

    public MermoyChannel() {

    }

    protected static void Add(MessagePackaging channel) {
        MessagePackaging old = map.put(channel.Name, channel);
        if (old != null) {
            old.close();
        }
    }


    protected static MessagePackaging GetChannel(String name) {
        return map.get(name);
    }

    protected static void Remove(String key) {
        map.remove(key);
    }


    protected static Set<Map.Entry<String, MessagePackaging>> ToList() {
        return map.entrySet();
    }
}
