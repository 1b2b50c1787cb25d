/*
 * Types a keyword in the search screen and checks the merged list, with the server's parking lot
 * first and then the map POIs. A tapped row goes back to the map as a result. When the screen was
 * opened from home (searchfrom index), it instead opens MainMapActivity at that place. Both paths
 * pass the coordinates as string extras. The last test checks that overlapping searches do not
 * duplicate rows and that a search without hits empties the list.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.selvovan.parkingappandroid.R;

import org.junit.Test;

public class SearchListActivityTest extends ParkingSteps {

    /**
     * Answers arrive asynchronously, so the wait requires both the lot on top and exactly four
     * rows before the list is read.
     */
    private static ListView typeKeyword(SearchListActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.listmap_et_search)).setText(keyword);
        ListView list = screen.findViewById(R.id.listmap_lv_searchlist);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && rowText(list, 0, R.id.poi_field_id).equals("人民广场停车场")
                && list.getAdapter().getCount() == 4);
        return list;
    }

    @Test
    public void listsPlacesAndLotsAndReturnsThePickToTheMap() {
        loginNewUser();
        SearchListActivity screen = start(SearchListActivity.class); // as the map starts it
        ListView list = typeKeyword(screen, "人民");
        // the server's lot on top, then the AMap POIs whose name or address has the keyword
        assertEquals("黄浦区人民大道120号", rowText(list, 0, R.id.poi_value_id));
        assertEquals("人民广场", rowText(list, 2, R.id.poi_field_id));
        assertEquals("上海博物馆", rowText(list, 3, R.id.poi_field_id));

        tapRow(list, 3);
        // The pick goes back with result code 1001 and the coordinates as strings, parsed here
        // before comparing.
        assertEquals(1001, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(121.4752, Double.parseDouble(result.getStringExtra("poi_long")), 1e-9);
        assertEquals(31.2283, Double.parseDouble(result.getStringExtra("poi_lati")), 1e-9);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pickFromHomeSearchOpensTheMapThere() {
        loginNewUser();
        SearchListActivity screen = start(SearchListActivity.class,
                new Intent(app(), SearchListActivity.class).putExtra("searchfrom", "index"));
        ListView list = typeKeyword(screen, "人民");
        tapRow(list, 0);
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainMapActivity.class.getName(), map.getComponent().getClassName());
        // Row 0 is the server's lot, so the map is opened at the lot's coordinates.
        assertEquals(121.4740, Double.parseDouble(map.getStringExtra("poi_long_jump")), 1e-9);
        assertEquals(31.2310, Double.parseDouble(map.getStringExtra("poi_lati_jump")), 1e-9);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachSearchReplacesTheRowsWhateverTheTyping() {
        loginNewUser();
        SearchListActivity screen = start(SearchListActivity.class);
        ((EditText) screen.findViewById(R.id.listmap_et_search)).setText("人");
        // Typing 人 and then 人民 at once sends two lot requests before either answers.
        ListView list = typeKeyword(screen, "人民"); // the second key before any answer: the lot requests overlap
        settle();
        // After settling there are still four rows, so the lot is listed once rather than once per
        // request.
        assertEquals(4, list.getAdapter().getCount()); // the lot once

        ((EditText) screen.findViewById(R.id.listmap_et_search)).setText("无此地方"); // nothing found
        // Settling lets the empty answers arrive and replace the rows.
        settle();
        assertEquals(0, list.getChildCount()); // no earlier row left on screen (a tap on one crashed the list)
    }
}
