/*
 * Configures the Universal Image Loader singleton once; later calls return immediately. The disk
 * cache goes in the given directory, or in the app cache directory when that one is not usable.
 * Images default to memory and disk caching, EXIF rotation, and RGB_565 bitmaps.
 */
package com.wellavik.market.activity.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 图片加载（Universal Image Loader）的初始化：图片缓存在给定目录，目录不可用时用应用的缓存目录
 */
public class ImageLoaderConfig {

	public static void initImageLoader(Context context, String cacheDir) {
		if (ImageLoader.getInstance().isInited()) {
			return;
		}
		File dir = cacheDir == null ? null : new File(cacheDir);
		// Falls back when the path is null, cannot be created, or is not writable; an existing
		// directory skips mkdirs.
		if (dir == null || !(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
			dir = StorageUtils.getCacheDirectory(context);
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCache(new UnlimitedDiskCache(dir))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(options)
				.build();
		ImageLoader.getInstance().init(config);
	}
}
