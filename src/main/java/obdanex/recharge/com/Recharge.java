/*
 * Builds a mobile recharge form as a support-library Fragment: a prepaid/postpaid radio pair,
 * carrier and region spinners, number and amount fields, and a recharge button. The spinner
 * listeners copy the chosen carrier into item and the chosen region into item1. Switching the
 * radio button swaps the carrier spinner between the full carrier list and the shorter postpaid
 * list. A button press shows a progress dialog, then half a second later builds a GET URL from the
 * saved user name and the form fields and sends it through getJSONforpre or getJSONforpost. The
 * server's message is then shown in a dialog; the helpers hand it to openDialog through the shared
 * mesage field, which each helper resets before it reads the reply.
 */
package obdanex.recharge.com;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Recharge extends Fragment {
    private RadioGroup radioGroup;
    private RadioButton Prepaid, PostPaid;
    private EditText etmobno, etamount;
    private Button btnrecharge, btncreate, btnCancle;
    private TextView txterror, txttotlpaid, txtunpaid, txtmin, txtmax;
    /**
     * item holds the carrier text from etselectopt and item1 the region text from etselectreg;
     * they are sent as the Carrier and Circle parameters and stay null until their spinner reports
     * a selection.
     */
    String item, item1;
    private Spinner etselectopt, etselectreg;
    /**
     * jObject receives the parsed prepaid reply body and jobjectpostpaid the postpaid one; each
     * keeps its previous value when parsing fails.
     */
    JSONObject jObject, jobjectlist, jobjectpostpaid;
    private RechargeAdapter rechargeAdapter;
    private CheckBox checkBox1, checkbox2;
    private String conc;
    String webconc;
    String webcosmicator;
    String webgorej;
    String dallasteche;
    /**
     * obdanex is the base address that every recharge request URL in this class is built on.
     */
    private String septur, obdanex;
    /**
     * aJsonString receives the reply's status value and mesage its message text; openDialog
     * displays mesage after every press.
     */
    String aJsonString;
    String mesage;
    private ListView listrecharg;
    ArrayAdapter<String> dataAdapter;

    ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();
    private SessionManager sessionManager;
    //Session Manager Class
    private SessionManager1 sessionManager1;

    String abc;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Session helpers are created each time the view is inflated; sessionManager supplies the
        // user name sent with every recharge request.
        sessionManager = new SessionManager(getActivity());
        sessionManager1 = new SessionManager1(getActivity());




        // The returned name is discarded here; the click handler reads it again when it builds the
        // URL.
        if (sessionManager.isUserLogin()) {
            sessionManager.getSavedUserName();
        }
        webgorej = "http://portal-one.example";
        webconc = "http://portal-two.example";
        webcosmicator = "http://portal-three.example";
        dallasteche = "http://portal-four.example";
        conc = "http://portal-five.example";
        septur = "http://portal-six.example";
        obdanex = "http://recharge-api.example";

        View rootView = inflater.inflate(R.layout.recharge, container, false);


        txterror = (TextView) rootView.findViewById(R.id.txterror);

        etselectopt = (Spinner) rootView.findViewById(R.id.etselectopt);
        etselectreg = (Spinner) rootView.findViewById(R.id.etselectreg);


        radioGroup = (RadioGroup) rootView.findViewById(R.id.myRadioGroup);
        Prepaid = (RadioButton) rootView.findViewById(R.id.Prepaid);
        PostPaid = (RadioButton) rootView.findViewById(R.id.Postpaid);
        etmobno = (EditText) rootView.findViewById(R.id.etmobno);
        etamount = (EditText) rootView.findViewById(R.id.etamount);

        btnrecharge = (Button) rootView.findViewById(R.id.btnrecharge);


        // Prepaid is checked before the radio listener is registered further down, so this does
        // not fire it; it matches the full carrier list that is attached to etselectopt by
        // default.
        Prepaid.setChecked(true);

        // On the first inflation dataAdapter is still null, so the spinner has no items until the
        // carrier adapter is built and attached further down.
        etselectopt.setAdapter(dataAdapter);
        txterror = (TextView) rootView.findViewById(R.id.txterror);


        // One progress dialog per view; the click handler captures it and reuses it on every
        // press.
        final ProgressDialog csprogress = new ProgressDialog(getActivity());

        abc = "hugdvfbjgjbhjfbgvjknk";


        // Selection is stored as the item's text, so the Carrier parameter carries the carrier's
        // display name.
        etselectopt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                item = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        etselectreg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                item1 = parent.getItemAtPosition(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        btnrecharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                csprogress.setMessage("Please  Wait...");
                csprogress.show();

                // The Handler is created on the main thread, so the Runnable runs there about 500
                // ms later; the progress dialog is dismissed first, so it is no longer on screen
                // while the request runs.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {


                    public void run() {

                        csprogress.dismiss();

                        // Read inside the delayed Runnable, so a radio change made during the 500
                        // ms wait decides which request is sent.
                        int selectedId = radioGroup.getCheckedRadioButtonId();


                        // Only the recharge button's id is handled; any other view id leaves the
                        // Runnable doing nothing beyond dismissing the progress dialog.
                        switch (v.getId()) {

                            case R.id.btnrecharge:
                                // These results are discarded; the field texts are read again when
                                // the URL is built.
                                etmobno.getText().toString();
                                etamount.getText().toString();

                                String prepaid = "Prepaid";
                                String postpaid = "Postpaid";


                                // The URL carries UserName, Amount, Mobile, Circle, Carrier and
                                // RcType. Uri.encode turns spaces into %20, so the region "Uttar
                                // Pradesh - East" is sent as Uttar%20Pradesh%20-%20East, while
                                // RcType is appended as the plain word.
                                if (selectedId == Prepaid.getId()) {

                                    try {

                                        // getJSONforpre returns only the reply lines after the
                                        // first; if the reply had a single line, the empty string
                                        // makes the JSONObject constructor throw JSONException,
                                        // which is caught below and leaves jObject unchanged.
                                        jObject = new JSONObject(getJSONforpre(obdanex+"/api/APIRecharge/RequestRecharge?UserName="+Uri.encode(sessionManager.getSavedUserName())+"&Amount="+Uri.encode(etamount.getText().toString())+"&Mobile="+Uri.encode(etmobno.getText().toString())+"&Circle="+Uri.encode(item1)+"&Carrier="+Uri.encode(item)+"&RcType="+prepaid));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                                // This is a separate if rather than an else; the group has a
                                // single checked id, so at most one of the two branches sends a
                                // request.
                                if (selectedId == PostPaid.getId()) {

                                    try {

                                        jobjectpostpaid = new JSONObject(getJSONforpost(obdanex+"/api/APIRecharge/RequestRecharge?UserName="+Uri.encode(sessionManager.getSavedUserName())+"&Amount="+Uri.encode(etamount.getText().toString())+"&Mobile="+Uri.encode(etmobno.getText().toString())+"&Circle="+Uri.encode(item1)+"&Carrier="+Uri.encode(item)+"&RcType="+postpaid));
                                        // Only the postpaid branch writes the parsed reply body
                                        // into txterror; the prepaid result is kept in jObject
                                        // without being shown.
                                        txterror.setText(jobjectpostpaid.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                                // The dialog opens whether or not the request succeeded, showing
                                // either the server's message or the default failure text set by
                                // the helper.
                                openDialog();


                                break;

                        }
                    }
                }, 500);
            }
        });
        // Spinner Drop down elements
        List<String> select = new ArrayList<String>();
        // selectadapter built from this single placeholder entry is not attached to either spinner
        // in this class.
        select.add("Select Any One");

        // Creating adapter for spinner
        ArrayAdapter<String> selectadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, select);

        // Drop down layout style - list view with radio button
        selectadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        categories.add("Aircel");
        categories.add("Airtel");
        categories.add("BSNL 3G");
        categories.add("BSNL Recharge/Validity (RCV)");
        categories.add("BSNL Special (STV)");
        categories.add("BSNL TopUp");
        categories.add("DOCOMO CDMA");
        categories.add("Idea");
        categories.add("Loop Mobile");
        categories.add("MTNL DELHI Special");
        categories.add("MTNL MUMBAI");
        categories.add("MTNL MUMBAI SPECIAL");
        categories.add("MTS");
        categories.add("Reliance GSM");
        categories.add("Reliance CDMA");
        categories.add("Tata Docomo GSM");
        categories.add("Tata Docomo GSM Special");
        categories.add("Tata Indicom");
        categories.add("Tata Walky");
        categories.add("Uninor");
        categories.add("Uninor Special");
        categories.add("Videocon");
        categories.add("Videocon Special");
        categories.add("Virgin CDMA");
        categories.add("Virgin GSM");
        categories.add("Vodafone");


        // Creating adapter for spinner
        dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categories);


        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        etselectopt.setAdapter(dataAdapter);

        // The postpaid carrier list is shorter and spells one carrier differently from the full
        // list, so the Carrier parameter depends on which adapter was active when the selection
        // was made.
        List<String> postpaid = new ArrayList<String>();

        postpaid.add("Airtel");
        postpaid.add("Idea");
        postpaid.add("LOOP Mobile");
        postpaid.add("Reliance GSM");
        postpaid.add("Tata Docomo GSM");
        postpaid.add("Tata Indicom");
        postpaid.add("DOCOMO CDMA");
        postpaid.add("Vodafone");
        ArrayAdapter<String> postpaidadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, postpaid);
        postpaidadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        List<String> region = new ArrayList<String>();

        region.add("Andhra Pradesh");
        region.add("Assam");
        region.add("Chennai");
        region.add("Delhi");
        region.add("Gujarat");
        region.add("Haryana");
        region.add("Himachal Pradesh");
        region.add("Jammu & Kashmir");
        region.add("Karnataka");
        region.add("Kerala");
        region.add("Kolkata");
        region.add("Maharashtra & Goa (except Mumbai)");
        region.add("Madhya Pradesh & Chhattisgarh");
        region.add("Mumbai");
        region.add("North East");
        region.add("Orissa");
        region.add("Punjab");
        region.add("Rajasthan");
        region.add("Tamil Nadu");
        region.add("Uttar Pradesh - East");
        region.add("Uttar Pradesh - West");
        region.add("West Bengal");
        region.add("Jharkhand");
        ArrayAdapter<String> regionadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, region);
        regionadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The region list is the same for prepaid and postpaid, so its adapter is attached once
        // and never swapped.
        etselectreg.setAdapter(regionadapter);

        // Changing the account type swaps the whole carrier adapter; the stored item value is only
        // replaced when the spinner next reports a selection.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find which radio button is selected
                if (checkedId == R.id.Prepaid) {
                    etselectopt.setAdapter(dataAdapter);
                } else if (checkedId == R.id.Postpaid) {
                    etselectopt.setAdapter(postpaidadapter);
                }
            }
        });
        return rootView;
    }

    /**
     * Builds a fresh dialog on each call from dialog_demo, filling txtserver with the current
     * mesage text.
     */
    private void openDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so Back and outside touches do not close it; only btnclose dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_demo);
        TextView text = (TextView) dialog.findViewById(R.id.txtserver);
        text.setText(mesage);
        Button btnclose = (Button) dialog.findViewById(R.id.btnclose);
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Joins the response body lines with no separators when the status is 200; any other status,
     * or a protocol or I/O failure, yields an empty or partial string instead of an exception.
     */
    public String getJSON(String rurl) {
        StringBuilder connectbuilder = new StringBuilder();
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(rurl);
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            StatusLine statusLine = httpResponse.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == 200) {
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream is = httpEntity.getContent();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = bufferedReader.readLine()) != null) {

                    connectbuilder.append(line);
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return connectbuilder.toString();
    }

    /**
     * Sends the postpaid request and splits the reply: the first line is parsed for status and
     * message, and the rest is returned as the body string.
     */
    private String getJSONforpost(String rurl) {
        mesage = "Recharge request failed. Please try again."; // kept when no reply is read

        StringBuilder connectbuilder = new StringBuilder();
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(rurl);
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            StatusLine statusLine = httpResponse.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // Any status other than 200 skips reading, so mesage keeps the failure text and an
            // empty string is returned.
            if (statusCode == 200) {
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream is = httpEntity.getContent();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                String line;
                // the first line holds status and message; only the remaining lines are returned
                line = bufferedReader.readLine();
                JSONObject jsonObject = new JSONObject(line);
                // status is read before message, so a reply missing status throws JSONException
                // with mesage still holding the failure text; a reply missing only message sets
                // aJsonString but keeps the failure text.
                String status1 = jsonObject.getString("status");
                aJsonString = status1;
                mesage = jsonObject.getString("message");
                // readLine drops line terminators, so the lines are glued together; a body split
                // as {"a":1 and } becomes {"a":1}.
                while ((line = bufferedReader.readLine()) != null) {

                    connectbuilder.append(line);
                }


            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return connectbuilder.toString();
    }

    /**
     * Same steps as getJSONforpost for prepaid requests: reset mesage, parse the first line for
     * status and message, return the remaining lines.
     */
    public String getJSONforpre(String rurl) {
        mesage = "Recharge request failed. Please try again."; // kept when no reply is read
        StringBuilder connectbuilder = new StringBuilder();
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(rurl);
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            StatusLine statusLine = httpResponse.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // Non-200 replies leave mesage at the failure text and return an empty string.
            if (statusCode == 200) {
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream is = httpEntity.getContent();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                String line;
                // the first line holds status and message; only the remaining lines are returned
                line = bufferedReader.readLine();
                JSONObject jsonObject = new JSONObject(line);
                String status1 = jsonObject.getString("status");
                aJsonString = status1;
                mesage = jsonObject.getString("message");

                // Lines after the first are concatenated without separators to form the returned
                // body.
                while ((line = bufferedReader.readLine()) != null) {

                    connectbuilder.append(line);
                }


            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return connectbuilder.toString();
    }

}
