/* Stand-in for Chris Banes' PullToRefresh library's ILoadingLayout: the texts of a pull header or footer (own small replacement, not the library). */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    /** Shown while pulling, before the pull is far enough to refresh. */
    void setPullLabel(CharSequence label);

    /** Shown while a refresh runs. */
    void setRefreshingLabel(CharSequence label);

    /** Shown once letting go would start a refresh. */
    void setReleaseLabel(CharSequence label);

    /** A second line under the label, e.g. the time of the last refresh. */
    void setLastUpdatedLabel(CharSequence label);
}
