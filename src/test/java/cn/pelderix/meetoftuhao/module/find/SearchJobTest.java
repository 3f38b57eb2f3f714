package cn.pelderix.meetoftuhao.module.find;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    @After
    public void signOut() {
        MyApplication.currentUser = null;
    }

    @Test
    public void searchRefusesAnEmptyKeywordAndOpensTheResultsForAKeyword() throws Exception {
        MyApplication.currentUser = JsonParser.parseUser2(new JSONObject("{\"\":{\"\":0}}"));
        // the search page as the home page's search bar opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("", true);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();

        // (tapping the search box fails: the input method service is looked up under a hidden name)
        EditText keyword = search.findViewById(R.id.find_search_searchpage_et);
        View confirm = search.findViewById(R.id.find_search_searchpage_confirm_ly);
        confirm.performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(View.GONE, search.findViewById(R.id.find_search_listview_rl).getVisibility());

        keyword.setText("Ann");
        confirm.performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.find_search_listview_rl).getVisibility());
        // (the result list then stops: its network check looks the connectivity service up under a hidden name)
    }
}
