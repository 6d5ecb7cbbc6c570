// Stands in for Glide's EngineJob (package-private) as its pool factory builds it: a load job with
// its four executors (disk cache, source, unlimited source, animation), its listeners and the pool
// it returns to.
package engine;

import androidx.core.util.Pools;

import com.bumptech.glide.load.engine.executor.GlideExecutor;

public final class LoadJob {
    public final GlideExecutor diskCacheExecutor;
    public final GlideExecutor sourceExecutor;
    public final GlideExecutor sourceUnlimitedExecutor;
    public final GlideExecutor animationExecutor;
    public final JobListener jobListener;
    public final ResourceReleaseListener resourceListener;
    public final Pools.Pool pool;

    public LoadJob(GlideExecutor diskCacheExecutor, GlideExecutor sourceExecutor, GlideExecutor sourceUnlimitedExecutor,
                   GlideExecutor animationExecutor, JobListener jobListener, ResourceReleaseListener resourceListener,
                   Pools.Pool pool) {
        this.diskCacheExecutor = diskCacheExecutor;
        this.sourceExecutor = sourceExecutor;
        this.sourceUnlimitedExecutor = sourceUnlimitedExecutor;
        this.animationExecutor = animationExecutor;
        this.jobListener = jobListener;
        this.resourceListener = resourceListener;
        this.pool = pool;
    }
}
