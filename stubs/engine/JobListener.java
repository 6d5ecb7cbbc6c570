// Stands in for Glide's EngineJobListener (package-private): told when a load job completes or is
// cancelled; the merged classes only pass it on.
package engine;

public interface JobListener {
}
