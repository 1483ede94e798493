package de.obnebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import de.obnebex.activities.MainActivity;
import de.obnebex.fragment.main.NewsFragment;
import de.obnebex.main.R;

public class MainActivityTest extends AppTestBase {

    private static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void startShowsTheNews() {
        MainActivity activity = startMain(MAIL, PASSWORD);
        waitFor(() -> content(activity) instanceof NewsFragment && content(activity).getView() != null);

        ListView news = ((NewsFragment) content(activity)).getListView();
        assertEquals(2, news.getAdapter().getCount());
        View withPicture = news.getAdapter().getView(0, null, news);
        assertEquals("Neue Filiale am Bahnhof", ((TextView) withPicture.findViewById(R.id.newsHeadline)).getText().toString());
        assertNotNull(withPicture.findViewById(R.id.newsPic));
        assertNull(news.getAdapter().getView(1, null, news).findViewById(R.id.newsPic));
        assertTrue(MainActivity.isUserLoggedIn());
    }
}
