/*
 * A map whose values are held by SoftReference in a backing HashMap, so the garbage collector may
 * clear them under memory pressure; cleared entries read as absent. get removes stale entries as
 * it finds them. entrySet builds a new set of live entries on each call, so changing that set does
 * not change the map.
 */
package com.wellavik.market.activity.view;

import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 软引用缓存：值只被软引用持有，内存不足时可被回收；被回收的项视为不存在。
 */
public class SoftReferenceMap<K, V> extends AbstractMap<K, V> {

	private final HashMap<K, SoftReference<V>> map = new HashMap<K, SoftReference<V>>();

	@Override
	public V get(Object key) {
		SoftReference<V> ref = map.get(key);
		if (ref == null) {
			return null;
		}
		V value = ref.get();
		if (value == null) {
			// 已被回收
			map.remove(key);
		}
		return value;
	}

	@Override
	public boolean containsKey(Object key) {
		// Goes through get, so a cleared value, or a stored null, reads as absent.
		return get(key) != null;
	}

	@Override
	public V put(K key, V value) {
		SoftReference<V> old = map.put(key, new SoftReference<V>(value));
		// Returns the old value only if it has not been cleared yet.
		return old == null ? null : old.get();
	}

	@Override
	public V remove(Object key) {
		SoftReference<V> old = map.remove(key);
		return old == null ? null : old.get();
	}

	@Override
	public void clear() {
		map.clear();
	}

	/**
	 * AbstractMap's size and iteration go through this method, so they count only values that are
	 * still live.
	 */
	@Override
	public Set<Map.Entry<K, V>> entrySet() {
		Set<Map.Entry<K, V>> entries = new HashSet<Map.Entry<K, V>>();
		for (Map.Entry<K, SoftReference<V>> entry : map.entrySet()) {
			V value = entry.getValue().get();
			if (value != null) {
				entries.add(new SimpleEntry<K, V>(entry.getKey(), value));
			}
		}
		return entries;
	}
}
