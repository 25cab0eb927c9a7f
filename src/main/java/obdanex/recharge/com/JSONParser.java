package obdanex.recharge.com;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    // GETs the url and parses the whole body as one object; an empty object when that fails
    public JSONObject getJSONFromUrl(String url) {
        try {
            // Builds a new client for every call, so no connection or cookie carries over between
            // requests.
            HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
            // Returned whatever the HTTP status code. A body that is not a single JSON object,
            // such as an array, lands in the catch.
            return new JSONObject(EntityUtils.toString(response.getEntity()));
        } catch (IOException | JSONException | RuntimeException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
