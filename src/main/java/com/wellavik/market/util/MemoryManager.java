package com.wellavik.market.util;

/**
 * 内存管理
 */
public class MemoryManager {

	// 可用内存低于此值（字节）时视为内存不足
	private static final long MIN_AVAIL_MEMORY = 16 * 1024 * 1024;

	/**
	 * 虚拟机还能分配的内存是否充足
	 */
	public static boolean hasAcailMemory() {
		Runtime runtime = Runtime.getRuntime();
		long avail = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
		return avail > MIN_AVAIL_MEMORY;
	}
}
