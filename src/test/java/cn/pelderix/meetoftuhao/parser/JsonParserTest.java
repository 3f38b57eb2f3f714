package cn.pelderix.meetoftuhao.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The parser's rules that the screens rest on. The app's JSON keys are hidden strings, so every key is "" at run
 * time: each field a parse method reads comes from the one "" member of the object it looks at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonParserTest {

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    @Test
    public void userIsReadFromItsObjectAndLevelZeroShowsAsOne() throws Exception {
        User user = JsonParser.parseUser2(json("{\"\": {\"\": 7}}"));
        assertEquals(Long.valueOf(7), user.getId());
        assertEquals("7", user.getNickname());
        assertEquals(Integer.valueOf(7), user.getAge());
        assertEquals(Integer.valueOf(7), user.getGender());
        assertEquals(7.0, user.getLatitude(), 0.0);
        assertEquals(Integer.valueOf(7), user.getLevel());
        assertTrue(user.goodsMap.isEmpty());

        User beginner = JsonParser.parseUser2(json("{\"\": {\"\": 0}}"));
        assertEquals(Integer.valueOf(1), beginner.getLevel());
        assertEquals(Integer.valueOf(0), beginner.getVipLevel());

        assertNull(JsonParser.parseUser2(json("{}")));
    }

    @Test
    public void pageOfDatesKeepsOrderAndOwnersAndEnds() throws Exception {
        PageList<AppointmentMessage> page = JsonParser.parseAppointmentPage(
                json("{\"\": [{\"\": {\"\": 9}}, {\"\": {\"\": 4}}]}"));
        assertEquals(2, page.size());
        assertEquals(Long.valueOf(9), page.get(0).getUser().getId());
        assertEquals("9", page.get(0).getUser().getNickname());
        assertEquals(Long.valueOf(4), page.get(1).getUser().getId());
        // the "" member is the list, not true: no next page
        assertEquals(false, page.hasMore());

        // a date's comments: a page the server marks unfinished has a next one, a finished page has none
        assertTrue(JsonParser.parseAppointmentComments(json("{\"\": false}")).hasMore());
        assertFalse(JsonParser.parseAppointmentComments(json("{\"\": true}")).hasMore());
    }

    @Test
    public void listWithMissingOrNullField() throws Exception {
        assertNull(JsonParser.parsePresentList(json("{}")));
        assertNull(JsonParser.parsePresentList(json("{\"\": null}")));

        List<Present> presents = JsonParser.parsePresentList(json("{\"\": [{\"\": 3}, {\"\": null}, {}]}"));
        assertEquals(3, presents.size());
        assertEquals(3, presents.get(0).getId());
        assertEquals("3", presents.get(0).getName());
        assertEquals(3, presents.get(0).getPrice());
        assertEquals(0, presents.get(1).getId());
        assertEquals("null", presents.get(1).getName());
        assertEquals(0, presents.get(2).getPrice());
        assertEquals("", presents.get(2).getName());

        List<DateThemePush> pushes = JsonParser.parseThemePushes(json("{\"\": [{\"\": null}]}"));
        assertEquals(1, pushes.size());
        assertEquals(Long.valueOf(0), pushes.get(0).getAfterId());
        assertTrue(pushes.get(0).getDateTheme().isEmpty());
        assertTrue(JsonParser.parseThemePushes(json("{}")).isEmpty());
    }

    @Test
    public void badNumber() throws Exception {
        List<User> users = JsonParser.parseUserList(json("{\"\": [{\"\": \"abc\"}, {\"\": \"12\"}]}"));
        assertEquals("abc", users.get(0).getNickname());
        assertEquals(Integer.valueOf(0), users.get(0).getAge());
        assertEquals(Long.valueOf(0), users.get(0).getId());
        assertTrue(users.get(0).getDistance().isNaN());
        assertEquals(Integer.valueOf(12), users.get(1).getAge());
        assertEquals(12.0, users.get(1).getDistance(), 0.0);

        // a user's coordinate that is no number falls back to the default text, which is the hidden "": no number
        try {
            JsonParser.parseUser2(json("{\"\": {\"\": \"abc\"}}"));
            fail("expected NumberFormatException");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void pageOfDynamicsReportingMoreWithoutItemsEnds() throws Exception {
        // the "" member is true: more pages are reported, but there is no list, so no last item to go on from
        PageList<Dynamic> page = JsonParser.parseDynamicPage2(json("{\"\": true}"));
        assertEquals(0, page.size());
        assertFalse(page.hasMore());
    }
}
