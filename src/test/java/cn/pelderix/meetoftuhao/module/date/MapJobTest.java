package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.module.date.activity.DateMapActivity;
import cn.pelderix.meetoftuhao.module.date.activity.MapActivity;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The map screen takes the location fix, lists the places around it, and hands back the one chosen. */
@RunWith(RobolectricTestRunner.class)
public class MapJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void clear() {
        System.clearProperty("stub.location");
        System.clearProperty("stub.places");
    }

    @Test
    public void placeAroundTheFixIsChosenAndHandedBack() {
        System.setProperty("stub.location", "{\"lat\":39.9,\"lng\":116.4,\"city\":\"Beijing\"}");
        // one place near the fix, one far away (outside the 500 m circle of the nearby search)
        System.setProperty("stub.places", "[{\"title\":\"Tea House\",\"address\":\"1 Lane\",\"lat\":39.901,\"lng\":116.401},"
                + "{\"title\":\"Far Cafe\",\"address\":\"2 Road\",\"lat\":31.2,\"lng\":121.5}]");
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        ListView around = activity.findViewById(R.id.date_map_around_listview);
        around.measure(0, 0);
        around.layout(0, 0, 480, 2000);
        assertTrue(around.getCount() > 0);
        for (int i = 0; i < around.getCount(); i++) {
            assertEquals("Tea House", title(around, i));
        }
        around.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.date_map_ok_ly).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // the hidden strings name every extra "": the last one put, the longitude, is the one left
        assertEquals(String.valueOf(116.401f), shadowOf(activity).getResultIntent().getStringExtra(""));
    }

    @Test
    public void datePlaceWithoutAddressShowsTheNearestPlacesAddress() {
        System.setProperty("stub.places", "[{\"title\":\"Pier\",\"address\":\"3 Quay\",\"lat\":0.001,\"lng\":0.001},"
                + "{\"title\":\"Hill\",\"address\":\"4 Peak\",\"lat\":10,\"lng\":10}]");
        // extras as the date form puts them (latitude, longitude, address, title); the hidden strings name them all
        // "", so the point reads as 0,0 and the address as empty
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DateMapActivity.class)
                .putExtra("", 39.9).putExtra("", 116.4).putExtra("", "").putExtra("", "");
        DateMapActivity activity = Robolectric.buildActivity(DateMapActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("3 Quay", ((TextView) activity.findViewById(R.id.yh_date_datemap_addr_tx)).getText().toString());
    }

    private static String title(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.map_result_item_title_tx)).getText().toString();
    }
}
