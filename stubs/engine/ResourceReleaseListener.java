// Stands in for Glide's EngineResource.ResourceListener (package-private): told when a loaded
// resource is released; the merged classes only pass it on.
package engine;

public interface ResourceReleaseListener {
}
