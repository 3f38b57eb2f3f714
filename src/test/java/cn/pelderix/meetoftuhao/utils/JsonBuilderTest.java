package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The JSON that chat messages carry. Its keys are hidden strings ("" at run time), so each object holds one
 * member, "", with the last field put into it; a missing (null) field is left out, taking that member with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonBuilderTest {

    @Test
    public void commandsAreJsonObjectsKeepingTheirValuesTypes() throws Exception {
        assertEquals("code", new JSONObject(JsonBuilder.buildCommand("code")).get(""));
        assertEquals(9000000000L, new JSONObject(JsonBuilder.buildAgreeCommand("code", 3L, 9000000000L)).get(""));
        assertEquals("reply", new JSONObject(JsonBuilder.buildReplyCommand("code", 3L, 4L, 5L, "reply")).get(""));
        assertEquals(7, new JSONObject(JsonBuilder.buildRequestJson("code", 3L, 2, "12-16", "terms", 7)).get(""));
        assertEquals(1, new JSONObject(JsonBuilder.buildDetailJson(2, 1L, "a", 0, 1, "b", "c", 2L, "d", 1, 0,
                "e", "f", 1)).get(""));
    }

    @Test
    public void missingFieldsAreLeftOut() throws Exception {
        assertEquals(0, new JSONObject(JsonBuilder.buildCommand(null)).length());
        assertEquals(0, new JSONObject(JsonBuilder.buildPaymentJson("code", 3L, 4L, 5L, null)).length());
    }
}
