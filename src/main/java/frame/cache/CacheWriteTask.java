/*
 * Runnable that logs the key, then stores the value in CacheManager's memory cache and after that
 * in its disk cache.
 */
package frame.cache;

import cn.pelderix.meetoftuhao.StringDecoder;

class CacheWriteTask implements Runnable {
	
	public String key;
	public Object value;
	public CacheWriteTask(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public void run() {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + key);
		CacheManager.memCache.put(key, value);
		CacheManager.diskCache.writeObject(key, value);
	}
}
