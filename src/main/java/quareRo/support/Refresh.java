/*
 * Callback with one no-argument refresh method for implementers to update themselves.
 */
package quareRo.support;

public interface Refresh {
    void refresh();
}
