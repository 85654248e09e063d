// Stand-in for the media engine's container extractors (media3 is not served): nothing is decoded.
package extractor

class DefaultExtractors
