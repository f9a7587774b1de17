package com.project.messagerprotocol;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide registry of channels keyed by Name. Adding a channel whose name is already present
 * replaces the old entry.
 */
public class MermoyChannel {
    private static Map<String, MessagePackaging> map;

    static {
        map = new ConcurrentHashMap<String, MessagePackaging>();
    }

    public MermoyChannel() {

    }

    protected static void Add(MessagePackaging channel) {
        map.put(channel.Name, channel);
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
