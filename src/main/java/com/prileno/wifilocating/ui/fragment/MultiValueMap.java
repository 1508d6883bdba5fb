/*
 * Small map from a key to a list of values. Values are appended in insertion order, and duplicates
 * are kept.
 */
package com.prileno.wifilocating.ui.fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 一个键对应多个值的映射.
 */
final class MultiValueMap<K, V> {
    private MultiValueMap(WifiListFragment service) {
        owner = service;
        this.map = new HashMap<K, List<V>>();
    }

    final List<V> get(K key) {
        List<V> values = this.map.get(key);
        // A missing key returns the shared immutable empty list, so a caller must not add to it. A
        // present key returns the live stored list.
        return values == null ? Collections.<V>emptyList() : values;
    }

    final void put(K key, V value) {
        List<V> values = this.map.get(key);

        if (values == null) {
            // Each key's list is created on its first put, starting with capacity 3.
            values = new ArrayList<V>(3);
            this.map.put(key, values);
        }

        values.add(value);
    }

    MultiValueMap(WifiListFragment fragment, byte b) {
        this(fragment);
    }

    private HashMap<K, List<V>> map;
    final WifiListFragment owner;
}
