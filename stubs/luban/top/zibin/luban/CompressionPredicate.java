// Stand-in for top.zibin.luban.CompressionPredicate (Luban image compressor, not served by the
// registry): tells which paths are to be compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    /** True when the image at path is to be compressed; false passes it through unchanged. */
    boolean apply(String path);
}
