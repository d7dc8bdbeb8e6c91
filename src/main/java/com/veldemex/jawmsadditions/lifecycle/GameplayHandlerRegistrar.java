package com.veldemex.jawmsadditions.lifecycle;

/** Narrow lifecycle-owned registration boundary for mutable gameplay behavior. */
public interface GameplayHandlerRegistrar {
    /**
     * Lets content modules register event handlers without referring to Forge directly.
     */
    void register(Object handler);
}
