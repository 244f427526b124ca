package stubs.videovisit;

import android.app.Activity;
import android.app.AlertDialog;

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.VideoSessionParams;

/**
 * Stand-in for the video-visit service, the outside SDK that joins a scheduled video visit with
 * the camera and microphone: it can't be had here. It shows which visit it was asked to join
 * (name, type, visit id) until the user closes it, which leaves the user back on the page.
 */
public final class VideoVisitStandIn {
    private VideoVisitStandIn() {
    }

    public static void joinVisit(Activity activity, VideoSessionParams visit) {
        new AlertDialog.Builder(activity)
                .setTitle("Video visit (stand-in)")
                .setMessage("Joining visit " + visit.getVisitScheduleId() + "\nas " + visit.getUserDisplayName()
                        + " (" + visit.getUserType() + ")")
                .setPositiveButton("Close", null)
                .show();
    }
}
