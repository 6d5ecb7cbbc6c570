// Stands in for Glide's DiskCacheWriteLocker.WriteLock (package-private): the lock of one cache key
// and how many threads wait on it; entries are pooled and reused.
package reuse;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class ReusableEntry {
    public final Lock lock = new ReentrantLock();
    public int interestedThreads;
}
