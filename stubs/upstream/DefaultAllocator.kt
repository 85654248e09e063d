// Stand-in for the media engine's buffer allocator (media3 is not served): nothing is buffered.
package upstream

class DefaultAllocator
