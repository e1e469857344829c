/* Stand-in for AndEngine's IProgressListener: receives a progress percentage. */
package org.andengine.util.progress;

public interface IProgressListener {
    void onProgressChanged(int progress);
}
