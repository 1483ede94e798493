package de.obnebex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import de.obnebex.activities.MainActivity;
import de.obnebex.main.R;
import de.obnebex.session.Session;

/**
 * The README's start command, not a test: starts the replacement booking server, then the app
 * under Robolectric, its host; waits for the start requests and writes the screen to
 * target/app-start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = startMain("", "");
        // Waits for the news and their view so that the picture shows the news, not the start
        // screen.
        waitFor(() -> Session.news != null && activity.findViewById(R.id.newsHeadline) != null);
        // Advances the main looper one more second so that posted work runs before the window is
        // drawn.
        idle(1000);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (OutputStream png = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
