/*
 * Derives byte budgets for a memory cache, a bitmap pool and a reserved array pool from the device
 * memory class and screen pixel count. The params constructor does all the work and fills the
 * three public fields, while the no-arg constructor leaves them at zero.
 */
package app.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import cache.CalculatorParams;

public final class MemorySizeCalculator {
  private static final float MEMORY_CACHE_SCREEN_RATIO = 2f;
  private static final int BYTES_PER_ARGB_8888_PIXEL = 4;

  private static final int LOW_MEMORY_BYTE_ARRAY_POOL_DIVISOR = 2;
  private static final int ARRAY_POOL_SIZE_BYTES = 4 * 1024 * 1024;

  public int bitmapPoolSize;
  public int memoryCacheSize;
  public int reservedSize;

  public MemorySizeCalculator() {
    this.bitmapPoolSize = 0;
    this.memoryCacheSize = 0;
    this.reservedSize = 0;
  }

  public MemorySizeCalculator(final CalculatorParams params) {
    // Low-RAM devices reserve half of 4 MB, which is 2 MB; other devices reserve the full 4 MB.
    reservedSize = params.activityManager.isLowRamDevice()
        ? ARRAY_POOL_SIZE_BYTES / LOW_MEMORY_BYTE_ARRAY_POOL_DIVISOR
        : ARRAY_POOL_SIZE_BYTES;

    // Caps total use at 33% (low RAM) or 40% of the memory class in bytes; a class of 256 gives
    // about 107,374,182 bytes.
    int maxSize =
        Math.round(
            params.activityManager.getMemoryClass()
                * 1024
                * 1024
                * (params.activityManager.isLowRamDevice() ? 0.33F : 0.4F));

    DisplayMetrics displayHolderMetrics = params.displayHolder.metrics;
    int screenSize = displayHolderMetrics.widthPixels * displayHolderMetrics.heightPixels;

    // A 1080x1920 screen has 2,073,600 pixels, so one ARGB_8888 screen is 8,294,400 bytes; the
    // pool targets multiplier screens and the cache targets two.
    int targetBitmapPoolSize = Math.round((float) screenSize * BYTES_PER_ARGB_8888_PIXEL * params.multiplier);
    int targetMemoryCacheSize = Math.round((float) screenSize * BYTES_PER_ARGB_8888_PIXEL * MEMORY_CACHE_SCREEN_RATIO);

    int availableSize = maxSize - reservedSize;
    if (targetMemoryCacheSize + targetBitmapPoolSize <= availableSize) {
      memoryCacheSize = targetMemoryCacheSize;
      bitmapPoolSize = targetBitmapPoolSize;
    } else {
      // Split the available memory proportionally between cache and pool.
      float part = (float) availableSize / (MEMORY_CACHE_SCREEN_RATIO + params.multiplier);
      memoryCacheSize = Math.round(part * MEMORY_CACHE_SCREEN_RATIO);
      bitmapPoolSize = Math.round(part * params.multiplier);
    }
    if (Log.isLoggable("MemorySizeCalculator", Log.DEBUG)) {
      // Values are formatted for debug logging only; results are not used.
      Context context = params.context;
      Formatter.formatFileSize(context, memoryCacheSize);
      Formatter.formatFileSize(context, bitmapPoolSize);
      Formatter.formatFileSize(context, reservedSize);
      Formatter.formatFileSize(context, maxSize);
      params.activityManager.getMemoryClass();
      params.activityManager.isLowRamDevice();
    }
  }
}
