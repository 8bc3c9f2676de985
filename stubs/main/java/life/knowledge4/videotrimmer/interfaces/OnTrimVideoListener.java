/*
 * Stand-in for life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener (not served by a
 * registry): the callbacks of K4LVideoTrimmer's Save and Cancel.
 */
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {

    void onTrimStarted();

    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);
}
