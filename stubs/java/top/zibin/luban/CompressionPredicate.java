// Stand-in for the Luban image compression library (not served by the registry): which paths get
// compressed; the others are handed back unchanged.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
