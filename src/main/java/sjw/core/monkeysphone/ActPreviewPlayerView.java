/*
 * Plays one video URL, taken from the "_ID" extra, in a VideoView on a black window with standard
 * media controls, and starts playback once the player is prepared. A missing or empty URL shows an
 * error dialog instead, and dismissing that dialog closes the screen.
 */
package sjw.core.monkeysphone;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;

public class ActPreviewPlayerView extends Activity {
    Activity activity;
    String videoId;
    VideoView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_previewplayer_view);

        this.activity = this;

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        videoId = getIntent().getStringExtra("_ID");
        // Returning here skips playVideo(), so playerView is never looked up when there is no URL.
        if (CommonUtils.isEmptyOrNull(videoId)) {
            showErrorDialog("비디오 정보를 찾을 수 없습니다.\n관리자에게 문의해 주세요.");
            return;
        }

        playVideo(videoId);
    }

    private void playVideo(String videoUrl) {
        playerView = (VideoView) findViewById(R.id.player);
        playerView.setVideoURI(Uri.parse(videoUrl));

        MediaController mediaController = new MediaController(activity);
        playerView.setMediaController(mediaController);

        // setVideoURI prepares the source asynchronously, so start() is called from onPrepared
        // once the media is ready.
        playerView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                playerView.start();
            }
        });
    }

    private void showErrorDialog(String errorMessage) {
        BasicDialog basicDialog = new BasicDialog(activity);
        basicDialog.setMessage(errorMessage);
        // Any dismissal of the dialog finishes the activity, so the screen never stays open
        // without a video.
        basicDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        basicDialog.show();
    }
}
