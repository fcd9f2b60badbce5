/*
 * Each method is synchronized on the wrapper, because the access-ordered map reorders its entries
 * even on get.
 */
package anywheresoftware.giuseppe.salvi.cache;

import java.util.LinkedHashMap;
import java.util.Map;

// A memory cache that drops the least recently used entry past maxSize.
public class jLruCacheWrapper<K, V>
{
	private final LinkedHashMap<K, V> map;

	public jLruCacheWrapper(final int maxSize)
	{
		// True selects access order. With maxSize 2, adding a and b, reading a, then adding c
		// drops b.
		map = new LinkedHashMap<K, V>(16, 0.75f, true)
		{
			@Override
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest)
			{
				return size() > maxSize;
			}
		};
	}

	public synchronized void add(K key, V value)
	{
		map.put(key, value);
	}

	public synchronized V get(K key)
	{
		return map.get(key);
	}

	public synchronized void Clear()
	{
		map.clear();
	}
}
