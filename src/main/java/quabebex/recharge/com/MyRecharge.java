/*
 * Shows a signed-in user's recharge history in a list. onCreateView inflates the layout, builds
 * the request URL from the saved user name and calls getJSON1 directly, which blocks until the
 * HTTP response arrives. getJSON1 parses the first response line into Rechargemodel rows, appends
 * them to the shared rechargelist and binds a RechargeforAdapter to listrecharge as it goes, so
 * the list view must be found before the request is sent. Any lines after the first are handed
 * back and parsed into jobjectlist.
 */
package quabebex.recharge.com;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obdanex.recharge.com.RechargeforAdapter;
import obdanex.recharge.com.Rechargemodel;

public class MyRecharge extends Fragment {
    private SessionManager sessionManager;
    private JSONObject jObject;
    private  JSONObject jobjectlist;
    private String conc;
    private  ListView listrecharge;
    /**
     * Keys read from each object in the "Recharge" array; a missing key makes getString throw,
     * which stops parsing of the remaining rows.
     */
    private static final String CARRIER="Carrier";
    private static final String RECHARGE_STATUS="RchStatus";
    private static final String TXN_ID="TxnId";
    private static final String CIRCLE="Circle";
    private static final String MOBILE_NO="MobileNumber";
    private static final String WITHDRAW_AMOUNT="WithDrawAmt";
    private static  final String IMAGE="imagepath";
    private static final String DAY="day";
    private static final String MONTH="month";
    private static final String TIME="time";
    private static final String DN="dn";
    private String septur;
    String webgorej,webconc,webcosmicator,dallasteche;
    /**
     * Rows are only appended here and never cleared, so another call of getJSON1 on the same
     * fragment adds its rows after the earlier ones.
     */
    private ArrayList<Rechargemodel> rechargelist = new ArrayList<Rechargemodel>();
    private TextView texttotlpaid,txtmax,txtmin,txtunpaid;
    ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.myrecharge, container, false);
        sessionManager = new SessionManager(getActivity());

        if(sessionManager.isUserLogin())
        {
            sessionManager.getSavedUserName();

        }
        webgorej = "http://portal-one.example";
        webconc = "http://portal-two.example";
        webcosmicator = "http://portal-three.example";
        dallasteche = "http://portal-four.example";
        conc = "http://portal-five.example";   septur = "http://api.portal-six.example";
        // Must be assigned before getJSON1 runs, because the parser binds the adapter to this
        // view.
        listrecharge = (ListView) rootView.findViewById(R.id.listrecharge);

        try {

            // For a saved user name such as user1 the request is septur +
            // "/api/APIRecharge/UserRchList?UName=user1". If getJSON1 returns an empty string, the
            // JSONObject constructor throws and only the stack trace is printed.
            jobjectlist = new JSONObject(getJSON1(septur+"/api/APIRecharge/UserRchList?UName=" +sessionManager.getSavedUserName()));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rootView;

    }


    /**
     * Sends a GET to rurl. Only on status 200 does it read the first line as a JSON object holding
     * a "Recharge" array. Other statuses and any caught network or parse error give an empty
     * string.
     */
    private String getJSON1(String rurl){
        StringBuilder builder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(rurl);
        try{
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if(statusCode == 200){
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line = reader.readLine();
                JSONObject jsonObject = new JSONObject(line);

                // A missing "Recharge" key throws here, so no rows are added and the remaining
                // lines are never read.
                JSONArray jsonArray = jsonObject.getJSONArray("Recharge");


                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    Rechargemodel rechargemodel=new Rechargemodel();
                    rechargemodel.setWithdrawamount(c.getString(WITHDRAW_AMOUNT));
                    rechargemodel.setMobileno(c.getString(MOBILE_NO));
                    rechargemodel.setTxnid(c.getString(TXN_ID));
                    rechargemodel.setStatus(c.getString(RECHARGE_STATUS));
                    rechargemodel.setCarrier(c.getString(CARRIER));
                    rechargemodel.setCircle(c.getString(CIRCLE));
                    rechargemodel.setDay(c.getString(DAY));
                    rechargemodel.setMonth(c.getString(MONTH));
                    rechargemodel.setTime(c.getString(TIME));
                    rechargemodel.setDn(c.getString(DN));
                  rechargelist.add(rechargemodel);

                    // The adapter is rebuilt after each row over the same list, so the last one
                    // built shows every row. An empty array leaves the view without an adapter.
                    RechargeforAdapter pinmodelwallet = new RechargeforAdapter(getActivity(), R.layout.row_listitem, rechargelist);
                    listrecharge.setAdapter(pinmodelwallet);



                }
                // Only the lines after the first one are returned
                while((line = reader.readLine()) != null){
                    builder.append(line);
                }
            }
        } catch(ClientProtocolException e){
            e.printStackTrace();
        } catch(IOException e){
            e.printStackTrace();
        } catch(JSONException e){
            e.printStackTrace();
        }

        // Holds only the lines after the first, joined without separators; a three-line body
        // returns lines two and three run together.
        return builder.toString();
    }

}
