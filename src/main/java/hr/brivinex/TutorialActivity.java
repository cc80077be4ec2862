/*
 * Pages through tutorial images, one per tap, and finishes after the last image. If the user has
 * not tapped within eight seconds, a hint text appears.
 */
package hr.brivinex;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TutorialActivity extends Activity {

    /**
     * Holds the drawable id shown now. Each tap adds one, and the screen finishes once the id
     * passes R.drawable.tut4.
     */
    int imageIndex = R.drawable.tut1;
    boolean userTapped = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        ImageView tutorialImage = findViewById(R.id.tutorialImage);
        TextView tutorialText = findViewById(R.id.tutorialText);

        tutorialText.setVisibility(View.INVISIBLE);

        tutorialImage.setOnClickListener(view -> {
            userTapped = true;
            tutorialText.setVisibility(View.INVISIBLE);

            imageIndex++;
            if (imageIndex <= R.drawable.tut4) {
                tutorialImage.setImageResource(imageIndex);
            }
            else finish();
        });

        // The check runs only once, after 8000 ms. Any earlier tap keeps the hint hidden, and a
        // later tap hides it again.
        new Handler().postDelayed(() -> {
            if (!userTapped) tutorialText.setVisibility(View.VISIBLE);
        }, 8000);
    }
}
