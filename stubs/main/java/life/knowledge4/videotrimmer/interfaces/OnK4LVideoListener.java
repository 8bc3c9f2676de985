/*
 * Stand-in for life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener (not served by a
 * registry): told when K4LVideoTrimmer has read its video.
 */
package life.knowledge4.videotrimmer.interfaces;

public interface OnK4LVideoListener {

    void onVideoPrepared();
}
