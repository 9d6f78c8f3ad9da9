// Stand-in for the ads library's callback: the same event as AdCallback.
package GoogleClasses;

public interface GAdCallback extends AdCallback {
}
