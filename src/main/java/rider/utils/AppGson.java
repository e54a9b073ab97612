package rider.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

/**
 * The Gson behind Retrofit's converter. Dates travel as ISO-8601 text in UTC with milliseconds,
 * e.g. "2024-03-05T21:30:00.000Z"; on reading, an offset form or epoch milliseconds is accepted
 * too.
 */
public class AppGson {

    private static final Gson APP_GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new IsoDateAdapter().nullSafe())
            .create();

    public static Gson getAppGson() {
        return APP_GSON;
    }

    private static final class IsoDateAdapter extends TypeAdapter<Date> {

        @Override
        public void write(JsonWriter out, Date value) throws IOException {
            out.value(DateUtils.formatIsoTimestamp(value));
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NUMBER) {
                return new Date(in.nextLong());
            }
            String text = in.nextString();
            Date date = DateUtils.parseIsoTimestamp(text);
            if (date == null) {
                throw new JsonParseException("Not an ISO-8601 date: " + text);
            }
            return date;
        }
    }
}
