/*
 * Checks the Gson instances from GsonUtils. A call list can come from an array, an object's values
 * or a JSON string, and a String[] from an array or an object's values. GsonCustom reads plainly
 * or through the deserializer named by its second type. The resource Gson turns @ref and @id
 * values into resources. Component mode is a static switch, which the @After method turns off
 * after every test.
 */
package com.galbera.yqcallkit.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.galbera.yqcallkit.adapter.GsonCustom;
import com.galbera.yqcallkit.entity.CallInfo;
import com.galbera.yqcallkit.entity.CallList;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GsonUtilsTest {

    /**
     * Named as GsonCustom's second type argument, so the value goes through it: "abc" becomes
     * "ABC".
     */
    public static class UpperCase implements JsonDeserializer<String> {
        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return json.getAsString().toUpperCase();
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void leaveComponentMode() {
        // sIsComponent is static, so it would leak into later tests if left on.
        GsonUtils.sIsComponent = false;
    }

    @Test
    public void defaultGsonReadsACallList() {
        List<CallInfo> calls = GsonUtils.getDefaultGson()
                .fromJson("{\"callList\":[{\"caller\":\"100\"},{\"caller\":\"200\"}]}", CallList.class).getCallList();

        assertEquals(2, calls.size());
        assertEquals("200", calls.get(1).getCaller());
    }

    @Test
    public void listComesFromAnObjectsValuesInOrderOrFromJsonText() {
        Gson gson = GsonUtils.getDefaultGson();

        // The object's values are taken in document order, not key order: key b comes first, so
        // its caller "1" is at index 0.
        List<CallInfo> fromObject = gson.fromJson(
                "{\"callList\":{\"b\":{\"caller\":\"1\"},\"a\":{\"caller\":\"2\"}}}", CallList.class).getCallList();
        assertEquals(2, fromObject.size());
        assertEquals("1", fromObject.get(0).getCaller());
        assertEquals("2", fromObject.get(1).getCaller());

        // The list arrives as a string holding JSON text, which is parsed again.
        List<CallInfo> fromText = gson.fromJson(
                "{\"callList\":\"[{\\\"caller\\\":\\\"3\\\"}]\"}", CallList.class).getCallList();
        assertEquals("3", fromText.get(0).getCaller());
    }

    @Test
    public void stringArrayComesFromAnArrayOrAnObjectsValues() {
        Gson gson = GsonUtils.getDefaultGson();

        // Numbers become their text: 1 gives "1", and 2.5 gives "2.5" in the next case.
        assertArrayEquals(new String[] {"a", "1"}, gson.fromJson("[\"a\",1]", String[].class));
        assertArrayEquals(new String[] {"v"}, gson.fromJson("{\"k\":\"v\"}", String[].class));
        assertArrayEquals(new String[] {"1", "2.5"}, gson.fromJson("{\"a\":1,\"b\":2.5}", String[].class));
    }

    @Test
    public void gsonCustomReadsPlainlyOrWithTheNamedDeserializer() {
        Gson gson = GsonUtils.getDefaultGson();

        // Void as the second type argument means plain Gson reads the data.
        GsonCustom<CallInfo, Void> plain = gson.fromJson("{\"caller\":\"100\"}",
                new TypeToken<GsonCustom<CallInfo, Void>>() {}.getType());
        assertEquals("100", plain.getData().getCaller());

        GsonCustom<String, UpperCase> custom = gson.fromJson("\"abc\"",
                new TypeToken<GsonCustom<String, UpperCase>>() {}.getType());
        assertEquals("ABC", custom.getData());
    }

    @Test
    public void resourceGsonReadsAStringById() {
        int id = context.getResources().getIdentifier("app_name", "string", context.getPackageName());

        // "@ref/" followed by a numeric id is read as that string resource. "@ref/app_name", which
        // is a name, is left as plain text outside component mode.
        CallInfo info = GsonUtils.getResourceGson(context)
                .fromJson("{\"caller\":\"@ref/" + id + "\",\"called\":\"@ref/app_name\"}", CallInfo.class);

        assertEquals("YQCallKit", info.getCaller());
        assertEquals("@ref/app_name", info.getCalled());
    }

    @Test
    public void componentModeReadsStringsByNameAndIds() {
        // In component mode, strings are looked up by name, and "@id/" values become resource ids.
        GsonUtils.sIsComponent = true;
        int id = context.getResources().getIdentifier("title", "id", context.getPackageName());

        // "@id/title" becomes the int id found above, and the text "2" is read as the int callFlag
        // 2.
        CallInfo info = GsonUtils.getResourceGson(context).fromJson(
                "{\"caller\":\"@ref/app_name\",\"drawableResourse\":\"@id/title\",\"callFlag\":\"2\"}", CallInfo.class);

        assertEquals("YQCallKit", info.getCaller());
        assertNotEquals(0, id);
        assertEquals(id, info.getDrawableResourse());
        assertEquals(2, info.getCallFlag());
    }
}
